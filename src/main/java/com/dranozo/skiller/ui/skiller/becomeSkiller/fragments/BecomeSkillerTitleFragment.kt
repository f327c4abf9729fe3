/*
 * Lets the user enter a title for the become-skiller flow, prefilled from
 * BecomeSkillerManager.title. Both the shared view model's onNextClicked event and the keyboard's
 * next action go through doOnNextButtonClicked. That method validates with
 * FormHelper.checkBecomeUserTitle and moves to the profile picture step on success. The title is
 * saved to the manager when validation passes and again when the view is destroyed.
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
import com.dranozo.skiller.databinding.FragmentBecomeSkillerTitleBinding
import com.dranozo.skiller.helpers.FormHelper
import com.dranozo.skiller.interfaces.IFormCallback
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.ui.skiller.becomeSkiller.activities.BaseBecomeSkillerActivity
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerTitleFragment : Hilt_BecomeSkillerTitleFragment() {
    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()

    private var _binding: FragmentBecomeSkillerTitleBinding? = null
    private val binding get() = _binding!!

    override fun getBundle(bundle: Bundle?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBecomeSkillerTitleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onFragmentInitializeReady() {
        var title = BecomeSkillerManager.title
        if (!TextUtils.isEmpty(title)) {
            binding.etTitle.setText(title)
        }

        // The keyboard's next action runs the same validation and navigation as the shared next
        // button.
        addOnEditorActionListener(binding.etTitle, object : BaseBecomeSkillerActivity.EditTextEditorActionCallback {
            override fun onActionNext() {
                doOnNextButtonClicked()
            }
        })
    }

    override fun initFragment(v: View) {

    }

    override fun setDefaultViewsBehavior() {
    }

    override fun setViewsClickListeners() {
    }

    override fun subscribeToViewModel() {
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner, Observer {
            doOnNextButtonClicked()
        })
    }

    private fun doOnNextButtonClicked() {
        if (checkIfFormOk()) {
            navController?.navigate(R.id.action_from_title_to_profile_picture)
            becomeSkillerViewModel.onNavigateNext()
        }
    }

    private fun checkIfFormOk(): Boolean {
        // Stays true unless onError runs, so only callbacks invoked before checkBecomeUserTitle
        // returns can change the result.
        var isFormOk = true
        // In testing mode validation is skipped and onValid never runs, so the title is saved only
        // later in onDestroyView.
        if (isTesting) {
            return true
        }

        FormHelper.checkBecomeUserTitle(
            binding.etTitle,
            object : IFormCallback {
                override fun onValid() {
                    saveInputData()
                }

                override fun onError() {
                    isFormOk = false
                }
            })

        return isFormOk
    }

    private fun saveInputData() {
        BecomeSkillerManager.title = binding.etTitle.text.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The title is saved while the binding is still set, before _binding is released below.
        saveInputData()
        hideKeyboard()

        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
