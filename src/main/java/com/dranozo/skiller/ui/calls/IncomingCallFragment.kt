/*
 * Runs the incoming-call screen: it rings and vibrates, shows the caller's name, and sends answer
 * and hang-up taps to the activity-shared CallsViewModel. The answer button stays disabled behind
 * a progress bar until CallsManager has a current session. If that session is missing at setup,
 * the screen waits for a QuickbloxInitResult posted on EventBus, which is received only between
 * onStart and onStop. The completed event enables answering, fetches the caller if still unknown,
 * and records skiller data. initFragment must run before onFragmentInitializeReady, since ringing
 * uses the lateinit ringtonePlayer. A coroutine rejects the call after CALL_TIMEOUT, and onDestroy
 * stops ringing and cancels that job.
 */
package com.dranozo.skiller.ui.calls

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.CallButtonView.IViewCallback
import com.dranozo.skiller.databinding.FragmentIncomingCallBinding
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.CallTimerManager
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.managers.quickblox.CallsManager.ECallType
import com.dranozo.skiller.managers.quickblox.CallsManager.QuickbloxInitResult
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.objects.push.PushObject
import com.dranozo.skiller.ui.calls.CallsMainActivity.EPageType
import com.dranozo.skiller.utils.RingtonePlayer
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.CallsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class IncomingCallFragment : Hilt_IncomingCallFragment() {

    companion object {
        private const val TAG: String = "IncomingCallFragment"
        /**
         * Milliseconds, passed straight to delay in startTimeoutCoroutine.
         */
        private const val CALL_TIMEOUT: Long = 60 * 1000 // 1 minutes

        /**
         * The keys written here must match the ones getBundle reads, or pageType and callType fall
         * back to their defaults or fail to cast.
         */
        fun newInstance(
            userResponse: UserResponse?,
            pushObject: PushObject?,
            type: EPageType,
            callType: ECallType
        ): IncomingCallFragment {
            val fragment: IncomingCallFragment = IncomingCallFragment()
            val args: Bundle = Bundle()
            args.putParcelable("userItem", userResponse)
            args.putParcelable("pushObjectData", pushObject)
            args.putSerializable("pageType", type)
            args.putSerializable("callType", callType)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: FragmentIncomingCallBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private lateinit var ringtonePlayer: RingtonePlayer
    private val callsViewModel: CallsViewModel by activityViewModels()
    private var callTimeoutJob: Job? = null
    private var vibrator: Vibrator? = null
    /**
     * Defaults that stay in effect when getBundle receives a null bundle.
     */
    private var pageType: EPageType = EPageType.TYPE_INCOMING_CALL_PHONE
    private var callType: ECallType = ECallType.VIDEO_CALL
    private var pushObject: PushObject? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentIncomingCallBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun getBundle(b: Bundle?) {
        val args = b
        if (args != null) {
            // The non-null casts throw if a bundle is present but lacks pageType or callType, so
            // arguments should be built with newInstance.
            pageType = args.getSerializable("pageType") as EPageType
            pushObject = args.getParcelable("pushObjectData")
            callType = args.getSerializable("callType") as ECallType
        }

        SnappLog.logCalls("IncomingCallFragment-> getBundle-> callType: $callType")
    }

    override fun initFragment(v: View) {
        ringtonePlayer = RingtonePlayer(requireContext())
    }

    override fun setDefaultViewsBehavior() {
        // Other page types keep whatever subtitle the layout already has.
        when (pageType) {
            EPageType.TYPE_INCOMING_CALL_PHONE -> binding.txtTitle.setSubtitle(getString(R.string.incoming_dranozo_call))
            EPageType.TYPE_INCOMING_CALL_VIDEO -> binding.txtTitle.setSubtitle(getString(R.string.incoming_dranozo_video_call))
            else -> {}
        }

        // The session may already exist when the screen opens; otherwise answering stays blocked
        // until doWhenQuickbloxInitCompleted finds one.
        if (CallsManager.currentSession != null) {
            SnappLog.logCalls("IncomingCallFragment : CallsManager.currentSession is valid")
            setLoadingState(false)
        } else {
            SnappLog.logCalls("IncomingCallFragment : CallsManager.currentSession is NULL")
            setLoadingState(true)
        }
    }

    /**
     * The spinner is shown exactly when the answer button is disabled, so the two always change
     * together.
     */
    private fun setLoadingState(isLoading: Boolean) {
        binding.cbvAnswer.setButtonEnabled(!isLoading)
        if (isLoading) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    override fun onFragmentInitializeReady() {
        CallsManager.setDuringCall()

        initHeaderView()

        startRinging()

        startTimeoutCoroutine()
    }

    override fun subscribeToViewModel() {
    }

    private fun startTimeoutCoroutine() {
        // The Main launch is a child of this job, so cancelling callTimeoutJob also cancels a
        // rejection that is already queued. With no cancel, the call is rejected and ringing stops
        // 60000 ms after setup.
        callTimeoutJob = lifecycleScope.launch(Dispatchers.Default) {
            delay(CALL_TIMEOUT)
            launch(Dispatchers.Main) {
                onRejectCallClick()
            }
        }
    }

    private fun initHeaderView() {
        // Falls back to the app name when there is no push object or when it carries no caller
        // name.
        var title: String? = null
        if (pushObject != null) {
            title = pushObject!!.callUserName
        }

        if (title == null) {
            title = getString(R.string.app_name)
        }

        binding.txtTitle.setTitle(title)
    }

    override fun setViewsClickListeners() {
        // Every onEnable call answers, whatever its flag: ringing stops first, then the ViewModel
        // receives pageType to choose the call mode.
        binding.cbvAnswer.setCallback(object : IViewCallback {
            override fun onEnable(isEnable: Boolean) {
                stopRinging()
                callsViewModel.onAnswerCallClick(pageType)
            }
        })

        binding.cbvHangup.setCallback(object : IViewCallback {
            override fun onEnable(isEnable: Boolean) {
                onRejectCallClick()
            }
        })
    }

    /**
     * Delivered on the main thread because the handler changes views. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: QuickbloxInitResult?) {
        if (event != null) {
            SnappLog.logCalls("IncomingCallFragment : onQuickbloxCallsInitComplete")
            doOnQuickbloxInitResult(event)
        }
    }

    private fun doOnQuickbloxInitResult(event: QuickbloxInitResult) {
        SnappLog.logCalls("IncomingCallFragment doOnQuickbloxInitResult : event: $event")
        // Only a true flag goes on; any other result leaves the answer button disabled.
        if (event.isQuickbloxInitCompleted == true) {
            doWhenQuickbloxInitCompleted()
        }
    }

    private fun doWhenQuickbloxInitCompleted() {
        SnappLog.logCalls("IncomingCallFragment : doWhenQuickbloxInitCompleted")

        // With no session, nothing changes and the screen stays in its loading state.
        if (CallsManager.currentSession != null) {
            SnappLog.logCalls("IncomingCallFragment : doWhenQuickbloxInitCompleted CallsManager.currentSession is valid")
            callsViewModel.showLoading(false)

            setLoadingState(false)

            checkForCallerUserData()

            setSkillerDataIfNeeded()
        } else {
            SnappLog.logCalls("IncomingCallFragment : doWhenQuickbloxInitCompleted CallsManager.currentSession is NULL!")
        }
    }

    private fun setSkillerDataIfNeeded() {
        // Runs only when the receiving user is the skiller. The current user is then stored as the
        // skiller in CallsManager and CallTimerManager, along with this call's callType.
        if (CallsManager.isCurrentUserIsTheSkillerWhoGotTheCall) {
            CallsManager.setSkiller(UserManager.currentUserResponse)

            CallTimerManager.setSkillerData(UserManager.currentUserResponse, callType)
            CallTimerManager.setSkillerUserId(UserManager.id)
        }
    }

    private fun checkForCallerUserData() {
        SnappLog.logCalls("IncomingCallFragment: checkForCallerUserData")

        // Fetches only once the caller is still unknown, so repeated init events do not refetch
        // after callerUser has been set.
        if (CallsManager.currentSession != null && CallsManager.callerUser == null) {
            SnappLog.logCalls("IncomingCallFragment: checkForCallerUserData NEED TO FETCH!")
            val currentSession = CallsManager.currentSession!!
            callsViewModel.fetchUserByQuickbloxId(currentSession.callerID)
        }
    }

    private fun startRinging() {
        Log.d(TAG, "startCallNotification()")

        // The play call needs ringtonePlayer already created by initFragment.
        ringtonePlayer.play(false)

        vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        val pattern: LongArray = longArrayOf(0, 1000, 1000)

        vibrator?.let {
            it.hasVibrator()
            vibrator?.vibrate(pattern, 1)
        }
    }

    private fun stopRinging() {
        Log.d(TAG, "stopCallNotification()")

        ringtonePlayer.stop()

        vibrator?.cancel()
    }

    /**
     * Also called by the timeout coroutine. The ViewModel is told about the rejection before the
     * ringing stops.
     */
    fun onRejectCallClick() {
        callsViewModel.onRejectCallClick()
        stopRinging()
    }

    override fun onStart() {
        super.onStart()
        // Events posted while the fragment is stopped are not delivered to onMessageEvent.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops ringing even if the call was never answered or rejected, and cancels any pending
        // timeout so it cannot reject after destruction.
        stopRinging()
        callTimeoutJob?.cancel()
    }
}
