/*
 * Handles the outcome of logging in to chat, where a null value means the login succeeded. A
 * non-null exception is reported as LoginToChatFailure with its HTTP status and message, followed
 * by LoadingData(false), while null hands on to getMessageRequestByDialog with the same isFromInit
 * flag.
 */
package com.dranozo.skiller.viewModels.chat

import com.quickblox.core.exception.QBResponseException
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatFlowEvent

import kotlinx.coroutines.flow.FlowCollector

class ChatViewModelDoAfterDialogReceivedCollector(
    private val viewModel: ChatViewModel,
    val isFromInit: Boolean
) : FlowCollector<QBResponseException?> {
    override suspend fun emit(value: QBResponseException?) {
        SnappLog.log("ChatViewModel doAfterDialogReceived: loginToQuickbloxChatFlow starting point")
        if (value != null) {

            SnappLog.log("ChatViewModel doAfterDialogReceived: loginToQuickbloxChatFlow error: ${value.message}")
            viewModel.chatFlowEventChannel.send(
                ChatFlowEvent.LoginToChatFailure(
                    value.httpStatusCode,
                    value.message
                )
            )
            viewModel.chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))

        } else {

            SnappLog.log("ChatViewModel doAfterDialogReceived: loginToQuickbloxChatFlow error == null")

            // Loading stays on in this branch, since nothing here sends LoadingData(false).
            viewModel.getMessageRequestByDialog(isFromInit)

        }
    }
}
