package com.dranozo.skiller.ui.chat

import com.quickblox.chat.model.QBChatMessage

/**
 * @brief Click listener for
 *        other user audio message accept button
 */
internal class OtherUserAudioAcceptClick(
    private val adapter: ChatAdapter,
    private val chatMessage: QBChatMessage,
) : () -> Unit {
    /**
     * Forwards this message to the adapter's callback as an accepted request.
     */
    override fun invoke() {
        adapter.callback.onAcceptMessageRequestClick(chatMessage)
    }
}
