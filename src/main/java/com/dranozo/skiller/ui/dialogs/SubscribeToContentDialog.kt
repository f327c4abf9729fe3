/*
 * Full-screen dialog that offers a subscription to a user's content, drawing the offer from the
 * UserResponse passed to newInstance. The user travels in the arguments under "userItem", is read
 * in beforeInit and is handed to subscribeToDmView in afterInit, where the subscribe and back
 * actions are wired. Each action informs the Callback, if one is set, before dismissing.
 * onCreateDialog and onStart only style the window.
 */
package com.dranozo.skiller.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.DialogFragmentSubscribeToDmBinding
import com.dranozo.skiller.network.pojos.responses.user.UserResponse

class SubscribeToContentDialog : BaseDialogFragment() {

    companion object {

        fun newInstance(userResponse: UserResponse?): SubscribeToContentDialog {
            val fragment = SubscribeToContentDialog()
            val bundle = Bundle().apply {
                putParcelable("userItem", userResponse)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    interface Callback {
        fun onSubscribeToDmClick()
        fun onBackClick()
    }

    private var _binding: DialogFragmentSubscribeToDmBinding? = null
    private val binding get() = _binding!!

    var callback: Callback? = null

    private var userResponse: UserResponse? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentSubscribeToDmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * The arguments are read in beforeInit instead, so this hook stays empty.
     */
    override fun getBundle(bundle: Bundle?) = Unit

    override fun beforeInit() {
        arguments?.let {
            if (it.containsKey("userItem")) {
                userResponse = it.getParcelable("userItem")
            }
        }
    }

    override fun canBeExitByUser(): Boolean {
        return false
    }

    override fun init() = Unit

    override fun setDefaultViewsBehavior() = Unit

    override fun setViewsClickListeners() = Unit

    override fun onBackPressListener() {
        // System back reports onBackClick just as the back icon does, so the caller sees the same
        // event for both.
        callback?.onBackClick()
        dismiss()
    }

    override fun subscribeToViewModel() = Unit

    override fun afterInit() {
        // A null user is passed through to setData unchanged.
        binding.subscribeToDmView.setData(userResponse)
        binding.imgBack.setOnClickListener {
            callback?.onBackClick()
            dismiss()
        }
        // Subscribing reports onSubscribeToDmClick and then closes; the dialog takes no other
        // action on subscribe.
        binding.subscribeToDmView.onSubscribeClickListener {
            callback?.onSubscribeToDmClick()
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        isCancelable = true
        // Both checks guard requireContext and the window access; if either is missing, the
        // default background stays.
        if (dialog.window != null && context != null) {
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.greyish_brown_70_alpha
                    )
                )
            )
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()

        dialog?.let {
            if (it.window != null) {
                // This is set after super.onStart, once the dialog is shown, so the
                // greyish_brown_70_alpha background fills the whole screen.
                it.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
    }
}
