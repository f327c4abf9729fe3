/*
 * Asks the user to approve or cancel a disclaimer, and takes no arguments or data. Approve and
 * cancel each notify the Callback, if one is set, and then dismiss the dialog.
 */
package com.dranozo.skiller.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranozo.skiller.databinding.DialogFragmentSubscribeToDmDisclaimerBinding

class SubscribeToDmDisclaimerDialog : BaseDialogFragment() {

    companion object {

        fun newInstance(): SubscribeToDmDisclaimerDialog {
            return SubscribeToDmDisclaimerDialog()
        }
    }

    interface Callback {
        fun onApprove()
        fun onCancel()
    }

    private var _binding: DialogFragmentSubscribeToDmDisclaimerBinding? = null
    private val binding get() = _binding!!

    var callback: Callback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            DialogFragmentSubscribeToDmDisclaimerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * Back press is a no-op here; the two buttons wired in afterInit are the paths that report a
     * choice.
     */
    override fun onBackPressListener() = Unit

    override fun getBundle(bundle: Bundle?) = Unit

    override fun beforeInit() = Unit

    override fun canBeExitByUser(): Boolean {
        return false
    }

    override fun init() = Unit

    override fun setDefaultViewsBehavior() = Unit

    override fun setViewsClickListeners() = Unit

    override fun subscribeToViewModel() = Unit

    override fun afterInit() {
        // The listeners are set in afterInit rather than in setViewsClickListeners, which is
        // empty. Each one reports first and then dismisses, so the callback runs while the dialog
        // is still attached.
        binding.tvApprove.setOnClickListener {
            callback?.onApprove()
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            callback?.onCancel()
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
