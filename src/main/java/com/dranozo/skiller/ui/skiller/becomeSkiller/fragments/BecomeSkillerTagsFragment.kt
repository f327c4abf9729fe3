/*
 * Collects a comma-separated list of tags for the become-skiller flow and restores the last typed
 * text from BecomeSkillerManager once the view is ready. Navigation is driven by the
 * activity-scoped view model's onNextClicked event. Each emission validates the field and
 * navigates to the full description step only when at least two non-empty tags are found. The
 * parsed list is written to the manager during validation, while the raw text is written back in
 * onDestroyView.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.FragmentBecomeSkillerTagsBinding
import com.dranozo.skiller.helpers.FormHelper
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerTagsFragment : Hilt_BecomeSkillerTagsFragment() {
    private val SEPARTOR = ","

    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()
    /**
     * Holds the last parsed tags. It stays null until validation sees input containing a comma.
     */
    private var tagsList: ArrayList<String?>? = null

    private var _binding: FragmentBecomeSkillerTagsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun getBundle(bundle: Bundle?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBecomeSkillerTagsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onFragmentInitializeReady() {
        var tags = BecomeSkillerManager.tagsFullText
        if (!TextUtils.isEmpty(tags)) {
            binding.etTags.setText(tags)
        }
    }

    override fun initFragment(v:View){

    }

    override fun setDefaultViewsBehavior() {
    }

    override fun setViewsClickListeners() {
    }

    override fun subscribeToViewModel() {
        // The observer is tied to viewLifecycleOwner because its handler reads the binding through
        // checkIfFormOk.
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner, Observer {
            if (checkIfFormOk()) {
                navController?.navigate(R.id.action_from_tags_to_full_description)
                becomeSkillerViewModel.onNavigateNext()
            }
        })
    }

    private fun checkIfFormOk(): Boolean {
        if (isTesting) {
            return true
        }

        FormHelper.setDefaultEditTextBehavior(binding.etTags)
        val tags = binding.etTags.text.toString()
        if (binding.etTags.length() > 0) {
            if (tags.contains(SEPARTOR)) {
                // All spaces are stripped before splitting, so "a, ,b," becomes "a,,b,", which
                // splits into a, "", b, "" and is left as [a, b] after the empty entries are
                // removed.
                tagsList =
                    tags.replace(" ", "").split(",").toTypedArray().toCollection(arrayListOf())
                // Walk backwards so removing empty tags doesn't shift unchecked indices
                for (x in tagsList!!.size - 1 downTo 0) {
                    if (tagsList!![x].toString().isEmpty()) {
                        tagsList!!.removeAt(x)
                    }
                }
                // The list is stored even when it then fails the size check. For example, "a,"
                // yields [a], which is saved but rejected because it holds fewer than two tags.
                BecomeSkillerManager.tagsList = tagsList
                if (tagsList!!.size >= 2) {
                    return true
                } else {
                    binding.etTags.error = getString(R.string.error_invalid_tags)
                }
            } else {
                binding.etTags.error = getString(R.string.error_invalid_tags)
            }
        } else {
            binding.etTags.error = getString(R.string.error_invalid_tags)
            FormHelper.setErrorEditTextColor(binding.etTags)
        }
        return false
    }

    private fun saveInputData() {
        BecomeSkillerManager.tagsFullText = binding.etTags.text.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The text is saved before _binding is nulled, because saveInputData reads the field
        // through binding.
        saveInputData()

        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
