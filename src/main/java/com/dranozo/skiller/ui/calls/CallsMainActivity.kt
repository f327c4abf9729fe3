/*
 * Hosts a single call screen, for an outgoing call this device places or an incoming one it
 * receives. The `pageType` field picks which fragment fills the frame. It changes when answer
 * events arrive, and each change replaces the fragment. Events come from three sources:
 * `CallsViewModel` LiveData, `CallsManager` and `CallTimerManager` LiveData, and EventBus events
 * from `CallsManager`. All of them read or update the shared singleton state, such as
 * `currentSession` and `callerUser`. A call leaves by one of three exits: `onCallEnded` opens the
 * summary, `finishAndClearManager` clears the managers and closes, and `doOnRejectCall` only
 * closes.
 */
package com.dranozo.skiller.ui.calls

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityCallsBinding
import com.dranozo.skiller.fcm.CallsNotificationService
import com.dranozo.skiller.helpers.PermissionsHelper
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.CallTimerManager
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.services.ProcessIncomingCallNotificationService
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.CallsViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  This is the main activity that handles calls, whether the call is outgoing or incoming.
 *  Incoming calls start on the incoming call fragment, outgoing calls start on the
 *  video\phone dialing fragment. When a call ends the activity moves to the summary screen.
 */

@AndroidEntryPoint
class CallsMainActivity : Hilt_CallsMainActivity() {

    /**
     * Assigned in `setRootView`. Any call to `setFragmentByType` needs it set already, because it
     * reads `binding.frameBody`.
     */
    private lateinit var binding: ActivityCallsBinding

    /**
     * Holds the user being called when this device places the call, and is null for an incoming
     * call. `checkWhoIsTheSkillerAndWhoIsTheCaller` and `initQuickbloxChat` use this null check to
     * tell the two directions apart.
     */
    private var skillerUser: UserResponse? = null
    /**
     * Starts as video dialing until `getBundle` reads the extra. The answer handlers change it,
     * `setFragmentByType` maps it to a fragment, and `onBackPressed` decides by it.
     */
    private var pageType: EPageType = EPageType.TYPE_VIDEO_DIALING
    /**
     * The same value is passed to `CallsManager.answerCall`, `CallTimerManager.setSkillerData` and
     * the summary screen, so all three see the same call kind.
     */
    private var callType: CallsManager.ECallType = CallsManager.ECallType.VIDEO_CALL
    private var isFromUserLoginFlow = false

    /**
     * Read from the extras. `initQuickbloxChat` clears it before answering, so a later permission
     * callback that reaches `initQuickbloxChat` again does not answer the call a second time.
     */
    private var isNeedToAutoAnswerTheCall = false

    private var isQBInitCompleted = false
    /**
     * When true, back behaves as the default. While false, `onBackPressed` handles it according to
     * `pageType`.
     */
    private var canBackPress = false

    companion object {
        /**
         * `PAGE_TYPE` and `CALL_TYPE` are shared by `startActivity` and `getBundle`. The user key
         * "userItem" is written as a literal in both places, so the two must change together.
         */
        const val PAGE_TYPE = "pageType"
        const val CALL_TYPE = "callType"
        private const val TAG = "CallingActivityTag"
        /**
         * Does not put the auto-answer extra, so any launch through this helper reads it as false.
         */
        fun startActivity(
            context: Context,
            userResponse: UserResponse?,
            type: EPageType,
            callType: CallsManager.ECallType
        ) {
            val intent = Intent(context, CallsMainActivity::class.java)
            intent.putExtra("userItem", userResponse)
            intent.putExtra(PAGE_TYPE, type)
            intent.putExtra(CALL_TYPE, callType)
            context.startActivity(intent)
        }


    }

    /**
     * Scoped to this activity, so every observer in `subscribeToViewModel` sees the same instance.
     */
    private val callsViewModel: CallsViewModel by viewModels()


    /**
     * EPageType.TYPE_INCOMING_CALL_PHONE\VIDEO: Show answer or reject call screen
     * EPageType.TYPE_VIDEO_DIALING: show waiting for other user to answer
     * EPageType.TYPE_PHONE_DIALING: show waiting for other user to answer
     * EPageType.TYPE_DURING_VIDEO_CALL: A video call is in progress
     * EPageType.TYPE_DURING_PHONE_CALL: A phone call is in progress
     */

