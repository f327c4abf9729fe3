/*
 * Base class for the app's dialog fragments. It fixes the order in which the subclass setup hooks
 * run once the view exists, applies the subclass's cancel policy and sends the back key to a
 * subclass handler. It also stops show from adding the same instance twice. The private isShowing
 * flag is set after a show transaction commits and is cleared in onDismiss, so an instance can be
 * shown again only after it has been dismissed.
 */
package com.dranozo.skiller.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class BaseDialogFragment : DialogFragment() {

    private val TAG: String = "BaseDialogFragment"

    protected abstract fun beforeInit()

    protected abstract fun getBundle(arguments: Bundle?)

    protected abstract fun init()

    protected abstract fun setDefaultViewsBehavior()

    protected abstract fun afterInit()

    protected abstract fun setViewsClickListeners()

    protected abstract fun subscribeToViewModel()

    protected abstract fun canBeExitByUser(): Boolean

    protected abstract fun onBackPressListener()

    private var isShowing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // isCancelable is kept by DialogFragment and applied to the dialog it creates; the safe
        // calls on dialog do nothing when no dialog exists yet.
        val canBeExitByUser = canBeExitByUser()
        isCancelable = canBeExitByUser
        dialog?.setCancelable(canBeExitByUser)
        dialog?.setCanceledOnTouchOutside(canBeExitByUser)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are handed over first so every later hook can use values read from them; views
        // are set up before listeners are attached, and the ViewModel is observed last.
        getBundle(arguments)
        beforeInit()
        init()
        setDefaultViewsBehavior()
        afterInit()
        setViewsClickListeners()
        subscribeToViewModel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Any key event with the back code is consumed by returning true, so the platform's
        // default cancel never runs for it and the subclass decides what back does, even when
        // canBeExitByUser is true.
        dialog.setOnKeyListener { _ , keyCode: Int, _ ->
            return@setOnKeyListener when {
                keyCode == KeyEvent.KEYCODE_BACK -> {
                    onBackPressListener()
                    true
                }

                else -> false
            }
        }

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the flag here is what allows a later show call on the same instance.
        setShowing(false)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A second call while the dialog is shown returns without adding the fragment again.
        if (isShowing) return
        try {
            manager.beginTransaction().run {
                add(this@BaseDialogFragment, tag)
                commit()
                // The flag is set only after commit returns; if the transaction throws
                // IllegalStateException, the flag stays false and the exception is only logged.
                setShowing(true)
            }
        } catch (e: IllegalStateException) {
            Log.d(TAG, "FragmentTransaction Exception $e")
        }
    }

    fun isShowing() : Boolean{
        return this.isShowing
    }

    private fun setShowing(showing: Boolean) {
        this.isShowing = showing
    }

}
