/*
 * Runs the caller's screen for an outgoing video call. Setup plays a ringtone and fills the header
 * from skillerUser, and each local video track that CallsManager delivers while the view exists is
 * shown in the header and sets the camera button on. On the default EventBus, a successful
 * QuickbloxInitResult hides loading in the CallsViewModel shared with the activity and starts the
 * video call. Acceptance, rejection and no answer are then passed to that view model. Events
 * arrive on the main thread and only between onStart and onStop, and none of the handlers is
 * sticky.
 */
package com.dranozo.skiller.ui.calls

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.CallButtonView.IViewCallback
import com.dranozo.skiller.databinding.FragmentVideoCallDialingBinding
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.managers.quickblox.CallsManager.CallAcceptedByUser
import com.dranozo.skiller.managers.quickblox.CallsManager.CallNotAnswered
import com.dranozo.skiller.managers.quickblox.CallsManager.CallRejectedByUser
import com.dranozo.skiller.managers.quickblox.CallsManager.QuickbloxInitResult
import com.dranozo.skiller.managers.quickblox.CallsManager.SessionClosed
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.utils.SnappLog.logCalls
import com.dranozo.skiller.viewModels.CallsViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Call Type : Video Caller
@AndroidEntryPoint
class VideoCallDialingFragment : Hilt_VideoCallDialingFragment() {

    /*-----------------------------------View Binding----------------------------------*/

    private var _binding: FragmentVideoCallDialingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /*-----------------------------------View Models----------------------------------*/

    // callsViewModel is shared with the host activity instead of creating a new one
    private val callsViewModel: CallsViewModel by activityViewModels()

    /*-----------------------------------Override Functions----------------------------------*/

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        _binding = FragmentVideoCallDialingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {}
    override fun setDefaultViewsBehavior() {
        // start make a callerRingtone voice
        playRingtone()
    }

    override fun initFragment(v: View) {}
    override fun onFragmentInitializeReady() {
        // The header setup reads binding, so it relies on the view already being created.
        initHeaderView()
    }

    private fun initHeaderView() {
        binding.header.setViewBackgroundColor(R.color.mushroom)
        // A null skillerUser passes a null name into the string resource.
        binding.header.setTitle(getString(R.string.dranozo_is_calling_place_holder, skillerUser?.fullName))
        binding.header.setFreeTime(skillerUser)
        binding.header.setProfileImage(activity, skillerUser)
        binding.header.setStatusTextAnimation(skillerUser)
    }

    override fun setViewsClickListeners() {

        // on show/hide camera call button clicked
        binding.cbvCamera.setCallback(object : IViewCallback {
            override fun onEnable(isEnable: Boolean) {
                // The CallsManager flag and the video state are set from the same value, so they
                // agree after each callback; for example, turning the camera off sets both to
                // false.
                CallsManager.isLocalVideoEnabled = isEnable
                CallsManager.setVideoEnabled(isEnable)
            }
        })

        // on Hangup call button clicked
        binding.cbvHangup.setCallback(object : IViewCallback {
            override fun onEnable(isEnable: Boolean) {
                // The hang-up runs on any callback from this button, whether the value is true or
                // false.
                callsViewModel.onHangupClick()
            }
        })
    }

    override fun subscribeToViewModel() {
        // Observing with viewLifecycleOwner removes the observer at onDestroyView, so the lambda
        // never touches binding after _binding has been cleared.
        CallsManager.onLocalVideoTrackReceive.observe(viewLifecycleOwner) { track ->
            // setLocalVideo
            binding.header.setLocalVideo(track)
            // auto click cameraBtn to show myVideo
            binding.cbvCamera.simulateClickBehaviour(true)
        }
    }

    /*-----------------------------------Handle Events----------------------------------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: QuickbloxInitResult?) {
        // EventBus routes each posted event to the overload whose parameter type matches, and the
        // null check exists only because the parameter is nullable.
        if (event != null) doWhenQuickbloxInitResult(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SessionClosed?) {
        if (event != null) doWhenSessionClosed(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallNotAnswered?) {
        if (event != null) doWhenCallNotAnswered(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallRejectedByUser?) {
        if (event != null) doWhenCallRejectedByUser(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallAcceptedByUser?) {
        if (event != null) doWhenCallAcceptedByUser(event)
    }

    private fun doWhenCallAcceptedByUser(event: CallAcceptedByUser) {
        logCalls("VideoCallDialingFragment : onCallAcceptByUser")
        // Unlike the voice call, acceptance here goes to onVideoCallAnsweredByOtherUser on the
        // shared view model.
        callsViewModel.onVideoCallAnsweredByOtherUser()
    }

    /**
     * Rejection and no answer share one path: the same toast and the same view model call.
     */
    private fun doWhenCallRejectedByUser(event: CallRejectedByUser) {
        logCalls("VideoCallDialingFragment : doWhenCallRejectedByUser")
        toast("The user was not able to answer the phone")
        callsViewModel.onCallRejectedOrNotAnswered()
    }

    private fun doWhenCallNotAnswered(event: CallNotAnswered) {
        logCalls("VideoCallDialingFragment : doWhenCallNotAnswered")
        toast("The user was not able to answer the phone")
        callsViewModel.onCallRejectedOrNotAnswered()
    }

    private fun doWhenSessionClosed(event: SessionClosed) {
        Log.d(TAG, "onSessionClosed: ")
        logCalls("VideoCallDialingFragment : onSessionClosed")
    }

    private fun doWhenQuickbloxInitResult(event: QuickbloxInitResult) {
        logCalls("VideoCallDialingFragment : doWhenQuickbloxInitResult: event: $event")
        // Comparing with true routes both false and null to the else branch.
        if (event.isQuickbloxInitCompleted == true) {
            logCalls("VideoCallDialingFragment : onQuickbloxCallsInitComplete")
            // hide loading
            callsViewModel.showLoading( false)
            // make a call as init success
            makeVideoCallAfterInitSuccess()
        } else {
            // On failure the fragment only logs, so loading is not hidden here and no video call
            // is started.
            logCalls("VideoCallDialingFragment : onQuickbloxCallsInitComplete isQuickbloxInitCompleted==false")
        }
    }

    /*-----------------------------------Logic & Functions----------------------------------*/

    // make a call client as init success
    private fun makeVideoCallAfterInitSuccess() {
        // This is reached only after CallsManager reports a successful init, so no video call
        // starts earlier.
        CallsManager.makeVideoCall(skillerUser)
    }

    /*-----------------------------------Event Bus----------------------------------*/

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /*-----------------------------------Lifecycle Callbacks----------------------------------*/

    override fun onDestroyView() {
        super.onDestroyView()
        // The header is destroyed while binding still resolves; after _binding is set to null, the
        // getter would throw.
        binding.header.destroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /*-----------------------------------Companion Object----------------------------------*/

    companion object {
        private const val TAG = "VideoCallDialingTag"
        /**
         * The user goes into the arguments under "userItem", and a null userResponse is stored as
         * null. Any reader of the arguments must use the same key.
         */
        fun newInstance(userResponse: UserResponse?): VideoCallDialingFragment {
            val fragment = VideoCallDialingFragment()
            val bundle = Bundle()
            bundle.putParcelable("userItem", userResponse)
            fragment.arguments = bundle
            return fragment
        }
    }
}
