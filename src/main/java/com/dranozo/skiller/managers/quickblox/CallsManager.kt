/*
 * Runs one-to-one QuickBlox WebRTC audio and video calls from a single app-wide object. It applies
 * global RTC settings once, builds the RTC client after chat login, and places outgoing calls by
 * creating a session and sending a push event to the callee. SDK callbacks come back through the
 * public on* methods, which turn them into EventBus events or single-shot LiveData updates. Shared
 * state (currentSession, rtcClient and the call flags) links these steps. initQBRTCClient must run
 * before makeCall. On teardown, clearManagersAndDestroyRtcClient only flags the client, and
 * onSessionClosed destroys it later.
 */
package com.dranozo.skiller.managers.quickblox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.LiveData

import com.google.gson.Gson
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.core.helper.StringifyArrayList
import com.quickblox.messages.QBPushNotifications
import com.quickblox.messages.model.QBEnvironment
import com.quickblox.messages.model.QBEvent
import com.quickblox.messages.model.QBNotificationType
import com.quickblox.videochat.webrtc.AppRTCAudioManager
import com.quickblox.videochat.webrtc.QBRTCCameraVideoCapturer
import com.quickblox.videochat.webrtc.QBRTCClient
import com.quickblox.videochat.webrtc.QBRTCConfig
import com.quickblox.videochat.webrtc.QBRTCMediaConfig
import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.QBRTCTypes
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack
import com.dranozo.skiller.BaseApplication
import com.dranozo.skiller.R
import com.dranozo.skiller.fcm.CallsNotificationService
import com.dranozo.skiller.helpers.PreferencesHelper
import com.dranozo.skiller.liveData.SingleLiveEvent
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.services.DuringCallNotificationService
import com.dranozo.skiller.utils.SnappLog

import org.greenrobot.eventbus.EventBus
import org.webrtc.CameraVideoCapturer

/**
 * A Kotlin object is created lazily, so the init block below runs configureQuickblox once, on
 * first access to the object.
 */
object CallsManager {

    /**
     * Only one session is tracked at a time: setCurrentSession sets it, and onSessionClosedInner
     * (only for the same session) or clearManager clears it.
     */
    var currentSession: QBRTCSession? = null
        private set

    /**
     * Assigned by initQBRTCClient; makeCall does nothing while this is null.
     */
    var rtcClient: QBRTCClient? = null

    /**
     * Holds the last local track received, so it can still be read after the one-shot LiveData
     * event has been consumed; teardown resets it to null.
     */
    var localTrack: QBRTCVideoTrack? = null

    /**
     * Set true both by answerCall and at the end of makeCall; only clearManager resets it to
     * false.
     */
    var didUserAcceptCall = false

    /**
     * Set true by initQBRTCClient, answerCall and setDuringCall; onConnectionFailedWithUser reacts
     * only while it is true.
     */
    var isDuringCall = false
        private set

    /**
     * Mirrors the last value given to setVideoEnabled, and teardown puts it back to true.
     */
    var isLocalVideoEnabled = true

    /**
     * Set by clearManagersAndDestroyRtcClient and consumed by onSessionClosed, so the client is
     * destroyed only after the SDK reports the session closed.
     */
    private var isNeedToDestroyRtcClient = false

    /**
     * Each private SingleLiveEvent is exposed below as read-only LiveData; assigning value this
     * way must happen on the main thread.
     */
    private val _onLocalVideoTrackReceive = SingleLiveEvent<QBRTCVideoTrack?>()

    val onLocalVideoTrackReceive: LiveData<QBRTCVideoTrack?> get() = _onLocalVideoTrackReceive

    private val _onRemoteVideoTrackReceive = SingleLiveEvent<QBRTCVideoTrack?>()

    val onRemoteVideoTrackReceive: LiveData<QBRTCVideoTrack?> get() = _onRemoteVideoTrackReceive

    /**
     * Set to true by onErrorSendingPacket.
     */
    private val _onNoAvailableNetwork = SingleLiveEvent<Boolean?>()

    val onNoAvailableNetwork: LiveData<Boolean?> get() = _onNoAvailableNetwork

    /**
     * Set to true only when a connection fails during a call.
     */
    private val _onConnectionFailedWithUser = SingleLiveEvent<Boolean>()

    val onConnectionFailedWithUser: LiveData<Boolean> get() = _onConnectionFailedWithUser

