/*
 * Extends BasePermissionsActivity with chat-screen dialogs: a confirm-or-cancel prompt before
 * sending a tip to a user, and a success animation shown as a dialog fragment.
 */
package com.dranozo.skiller.ui.activities

import com.dranozo.skiller.R
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.ui.dialogs.SimpleSuccessDialog

abstract class BaseChatActivity : BasePermissionsActivity() {

    /**
     * Confirm and cancel both route to the given callback through showSimpleAlertDialog.
     */
    protected fun showSubmitTipDialog(user: UserResponse?, tipValue: Int?, callback: IAlertDialogCallback) {
        val title = getString(R.string.submit_tip_title, user?.fullName)
        val message = getString(R.string.submit_tip_message, tipValue?.toString(), user?.fullName)
        val actionButton = getString(R.string.confirm)
        val negativeButton = getString(R.string.cancel)

        showSimpleAlertDialog(title, message, actionButton, negativeButton, callback)
    }

    protected fun showSimpleSuccessAnimation(callback: SimpleSuccessDialog.Callback?) {
        val dialog = SimpleSuccessDialog.newInstance()
        // The callback is set before show, so it is already in place when the dialog appears.
        dialog.callback = callback
        dialog.show(supportFragmentManager, "dialog")
    }

}
