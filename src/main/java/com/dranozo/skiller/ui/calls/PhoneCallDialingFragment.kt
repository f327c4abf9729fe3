/*
 * Runs the caller's screen for an outgoing voice call. Setup plays a ringtone and fills the header
 * from skillerUser, and then the fragment waits on the default EventBus for CallsManager events. A
 * successful QuickbloxInitResult hides loading in the CallsViewModel that this fragment shares
 * with its activity, and then places the call through CallsManager. Acceptance, rejection and no
 * answer are handed to the same view model, while a closed session is only logged. Events arrive
 * on the main thread and only between onStart and onStop; because no handler is sticky, events
 * posted while the fragment is stopped never reach it.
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
import com.dranozo.skiller.databinding.FragmentPhoneCallDialingBinding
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

// Call Type : Phone Caller
@AndroidEntryPoint
class PhoneCallDialingFragment : Hilt_PhoneCallDialingFragment() {

    /*-----------------------------------View Binding----------------------------------*/

    private var _binding: FragmentPhoneCallDialingBinding? = null
    /**
     * Valid only from onCreateView until onDestroyView clears _binding; any access outside that
     * window throws a NullPointerException.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentPhoneCallDialingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {}
    override fun setDefaultViewsBehavior() {
        // start make a callerRingtone voice
        playRingtone()
    }

    override fun initFragment(v: View) {}
    override fun onFragmentInitializeReady() {
        // Every header call goes through binding, so this must run while the fragment's view
        // exists.
        initHeaderView()
    }

    override fun subscribeToViewModel() {
        // keep listening to viewModel updates
        // not needed for now
    }

    private fun initHeaderView() {
        binding.header.setViewBackgroundColor(R.color.black_two)
        // If skillerUser is null, the name argument passed to the string resource is null as well.
        binding.header.setTitle(getString(R.string.dranozo_is_calling_place_holder, skillerUser?.fullName))
        binding.header.setFreeTime(skillerUser)
        binding.header.setProfileImage(activity, skillerUser)
        binding.header.setStatusTextAnimation(skillerUser)
    }

    override fun setViewsClickListeners() {

        // on speaker call button clicked
        binding.cbvSpeaker.setCallback(object : IViewCallback {
            // isEnable is not passed on, so each callback from this button asks CallsManager to
            // switch the audio route, whatever state the button reports.
            override fun onEnable(isEnable: Boolean) {
                CallsManager.switchAudio()
            }
        })

        // on mute call button clicked
        binding.cbvMute.setCallback(object : IViewCallback {
            override fun onEnable(isEnable: Boolean) {
                // Mute follows the button state directly: true mutes and false unmutes.
                CallsManager.setAudioMute(isEnable)
            }
        })

        // on Hangup call button clicked
        binding.cbvHangup.setCallback(object : IViewCallback {
            override fun onEnable(isEnable: Boolean) {
                // Any callback from the hang-up button, whether true or false, hands the hang-up
                // to the shared view model.
                callsViewModel.onHangupClick()
            }
        })
    }

    /*-----------------------------------Handle Events----------------------------------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: QuickbloxInitResult?) {
        // Each overload subscribes to one event class, and EventBus picks the overload by the type
        // of the posted object. The null check exists only because the parameter is declared
        // nullable.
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
        logCalls("PhoneCallDialingFragment : onCallAcceptByUser")
        callsViewModel.onPhoneCallAcceptedByUser()
    }

    /**
     * Rejection and no answer take the same path: the same toast and the same view model call, so
     * the view model cannot tell them apart.
     */
    private fun doWhenCallRejectedByUser(event: CallRejectedByUser) {
        logCalls("PhoneCallDialingFragment : doWhenCallRejectedByUser")
        toast("The user was not able to answer the phone")
        callsViewModel.onCallRejectedOrNotAnswered()
    }

    private fun doWhenCallNotAnswered(event: CallNotAnswered) {
        logCalls("PhoneCallDialingFragment : doWhenCallNotAnswered")
        toast("The user was not able to answer the phone")
        callsViewModel.onCallRejectedOrNotAnswered()
    }

    private fun doWhenSessionClosed(event: SessionClosed) {
        Log.d(TAG, "onSessionClosed: ")
        logCalls("PhoneCallDialingFragment : onSessionClosed")
    }

    private fun doWhenQuickbloxInitResult(event: QuickbloxInitResult) {
        logCalls("PhoneCallDialingFragment : onQuickbloxCallsInitComplete event: $event")
        // Comparing with true sends both false and null to the else branch.
        if (event.isQuickbloxInitCompleted == true) {
            logCalls("PhoneCallDialingFragment : onQuickbloxCallsInitComplete isQuickbloxInitCompleted==true")
            // hide loading
            callsViewModel.showLoading( false)
            // make a call client as init success
            makePhoneCallAfterInitSuccess()
        } else {
            // On failure only the log runs, so loading is not hidden here and no call is placed.
            logCalls("PhoneCallDialingFragment : onQuickbloxCallsInitComplete isQuickbloxInitCompleted==false")
        }
    }

    /*-----------------------------------Logic & Functions----------------------------------*/

    // make a call client as init success
    private fun makePhoneCallAfterInitSuccess() {
        // This is reached only from a successful init event, so no call is placed before
        // CallsManager reports that init is complete.
        CallsManager.makePhoneCall(skillerUser)
    }

    /*-----------------------------------Event Bus----------------------------------*/

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps the calls paired, which matters
        // because EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /*-----------------------------------Lifecycle Callbacks----------------------------------*/

    override fun onDestroyView() {
        super.onDestroyView()
        // The header is torn down before _binding is cleared, because the binding getter throws
        // once it is null.
        binding.header.destroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /*-----------------------------------Companion Object----------------------------------*/

    companion object {
        private const val TAG = "PhoneCallDialingTag"
        /**
         * The user is stored under the key "userItem", and a null userResponse is stored as null.
         * Whatever reads these arguments must use the same key.
         */
        fun newInstance(userResponse: UserResponse?): PhoneCallDialingFragment {
            val fragment = PhoneCallDialingFragment()
            val bundle = Bundle()
            bundle.putParcelable("userItem", userResponse)
            fragment.arguments = bundle
            return fragment
        }
    }
}
