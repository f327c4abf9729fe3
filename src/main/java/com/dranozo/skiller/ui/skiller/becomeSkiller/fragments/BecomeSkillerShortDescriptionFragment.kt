/*
 * Collects the short-description step of the flow. Saved text is restored from
 * BecomeSkillerManager, input is capped at MAX_CHARS with a live counter, and a spannable hint is
 * applied. When the shared view model signals "next", the text must be at least 5 characters; it
 * is then saved and the fragment navigates to the cover-picture step. The text is also saved when
 * the view is destroyed, so partial input survives leaving the step.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController

import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.FragmentBecomeSkillerShortDescriptionBinding
import com.dranozo.skiller.helpers.FormHelper
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerShortDescriptionFragment : Hilt_BecomeSkillerShortDescriptionFragment() {

    private var _binding: FragmentBecomeSkillerShortDescriptionBinding? = null
    private val binding get() = _binding!!
    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()

    companion object {
        // Upper limit shared by the input filter and the characters-left counter.
        private const val MAX_CHARS = 120
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBecomeSkillerShortDescriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun initFragment(v: View) {

    }

    override fun setDefaultViewsBehavior() {
        // The counter starts at 0 of 120; the watcher added in initEditText keeps it current.
        setCharsLeftText(binding.tvCharsLeft, 0, MAX_CHARS)
    }

    override fun onFragmentInitializeReady() {
        val shortDescriptionFromDialog: CharSequence? =
            BecomeSkillerManager.shortDescription

        // Only non-empty saved text replaces the field contents.
        if (!TextUtils.isEmpty(shortDescriptionFromDialog)) {
            binding.etShortDescription.setText(shortDescriptionFromDialog)
        }
        initEditText()
    }


    private fun initEditText() {
        val hintMainTxt = getString(R.string.short_description_main_hint)
        val hintSubTxt = getString(R.string.short_description_sub_hint)
        val etShortDescription = binding.etShortDescription
        setSpannableHintForEditText(etShortDescription, hintMainTxt, hintSubTxt)
        // LengthFilter drops typed or pasted characters past 120.
        binding.etShortDescription.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_CHARS))
        addTextWatcherForCharsCounting(etShortDescription, binding.tvCharsLeft, MAX_CHARS)
    }

    override fun setViewsClickListeners() {

    }

    override fun subscribeToViewModel() {
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner) {
            if (checkIfFormOk()) {
                val navController: NavController? = navController
                if (navController != null) {
                    navController.navigate(R.id.action_from_short_description_to_cover_picture)
                }
                // Called after navigating, and even when navController is null.
                becomeSkillerViewModel.onNavigateNext()
            }
        }
    }

    private fun checkIfFormOk(): Boolean {
        if (isTesting) return true
        var valid = true
        val etShortDescription = binding.etShortDescription
        // Resets the field styling first so an earlier error colour is cleared when the input is
        // now valid.
        FormHelper.setDefaultEditTextBehavior(etShortDescription)
        // Example: "abcd" (4) sets the error and saves nothing; "abcde" (5) is saved and passes.
        if (binding.etShortDescription.length() < 5) {
            valid = false
            binding.etShortDescription.error = getString(R.string.error_invalid_short_description)
            FormHelper.setErrorEditTextColor(etShortDescription)
        } else saveInputData()
        return valid
    }

    private fun saveInputData() {
        BecomeSkillerManager.shortDescription = binding.etShortDescription.text.toString()

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Saved before the binding is cleared because saveInputData reads the field; text shorter
        // than 5 characters is kept too.
        saveInputData()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
