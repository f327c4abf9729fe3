/*
 * Shows a success animation with an optional message, and closes itself when the animation
 * finishes once or when the user taps back. Whatever closes it, onDismiss forwards the dismissal
 * to the Callback, so a caller can continue after the dialog is gone.
 */
package com.dranozo.skiller.ui.dialogs

import android.animation.Animator
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranozo.skiller.databinding.DialogSimpleSuccessLottieBinding

class SimpleSuccessDialog : BaseDialogFragment() {

    companion object {
        private const val SUCCESS_MESSAGE = "successMessage"

        /**
         * Creates the dialog without arguments, so beforeInit finds none and the layout's own
         * success text is kept.
         */
        fun newInstance() = SimpleSuccessDialog()
        fun newInstance(successMessage: String?): SimpleSuccessDialog {
            val bundle = Bundle().apply {
                putString(SUCCESS_MESSAGE, successMessage)
            }
            return SimpleSuccessDialog().apply {
                arguments = bundle
            }
        }
    }

    interface Callback {
        fun onDismissed()
    }

    private var _binding: DialogSimpleSuccessLottieBinding? = null
    private val binding get() = _binding!!

    var callback: Callback? = null

    private var successMessage: String? = null

    private val TAG = "SimpleSuccessDialog"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        _binding = DialogSimpleSuccessLottieBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun beforeInit() {
        arguments?.let {
            // The key check tells a missing message apart from a stored null, but both leave
            // successMessage null.
            if (requireArguments().containsKey(SUCCESS_MESSAGE)) {
                successMessage = requireArguments().getString(SUCCESS_MESSAGE)
            }
        }
    }

    override fun afterInit(){
        successMessage?.let {
            // An empty string is skipped as well, so the layout text is replaced only by a
            // non-empty message.
            if (it.isNotEmpty()) {
                binding.tvSuccess.text = successMessage
            }
        }
        // With no repeats, the animation plays exactly once, so onAnimationEnd fires a single time
        // and dismisses the dialog.
        binding.connectedAnimation.repeatCount = 0
        binding.connectedAnimation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                Log.d(TAG, "onAnimationStart: ")
            }

            override fun onAnimationEnd(animation: Animator) {
                Log.d(TAG, "onAnimationEnd: ")
                dismiss()
            }

            // A cancelled animation only logs; it does not dismiss.
            override fun onAnimationCancel(animation: Animator) {
                Log.d(TAG, "onAnimationCancel: ")
            }

            override fun onAnimationRepeat(animation: Animator) {
                Log.d(TAG, "onAnimationRepeat: ")
            }
        })
        binding.imgBack.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after super for every way of closing: the animation ending, the back icon and
        // onBackPressListener.
        callback?.onDismissed()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onBackPressListener() {
        dismiss()
    }

    override fun canBeExitByUser(): Boolean {
        return true
    }

    override fun getBundle(bundle: Bundle?) = Unit
    override fun init() = Unit

    override fun setDefaultViewsBehavior() = Unit

    override fun setViewsClickListeners() = Unit

    override fun subscribeToViewModel() = Unit
}
