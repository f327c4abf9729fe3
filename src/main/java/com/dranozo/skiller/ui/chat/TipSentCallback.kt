/*
 * Once the tip success dialog is dismissed, sends a chat message with the tipped amount and shows
 * the chat views again.
 */
package com.dranozo.skiller.ui.chat

import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.wallet.TipResponse
import com.dranozo.skiller.ui.dialogs.SimpleSuccessDialog

internal class TipSentCallback(private val item: ResultItem<TipResponse>, private val activity: ChatActivity) : SimpleSuccessDialog.Callback {
    override fun onDismissed() {
        // Null response data sends a null amount.
        activity.chatViewModel.sendTipMessage((item as ResultItem.Success).data?.tipAmount)
        activity.showChatViews()
    }
}
