package com.dranozo.skiller.ui.chat

import com.quickblox.chat.model.QBChatMessage

/**
 * @brief Click listener for
 *        other user image message accept button
 */
internal class OtherUserImageAcceptClick(
    private val adapter: ChatAdapter,
    private val item: QBChatMessage,
) : () -> Unit {
    /**
     * Forwards the image message to the adapter's callback as an accepted request.
     */
    override fun invoke() {
        adapter.callback.onAcceptMessageRequestClick(item)
    }
}
