/*
 * Merges one page of chat history into the view model's chatList and reports it through
 * chatFlowEventChannel. A failure sends ChatHistoryRetrievedFailure, turns loading off and sets
 * chatFlowStatus to CHAT_INIT_ERROR. A success wraps the page and either prepends it, when
 * skipPagination shows earlier pages were loaded, or appends it, then prepares the dialog, sends
 * the history event and marks the flow finished. skipPagination is read before and advanced after
 * each non-empty page, so pages must be collected in order.
 */
package com.dranozo.skiller.viewModels.chat

import com.quickblox.chat.model.QBChatMessage
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatFlowEvent
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatMessageClass
import com.dranozo.skiller.viewModels.chat.ChatViewModel.ChatFlowStatus

import kotlinx.coroutines.flow.FlowCollector

class ChatViewModelGetChatHistoryByDialogCollector(
    private val viewModel: ChatViewModel,
    val isFromInit: Boolean
) : FlowCollector<ResultItem<*>> {
    override suspend fun emit(value: ResultItem<*>) {
        SnappLog.log("ChatViewModel: getChatHistoryByDialog: loadChatHistory: $value")
        when (value) {
            is ResultItem.Failure -> {

                SnappLog.log("ChatViewModel getChatHistoryByDialog: loadChatHistory error: ${value.errorMessage}")
                viewModel.chatFlowEventChannel.send(
                    ChatFlowEvent.ChatHistoryRetrievedFailure(
                        value.statusCode,
                        value.errorMessage
                    )
                )
                viewModel.chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))
                viewModel.chatFlowStatus = ChatFlowStatus.CHAT_INIT_ERROR
            }
            is ResultItem.Success -> {

                val tempChatList = arrayListOf<ChatMessageClass>()
                @Suppress("UNCHECKED_CAST")
                val chatHistory: ArrayList<QBChatMessage> =
                    value.data as ArrayList<QBChatMessage>? ?: arrayListOf()
                SnappLog.log("ChatViewModel getChatHistoryByDialog: loadChatHistory success, number of messages:  ${chatHistory.size}")

                // Read before skipPagination changes below: on the first page skip is 0, so rows
                // are appended, and after one full page skip is 50, so the next page is prepended.
                val hasPreviousHistoryInitially = viewModel.skipPagination > 0
                if (chatHistory.isNotEmpty()) {
                    // Reversed in place before wrapping, so rows enter chatList in the opposite
                    // order to the one received.
                    chatHistory.reverse()
                    chatHistory.forEach {
                        tempChatList.add(ChatMessageClass.ChatMessage(it))
                    }
                    if (hasPreviousHistoryInitially) {
                        // Older rows go above the loaded ones, replacing the previous paging row
                        viewModel.chatList.remove(ChatMessageClass.PagingRow)
                        viewModel.chatList.addAll(0, tempChatList)
                    } else {
                        viewModel.chatList.addAll(tempChatList)
                    }
                    // A full page means older messages may still be loaded
                    if (chatHistory.size >= 50) {
                        // Added to both lists so the batch sent to the UI also starts with the
                        // paging row; a page of 49 adds none.
                        viewModel.chatList.add(0, ChatMessageClass.PagingRow)
                        tempChatList.add(0, ChatMessageClass.PagingRow)
                    }
                    // Advances by the fixed page size even when fewer messages came back, and
                    // stays unchanged for an empty page.
                    viewModel.skipPagination += 50
                }

                viewModel.qbChatDialog?.initForChat(ChatManager.qbChatService)
                // Init and a first load both reset the list, force a bottom scroll and pass
                // messagesRequestMap, while a later page only adds rows without scrolling.
                if (isFromInit) {

                    viewModel.chatFlowEventChannel.send(ChatFlowEvent.OnChatFlowFinishSuccess)
                    viewModel.chatFlowEventChannel.send(
                        ChatFlowEvent.ChatHistoryRetrievedSuccess(
                            tempChatList,
                            viewModel.messagesRequestMap,
                            isNeedToResetChatList = true,
                            isNeedForceBottomScroll = true
                        )
                    )
                } else {
                    if (hasPreviousHistoryInitially) {
                        viewModel.chatFlowEventChannel.send(
                            ChatFlowEvent.ChatHistoryRetrievedSuccess(
                                tempChatList,
                                isNeedToResetChatList = false,
                                isNeedForceBottomScroll = false
                            )
                        )
                    } else {
                        viewModel.chatFlowEventChannel.send(
                            ChatFlowEvent.ChatHistoryRetrievedSuccess(
                                tempChatList,
                                viewModel.messagesRequestMap,
                                isNeedToResetChatList = true,
                                isNeedForceBottomScroll = true
                            )
                        )
                    }
                }

                // Set on every success, empty or not, before loading turns off and the status
                // becomes CHAT_INIT_FINISH_SUCCESS.
                viewModel.didChatFinishedInitForUploading = true
                viewModel.chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))
                viewModel.chatFlowStatus = ChatFlowStatus.CHAT_INIT_FINISH_SUCCESS

            }
            else -> {}
        }
    }
}
