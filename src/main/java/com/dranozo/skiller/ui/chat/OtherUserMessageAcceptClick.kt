package com.dranozo.skiller.ui.chat

import com.quickblox.chat.model.QBChatMessage

/**
 * @brief Click listener for
 *        other user text message accept button
 */
internal class OtherUserMessageAcceptClick(
    private val adapter: ChatAdapter,
    private val item: QBChatMessage,
) : () -> Unit {
    /**
     * Forwards the text message to the adapter's callback as an accepted request.
     */
    override fun invoke() {
        adapter.callback.onAcceptMessageRequestClick(item)
    }
}