    /**
     * skillerUser is set through setSkiller and callerUser directly; onSessionClosedInner clears
     * both, and otherUserName picks one of them.
     */
    var skillerUser: UserResponse? = null
        private set
    var callerUser: UserResponse? = null

    /**
     * Set by makePhoneCall, makeVideoCall or answerCall, sent to the during-call service as an
     * intent extra, and cleared on session close.
     */
    var callType: ECallType? = null
        private set

    /**
     * setCurrentSession creates these lazily, and onSessionClosedInner nulls them after detaching
     * them, so the next session gets fresh instances.
     */
    private var signalingListener: QBRTCSignalingListener? = null
    private var videoTracksCallbacks: VideoTracksCallbacks? = null

    /**
     * Created when the connection to the other user is established, and stopped by
     * releaseAudioManager.
     */
    private var appRTCAudioManager: AppRTCAudioManager? = null

    const val TAG = "CallsManagerTag"

    /**
     * Global SDK settings: answer interval 60, disconnect time 10, dialing interval 5 and at most
     * 2 opponents; the video size comes from the VGA preset.
     */
    private fun configureQuickblox() {
        QBRTCConfig.setDebugEnabled(false)

        QBRTCConfig.setAnswerTimeInterval(60L)

        QBRTCConfig.setDisconnectTime(10)

        QBRTCConfig.setDialingTimeInterval(5L)

        QBRTCConfig.setMaxOpponentsCount(2)

        QBRTCMediaConfig.setAudioCodec(QBRTCMediaConfig.AudioCodec.ISAC)

        QBRTCMediaConfig.setVideoCodec(QBRTCMediaConfig.VideoCodec.H264)

        QBRTCMediaConfig.setUseBuildInAEC(true)

        QBRTCMediaConfig.setUseOpenSLES(false)

        QBRTCMediaConfig.setAudioProcessingEnabled(true)

        QBRTCMediaConfig.setVideoHWAcceleration(true)

        QBRTCMediaConfig.setVideoWidth(QBRTCMediaConfig.VideoQuality.VGA_VIDEO.width)

        QBRTCMediaConfig.setVideoHeight(QBRTCMediaConfig.VideoQuality.VGA_VIDEO.height)
    }

    /**
     * Runs once when the object is first used, so these settings are in place before
     * initQBRTCClient builds a client.
     */
    init {
        configureQuickblox()
    }

    /**
     * The posted ProcessingError may carry a null session if no call is active.
     */
    fun onQuickbloxInitError() {
        SnappLog.logCalls("CallsManager: onQuickbloxInitError")
        EventBus.getDefault().post(ProcessingError(currentSession))
    }

    /**
     * EventBus subscribers receive QuickbloxInitResult(true) as the signal that initialisation
     * finished.
     */
    fun setOnInitQuickbloxFlowReadyFromService() {
        SnappLog.logCalls("CallsManager: setOnInitQuickbloxFlowReadyFromService")
        EventBus.getDefault().post(QuickbloxInitResult(true))
    }

    fun setSkiller(user: UserResponse?) {
        skillerUser = user
    }

