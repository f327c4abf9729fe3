/*
 * Shows a deposit-success dialog that the user can close with the back image or the back key, and
 * tells an optional Callback when it is dismissed. The view binding exists only between
 * onCreateView and onDestroyView, and afterInit reads it to attach the close listener.
 */
package com.dranozo.skiller.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranozo.skiller.databinding.DialogWalletDepositSuccessLottieBinding

class WalletDepositSuccessDialog : BaseDialogFragment() {

    companion object {
        fun newInstance() = WalletDepositSuccessDialog()
    }

    private var _binding: DialogWalletDepositSuccessLottieBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding, so only
     * view-lifecycle code may use it.
     */
    private val binding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogWalletDepositSuccessLottieBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setViewsClickListeners() {

    }

    override fun subscribeToViewModel() {

    }

    override fun afterInit() {
        binding.imgBack.setOnClickListener {
            dismiss()
        }
    }

    override fun getBundle(bundle: Bundle?) {

    }

    override fun beforeInit() {

    }

    override fun setDefaultViewsBehavior() {
    }

    interface Callback {

        fun onDismissed()
    }

    /**
     * Runs on every dismissal path, whether from the back image or the back key; callback is
     * notified after the base handling, and nothing is sent if no callback was assigned.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismissed()
    }

    override fun onBackPressListener() {
        dismiss()
    }

    override fun canBeExitByUser(): Boolean = true

    var callback: Callback? = null

    override fun onDestroyView() {
        // Dropping the binding before super releases this fragment's reference to the destroyed
        // view hierarchy; any later binding access throws.
        _binding = null
        super.onDestroyView()
    }

    override fun init() {
    }
}
