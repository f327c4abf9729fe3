/*
 * On confirm, converts the tip sum into money through the chat user and asks the wallet view model
 * to tip that user; cancel does nothing.
 */
package com.dranozo.skiller.ui.chat

import com.dranozo.skiller.interfaces.IAlertDialogCallback

internal class TipSubmitCallback(private val activity: ChatActivity, private val tipSum: Int?) : IAlertDialogCallback {

    override fun onActionButtonClick() {
        // A null chatUser makes tipMoney null, and the tip call still runs.
        val tipMoney = activity.chatUser?.convertCallDurationToTipMoney(tipSum?.toDouble(), true)
        activity.walletViewModel.tipSkiller(
                activity.chatUser,
                tipMoney,
                tipSum?.toDouble(),
                0
        )
    }

    override fun oNegativeButtonClick() {

    }

}
