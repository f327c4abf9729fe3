/*
 * Runs the in-call screen. It shows CallsManager's speaker and mute state on the buttons and fills
 * a header with the other user and the per-minute price. On each CallTimerManager update it
 * refreshes the elapsed time and total charge. newInstance puts the user into the arguments, and a
 * user fetched later through the activity-scoped CallsViewModel replaces it and redraws the
 * header. Speaker and mute taps go straight to CallsManager, while hang-up goes through the view
 * model.
 */
package com.dranozo.skiller.ui.calls

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.CallButtonView
import com.dranozo.skiller.databinding.FragmentDuringPhoneCallBinding
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.CallTimerManager
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.CallsViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DuringPhoneCallFragment : Hilt_DuringPhoneCallFragment() {

    companion object {
        private const val TAG = "DuringPhoneCallTag"

        /**
         * Uses "userItem", the key BaseCallingFragment.getBundle reads. A null user is stored as
         * null.
         */
        fun newInstance(userResponse: UserResponse?): DuringPhoneCallFragment {
            return DuringPhoneCallFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("userItem", userResponse)
                arguments = bundle
            }
        }
    }


    private var _binding: FragmentDuringPhoneCallBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and throws if read outside that span.
     */
    private val binding get() = _binding!!
    /**
     * Activity-scoped, so this fragment shares one CallsViewModel instance with its host activity.
     */
    private val callsViewModel: CallsViewModel by activityViewModels()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDuringPhoneCallBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setDefaultViewsBehavior() {
        // Starts the buttons in CallsManager's current state, so reopening this screen mid-call
        // keeps speaker and mute as they are.
        binding.cbvSpeaker.simulateClickBehaviour(CallsManager.isSpeakerEnable)
        binding.cbvMute.simulateClickBehaviour(CallsManager.isAudioMute)
        binding.tvTotalPrice.text = ""
        binding.tvPricePerMinute.text = ""
        binding.tvTimeElapsed.text = ""

        // The first timer update unblocks the UI through showUI.
        blockUI()
    }

    override fun onFragmentInitializeReady() {
        initHeaderView()
        initCounterHeader()
    }

    private fun initHeaderView() {
        // Free time and subtitle come from CallsManager.skillerUser, while the title and image
        // below use this fragment's skillerUser.
        binding.header.setFreeTime(CallsManager.skillerUser)
        // The skiller who received the call gets an empty subtitle.
        if (CallsManager.isCurrentUserIsTheSkillerWhoGotTheCall) {
            binding.header.setSubTitle("")
        } else {
            binding.header.setSubTitle(CallsManager.skillerUser?.occupationTitle)
        }
        binding.header.setViewBackgroundColor(R.color.black_two)
        binding.header.setTitle(skillerUser?.fullName ?: "")
        binding.header.setProfileImage(activity, skillerUser)
        binding.header.hideStatusTextAnimation()
    }


    private fun initCounterHeader() {

        SnappLog.logCalls("DuringPhoneCallFragment-> initCounterHeader-> CallsManager.callType: ${CallsManager.callType} ")
        // Falls back to VIDEO_CALL pricing when callType is null. With no CallsManager user it
        // uses an empty string, so the dollar placeholder shows no amount.
        val callTimePriceFormatString = CallsManager.skillerUser?.getCallTimePriceFormatStringBasedOnCallType(
            CallsManager.callType ?: CallsManager.ECallType.VIDEO_CALL) ?: ""

        binding.tvPricePerMinute.text = getString(R.string.dollar_place_holder, callTimePriceFormatString)
    }

    override fun setViewsClickListeners() {
        binding.cbvSpeaker.setCallback(object : CallButtonView.IViewCallback {
            // isEnable is ignored, because switchAudio toggles the speaker by itself.
            override fun onEnable(isEnable: Boolean) {
                CallsManager.switchAudio()
            }
        })
        binding.cbvMute.setCallback(object : CallButtonView.IViewCallback {
            override fun onEnable(isEnable: Boolean) {
                CallsManager.setAudioMute(isEnable)
            }
        })
        binding.cbvHangup.setCallback(object : CallButtonView.IViewCallback {
            override fun onEnable(isEnable: Boolean) {
                // Hang-up is always reported as true, whatever the button state.
                callsViewModel.onHangupClick(true)
            }
        })
    }

    override fun subscribeToViewModel() {
        // Recomputes the price line whenever the current user changes. The emitted user itself is
        // unused.
        UserManager.userLiveData.observe(this, Observer { userResponse: UserResponse? ->
            initCounterHeader()
        })
        callsViewModel.qbUserToFetchResponse.observe(this, Observer { qbUserToFetchResponseResultItem: ResultItem<*>? ->
            if (qbUserToFetchResponseResultItem == null) return@Observer
            if (qbUserToFetchResponseResultItem is ResultItem.Success<*>) {
                if (qbUserToFetchResponseResultItem.data != null) {
                    // Replaces the argument user with the fetched one and redraws the header with
                    // it.
                    skillerUser = qbUserToFetchResponseResultItem.data as UserResponse?
                    initHeaderView()
                }
            }
            Log.d(TAG, "subscribeToViewModel: qbUserToFetchResponse")
        })

        CallTimerManager.onCallTimeUpdate.observe(this, Observer { callTimeObject: CallTimerManager.CallTimeObject? ->
            showUI()
            callTimeObject?.also {
                binding.tvTimeElapsed.text = it.callTime
                // A null charge format means the call is currently free, so the free label is
                // shown and both time and price are painted blue.
                if (callTimeObject.callPriceToChargeFormat == null) {
                    binding.tvTotalPrice.text = getString(R.string.free_first_char_cap)
                    binding.tvTotalPrice.setTextColor(ContextCompat.getColor(requireContext(), R.color.clear_blue))
                    binding.tvTimeElapsed.setTextColor(ContextCompat.getColor(requireContext(), R.color.clear_blue))
                } else {
                    // Otherwise the formatted charge is shown, with time and price in grey-brown.
                    binding.tvTotalPrice.text = callTimeObject.callPriceToChargeFormat
                    binding.tvTotalPrice.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyish_brown))
                    binding.tvTimeElapsed.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyish_brown))
                }

            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }

    override fun getBundle(bundle: Bundle?) {}

    override fun initFragment(v: View) {}

}
