/*
 * Applies one message request lookup result to the view model. The two Ref flags are owned by the
 * caller and shared across calls. The first result, failure or success, starts the chat history
 * fetch once if isNeedToFetchChatHistory is set. Later successes publish the rebuilt map instead.
 */
package com.dranozo.skiller.viewModels.chat

import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.MessageRequestResponse
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatFlowEvent
import kotlin.jvm.internal.Ref

internal suspend fun ChatViewModel.handleMessageRequestByDialogResult(
    item: ResultItem<out ArrayList<MessageRequestResponse>>,
    isFirstReceivedData: Ref.BooleanRef,
    isNeedToFetchChatHistory: Ref.BooleanRef,
    isFromInit: Boolean
) {
    when (item) {
        is ResultItem.Failure -> {
            // A failure matters only when it is the first result, and then only to start the
            // history fetch.
            if (isFirstReceivedData.element) {
                isFirstReceivedData.element = false
                if (isNeedToFetchChatHistory.element) {
                    getChatHistoryByDialog(isFromInit)
                    isNeedToFetchChatHistory.element = false
                }
            }
        }
        is ResultItem.Success -> {
            val tempMessageRequestMap = HashMap<String, MessageRequestResponse>()
            val data = item.data
            // A null or empty list clears every known message request.
            if (data.isNullOrEmpty()) {
                messagesRequestMap = HashMap()
            } else {
                for (messageRequest in data) {
                    // Entries with a null or empty id are dropped, and a repeated id keeps its
                    // last entry: ids "a", "", "a" give one key "a" mapped to the third item.
                    if (!messageRequest.id.isNullOrEmpty()) {
                        tempMessageRequestMap[messageRequest.id!!] = messageRequest
                    }
                }
                // The map is built separately and then assigned as a whole, so this assignment
                // never exposes a half-filled map.
                messagesRequestMap = tempMessageRequestMap
            }
            if (isFirstReceivedData.element) {
                isFirstReceivedData.element = false
                if (isNeedToFetchChatHistory.element) {
                    isNeedToFetchChatHistory.element = false
                    getChatHistoryByDialog(isFromInit)
                }
            } else {
                // Only non-first successes send the new map; the first one only triggers the
                // history fetch.
                sendChannelEvent(
                    ChatFlowEvent.MessageRequestMapUpdated(
                        messagesRequestMap = messagesRequestMap
                    )
                )
            }
        }
        else -> {}
    }
}
