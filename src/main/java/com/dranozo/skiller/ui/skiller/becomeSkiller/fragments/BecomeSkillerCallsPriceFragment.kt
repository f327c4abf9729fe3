/*
 * Collects video-call and voice-call prices and the number of free call minutes during the
 * become-skiller flow. Fields are prefilled from BecomeSkillerManager when the fragment is ready.
 * Validation runs on the keyboard Done action and on each next event from the activity-scoped view
 * model. A passing form stores its values back in the manager and navigates to content prices or
 * DM prices, depending on BecomeSkillerManager.isOfferContent. The values are also saved in
 * onDestroyView, before the binding is released.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.activityViewModels

import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.NumberIncrementWithCheckboxView
import com.dranozo.skiller.customViews.PrefixEditText
import com.dranozo.skiller.databinding.FragmentBecomeSkillerCallsPriceBinding
import com.dranozo.skiller.helpers.FormHelper
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerCallsPriceFragment : Hilt_BecomeSkillerCallsPriceFragment() {

    private var _binding: FragmentBecomeSkillerCallsPriceBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so onNextClicked is shared with that activity and its other
     * fragments rather than owned by this one.
     */
    private val becomeSkillerViewModel by activityViewModels<BecomeSkillerViewModel>()

    private lateinit var numberIncrementWithCheckBox : NumberIncrementWithCheckboxView
    /**
     * These getters read through binding on each access, so they always refer to the current view.
     */
    private val petVideoCall: PrefixEditText
        get() = binding.petVideoCall
    private val petVoiceCall: PrefixEditText
        get() = binding.petVoiceCall

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBecomeSkillerCallsPriceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initFragment(v: View) {
        numberIncrementWithCheckBox = binding.numberIncrementWithCheckBox
    }

    override fun getBundle(bundle: Bundle?) {}

    /**
     * The defaults are switch off and 0 minutes, within a selectable range of 0..5.
     */
    override fun setDefaultViewsBehavior() {
        numberIncrementWithCheckBox.setSwitchSelected(false)
        numberIncrementWithCheckBox.setDefaultNumber(DEFUALT_FACETIME_TIME)
        numberIncrementWithCheckBox.setMinNumber(INCREMENT_VIEW_MIN_NUMBER)
        numberIncrementWithCheckBox.setMaxNumber(INCREMENT_VIEW_MAX_NUMBER)

    }

    /**
     * An empty stored price is skipped, which leaves the field's hint visible. A stored minute
     * count of 0 turns the switch off and any other value turns it on; in both cases the number is
     * then selected.
     */
    override fun onFragmentInitializeReady() {
        BecomeSkillerManager.getVideoCallPrice()?.let{
            if(it.isNotEmpty())  petVideoCall.setText(it)
        }
        BecomeSkillerManager.getVoiceCallPrice()?.let {
            if(it.isNotEmpty())  petVoiceCall.setText(it)
        }
        BecomeSkillerManager.getFreeCallTimeInMinutes()?.let {
            if(it == 0){
                numberIncrementWithCheckBox.setSwitchSelected(false)
            }else{
                numberIncrementWithCheckBox.setSwitchSelected(true)
            }
            numberIncrementWithCheckBox.setSelectedNumber(it)
        }
    }

    override fun setViewsClickListeners() {
        // Done validates the form, hides the keyboard and moves focus to the root view. Any other
        // action returns false so the default handling still runs.
        petVideoCall.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkIfFormOk()
                hideKeyboard()
                binding.root.requestFocus()
                true
            } else {
                false
            }
        }

        petVoiceCall.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkIfFormOk()
                hideKeyboard()
                binding.root.requestFocus()
                true
            } else {
                false
            }
        }
    }

    override fun subscribeToViewModel() {
        // Every emission re-runs validation. onNavigateNext is called only when the form passes,
        // and still runs if navController is null and no navigation happens.
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner) { onNextClicked ->
            if(checkIfFormOk()){
                if(BecomeSkillerManager.isOfferContent){
                    navController?.navigate(R.id.action_from_call_prices_to_content_prices)
                }else{
                    navController?.navigate(R.id.action_from_call_prices_to_dms_prices)
                }
                becomeSkillerViewModel.onNavigateNext()
            }
        }
    }



    /**
     * An unparsable value returns false at once. An out-of-range value is clamped and written back
     * into the field, then the method returns false, so the user sees the corrected value and must
     * confirm again. For example, "1500" becomes "1000" and "0.2" becomes "0.5".
     */
    private fun checkIfFormOk(): Boolean {
        if(isTesting) return true
        var isOk = false

        // Pet Video call
        val videoText = petVideoCall.text.toString()
        val videoCall: Double?

        if (videoText.isNotEmpty()) {
            videoCall = videoText.toDoubleOrNull()
            if (videoCall == null) {
                petVideoCall.error = getString(R.string.error_invalid_price)
                FormHelper.setErrorEditTextColor(petVideoCall)
                return false
            }

            if (videoCall > MAX_PRICE) {
                petVideoCall.setText(MAX_PRICE.toString())
                petVideoCall.clearFocus()
                return false
            } else if (videoCall < MIN_PRICE) {
                petVideoCall.setText(MIN_PRICE.toString())
                petVideoCall.clearFocus()
                return false
            }
        }
        // isOk is reached when the video text is empty or in range. The empty case is caught by
        // the length check just below.
        isOk = true
        FormHelper.setDefaultEditTextBehavior(petVideoCall)

        // An empty field sets isOk false, but checking goes on so the voice field can also show
        // its error.
        if (petVideoCall.length() == 0) {
            petVideoCall.error = getString(R.string.error_invalid_price)
            FormHelper.setErrorEditTextColor(petVideoCall)
            isOk = false
        } else {
            // saveInputData writes all three values at once, including the voice price before it
            // has been checked.
            saveInputData()
        }

        // Pet Voice call
        val voiceCallString = petVoiceCall.text.toString()
        var voiceCall: Double? = null

        // The voice field goes through the same parse, clamp and empty checks as the video field.
        if (voiceCallString.isNotEmpty()) {
            voiceCall = voiceCallString.toDoubleOrNull()
            if (voiceCall == null) {
                petVoiceCall.setError(getString(R.string.error_invalid_price))
                FormHelper.setErrorEditTextColor(petVoiceCall)
                return false
            }

            if (voiceCall > MAX_PRICE) {
                petVoiceCall.setText(MAX_PRICE.toString())
                petVoiceCall.clearFocus()
                return false
            } else if (voiceCall < MIN_PRICE) {
                petVoiceCall.setText(MIN_PRICE.toString())
                petVoiceCall.clearFocus()
                return false
            }
        }
        // isOk is not set to true here, so an empty video price still fails the form even when the
        // voice price is valid.
        FormHelper.setDefaultEditTextBehavior(petVoiceCall)

        if (petVoiceCall.length() == 0) {
            petVoiceCall.setError(getString(R.string.error_invalid_price))
            FormHelper.setErrorEditTextColor(petVoiceCall)
            isOk = false
        } else {
            saveInputData()
        }


        return isOk
    }

    /**
     * Prices are stored as the raw field text, not as parsed numbers.
     */
    private fun saveInputData(){
        BecomeSkillerManager.setVideoCallPrice(petVideoCall.text.toString())
        BecomeSkillerManager.setVoiceCallPrice(petVoiceCall.text.toString())
        BecomeSkillerManager.setFreeCallTimeInMinutes(numberIncrementWithCheckBox.getSelectedNumber())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This save runs before _binding is cleared, because saveInputData reads the fields
        // through binding. Leaving the screen therefore keeps entries even if they were never
        // validated.
        saveInputData()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private const val INCREMENT_VIEW_MIN_NUMBER = 0
        private const val INCREMENT_VIEW_MAX_NUMBER = 5
        private const val DEFUALT_FACETIME_TIME = 0
        /**
         * MAX_PRICE is an Int and MIN_PRICE a Double, so the clamped texts are "1000" and "0.5".
         */
        private const val MAX_PRICE = 1000
        private const val MIN_PRICE = .5
    }
}
