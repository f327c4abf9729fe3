package com.dranozo.skiller.ui.chat

import com.quickblox.chat.model.QBChatMessage

/**
 * @brief Click listener for
 *        other user video message accept button
 */
internal class OtherUserVideoAcceptClick(
    private val adapter: ChatAdapter,
    private val item: QBChatMessage,
) : () -> Unit {
    /**
     * Forwards the video message to the adapter's callback as an accepted request.
     */
    override fun invoke() {
        adapter.callback.onAcceptMessageRequestClick(item)
    }
}
