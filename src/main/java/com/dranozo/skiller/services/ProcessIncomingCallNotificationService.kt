/*
 * Handles an incoming-call push in a foreground service: it makes sure the user data, the
 * QuickBlox login and the chat login are ready, then either tells CallsManager that the init flow
 * is ready or passes the push on to CallsNotificationService. onStartCommand reads the intent
 * extras, starts a 20-second timeout and checks call permissions. From there the flow moves
 * through callbacks: LiveData observers registered in onCreate, a ChatManager login callback and
 * EventBus session events. The mode flags and isFromUserLoginFlow are shared across these steps
 * and decide each branch. Every exit, whether success, error, timeout or task removal, goes
 * through killService, which cancels the timeout, leaves the foreground, stops the service and
 * unregisters from EventBus.
 */
package com.dranozo.skiller.services

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quickblox.core.exception.QBResponseException
import com.dranozo.skiller.R
import com.dranozo.skiller.fcm.CallsNotificationService
import com.dranozo.skiller.helpers.PermissionsHelper
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.managers.quickblox.CallTimerManager
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.objects.push.PushObject
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

/**
 * As a LifecycleService it can own the LiveData observers and lifecycleScope used below, and both
 * are torn down when the service is destroyed.
 */
class ProcessIncomingCallNotificationService : LifecycleService() {

    companion object {
        /**
         * 1000 * 20 = 20000 ms, counted from the most recent onStartCommand. When it elapses,
         * doAfterTimeOutCompleted runs unless killService has already cancelled the scope.
         */
        private const val TINE_OUT_DELAY: Long = 1000 * 20 // 20 seconds
        /**
         * Both startForeground and killService use this ID, so the cancel in killService removes
         * the same notification that was posted.
         */
        private const val NOTIFICATION_ID = 6541
    }

    /**
     * Read from the "pushObjectData" extra and forwarded unchanged to CallsNotificationService. It
     * keeps its earlier value when a later intent carries no extras.
     */
    private var pushObject: PushObject? = null
    /**
     * Set only while a user fetch is pending. The userLiveData observer continues the login only
     * when this is true, so other user emissions are ignored.
     */
    private var isFromUserLoginFlow = false
    /**
     * In init mode the flow ends with CallsManager.setOnInitQuickbloxFlowReadyFromService instead
     * of a call notification, and the during-call check and manager reset are skipped.
     */
    private var isInitQuickbloxMode: Boolean = false
    /**
     * Lets doAfterSuccessChatLogin continue when no session exists yet, instead of waiting for a
     * NewSessionReceived event.
     */
    private var isMadeCallMode: Boolean = false
    private var isQBInitCompleted: Boolean = false

    /**
     * A separate scope on Main with its own Job, so the timeout can be cancelled and replaced on
     * each start without touching lifecycleScope.
     */
    private var timeoutScope: CoroutineScope? = null

    /**
     * True once the service has left the foreground state
     */
    private var foregroundStopped = false

    /**
     * EventBus registration and the manager observers are set up once per service instance here.
     * onStartCommand only re-registers with EventBus.
     */
    override fun onCreate() {
        super.onCreate()
        startForeground()
        EventBus.getDefault().register(this)
        subscribeToManagers()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        SnappLog.logCalls("ProcessIncomingCallNotificationService : onStartCommand")

        // killService unregisters this instance, so a later start command sent to the same
        // instance needs to subscribe again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Posts the foreground notification again and resets foregroundStopped to false for this
        // start.
        startForeground()
        // Any pending timeout from an earlier start is cancelled, and the 20-second window starts
        // over.
        startTimeout()

        getBundleData(intent)

        if (!isInitQuickbloxMode) {
            if (CallsManager.isDuringCall) {
                SnappLog.logCalls("ProcessIncomingCallNotificationService : User during a call and its not isInitQuickbloxMode ")
                // The push is dropped, and the ongoing call keeps its manager and timer state.
                killService()
                // START_NOT_STICKY: the system will not recreate the service with a null intent if
                // the process is killed.
                return START_NOT_STICKY
            }
        }

        // Outside init mode and outside a call, the calls manager and call timer are reset before
        // login, so this push starts from empty call state.
        if (!isInitQuickbloxMode) {
            SnappLog.logCalls("ProcessIncomingCallNotificationService: clear manager")
            CallsManager.clearManager()
            CallTimerManager.clear()
        }

        // Login, or a direct hand-off when permissions are missing, starts from here. The method
        // returns at once and the flow continues asynchronously.
        checkForPermissions()
        return START_NOT_STICKY
    }