    enum class EPageType {
        // Only the two dialing values make `resetDataIfNeeded` clear the managers. The incoming
        // and during values keep whatever state the managers already hold.
        TYPE_INCOMING_CALL_PHONE,
        TYPE_INCOMING_CALL_VIDEO,
        TYPE_VIDEO_DIALING,
        TYPE_PHONE_DIALING,
        TYPE_DURING_VIDEO_CALL,
        TYPE_DURING_PHONE_CALL
    }


    /**
     * Inflating here is what gives `binding` its value for the rest of the activity.
     */
    override fun setRootView(): View {
        binding = ActivityCallsBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Below API 27 it uses window flags. From API 27 it uses the Activity methods and asks the
     * keyguard to dismiss. Either way the call screen can appear over the lock screen and wake the
     * device.
     */
    override fun beforeInit() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )
        } else {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        }
        // Stops the notification service now that the call screen itself is showing.
        stopService(Intent(applicationContext, CallsNotificationService::class.java))
    }

    /**
     * Both `PAGE_TYPE` and `CALL_TYPE` are required: the casts to non-null types throw if either
     * value is absent. Only the auto-answer flag has a default, false.
     */
    override fun getBundle(bundle: Bundle?) {
        skillerUser = bundle?.getParcelable("userItem")
        pageType = bundle?.getSerializable(PAGE_TYPE) as EPageType
        callType = bundle.getSerializable(CALL_TYPE) as CallsManager.ECallType
        isNeedToAutoAnswerTheCall =
            bundle.getBoolean("isNeedToAutoAnswerTheCall", false)

    }

    override fun setViewsClickListener() {

    }

    override fun initViews() {

    }


    override fun setDefaultViewsBehaviour() {

    }

    /**
     * Order matters. The reset runs first, so the `CallsManager` and `CallTimerManager` setters in
     * `checkWhoIsTheSkillerAndWhoIsTheCaller` are not followed by a clear. The permission check
     * shows a fragment and may start QuickBlox init. The caller lookup runs last, once the skiller
     * side is set.
     */
    override fun afterInit() {
        resetDataIfNeeded()
        checkForPermissions()
        checkForMissingData()
        checkWhoIsTheSkillerAndWhoIsTheCaller()
        checkForCallerUserData()

    }

    /**
     * if we already in a call and we come back here -> we will want to reset the data cause this is a new call
     */
    private fun resetDataIfNeeded() {
        // Dialing pages mean this device is starting a new outgoing call, so leftover manager and
        // timer state from an earlier call is dropped.
        if (pageType == EPageType.TYPE_PHONE_DIALING || pageType == EPageType.TYPE_VIDEO_DIALING) {
            SnappLog.logCalls("CallsMainActivity: resetDataIfNeeded clear manager")
            CallsManager.clearManager()
            CallTimerManager.clear()
        }
    }

    /**
     * if skillerUser is null -> this means there is someone who called me (a skiller in case im a normal user or a normal user if im a skiller)
     * else if skillerUser != null -> he called a skiller so the skiller that called is set as skillerUser
     */
    private fun checkWhoIsTheSkillerAndWhoIsTheCaller() {
        // Outgoing: the called user is the skiller and the current user is the caller. Incoming:
        // the current user is the skiller and the caller is not yet known; the
        // `qbUserToFetchResponse` observer fills it in later.
        if (skillerUser != null) {
            CallsManager.setSkiller(skillerUser)
            CallsManager.callerUser = UserManager.currentUserResponse
            CallTimerManager.setSkillerData(skillerUser, callType)
            CallTimerManager.setCallerUserId(UserManager.id)
            // The `!!` relies on the null check above, since `skillerUser` is a `var`.
            CallTimerManager.setSkillerUserId(skillerUser!!.id)

        } else {
            // No caller id is set on this branch. `CallTimerManager.setCallerUserId` gets it once
            // the caller is fetched.
            CallsManager.setSkiller(UserManager.currentUserResponse)
            CallTimerManager.setSkillerData(
                skiller = UserManager.currentUserResponse,
                callType = callType
            )
            //When there is no skillerUser -> the current user is the skiller
            CallTimerManager.setSkillerUserId(UserManager.id)
        }
    }


    private fun checkForMissingData() {
        callsViewModel.checkForMissingData()
    }

    /**
     * User needs the calls permissions to continue
     */
    private fun checkForPermissions() {
        // A fragment is shown in both branches, but only the granted path starts QuickBlox. A
        // denial leads back here through `doWhenAllPermissionsDenied`, so the dialog repeats until
        // permission is granted.
        if (PermissionsHelper.hasCallsPermissions()) {
            doAfterAllPermissionsGranted()
        } else {
            setFragmentByType()
            askCallsPermissionsDialog()
        }
    }

    /**
     * This can run more than once, through both permission callbacks. Each run replaces the
     * fragment again and re-enters `initQuickbloxChat`.
     */
    override fun doAfterAllPermissionsGranted() {
        setFragmentByType()
        initQuickbloxChat()
    }

    override fun doWhenAllPermissionsDenied() {
        checkForPermissions()
    }

    override fun doWhenPermissionStatusMightChanged() {
        checkForPermissions()
    }


    /**
     * Each call replaces whatever fragment sits in `frameBody`, so the previous screen is
     * discarded on every `pageType` change. Only the incoming screen also receives `pushObject`
     * and the page and call types.
     */
    private fun setFragmentByType() {
        val newFragment: Fragment? = when (pageType) {

            EPageType.TYPE_INCOMING_CALL_VIDEO, EPageType.TYPE_INCOMING_CALL_PHONE -> IncomingCallFragment.newInstance(
                skillerUser,
                pushObject,
                pageType,
                callType
            )

            EPageType.TYPE_VIDEO_DIALING -> VideoCallDialingFragment.newInstance(skillerUser)
            EPageType.TYPE_PHONE_DIALING -> PhoneCallDialingFragment.newInstance(skillerUser)
            EPageType.TYPE_DURING_VIDEO_CALL -> {
                DuringVideoCallFragment.newInstance(skillerUser)
            }
            EPageType.TYPE_DURING_PHONE_CALL -> DuringPhoneCallFragment.newInstance(skillerUser)
            else -> VideoCallDialingFragment.newInstance(skillerUser)
        }

        val fr = supportFragmentManager
        val ft = fr.beginTransaction()
        ft.replace(binding.frameBody.id, newFragment!!)
        // `commit` schedules the replacement rather than running it immediately.
        ft.commit()

    }

    override fun subscribeToViewModel() {
        subscribeToCallsManager()

        // True blocks the UI and false shows it again, following the view model's loading state.
        callsViewModel.showLoading.observe(this) {
            if (it) blockUI()
            else showUI()
        }
        // The Boolean decides the exit: true hangs up and shows the summary, false hangs up and
        // just closes after clearing the managers.
        callsViewModel.onHangup.observe(this) {
            SnappLog.logCalls(
                "CallsMainActivity : onHangup"
            )
            doOnHangUp(it)

        }

        // The call never started, so there is no summary; the managers are cleared and the screen
        // closes.
        callsViewModel.onCallRejectedOrNotAnswered.observe(this) {
            SnappLog.logCalls(
                "CallsMainActivity : onCallRejectedOrNotAnswered"
            )
            finishAndClearManager()
        }
        callsViewModel.onRejectCall.observe(this) {
            SnappLog.logCalls("CallsMainActivity : onRejectCall")
            doOnRejectCall()
        }

        callsViewModel.onAnswerCall.observe(this) {
            SnappLog.logCalls("CallsMainActivity : onAnswerCall")

            doOnAnswerCall(it)
        }

        // For an outgoing call, the other side answering moves the dialing screen to the matching
        // in-call screen. The phone observer below does the same for phone calls.
        callsViewModel.onVideoCallAnsweredByOtherUser.observe(this) {
            SnappLog.logCalls("CallsMainActivity : onVideoCallAnsweredByOtherUser")
            pageType = EPageType.TYPE_DURING_VIDEO_CALL
            setFragmentByType()
        }

        callsViewModel.onPhoneCallAnsweredByOtherUser.observe(this) {
            SnappLog.logCalls("CallsMainActivity : onPhoneCallAnsweredByOtherUser")
            pageType = EPageType.TYPE_DURING_PHONE_CALL
            setFragmentByType()

        }
        // This is the result of `fetchUserByQuickbloxId`. Only a `Success` fills in the caller for
        // `CallsManager` and the timer; any other result is only logged.
        callsViewModel.qbUserToFetchResponse.observe(this) {
            it?.let {
                if (it is ResultItem.Success) {
                    SnappLog.logCalls("CallsMainActivity : qbUserToFetchResponse we got the caller user: ${it.data?.fullName}")
                    CallsManager.callerUser = it.data
                    CallTimerManager.setCallerUserId(it.data?.id)
                }
                Log.d(TAG, "subscribeToViewModel: qbUserToFetchResponse")
            }
        }

        // Moves to the phone in-call screen; unlike `doOnAnswerCall`, it does not call
        // `answerCall` or the counter.
        callsViewModel.onPhoneCallAcceptedByUser.observe(this) {
            SnappLog.logCalls(
                "CallsMainActivity : onPhoneCallAcceptedByUser"
            )
            pageType = EPageType.TYPE_DURING_PHONE_CALL
            setFragmentByType()
        }

        // The result of `incrementSkillerCallsCounter` is only logged; nothing on screen depends
        // on it.
        callsViewModel.callIncrementerResponse.observe(this) {
            SnappLog.logCalls("CallsMainActivity : Skiller call got incremented!!")
        }

    }


    /**
     * will be called upon error in CallsManager
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallsManager.ProcessingError?) {
        // The parameter is nullable, so a null event is ignored. The two subscribers below follow
        // the same pattern.
        SnappLog.logCalls("CallsMainActivity : onMessageEvent ->CallsManager.ProcessingError")
        if (event != null) {
            doOnProcessingCallError(event)
        }
    }

    /**
     * will be called after Quickblox is init -> we can continue the call flow
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallsManager.QuickbloxInitResult?) {
        SnappLog.logCalls("CallsMainActivity : onMessageEvent ->CallsManager.QuickBlocksInitResult")
        if (event != null) {
            doOnQuickbloxInitResult(event)
        }
    }

    /**
     * will be called upon hangup from other user
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallsManager.HangUpByOtherUser?) {
        SnappLog.logCalls("CallsMainActivity : onMessageEvent ->CallsManager.HangUpByOtherUser")
        if (event != null) {
            doWhenOtherUserHangUp(event)
        }
    }

    /**
     * Only errors for the current session matter; errors that belong to another session are just
     * logged. The positive button clears and closes, while the negative button leaves the call
     * screen as it is.
     */
    private fun doOnProcessingCallError(event: CallsManager.ProcessingError) {
        val rtcSession = event.session
        SnappLog.logCalls(
            "CallsMainActivity : doOnProcessingCallError $rtcSession"
        )

        if (CallsManager.isSameSessions(rtcSession)) {
            SnappLog.logCalls("CallsMainActivity doOnProcessingCallError: SAME SESSION")
            showErrorAlertDialog(
                message = getString(R.string.quickblox_general_error),
                callback = object : IAlertDialogCallback {
                    override fun onActionButtonClick() {
                        finishAndClearManager()
                    }

                    override fun oNegativeButtonClick() {}

                })
        } else {
            SnappLog.logCalls("CallsMainActivity doOnProcessingCallError: NOT THE SAME SESSION")
        }
    }

    /**
     * On an incoming screen the call was never joined, so it closes without a summary. Dialing and
     * in-call screens go to the summary. A hangup for a different session is ignored.
     */
    private fun doWhenOtherUserHangUp(event: CallsManager.HangUpByOtherUser) {
        val otherUserHangUpSession = event.session

        SnappLog.logCalls(
            "CallsMainActivity : onOtherUserHangup Starting point session: -> $otherUserHangUpSession and the current session is: ${CallsManager.currentSession}"
        )

        if (CallsManager.isSameSessions(otherUserHangUpSession)) {
            toast("Call ended, The other user hang up")
            if (pageType == EPageType.TYPE_INCOMING_CALL_PHONE || pageType == EPageType.TYPE_INCOMING_CALL_VIDEO) {
                finishAndClearManager()
            } else {
                onCallEnded()
            }
        } else {
            SnappLog.logCalls(
                "CallsMainActivity : BUG PREVENTED!!! onOtherUserHangup NOT SAME SESSION!!"
            )

        }
    }

    /**
     * `checkForCallerUserData` in `afterInit` does nothing while `currentSession` is null. When
     * init completes and the caller is still unknown, the lookup is retried here.
     */
    private fun doOnQuickbloxInitResult(
        event: CallsManager.QuickbloxInitResult
    ) {
        SnappLog.logCalls("CallsMainActivity: doOnQuickbloxInitResult $event")
        if (event.isQuickbloxInitCompleted == true) {
            SnappLog.logCalls("CallsMainActivity : onQuickbloxCallsInitCompleteFromService CallsManager.callerUser IS NULL? ${CallsManager.callerUser?.isDataValid}")
            if (null == CallsManager.callerUser) checkForCallerUserData()
        }
    }

    private fun subscribeToCallsManager() {
        // No network closes without a summary, while running out of funds and a failed connection
        // both go to the summary screen.
        CallsManager.onNoAvailableNetwork.observe(this) {
            toast(getString(R.string.quickblox_no_available_network))
            finishAndClearManager()
        }
        CallTimerManager.onCallerUserOutOfFounds.observe(this) {
            SnappLog.logCalls("CallsMainActivity-> onCallerUserOutOfFounds")
            toast("Out of founds!")
            onCallEnded()

        }
        CallsManager.onConnectionFailedWithUser.observe(this) {
            SnappLog.logCalls("CallsMainActivity-> onConnectionFailedWithUser")
            toast(
                getString(
                    R.string.quickblox_on_connection_failed_with_user_place_holder,
                    CallsManager.otherUserName
                )
            )

            onCallEnded()
        }
    }

    /**
     * Answers using the `callType` field. The parameter only picks the in-call page:
     * `TYPE_INCOMING_CALL_VIDEO` becomes `TYPE_DURING_VIDEO_CALL`. Any other value leaves
     * `pageType` unchanged, and `setFragmentByType` then rebuilds the same screen. The skiller who
     * received the call also bumps the call counter.
     */
    private fun doOnAnswerCall(callType: EPageType?) {
        answerCallByCallType()
        if (CallsManager.isCurrentUserIsTheSkillerWhoGotTheCall) {
            callsViewModel.incrementSkillerCallsCounter()
        }
        when (callType) {
            EPageType.TYPE_INCOMING_CALL_PHONE -> {
                pageType = EPageType.TYPE_DURING_PHONE_CALL
            }
            EPageType.TYPE_INCOMING_CALL_VIDEO -> {
                pageType = EPageType.TYPE_DURING_VIDEO_CALL
            }
            else -> {}
        }

        setFragmentByType()
    }

    /**
     * the caller user is the user in the chat that we now want to answer the call to.
     * if this is a skiller then the caller is a normal user
     * if this is a normal user then the caller data can be not fetched yet -> when the caller logins we should fetch his data from the quickblockId
     */


    private fun answerCallByCallType() {
        SnappLog.logCalls("CallsMainActivity-> answerCallByCallType-> callType: $callType")
        CallsManager.answerCall(callType)
    }

    /**
     * Fetches only when a session exists and the caller is still unknown. The lookup uses the
     * session's `callerID`, and the answer arrives through the `qbUserToFetchResponse` observer.
     */
    private fun checkForCallerUserData() {
        SnappLog.logCalls("CallsMainActivity: checkForCallerUserData")
        if (CallsManager.currentSession != null && CallsManager.callerUser == null) {
            SnappLog.logCalls("CallsMainActivity: checkForCallerUserData NEED TO FETCH!")

            callsViewModel.fetchUserByQuickbloxId(
                CallsManager.currentSession!!.callerID
            )

        }
    }

    /**
     * This function take the current activity to the summary screen when the call
     * has ended.
     * ** the activity can come from the chat wall\normal chat\ask for question page
     * so upon the "End Call" by clicking the button WE DO NOT GO BACK TO THE ACTIVITY
     */
    private fun onCallEnded() {
        // Does not clear the managers itself; callers such as `doOnHangUp` and the back-press
        // dialog call `hangUp` first.
        SnappLog.logCalls("CallsMainActivity: onCallEnded, callType: $callType")
        CallSummaryActivity.startActivity(this, skillerUser, callType)
        finish()
    }

    /**
     * Both exits hang up first. Only the `false` path also clears the managers and destroys the
     * RTC client.
     */
    private fun doOnHangUp(isNeedToShowSummary: Boolean) {
        CallsManager.hangUp()
        if (isNeedToShowSummary) {
            onCallEnded()
        } else {
            finishAndClearManager()
        }
    }

    private fun doOnRejectCall() {
        SnappLog.logCalls("CallsMainActivity: doOnRejectCall")

        // Closes without clearing the managers, unlike `finishAndClearManager`.
        CallsManager.rejectCall()
        //NO NEED TO SHOW SUMMARY WHEN THE SKILLER\USER REJECT
        finish()
    }

    /**
     * Handles three cases. An incoming call with no session yet starts the service in init-only
     * mode. The auto-answer flag answers at once. Everything else also starts the service with
     * `isMadeCallMode`. For example, an outgoing call has a non-null `skillerUser` and a false
     * flag, so it takes the last branch.
     */
    private fun initQuickbloxChat() {
        if (CallsManager.currentSession == null && skillerUser == null) {
            SnappLog.logCalls("CallsMainActivity: initQuickbloxChat - the current session is null - skiller probably just gave permissions")
            val intent = Intent(this, ProcessIncomingCallNotificationService::class.java)
            intent.putExtra("isInitQuickbloxMode", true)
            startService(intent)
        } else if (isNeedToAutoAnswerTheCall) {
            isNeedToAutoAnswerTheCall = false

            Log.d(
                TAG,
                "initQuickbloxChat: This is the skiller - already login to quickblox from processing incoming call service"
            )
            SnappLog.logCalls(
                "CallsMainActivity: isNeedToAutoAnswerTheCall true - auto answering call"
            )
            doOnAnswerCall(pageType)
        } else {
            SnappLog.logCalls("CallsMainActivity-> initQuickbloxChat: start ProcessIncomingCallNotificationService")
            val intent = Intent(this, ProcessIncomingCallNotificationService::class.java)
            intent.putExtra("isInitQuickbloxMode", true)
            intent.putExtra("isMadeCallMode", true)
            startService(intent)
        }
    }


    /**
     * The exit used when no summary should follow: rejection or no answer, no network, an
     * incoming-screen hangup or a session error.
     */
    private fun finishAndClearManager() {
        SnappLog.logCalls("CallsMainActivity: finishAndClearManager")
        CallsManager.clearManagersAndDestroyRtcClient()
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While `canBackPress` is false, only the two in-call pages respond, with a confirmation
        // dialog; back is ignored on dialing and incoming pages.
        if (canBackPress) {
            super.onBackPressed()
        } else {
            when (pageType) {
                EPageType.TYPE_DURING_VIDEO_CALL -> {
                    showBackPressDialog()
                }
                EPageType.TYPE_DURING_PHONE_CALL -> {
                    showBackPressDialog()
                }
                else -> {
                    //do nothing
                }
            }
        }
    }

    /**
     * Phone and video calls share the same video-call strings. Confirming hangs up and opens the
     * summary; cancelling leaves the call running.
     */
    private fun showBackPressDialog() {
        val dialogTitle: String?
        val dialogMessage: String
        dialogTitle = getString(R.string.dialog_back_press_during_video_call_title)
        dialogMessage = getString(R.string.dialog_back_press_during_video_call_message)
        val dialogActionButton =
            getString(R.string.dialog_back_press_during_video_call_action_button)
        val dialogNegativeButton =
            getString(R.string.dialog_back_press_during_video_call_negative_button)
        showSimpleAlertDialog(
            dialogTitle,
            dialogMessage,
            dialogActionButton,
            dialogNegativeButton,
            object : IAlertDialogCallback {
                override fun onActionButtonClick() {
                    CallsManager.hangUp()
                    onCallEnded()
                }

                override fun oNegativeButtonClick() {
                }

            })

    }


    override fun onResume() {
        super.onResume()
        // Keeps the screen on only while the activity is in the foreground; `onPause` and
        // `onDestroy` remove the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the flag and removes keep-screen-on as the activity is destroyed.
        isFromUserLoginFlow = false
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
