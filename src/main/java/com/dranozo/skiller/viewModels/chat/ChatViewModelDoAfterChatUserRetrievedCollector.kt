/*
 * Turns the result of a dialog lookup into chat flow events on the view model's channel. A failure
 * sends PrivateDialogRetrievedFailure with the status code and message, then turns loading off. A
 * success sends the dialog, stores it with setChatData and only then calls doAfterDialogReceived
 * with the same isFromInit, so the dialog is set before the next step runs. Any other result is
 * only logged.
 */
package com.dranozo.skiller.viewModels.chat

import com.quickblox.chat.model.QBChatDialog
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatFlowEvent

import kotlinx.coroutines.flow.FlowCollector

class ChatViewModelDoAfterChatUserRetrievedCollector(
    private val viewModel: ChatViewModel,
    private val isFromInit: Boolean
) : FlowCollector<ResultItem<*>> {

    override suspend fun emit(value: ResultItem<*>) {
        when (value) {
            is ResultItem.Failure -> {
                SnappLog.log("ChatViewModel: doAfterChatUserRetrieved  getDialogByIdFlow ResultItem.Failure")
                viewModel.chatFlowEventChannel.send(
                    ChatFlowEvent.PrivateDialogRetrievedFailure(
                        value.statusCode,
                        value.errorMessage
                    )
                )
                viewModel.chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))
            }
            is ResultItem.Success -> {
                // The cast assumes a success here carries a QBChatDialog; any other payload throws
                // ClassCastException before an event is sent.
                val qbChatDialog = value.data as QBChatDialog
                SnappLog.log("ChatViewModel sendChatMessageFlow:  doAfterChatUserRetrieved getDialogByIdFlow qbChatDialog: $qbChatDialog")
                viewModel.chatFlowEventChannel.send(
                    ChatFlowEvent.PrivateDialogRetrievedSuccess(
                        qbChatDialog
                    )
                )
                viewModel.setChatData(qbChatDialog)
                viewModel.doAfterDialogReceived(isFromInit = isFromInit)
            }
            else -> {
                SnappLog.log("ChatViewModel: doAfterChatUserRetrieved getDialogByIdFlow ELSE")
            }
        }
    }
}