    /**
     * A null intent or missing extras leaves pushObject and both mode flags at their previous
     * values.
     */
    private fun getBundleData(intent: Intent?) {
        intent?.let {
            if (intent.extras != null) {
                val bundle = intent.extras
                // Missing key yields null, which is then forwarded as the push data.
                pushObject = bundle!!.getParcelable("pushObjectData")
                isInitQuickbloxMode = bundle.getBoolean("isInitQuickbloxMode", false)
                isMadeCallMode = bundle.getBoolean("isMadeCallMode", false)
                SnappLog.logCalls("ProcessIncomingCallNotificationService-> getBundleData: isInitQuickbloxMode: $isInitQuickbloxMode, isMadeCallMode:$isMadeCallMode")
            }
        }
    }

    /**
     * Without CALLS_PERMISSIONS, no login is attempted. Control goes straight to
     * doOnQuickbloxInitReady, which still starts CallsNotificationService outside init mode.
     */
    private fun checkForPermissions() {
        if (EasyPermissions.hasPermissions(this, *PermissionsHelper.CALLS_PERMISSIONS)) {
            doAfterAllPermissionsGranted()
        } else {
            doOnQuickbloxInitReady()
        }
    }

    private fun doAfterAllPermissionsGranted() {
        if (UserManager.isDataValid) {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : current user data is valid")
            initQuickbloxChat()
        } else {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : current user data is NOT valid!! need to fetch the user first")
            isFromUserLoginFlow = true
            // The result arrives through the userLiveData observer, which sees isFromUserLoginFlow
            // set to true and calls initQuickbloxChat.
            UserManager.observeUser()
        }
    }

    private fun initQuickbloxChat() {
        SnappLog.logCalls("ProcessIncomingCallNotificationService : initQuickbloxChat 1")
        // Cleared here so that a later user emission does not restart the login a second time.
        isFromUserLoginFlow = false
        if (QuickbloxManager.isLoginToQuickBlox()) {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : Login to quickblox")
            doAfterSuccessQuickbloxLogin()
        } else {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : NOT LOGIN TO QUICKBLOX")
            // The outcome comes back through the onLoginToQuickbloxSuccess and
            // onLoginToQuickbloxError observers registered in subscribeToManagers.
            QuickbloxManager.doLoginFlow()
        }
    }

    /**
     * While another chat login is running, this method retries itself once per second. The only
     * limits are the 20-second timeout and the service being destroyed, which cancels
     * lifecycleScope.
     */
    private fun doAfterSuccessQuickbloxLogin() {
        SnappLog.logCalls("ProcessIncomingCallNotificationService : doAfterSuccessQuickbloxLogin: 1")
        if (ChatManager.duringLoginToChat) {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : ====== during chat login wait for it ======")
            lifecycleScope.launch {
                delay(1_000)
                launch(Dispatchers.Main) {
                    SnappLog.logCalls("ProcessIncomingCallNotificationService : Waited for 1 sec - try again")
                    doAfterSuccessQuickbloxLogin()
                }
            }
            // waiting for the current login then to continue
            return
        }
        SnappLog.logCalls("ProcessIncomingCallNotificationService : Not during a chat login - continue as normal")

        if (ChatManager.isLoginToChatService()) {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : doAfterSuccessQuickbloxLogin: Login to chat service - TRUE")
            doAfterSuccessChatLogin()
        } else {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : doAfterSuccessQuickbloxLogin: NOT Login to chat service")

            ChatManager.loginToChat(object : ChatManager.ChatLoginCallback {
                override fun onSuccess() {
                    SnappLog.logCalls("ProcessIncomingCallNotificationService : doAfterSuccessQuickbloxLogin: onSuccess")
                    doAfterSuccessChatLogin()
                }

                override fun onError(exception: QBResponseException) {
                    SnappLog.logCalls("ProcessIncomingCallNotificationService : doAfterSuccessQuickbloxLogin: onError ${exception?.message} ${exception?.httpStatusCode}")
                    // 109 is treated as a missing user: fetch it, then start the login again. -1
                    // is treated as already logged in to chat. Any other code ends the service and
                    // clears CallsManager.
                    when (exception?.httpStatusCode) {
                        109 -> {
                            SnappLog.logCalls("ProcessIncomingCallNotificationService : doAfterSuccessQuickbloxLogin: onError: User is NULL - GET THE USER")
                            isFromUserLoginFlow = true
                            UserManager.observeUser()
                        }
                        -1 -> {
                            SnappLog.logCalls("ProcessIncomingCallNotificationService : doAfterSuccessQuickbloxLogin: ChatManager.ERROR_ALREADY_LOGIN_TO_CHAT_SERVICE")
                            doAfterSuccessChatLogin()
                        }
                        else -> {
                            killService(true)
                        }
                    }
                }

                override fun duringLoginAttempt() {
                    // do nothing
                }
            })
        }
    }

