/*
 * Collects three direct-message prices (video, voice, text), restoring them from
 * BecomeSkillerManager when the view is ready and writing them back on validation and in
 * onDestroyView. Validation is driven by the activity-scoped BecomeSkillerViewModel: each
 * onNextClicked event checks every field, and only when all of them pass does the flow either
 * finish (price-update flow) or move on to the user-name step. The price properties read through
 * binding, so they are only usable between onCreateView and onDestroyView.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.PrefixEditText
import com.dranozo.skiller.databinding.FragmentBecomeSkillerDmsPriceBinding
import com.dranozo.skiller.helpers.FormHelper
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerDmsPriceFragment: Hilt_BecomeSkillerDmsPriceFragment() {

    private var _binding: FragmentBecomeSkillerDmsPriceBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared the backing field.
     */
    private val binding get(): FragmentBecomeSkillerDmsPriceBinding = _binding!!

    companion object {
        /**
         * The bounds are inclusive: 1000 and 0.5 themselves pass validateDmData, and only values
         * beyond them are clamped.
         */
        private const val MAX_PRICE: Int = 1000
        private const val MIN_PRICE: Double = 0.5
    }


    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBecomeSkillerDmsPriceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {

    }

    override fun initFragment(v: View) {

    }

    override fun onFragmentInitializeReady() {
        // A stored price is copied in only when it is non-empty, so an unset price does not
        // overwrite the field.
        if (!BecomeSkillerManager.getVideoDmPrice().isNullOrEmpty()) {
            petVideoMessage.setText(BecomeSkillerManager.getVideoDmPrice())
        }

        if (!BecomeSkillerManager.getVoiceDmPrice().isNullOrEmpty()) {
            petVoiceMessage.setText(BecomeSkillerManager.getVoiceDmPrice())
        }

        if (!BecomeSkillerManager.getTextDmPrice().isNullOrEmpty()) {
            petTextMessage.setText(BecomeSkillerManager.getTextDmPrice())
        }
    }

    override fun setDefaultViewsBehavior() {

    }

    override fun setViewsClickListeners() {

    }

    override fun subscribeToViewModel() {
        // Observed with viewLifecycleOwner, so the observer is removed together with the view.
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner) {
            if (checkIfFormOk()) {
                val flowType = becomeSkillerViewModel.eFlowType
                // In the price-update flow this is the last step, so the form completes here; any
                // other flow type continues to the user-name screen and reports the step change.
                when (flowType) {
                    BecomeSkillerViewModel.EFlowType.FLOW_TYPE_UPDATE_PRICES -> {
                        becomeSkillerViewModel.onFormCompleted()
                    }
                    else -> {
                        navController?.navigate(R.id.action_becomeSkillerDmsPriceFragment_to_becomeSkillerUserNameFragment)
                        becomeSkillerViewModel.onNavigateNext()
                    }
                }
            }
        }
    }

    private fun checkIfFormOk(): Boolean {
        // With isTesting set, validation and saving are both skipped and the form always counts as
        // valid.
        if (isTesting) {
            return true
        }
        // Every field is validated so that each one shows its own error
        val isVideoPriceValid = validateDmData(petVideoMessage)
        val isVoicePriceValid = validateDmData(petVoiceMessage)
        val isTextPriceValid = validateDmData(petTextMessage)

        // Saves even when a field failed, so clamped values and partial input are kept when the
        // step is left.
        saveInputData()

        return isVideoPriceValid && isVoicePriceValid && isTextPriceValid
    }

    private fun validateDmData(editText: PrefixEditText): Boolean {
        val price = editText.text.toString().toDoubleOrNull()
        // For example, "1500" becomes "1000" and "0.2" becomes "0.5", and both return false. Empty
        // or unreadable text skips both range checks.
        if (price != null && price > MAX_PRICE) {
            // The clamped value is written back into the field, so saveInputData later stores 1000
            // rather than the typed amount.
            editText.setText(MAX_PRICE.toString())
            editText.clearFocus()
            return false
        } else {
            if (price != null && price < MIN_PRICE) {
                editText.setText(MIN_PRICE.toString())
                editText.clearFocus()
                return false
            }
        }

        // Clears any earlier error styling before the check for an empty or unreadable price.
        FormHelper.setDefaultEditTextBehavior(editText)
        // Reached for empty text or text that does not parse as a Double, such as "abc" or "1,5".
        if (price == null) {
            editText.error = getString(R.string.error_invalid_price)

            FormHelper.setErrorEditTextColor(editText)

            return false
        }

        // One valid price saves all three fields, not only this one.
        saveInputData()
        return true
    }

    private fun saveInputData() {
        BecomeSkillerManager.setVideoDmPrice(binding.petVideoMessage.text.toString())
        BecomeSkillerManager.setVoiceDmPrice(binding.petVoiceMessage.text.toString())
        BecomeSkillerManager.setTextDmPrice(binding.petTextMessage.text.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Must run before _binding is cleared, because saveInputData reads the fields through
        // binding.
        saveInputData()

        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    private val petVideoMessage: PrefixEditText
        get() = binding.petVideoMessage

    private val petVoiceMessage: PrefixEditText
        get() = binding.petVoiceMessage

    private val petTextMessage: PrefixEditText
        get() = binding.petTextMessage
}