    /**
     * The previous manager is stopped before it is replaced, so repeated connections do not leave
     * two running. The listeners only log. Audio conferences start on the earpiece and any other
     * type on the speaker. With no current session, no device is selected and the manager keeps
     * its own default.
     */
    private fun initAudioManager() {
        appRTCAudioManager?.stop()
        appRTCAudioManager = AppRTCAudioManager.create(BaseApplication.context)
        appRTCAudioManager!!.setOnWiredHeadsetStateListener { plugged, _ ->
            SnappLog.logCalls("CallsManager: initAudioManager Headset " + if (plugged) "plugged" else "unplugged")
        }

        appRTCAudioManager!!.setBluetoothAudioDeviceStateListener { connected ->
            SnappLog.logCalls(
                "CallsManager: initAudioManager Bluetooth" +
                        if (connected) "connected" else "disconnected"
            )
        }
        appRTCAudioManager!!.start { audioDevice, _ ->
            SnappLog.logCalls("CallsManager: initAudioManager Audio device switched to  $audioDevice")
        }

        currentSession?.apply {
            if (conferenceType == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO) {
                SnappLog.logCalls("CallsManager: initAudioManager selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE)")
                appRTCAudioManager!!.selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE)
            } else {
                SnappLog.logCalls("CallsManager: initAudioManager selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE)")
                appRTCAudioManager!!.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE)
            }
        }
    }

    /**
     * Continues even when chat is not logged in; only the log differs. The ?. call means no
     * signaling listener is added if the signaling manager is null.
     */
    fun initQBRTCClient() {
        SnappLog.logCalls("CallsManager: initQBRTCClient: Starting point")
        if (ChatManager.qbChatService.isLoggedIn) {
            SnappLog.logCalls("CallsManager: initQBRTCClient: Logged in to chat service")
        } else {
            SnappLog.logCalls("CallsManager: initQBRTCClient: NOT LOGIN TO CHAT SERVICES!! BUG!!")
        }
        // The flag is raised here, before any session exists.
        isDuringCall = true
        rtcClient = QBRTCClient.getInstance(BaseApplication.context)
        ChatManager.qbChatService.videoChatWebRTCSignalingManager?.addSignalingManagerListener { signaling, createdLocally ->
            SnappLog.logCalls("CallsManager: initQBRTCClient: videoChatWebRTCSignalingManager")
            // Only signaling created remotely is handed to the client; locally created signaling
            // is just logged.
            if (!createdLocally) {
                SnappLog.logCalls("CallsManager: initQBRTCClient: videoChatWebRTCSignalingManager !createdLocally")
                rtcClient!!.addSignaling(signaling)
            } else {
                SnappLog.logCalls("CallsManager: initQBRTCClient: videoChatWebRTCSignalingManager WTF")
            }
        }
        rtcClient!!.addSessionCallbacksListener(SessionEventsListener)
        // Listeners are registered before prepareToProcessCalls, so incoming sessions reach
        // SessionEventsListener.
        rtcClient!!.prepareToProcessCalls()
    }

    /**
     * Attaches the three listener objects to the new session. Listeners that are still non-null
     * are reused rather than recreated.
     */
    private fun setCurrentSession(session: QBRTCSession) {
        SnappLog.logCalls("CallsManager: setCurrentSession")
        currentSession = session

        if (sessionStateListener == null) {
            SnappLog.logCalls("CallsManager: sessionStateListener is NULL")
            sessionStateListener = SessionStateListener()
        }
        currentSession?.addSessionCallbacksListener(sessionStateListener)

        if (signalingListener == null) {
            signalingListener = QBRTCSignalingListener()
        }
        currentSession?.addSignalingCallback(signalingListener)

        if (videoTracksCallbacks == null) {
            videoTracksCallbacks = VideoTracksCallbacks()
        }

        currentSession?.addVideoTrackCallbacksListener(videoTracksCallbacks)
    }

    /**
     * Does nothing unless logged into chat, so the session stays open in that case. The empty map
     * sends no extra user info.
     */
    fun hangUp() {
        SnappLog.logCalls("CallsManager: hangUp $currentSession")
        if (ChatManager.isLoginToChatService()) {
            currentSession?.hangUp(HashMap())
        }
    }

    /**
     * Rejects, then tears down local state; the client itself is destroyed later in
     * onSessionClosed.
     */
    fun rejectCall() {
        SnappLog.logCalls("CallsManager: rejectCall, currentSession: $currentSession")
        currentSession?.rejectCall(HashMap())
        clearManagersAndDestroyRtcClient()
    }

    /**
     * Stops both services, clears the session state and the timer, then flags the client for
     * destruction on the next onSessionClosed.
     */
    fun clearManagersAndDestroyRtcClient() {
        killService()
        clearManager()
        CallTimerManager.clear()
        isNeedToDestroyRtcClient = true
    }

    /**
     * The flags are set even when currentSession is null, in which case no accept is sent.
     */
    fun answerCall(callType: ECallType) {
        SnappLog.logCalls("CallsManager: answerCall $currentSession ,callType: $callType")
        this.callType = callType
        isDuringCall = true
        didUserAcceptCall = true
        currentSession?.acceptCall(HashMap())
    }

    /**
     * makeCall serialises the whole object with Gson as the push message, including handle, image
     * URLs, UUID and the two fields that default to "1". toHashMap returns only six of the keys,
     * with hasVideo as "true" or "false".
     */
    data class CallPushObject(
        val message: String?,
        val userFullname: String?,
        val handle: String,
        val userProfileImageUrl: String?,
        val userCoverImageUrl: String?,
        val userId: String?,
        val callId: String?,
        val hasVideo: Boolean,
        val callerUUID: String,
        val UUID: String,
        val ios_voip: String = "1",
        val VOIPCall: String = "1"
    ) {
        fun toHashMap(): HashMap<String, String?> {
            return hashMapOf(
                "message" to message,
                "userFullname" to userFullname,
                "userId" to userId,
                "callId" to callId,
                "hasVideo" to "$hasVideo",
                "callerUUID" to callerUUID
            )
        }
    }

    /**
     * callId is read from currentSession, so this must run after setCurrentSession, as makeCall
     * does. The full name fills both userFullname and handle, and one UUID fills both UUID fields.
     */
    private fun createPushObject(isVideoCall: Boolean): CallPushObject {
        val message =
            if (isVideoCall) BaseApplication.context.getString(R.string.incoming_dranozo_video_call)
            else BaseApplication.context.getString(R.string.incoming_dranozo_call)
        return CallPushObject(
            message, UserManager.getFullName(), UserManager.getFullName(),
            UserManager.profileImageUrl, UserManager.coverImageUrl,
            UserManager.id, currentSession?.sessionID, isVideoCall,
            PreferencesHelper.getUUID(), PreferencesHelper.getUUID()
        )
    }

    /**
     * Compares by sessionID. A null argument gives false. With no current session, the null id
     * matches only an argument whose sessionID is also null.
     */
    fun isSameSessions(qbrtcSession: QBRTCSession?): Boolean {
        val result = if (qbrtcSession == null) {
            false
        } else {
            SnappLog.logCalls("CallsManager: isSameSessions: current session id  is " + currentSession?.sessionID
                    + " check session id is: " + qbrtcSession.sessionID)
            currentSession?.sessionID == qbrtcSession.sessionID
        }
        SnappLog.logCalls("CallsManager: isSameSessions: $result")
        Log.d(TAG, "---------------------------------------------------")
        Log.d(TAG, "currentSession: $currentSession qbrtcSession: $qbrtcSession")
        return result
    }

    /**
     * A new session is taken only when none is current; a second incoming session during a call is
     * ignored and no event is posted.
     */
    fun onReceiveNewSession(session: QBRTCSession?) {
        SnappLog.logCalls("CallsManager: onReceiveNewSession")
        if (session != null && currentSession == null) {
            SnappLog.logCalls("CallsManager: onReceiveNewSession session != null && currentSession == null")
            setCurrentSession(session)
            EventBus.getDefault().post(NewSessionReceived(session))
        }
    }

    /**
     * This callback and the three below forward only the session to EventBus; userId and extras
     * are dropped.
     */
    fun onUserNotAnswer(session: QBRTCSession?, userId: Int?) {
        EventBus.getDefault().post(CallNotAnswered(session))
    }

    fun onCallRejectByUser(
        session: QBRTCSession?, userId: Int?, extras: Map<String, String>?
    ) {
        EventBus.getDefault().post(CallRejectedByUser(session))
    }

    fun onCallAcceptByUser(
        session: QBRTCSession?, userId: Int?, extras: Map<String, String>?
    ) {
        EventBus.getDefault().post(CallAcceptedByUser(session))
    }

    fun onReceiveHangUpFromUser(
        session: QBRTCSession?, userId: Int?, extras: Map<String, String>?
    ) {
        EventBus.getDefault().post(HangUpByOtherUser(session))
    }

    /**
     * Always stops both services. The RTC client is destroyed only if
     * clearManagersAndDestroyRtcClient flagged it earlier.
     */
    fun onSessionClosed(session: QBRTCSession?) {
        SnappLog.logCalls("CallsManager: onSessionClosed:")
        killService()
        if (isNeedToDestroyRtcClient) {
            destroyRtcClient()
        }
    }

    /**
     * Connection marks the real start of the call: the foreground service, audio routing and call
     * timer all begin here.
     */
    fun onConnectedToUser(session: QBRTCSession?, userId: Int?) {
        SnappLog.logCalls("CallsManager: onConnectedToUser:")
        launchDuringCallForegroundService()
        initAudioManager()
        CallTimerManager.startCallTimer()
    }

    fun onConnectionClosedForUser(session: QBRTCSession?, userId: Int?) {
        SnappLog.logCalls("CallsManager: onConnectionClosedForUser:")
    }

    /**
     * Stores the track for later reads and also emits it once to observers.
     */
    fun onLocalVideoTrackReceive(session: QBRTCSession?, qbrtcVideoTrack: QBRTCVideoTrack?) {
        localTrack = qbrtcVideoTrack
        _onLocalVideoTrackReceive.value = qbrtcVideoTrack
    }

    fun onRemoteVideoTrackReceive(
        session: QBRTCSession?, qbrtcVideoTrack: QBRTCVideoTrack?, userID: Int?
    ) {
        _onRemoteVideoTrackReceive.value = qbrtcVideoTrack
    }

    /**
     * callType is recorded even if makeCall then returns early because there is no client.
     */
    fun makePhoneCall(userResponse: UserResponse?) {
        SnappLog.logCalls("CallsManager makePhoneCall: starting point")
        callType = ECallType.AUDIO_CALL
        makeCall(userResponse, QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO)
    }

    fun makeVideoCall(userResponse: UserResponse?) {
        SnappLog.logCalls("CallsManager makeVideoCall: starting point")
        callType = ECallType.VIDEO_CALL
        makeCall(userResponse, QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO)
    }

    /**
     * The callType parameter shadows the property of the same name. If
     * createNewSessionWithOpponents returns null, the !! throws.
     */
    private fun makeCall(userResponse: UserResponse?, callType: QBRTCTypes.QBConferenceType) {
        if (rtcClient == null) {
            SnappLog.logCalls("CallsManager makeCall: rtcClient IS NULL!!")
            return
        }
        SnappLog.logCalls("CallsManager makeCall: Starting point")

        val opponentsList = ArrayList<Int>()
        // There is always exactly one opponent; a null user or voip_id becomes -1.
        opponentsList.add(userResponse?.voip_id ?: -1)

        SnappLog.logCalls("CallsManager makeCall: opponentsList Size: " + opponentsList.size + " opponentsList Other user voip_id: : " + opponentsList[0])

        val newQbRtcSession: QBRTCSession =
            rtcClient!!.createNewSessionWithOpponents(opponentsList, callType)!!
        // The session is stored before createPushObject runs, so the push carries its sessionID.
        setCurrentSession(newQbRtcSession)

        val isVideoCall = callType == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO
        val pushObject = createPushObject(isVideoCall)
        // Uses the same six keys as CallPushObject.toHashMap; toString turns null fields into the
        // text "null".
        val userInfo: MutableMap<String, String> = HashMap()
        userInfo["message"] = pushObject.message.toString()
        userInfo["userFullname"] = pushObject.userFullname.toString()
        userInfo["userId"] = pushObject.userId.toString()
        userInfo["callId"] = pushObject.callId.toString()
        userInfo["hasVideo"] = pushObject.hasVideo.toString()
        userInfo["callerUUID"] = pushObject.callerUUID

        newQbRtcSession.startCall(userInfo)

        val qbEvent = QBEvent()
        qbEvent.notificationType = QBNotificationType.PUSH
        // Both sides are literals, so the comparison is false and PRODUCTION is used.
        if ("prod" == "qa") {
            qbEvent.environment = QBEnvironment.DEVELOPMENT
        } else {
            qbEvent.environment = QBEnvironment.PRODUCTION
        }

        // The push goes to the same single opponent id as the RTC session.
        qbEvent.userIds = StringifyArrayList(opponentsList)
        qbEvent.message = Gson().toJson(pushObject)

        val qbEventCallback: QBEntityCallback<QBEvent> = object : QBEntityCallback<QBEvent> {
            override fun onSuccess(qbEvent: QBEvent?, bundle: Bundle?) {
                SnappLog.logCalls("CallsManager -makeCall- Push notification Success")
            }

            override fun onError(e: QBResponseException?) {
                SnappLog.logCalls("CallsManager -makeCall- Push notification ERROR " + e?.message)
            }
        }
        // Runs asynchronously, and the result is only logged; a push failure does not stop the
        // call already started.
        QBPushNotifications.createEvent(qbEvent).performAsync(qbEventCallback)
        // On the caller side the flag is set as soon as the call is placed.
        didUserAcceptCall = true
    }

    private var sessionStateListener: SessionStateListener? = null

    /**
     * Nothing happens if the session, its media stream manager or its local audio track is null.
     */
    fun setAudioEnabled(enabled: Boolean) {
        currentSession?.mediaStreamManager?.localAudioTrack?.setEnabled(enabled)
    }

    /**
     * The flag is stored even when there is no track to enable.
     */
    fun setVideoEnabled(videoEnabled: Boolean) {
        isLocalVideoEnabled = videoEnabled
        currentSession?.mediaStreamManager?.localVideoTrack?.setEnabled(videoEnabled)
    }

    /**
     * False when there is no session.
     */
    val isVideoCall: Boolean
        get() = currentSession?.conferenceType == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO

    fun onErrorSendingPacket() {
        _onNoAvailableNetwork.value = true
    }

    /**
     * From the speaker it moves to Bluetooth if available, else a wired headset, else the
     * earpiece; from any other device it goes to the speaker. For example, earpiece goes to
     * speaker, and a second press with a headset plugged in goes to the headset.
     */
    fun switchAudio() {
        if (appRTCAudioManager == null) {
            return
        }
        appRTCAudioManager?.apply {
            SnappLog.logCalls(
                "CallsManager onSwitchAudio(), SelectedAudioDevice() = " +
                        selectedAudioDevice
            )
            if (selectedAudioDevice == AppRTCAudioManager.AudioDevice.SPEAKER_PHONE) {
                if (audioDevices.contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
                    selectAudioDevice(AppRTCAudioManager.AudioDevice.BLUETOOTH)
                } else if (audioDevices.contains(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)) {
                    selectAudioDevice(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)
                } else {
                    selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE)
                }
            } else {
                selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE)
            }
        }
    }

    /**
     * False when the audio manager has not been created.
     */
    val isSpeakerEnable: Boolean
        get() = appRTCAudioManager?.selectedAudioDevice == AppRTCAudioManager.AudioDevice.SPEAKER_PHONE

    private val isMediaStreamManagerExist: Boolean
        get() = currentSession?.mediaStreamManager != null

    /**
     * Reports not muted when there is no session or media stream manager; otherwise it is the
     * inverse of isAudioEnabled.
     */
    val isAudioMute: Boolean
        get() =
            if (currentSession != null && isMediaStreamManagerExist) !currentSession!!.mediaStreamManager.isAudioEnabled
            else false

    fun muteAudio() {
        setAudioMute(true)
    }

    fun unMuteAudio() {
        setAudioMute(false)
    }

    /**
     * Mute true disables the audio track; with no session or media stream manager nothing happens.
     */
    fun setAudioMute(isMute: Boolean) {
        if (currentSession != null && isMediaStreamManagerExist) {
            currentSession!!.mediaStreamManager.setAudioEnabled(!isMute)
        }
    }

    /**
     * With no session it returns the negation of UserManager.isSkiller. With a session it is true
     * when the caller id differs from the user's own voipId, meaning this side received the call.
     */
    val isCurrentUserIsTheSkillerWhoGotTheCall: Boolean
        get() =
            if (currentSession == null) !UserManager.isSkiller
            else currentSession!!.callerID != UserManager.voipId

    /**
     * The receiving side shows callerUser's name and the calling side shows skillerUser's. It
     * returns an empty string when that user or its fullName is null.
     */
    val otherUserName: String
        get() {
            var name = ""
            return if (isCurrentUserIsTheSkillerWhoGotTheCall) {
                if (callerUser != null) {
                    if (callerUser!!.fullName != null) {
                        name = callerUser!!.fullName!!
                        return name
                    }
                }
                name
            } else {
                if (skillerUser != null) {
                    if (skillerUser!!.fullName != null) {
                        name = skillerUser!!.fullName!!
                        return name
                    }
                }
                name
            }
        }

    /**
     * Works only when the capturer is a QBRTCCameraVideoCapturer; otherwise nothing happens and
     * the handler is never called.
     */
    fun switchCamera(cameraSwitchHandler: CameraVideoCapturer.CameraSwitchHandler) {
        (currentSession?.mediaStreamManager?.videoCapturer as? QBRTCCameraVideoCapturer)?.switchCamera(
            cameraSwitchHandler
        )
    }

    private fun launchDuringCallForegroundService() {
        val context: Context = BaseApplication.context
        val intent = Intent(context, DuringCallNotificationService::class.java)
        // callType may be null here if it was never set for this call.
        intent.putExtra("type", callType)
        context.startService(intent)
    }

    /**
     * stopService on a service that is not running just returns false, so both stop helpers can be
     * called at any time.
     */
    private fun killDuringCallForegroundService() {
        SnappLog.logCalls("Calls Manager: killDuringCallForegroundService")
        val context = BaseApplication.context
        val intent = Intent(context, DuringCallNotificationService::class.java)
        context.stopService(intent)
    }

    private fun killRingerForegroundService() {
        SnappLog.logCalls("Calls Manager: killRingerForegroundService")
        val context = BaseApplication.context
        val intent = Intent(context, CallsNotificationService::class.java)
        context.stopService(intent)
    }

    /**
     * Stops the manager but keeps the reference; initAudioManager replaces it on the next
     * connection.
     */
    private fun releaseAudioManager() {
        appRTCAudioManager?.stop()
    }

    /**
     * SessionClosed is posted only while a session is current. The listeners are detached through
     * currentSession before it is cleared, because the removals depend on it.
     */
    private fun onSessionClosedInner(session: QBRTCSession?) {
        if (currentSession != null) {
            SnappLog.logCalls("Calls Manager: _onSessionClosed live data")
            EventBus.getDefault().post(SessionClosed(session))
        }
        currentSession?.removeSessionCallbacksListener(sessionStateListener)
        sessionStateListener = null

        currentSession?.removeVideoTrackCallbacksListener(videoTracksCallbacks)
        videoTracksCallbacks = null

        skillerUser = null
        callerUser = null

        currentSession?.removeSignalingCallback(signalingListener)
        signalingListener = null

        // currentSession is cleared only when the closed session is the current one; with a null
        // argument it stays set, and clearManager clears it afterwards.
        if (session != null && session == currentSession) currentSession = null
        isDuringCall = false
        isLocalVideoEnabled = true
        localTrack = null
        callType = null
    }

    /**
     * Stops both the during-call and ringer services, whichever are running.
     */
    fun killService() {
        SnappLog.logCalls("Calls Manager: killService")
        killDuringCallForegroundService()
        killRingerForegroundService()
    }

    fun setDuringCall() {
        isDuringCall = true
    }

    /**
     * A failure outside a call is only logged. During a call it hangs up, which itself needs chat
     * login, and then notifies observers.
     */
    fun onConnectionFailedWithUser(qbrtcSession: QBRTCSession?) {
        SnappLog.logCalls("CallsManager-> onConnectionFailedWithUser-> isDuringCall: $isDuringCall")
        if (isDuringCall) {
            hangUp()
            _onConnectionFailedWithUser.value = true
        }
    }

    /**
     * Calls onSessionClosedInner first, while currentSession is still set, so the listeners are
     * detached before the session is dropped.
     */
    fun clearManager() {
        SnappLog.logCalls("CallsManager: clearManager")
        onSessionClosedInner(null)
        releaseAudioManager()
        CallTimerManager.cancelTimer()
        // Needed because onSessionClosedInner(null) does not clear the session itself.
        currentSession = null
        isDuringCall = false
        isLocalVideoEnabled = true
        didUserAcceptCall = false
        localTrack = null
    }

    /**
     * Resets the flag so a later onSessionClosed does not destroy the client again.
     */
    fun destroyRtcClient() {
        SnappLog.logCalls("CallsManager : destroyRtcClient")
        rtcClient?.destroy()
        isNeedToDestroyRtcClient = false
    }

    /**
     * The call kind, recorded in callType and sent as the service extra.
     */
    enum class ECallType {
        AUDIO_CALL, VIDEO_CALL
    }

    /**
     * EventBus payloads; every session field is nullable except the one in NewSessionReceived,
     * which is posted only for a non-null session.
     */
    data class QuickbloxInitResult(val isQuickbloxInitCompleted: Boolean? = null)
    data class ProcessingError(val session: QBRTCSession?)
    data class NewSessionReceived(val session: QBRTCSession)
    data class HangUpByOtherUser(val session: QBRTCSession?)
    data class SessionClosed(val session: QBRTCSession?)
    data class CallRejectedByUser(val session: QBRTCSession?)
    data class CallNotAnswered(val session: QBRTCSession?)
    data class CallAcceptedByUser(val session: QBRTCSession?)

}
