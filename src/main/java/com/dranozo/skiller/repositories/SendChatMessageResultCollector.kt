/*
 * Adapts dialog-creation results into chat message events for a downstream collector. A Failure is
 * passed on with its status code and error message unchanged. A Success becomes a Success wrapping
 * a QbEvent that carries the created dialog; the dialog is null when the result holds no data.
 */
package com.dranozo.skiller.repositories

import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.flow.FlowCollector

internal class SendChatMessageResultCollector(
    private val collector: FlowCollector<ResultItem<ChatRepository.ChatMessageEvent>>
) : FlowCollector<ResultItem<ChatRepository.CreateChatDialog>> {
    override suspend fun emit(chatMessageResponse: ResultItem<ChatRepository.CreateChatDialog>) {
        // The downstream collector receives a value only for Failure and Success. Any other
        // ResultItem subtype falls through to the final else, which only logs.
        if (chatMessageResponse is ResultItem.Failure) {
            SnappLog.log("ChatRepository: chatMessageResponse ResultItem.Failure")
            collector.emit(
                ResultItem.Failure(
                    chatMessageResponse.statusCode,
                    chatMessageResponse.errorMessage,
                )
            )

        } else if (chatMessageResponse is ResultItem.Success) {
            SnappLog.log("ChatRepository sendChatMessageFlow:  createChatDialog.qbChatDialog: ${chatMessageResponse.data?.qbChatDialog}")
            collector.emit(
                ResultItem.Success(
                    ChatRepository.ChatMessageEvent.QbEvent(
                        qbChatDialogThatCreated = chatMessageResponse.data?.qbChatDialog
                    )
                )
            )
        } else
            SnappLog.log("ChatRepository: sendChatMessageFlow chatMessageResponse ResultItem.Failure")
    }

}
