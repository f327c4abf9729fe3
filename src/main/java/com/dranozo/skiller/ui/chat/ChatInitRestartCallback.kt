package com.dranozo.skiller.ui.chat

import com.dranozo.skiller.ui.dialogs.SimpleSuccessDialog

class ChatInitRestartCallback(val activity: ChatActivity) : SimpleSuccessDialog.Callback {

    /**
     * Dismissing the dialog restarts chat setup as a new subscriber, which sends the subscription
     * message.
     */
    override fun onDismissed() {
        // The first parameter keeps its default value
        activity.startChatInitFlow(isNewSubscriber = true)
    }

}
