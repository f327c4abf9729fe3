/*
 * Dialog callback that finishes the chat activity on the action button and ignores the negative
 * button.
 */
package com.dranozo.skiller.ui.chat

import com.dranozo.skiller.interfaces.IAlertDialogCallback

class ChatFinishCallback(val activity: ChatActivity) : IAlertDialogCallback {

    override fun onActionButtonClick() {
        activity.finish()
    }

    override fun oNegativeButtonClick() {

    }

}
