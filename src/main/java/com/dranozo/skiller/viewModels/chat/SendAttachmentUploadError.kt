/*
 * Reports a failed attachment upload. It shows an error dialog only when the error text is
 * non-empty and the message belongs to the dialog now open.
 */
package com.dranozo.skiller.viewModels.chat

import com.quickblox.chat.model.QBChatMessage
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatFlowEvent
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatMessageClass.ChatMessage

internal suspend fun ChatViewModel.sendAttachmentUploadError(
    qBChatMessage: QBChatMessage, errorMessage: String?
) {
    val dialogId = qBChatMessage.dialogId
    if (!errorMessage.isNullOrEmpty() && dialogId == qbChatDialog?.dialogId) {
        chatFlowEventChannel.send(
            ChatFlowEvent.ShowErrorDialog(
                message = errorMessage,
            )
        )
    }
    // This event is sent in every case, even when no dialog was shown.
    chatFlowEventChannel.send(
        ChatFlowEvent.AttachmentUploadError(message = ChatMessage(qBChatMessage))
    )

}
