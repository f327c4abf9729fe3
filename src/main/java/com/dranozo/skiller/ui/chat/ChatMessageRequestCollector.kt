package com.dranozo.skiller.ui.chat

import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.utils.SnappLog

import kotlinx.coroutines.flow.FlowCollector

class ChatMessageRequestCollector(val activity: ChatActivity): FlowCollector<ResultItem<Boolean?>> {

    /**
     * Every result other than Loading and the initial Idle calls showUI first. This undoes the
     * blockUI from Loading before any dialog appears.
     */
    override suspend fun emit(value: ResultItem<Boolean?>) {
        SnappLog.log("ChatActivity-> respondToMessageRequestState-> result: $value")
        when (value) {
            is ResultItem.Failure -> {
                activity.showUI()
                activity.showErrorAlertDialog(value.errorMessage, null)
            }
            is ResultItem.Loading -> {
                activity.blockUI()
            }
            ResultItem.NetworkError -> {
                activity.showUI()
                // A null callback means the network dialog only informs; nothing retries.
                activity.showNetworkDialog(null)
            }
            is ResultItem.Success -> {
                activity.showUI()
            }
            ResultItem.Idle -> {}
        }
    }
}
