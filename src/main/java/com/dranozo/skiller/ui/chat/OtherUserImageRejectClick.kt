package com.dranozo.skiller.ui.chat

import com.quickblox.chat.model.QBChatMessage

/**
 * @brief Click listener for
 *        other user image message reject button
 */
internal class OtherUserImageRejectClick(
    private val adapter: ChatAdapter,
    private val item: QBChatMessage,
) : () -> Unit {
    /**
     * Forwards the image message to the adapter's callback as a rejected request.
     */
    override fun invoke() {
        adapter.callback.onRejectMessageRequestClick(item)
    }
}
