/*
 * Shows a full-screen dialog with a black_overlay background and no content of its own. Every
 * setup hook is a no-op, so all of its behaviour is the window styling done in onCreateDialog and
 * onStart.
 */
package com.dranozo.skiller.ui.dialogs

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dranozo.skiller.R

class LoadingDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(): LoadingDialog {
            return LoadingDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        isCancelable = true
        // The window and context are checked first because requireContext throws when the fragment
        // is not attached; if either is missing, the default background stays.
        if (dialog.window != null && context != null) {
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.black_overlay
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
                // This runs after super.onStart, once the dialog is shown, so the size applies to
                // the live window; MATCH_PARENT in both directions stretches the overlay over the
                // whole screen.
                it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onBackPressListener() = Unit

    override fun beforeInit() = Unit

    override fun canBeExitByUser(): Boolean {
        return false
    }

    override fun getBundle(bundle: Bundle?) = Unit

    override fun init() = Unit

    override fun setDefaultViewsBehavior() = Unit

    override fun setViewsClickListeners() = Unit

    override fun subscribeToViewModel() = Unit

    override fun afterInit() = Unit
}
