package com.dranozo.skiller.ui.chat

import com.quickblox.chat.model.QBChatMessage

/**
 * @brief Click listener for
 *        other user audio message reject button
 */
internal class OtherUserAudioRejectClick(
    private val adapter: ChatAdapter,
    private val chatMessage: QBChatMessage,
) : () -> Unit {
    /**
     * Forwards this message to the adapter's callback as a rejected request.
     */
    override fun invoke() {
        adapter.callback.onRejectMessageRequestClick(chatMessage)
    }
}
