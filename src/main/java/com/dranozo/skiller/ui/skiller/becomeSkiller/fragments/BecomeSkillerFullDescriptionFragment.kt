/*
 * Edits the long profile description in the become-skiller flow. The text is restored from
 * BecomeSkillerManager.fullDescription when the view is ready, counted against MAX_CHARS as the
 * user types, and written back both when validation passes and in onDestroyView. Validation runs
 * on each onNextClicked event from the activity-scoped BecomeSkillerViewModel, and when it passes
 * this step completes the form rather than navigating onward.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.FragmentBecomeSkillerFullDescriptionBinding
import com.dranozo.skiller.helpers.FormHelper
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerFullDescriptionFragment: Hilt_BecomeSkillerFullDescriptionFragment() {

    private var _binding: FragmentBecomeSkillerFullDescriptionBinding? = null
    private val binding get(): FragmentBecomeSkillerFullDescriptionBinding = _binding!!
    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()
    /**
     * Serves both as the counter's limit and as the shortest length checkIfFormOk accepts.
     */
    private val MAX_CHARS = 150

    private val TAG = "BecomeSkillerFullDescri"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBecomeSkillerFullDescriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {

    }

    override fun initFragment(v: View) {

    }

    override fun onFragmentInitializeReady() {
        val firstDescription = BecomeSkillerManager.fullDescription
        // An empty stored description leaves the field untouched.
        if (!firstDescription.isNullOrEmpty()) {
            binding.etFullDescription.setText(firstDescription)
        }

        initEditText()
    }

    override fun setDefaultViewsBehavior() {
        setCharsLeftText(binding.tvCharsLeft, 0, MAX_CHARS)
    }

    override fun setViewsClickListeners() {

    }

    private fun initEditText() {
        val firstHint = getString(R.string.full_description_main_hint)
        val secondHint = getString(R.string.full_description_sub_hint)
        setSpannableHintForEditText(binding.etFullDescription, firstHint, secondHint)

        addTextWatcherForCharsCounting(binding.etFullDescription, binding.tvCharsLeft, MAX_CHARS)

        // Keep the parent from intercepting touches while the text field is being scrolled
        binding.etFullDescription.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(event.action and MotionEvent.ACTION_MASK != MotionEvent.ACTION_UP)
            // Returning false leaves the event unconsumed, so the EditText still handles
            // scrolling, cursor placement and focus itself.
            false
        }
    }

    override fun subscribeToViewModel() {
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner) {
            if (checkIfFormOk()) {
                // Completes the flow directly; this fragment starts no navigation to another step.
                becomeSkillerViewModel.onFormCompleted()
            }
        }
    }

    private fun checkIfFormOk(): Boolean {
        // With isTesting set, the length check and saving are both skipped.
        if (isTesting) {
            return true
        }
        var isValid = true
        val editText = binding.etFullDescription

        // Error styling from an earlier attempt is reset before the length is checked again.
        FormHelper.setDefaultEditTextBehavior(editText)
        // Counts characters, so 149 characters fail with the error while 150 or more pass and are
        // saved.
        if (binding.etFullDescription.length() < MAX_CHARS) {
            binding.etFullDescription.error = getString(R.string.error_invalid_full_description)
            isValid = false

            FormHelper.setErrorEditTextColor(editText)
        } else {
            saveInputData()
        }

        return isValid
    }

    private fun saveInputData() {
        BecomeSkillerManager.fullDescription = binding.etFullDescription.text.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs before _binding is cleared, because saveInputData reads the field through binding.
        saveInputData()

        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
