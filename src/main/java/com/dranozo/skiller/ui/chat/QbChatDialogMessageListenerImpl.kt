/*
 * Empty implementation of QuickBlox's dialog message listener: both callbacks do nothing, and the
 * class is open, so a subclass overrides only the callback it needs.
 */
package com.dranozo.skiller.ui.chat

import com.quickblox.chat.exception.QBChatException
import com.quickblox.chat.listeners.QBChatDialogMessageListener
import com.quickblox.chat.model.QBChatMessage

open class QbChatDialogMessageListenerImpl : QBChatDialogMessageListener {

    override fun processMessage(dialogID: String, qbChatMessage: QBChatMessage, senderID: Int?) {

    }

    override fun processError(
        dialogID: String,
        e: QBChatException,
        qbChatMessage: QBChatMessage,
        senderID: Int?
    ) {

    }
}