    private fun doAfterSuccessChatLogin() {
        SnappLog.logCalls("ProcessIncomingCallNotificationService : doAfterSuccessChatLogin")
        // to make sure this flag is config.
        isFromUserLoginFlow = false

        // The RTC client is initialised before the session check, so an incoming session can still
        // be delivered after this point.
        CallsManager.initQBRTCClient()
        isQBInitCompleted = true

        // With no session and isMadeCallMode false, nothing happens here. The flow continues only
        // on a NewSessionReceived event, or ends at the timeout.
        if (CallsManager.currentSession == null) {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : doAfterSuccessChatLogin: Session is NULL!!!!!!!! ")
            if (isMadeCallMode) {
                SnappLog.logCalls("ProcessIncomingCallNotificationService : doAfterSuccessChatLogin: isMadeCallMode - continue without waiting for the session")
                doOnQuickbloxInitReady()
                return
            }

            // session observer -> if received new session  -> then continue
        } else {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : doAfterSuccessChatLogin: Session is OK!!")
            doOnQuickbloxInitReady()
        }
    }

    /**
     * On Android 8 and above, the "service_channel" channel sets the importance. Below that,
     * setPriority(LOW) is used instead.
     */
    private fun startForeground() {
        val notification: NotificationCompat.Builder = NotificationCompat.Builder(this, "service_channel")
        notification.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        notification.setSmallIcon(R.drawable.ic_notification_small)
        notification.setContentTitle(getString(R.string.push_processing_call_title))
        notification.setContentText(getString(R.string.push_processing_call_message))
        notification.setAutoCancel(true)
        notification.setOngoing(true)
        notification.setCategory(NotificationCompat.CATEGORY_CALL)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification.setPriority(NotificationCompat.PRIORITY_LOW)
        }

