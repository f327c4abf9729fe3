package com.dranozo.skiller.managers.quickblox

import com.quickblox.chat.exception.QBChatException
import com.quickblox.chat.model.QBChatMessage
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.ui.chat.QbChatDialogMessageListenerImpl
import com.dranozo.skiller.utils.SnappLog

/**
 * One instance serves every dialog it is attached to, so it keeps no per-dialog state and dialogID
 * tells messages apart.
 */
object ChatMessageListener : QbChatDialogMessageListenerImpl() {

    private const val TAG = "ChatMessageListener"

    //Log the received chat message and pass it to the ChatManager
    override fun processMessage(dialogID: String, qbChatMessage: QBChatMessage, senderID: Int?) {
        SnappLog.log("ChatMessageListener-> processMessage-> Processing Received Message: ${qbChatMessage.body}")
        ChatManager.processMessage(dialogID, qbChatMessage, senderID)
    }

    //Log the chat message error and pass it to the ChatManager
    override fun processError(
        dialogID: String,
        e: QBChatException,
        qbChatMessage: QBChatMessage,
        senderID: Int?
    ) {
        SnappLog.log("ChatMessageListener-> processError-> Error Message: ${e.message}")
        // The failed message goes along with the exception so ChatManager can tie the error to it.
        ChatManager.processError(dialogID, e, qbChatMessage, senderID)
    }
}
