/*
 * Collects the price of a piece of content in the become-skiller flow. A stored value is restored
 * into a prefixed text field, and the value is validated when the keyboard's done action fires or
 * when the shared view model signals next. Input is persisted through BecomeSkillerManager.
 * checkIfFormOk either rejects the value, clamps it into the MIN_PRICE..MAX_PRICE range, or saves
 * it, and only a passing check moves on to the DMS price step.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView.OnEditorActionListener
import androidx.fragment.app.activityViewModels
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.PrefixEditText
import com.dranozo.skiller.databinding.FragmentBecomeSkillerContentPriceBinding
import com.dranozo.skiller.helpers.FormHelper
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerContentPriceFragment : Hilt_BecomeSkillerContentPriceFragment() {

    /**
     * Backing field for the view binding. It is non-null only between onCreateView and
     * onDestroyView, so the binding getter throws if it is used outside that window.
     */
    private var _binding: FragmentBecomeSkillerContentPriceBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so the step fragments of the flow share one onNextClicked
     * source.
     */
    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()

    private val petContentPrice: PrefixEditText
        get() = binding.petContentPrice

    // endregion ---------------------------------------------------------- CONSTANTS & VARIABLES



    // region ---------------------------------------------------------- LIFECYCLE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBecomeSkillerContentPriceBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun initFragment(v: View) {
    }

    /**
     * Override this method to initialize view data after base activity triggers and initializes the
     * fragment
     */
    override fun onFragmentInitializeReady() {
        val contentPrice = BecomeSkillerManager.getContentPrice()
        // Skips restoring when nothing was stored or the stored text is empty, leaving the field
        // as inflated.
        if (contentPrice != null && !contentPrice.isEmpty()) {
            binding.petContentPrice.setText(contentPrice)
        }
    }

    override fun setDefaultViewsBehavior() {
    }

    override fun setViewsClickListeners() {
        // On the done action this validates the field (which may clamp or save), hides the
        // keyboard and moves focus to the root so the field loses its cursor. Returning true
        // consumes the action, while any other action returns false and gets default handling.
        binding.petContentPrice.setOnEditorActionListener(OnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkIfFormOk()
                hideKeyboard()
                binding.root.requestFocus()
                return@OnEditorActionListener true
            }
            false
        })

    }

    override fun subscribeToViewModel() {
        // When the check fails the event is ignored, and the user stays on this step with the
        // error or the clamped value shown.
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner, { _ ->
            if (checkIfFormOk()) {
                navController?.navigate(R.id.action_becomeSkillerContentPriceFragment_to_becomeSkillerDmsPriceFragment)
                becomeSkillerViewModel.onNavigateNext()
            }
        })
    }

    // endregion ---------------------------------------------------------- LIFECYCLE

    // region ---------------------------------------------------------- HELPER METHODS

    private fun checkIfFormOk(): Boolean {

        // isTesting bypasses every check and also skips saving, so nothing is written to the
        // manager on this path.
        if (isTesting) {
            return true
        }

        var isFormOk = true

        //price
        val contentPrice = petContentPrice.text.toString()
        var formattedContentPrice = -1000.0
        if (contentPrice.isNotEmpty()) {
            // Non-numeric text such as "12a" gives null here, which marks the field with an error
            // and fails without saving.
            val parsedContentPrice = contentPrice.toDoubleOrNull()
            if (parsedContentPrice == null) {
                petContentPrice.error = getString(R.string.error_invalid_price)
                FormHelper.setErrorEditTextColor(petContentPrice)
                return false
            }
            formattedContentPrice = parsedContentPrice
            // Out-of-range values are clamped rather than flagged: "1500" becomes "1000" and "0.2"
            // becomes "0.5". The check still returns false, so the user sees the corrected value
            // before going on. MAX_PRICE is an Int, so its text has no decimal part.
            if (formattedContentPrice > MAX_PRICE) {
                petContentPrice.setText("$MAX_PRICE")
                petContentPrice.clearFocus()
                return false
            } else if (formattedContentPrice < MIN_PRICE) {
                petContentPrice.setText("$MIN_PRICE")
                petContentPrice.clearFocus()
                return false
            }
        }

        /*
       Set Default Behavior
       */
        FormHelper.setDefaultEditTextBehavior(petContentPrice)


        /*
            Check if empty
         */
        if (petContentPrice.length() == 0) {
            // Only empty text can reach this error, since non-numeric and out-of-range input has
            // already returned.
            petContentPrice.error = getString(R.string.error_invalid_price)
            FormHelper.setErrorEditTextColor(petContentPrice)
            isFormOk = false
        } else {
            // Every non-testing pass saves here, so a passing check leaves the manager holding
            // exactly the text that was validated.
            saveInputData()
        }

        return isFormOk
    }

    private fun saveInputData() {
        //save data
        BecomeSkillerManager.setContentPrice(petContentPrice.text.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saves before _binding is cleared, because saveInputData reads the field through binding.
        // The raw text is stored as typed, without running checkIfFormOk.
        saveInputData()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // endregion ---------------------------------------------------------- HELPER METHODS
    // region ---------------------------------------------------------- GETTERS & SETTERS & TRANSLATOR
    companion object {
        /**
         * The bounds are inclusive: 0.5 and 1000 pass, since only strictly smaller or larger
         * values are clamped.
         */
        private const val MIN_PRICE = 0.5
        private const val MAX_PRICE = 1000
    }
    // endregion ---------------------------------------------------------- GETTERS & SETTERS & TRANSLATOR
}