        startForeground(NOTIFICATION_ID, notification.build())
        foregroundStopped = false
    }

    private fun subscribeToManagers() {
        // Quickblox manager
        val onLoginToQuickbloxSuccess = QuickbloxManager.onLoginToQuickbloxSuccess
        // Observers are bound to this service's lifecycle. A value already held by the LiveData is
        // delivered as soon as the service becomes active.
        onLoginToQuickbloxSuccess.observe(this) {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : onLoginToQuickbloxSuccess")

            doAfterSuccessQuickbloxLogin()
        }
        QuickbloxManager.onLoginToQuickbloxError.observe(this) {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : onLoginToQuickbloxError!!!!!!!!!!")

            killService(true)
        }

        // User Manager
        UserManager.userLiveData.observe(this) {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : userLiveData isFromUserLoginFlow: $isFromUserLoginFlow")

            // Acts only on emissions requested by doAfterSuccessQuickbloxLogin or
            // doAfterAllPermissionsGranted, and resets the flag before continuing.
            if (isFromUserLoginFlow) {
                isFromUserLoginFlow = false
                SnappLog.logCalls("ProcessIncomingCallNotificationService : userLiveData isDuringLoginFlow")
                initQuickbloxChat()
            }
        }

    }

    /**
     * Any new session finishes the flow, even when it arrives before the chat login step has
     * reached its session check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallsManager.NewSessionReceived?) {
        if (event != null) {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : onReceiveNewSession: ${event.session}")
            doOnQuickbloxInitReady()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallsManager.SessionClosed?) {
        if (event != null) {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : onSessionClosed: ${event.session} and current session is ${CallsManager.currentSession}")
            // A close event for a different session is ignored, so it cannot end the handling of
            // the current one.
            if (CallsManager.isSameSessions(event.session)) {
                SnappLog.logCalls("ProcessIncomingCallNotificationService : onSessionClosed: SAME SESSION")
                killService(true)
                // Runs after killService has already cleared CallsManager.
                CallsManager.destroyRtcClient()
            } else {
                SnappLog.logCalls("ProcessIncomingCallNotificationService : onSessionClosed: NOT!! SAME SESSION BUG PREVENTED")
            }
        }
    }

    /**
     * Every path ends in killService without clearing CallsManager, so the session and client
     * remain for the receiving side.
     */
    private fun doOnQuickbloxInitReady() {
        SnappLog.logCalls("ProcessIncomingCallNotificationService : doOnQuickbloxInitReady")

        if (isInitQuickbloxMode) {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : doOnQuickbloxInitReady isInitQuickbloxMode = true")
            CallsManager.setOnInitQuickbloxFlowReadyFromService()
        } else {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : doOnQuickbloxInitReady isInitQuickbloxMode = false")
            // hand over to CallsNotificationService to show the incoming call notification
            val intent = Intent(this, CallsNotificationService::class.java)
            intent.action = "ACTION_INCOMING_CALL"
            // toInt keeps only the low 32 bits of the millisecond clock, so the ID can be
            // negative. It differs between calls made in different milliseconds.
            intent.putExtra("incomingCallNotificationId", System.currentTimeMillis().toInt())
            intent.putExtra("pushObjectData", pushObject)
            startService(intent)

        }

        killService()
    }

    private fun isAppVisible(): Boolean {
        return ProcessLifecycleOwner
                .get()
                .lifecycle
                .currentState
                .isAtLeast(Lifecycle.State.STARTED)
    }

    private fun startTimeout() {
        // Cancelling the old scope drops a pending timeout. The new scope starts empty.
        timeoutScope?.cancel()
        timeoutScope = CoroutineScope(Job() + Dispatchers.Main)
        timeoutScope?.launch {
            delay(TINE_OUT_DELAY)
            // Skips the timeout action if the scope was cancelled right as the delay ended.
            if (isActive) {
                doAfterTimeOutCompleted()
            }
        }
    }

    /**
     * If foreground was already stopped, the notification is posted again first, so the stop
     * sequence below always starts from the foreground state.
     */
    private fun killService(isNeedToClearCallsManager: Boolean = false) {
        if (!foregroundStopped) {
            startForeground()
        }

        if (isNeedToClearCallsManager) {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : killService And Cleared CallsManager")
            CallsManager.clearManager()
        } else {
            SnappLog.logCalls("ProcessIncomingCallNotificationService : killService Without Clear CallsManager")
        }

        // Cancelled before stopping, so doAfterTimeOutCompleted cannot run after a normal exit.
        timeoutScope?.cancel()

        stopForeground(true)
        foregroundStopped = true
        stopSelf()

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // stopForeground(true) already removes the notification. This cancel also covers the case
        // where it was shown another way.
        notificationManager.cancel(NOTIFICATION_ID)

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * On timeout, CallsManager is cleared, told that init failed, and its RTC client is destroyed,
     * in that order.
     */
    private fun doAfterTimeOutCompleted() {
        SnappLog.logCalls("ProcessIncomingCallNotificationService : doAfterTimeOutCompleted")
        killService(true)
        CallsManager.onQuickbloxInitError()
        CallsManager.destroyRtcClient()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // When the app's task is removed, the service stops and clears CallsManager.
        killService(true)
    }

    override fun onDestroy() {
        SnappLog.logCalls("ProcessIncomingCallNotificationService : onDestroy")
        // Stops without clearing CallsManager, so a destroy after a successful hand-off leaves the
        // call state intact.
        killService()
        super.onDestroy()
    }
}
