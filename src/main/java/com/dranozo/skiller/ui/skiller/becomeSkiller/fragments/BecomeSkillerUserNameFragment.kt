/*
 * Collects the user name step of the become-skiller flow. On start it prefills the field from
 * BecomeSkillerManager, and a "next" request arrives either from the shared view model's
 * onNextClicked event or from the keyboard's next action. Both routes go through
 * doOnNextButtonClicked, which validates with FormHelper, stores the name in BecomeSkillerManager
 * and moves to the title screen. The typed name is also stored whenever the view is torn down, so
 * it survives going back and forth.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.FragmentBecomeSkillerUserNameBinding
import com.dranozo.skiller.helpers.FormHelper
import com.dranozo.skiller.interfaces.IFormCallback
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.ui.skiller.becomeSkiller.activities.BaseBecomeSkillerActivity
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerUserNameFragment : Hilt_BecomeSkillerUserNameFragment() {

    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()

    private var _binding: FragmentBecomeSkillerUserNameBinding? = null
    /**
     * Throws if read outside the window between onCreateView and onDestroyView, where _binding is
     * null.
     */
    private val binding get() = _binding!!

    override fun initFragment(v: View) {
    }

    override fun setViewsClickListeners() {
    }

    override fun setDefaultViewsBehavior() {
    }

    override fun onFragmentInitializeReady() {
        // set the user name only if already filled in
        val userNameData: String? = BecomeSkillerManager.userName
        // TextUtils.isEmpty is true for both null and "", so an unset name leaves the field as the
        // layout defines it.
        if (!TextUtils.isEmpty(userNameData)) {
            binding.etUserName.setText(userNameData)
        }
        // The keyboard's next action follows the same validate-save-navigate path as the shared
        // next button.
        addOnEditorActionListener(binding.etUserName, object: BaseBecomeSkillerActivity.EditTextEditorActionCallback {
            override fun onActionNext() {
                doOnNextButtonClicked()
            }
        })
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        _binding = FragmentBecomeSkillerUserNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun subscribeToViewModel() {
        // Scoped to viewLifecycleOwner, so the observer is dropped with the view and cannot touch
        // a nulled binding.
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner) {
            doOnNextButtonClicked()
        }
    }

    private fun doOnNextButtonClicked() {
        if (checkIfFormOk()) {
            // If navController is null, navigation is skipped but onNavigateNext is still
            // reported.
            navController?.navigate(R.id.action_from_username_to_title)
            becomeSkillerViewModel.onNavigateNext()
        }
    }

    private fun checkIfFormOk() : Boolean {
        // In test mode validation is bypassed, and saveInputData is not called here.
        if (isTesting)
            return true

        var isOkToProceed = true
        // isOkToProceed stays true unless onError clears it, so the returned value depends on the
        // callback having run before checkUserName returns.
        FormHelper.checkUserName(binding.etUserName, true, object : IFormCallback {
            override fun onValid() {
                // data ok, save it
                saveInputData()
            }

            override fun onError() {
                isOkToProceed = false
            }
        })
        return isOkToProceed
    }

    private fun saveInputData() {
        val userName: String = binding.etUserName.text.toString()
        BecomeSkillerManager.userName = userName
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before _binding is cleared, because saveInputData reads the field; it stores
        // the text even if it was never validated.
        saveInputData() // save input data before destructing view
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
