/*
 * Sends one outgoing chat message and streams the outcome into a LiveData block. It first checks
 * two conditions on the view model: whether a message format has been chosen and whether a payment
 * method exists. If either check fails, it sends a dialog event and stops. Otherwise it collects
 * the repository's send flow. Network errors, failures and loading states go straight to the
 * LiveData scope. A success result either adopts the new dialog state and puts the message back
 * into messageToSend, or adds the sent message to chatList and emits it. The shared view model is
 * read and changed throughout.
 */
package com.dranozo.skiller.viewModels.chat

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.repositories.ChatRepository.ChatMessageEvent
import com.dranozo.skiller.ui.chat.ChatAdapterHelper
import com.dranozo.skiller.ui.chat.dataClasses.MessageToSendHolder
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatFlowEvent
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatMessageClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class ChatMessageResponseBlock(private val chatMessage:MessageToSendHolder, private val viewModel: ChatViewModel){
    /**
     * Runs inside a LiveData builder's scope and suspends until the send flow finishes collecting,
     * so it returns only after the last result is handled.
     */
    suspend operator fun invoke(scope: LiveDataScope<ResultItem<Any?>>){
        // A user-to-skiller message request with no replayType needs a format first. The send
        // button is re-enabled because nothing was sent, so the user can try again after choosing.
        if(chatMessage!!.replayType ==null && viewModel.isMessageRequestTypeByUserToSkiller(chatMessage!!)){
            viewModel.sendChannelEvent(ChatFlowEvent.ShowMessageRequestChooseFormatDialog)
            viewModel.enableChatSendButtonEvent(true)
            return
        }

        //The user has no payment method, we show him the ADD PAYMENT METHOD dialog
        if(viewModel.paymentMethods.isNullOrEmpty() && viewModel.isMessageRequestTypeByUserToSkiller(chatMessage!!)){
            viewModel.sendChannelEvent(ChatFlowEvent.ShowStripeAddPaymentMethodForMessageRequest(
                ChatViewModel.EAddPaymentMethodFromType.FROM_MESSAGE_REQUEST))
            // Re-enabled for the same reason as above: the send was stopped before reaching the
            // repository.
            viewModel.enableChatSendButtonEvent(true)
            return
        }

        // Reads chatUser and qbChatDialog from the view model at this moment. Later changes made
        // by setChatData do not affect this flow.
        val sendChatMessageFlow = viewModel.chatRepository.sendChatMessageFlow(viewModel.chatUser,viewModel.qbChatDialog, chatMessage!!)
        sendChatMessageFlow.collect(object: FlowCollector<ResultItem<ChatMessageEvent>> {
            override suspend fun emit(value: ResultItem<ChatMessageEvent>) {
                when (value) {
                    is ResultItem.NetworkError -> {
                        SnappLog.log("ChatViewModel: chatMessageResponse ResultItem.NetworkError")
                        // Errors re-enable the attachment button so the user can retry. Loading
                        // leaves the button unchanged.
                        viewModel.enableChatBarAttachmentButton(true)
                        scope.emit(value)
                    }
                    is ResultItem.Failure -> {
                        SnappLog.log("ChatViewModel: chatMessageResponse ResultItem.Failure")
                        viewModel.enableChatBarAttachmentButton(true)
                        scope.emit(value)
                    }
                    is ResultItem.Loading -> {
                        SnappLog.log("ChatViewModel: chatMessageResponse ResultItem.Loading")
                        scope.emit(value)
                    }
                    is ResultItem.Success -> {
                        when (value.data) {
                            is ChatMessageEvent.QbEvent -> {
                                // A non-null value means sending created a new dialog. The view
                                // model adopts it and prepares it for chat. The original message
                                // is then written back to messageToSend, and nothing is emitted to
                                // the scope here.
                                val dialogThatCreated = value.data.qbChatDialogThatCreated
                                if (dialogThatCreated != null) {
                                    SnappLog.log("ChatViewModel: chatMessageResponse-> new dialog was created: ${dialogThatCreated}")
                                    viewModel.setChatData(dialogThatCreated)
                                    // Launched in viewModelScope without waiting, so the lines
                                    // below run before the message request fetch finishes.
                                    viewModel.viewModelScope.launch {
                                        viewModel.getMessageRequestByDialog(false,false)
                                    }
                                    viewModel.qbChatDialog?.initForChat(ChatManager.qbChatService)
                                    viewModel?.messageToSend?.value = chatMessage

                                }
                                else if (value.data.isHadToConnectToQuickbloxChat == true) {
                                    // Reconnecting only puts the message back into messageToSend.
                                    // No result reaches the scope.
                                    SnappLog.log("ChatViewModel: chatMessageResponse-> WAS NOT CONNECTED TO THE CHAT SERVICE")
                                    viewModel?.messageToSend?.value = chatMessage

                                }
                            }
                            is ChatMessageEvent.SendChatMessage -> {
                                val chatMessageToSend = value.data.chatMessageToSend
                                // A success without a message emits nothing and skips the reset
                                // below.
                                if (chatMessageToSend != null) {
                                    SnappLog.log("ChatViewModel: chatMessageResponse-> chatMessageToSend: ${chatMessageToSend}")
                                    viewModel.chatList.add(ChatMessageClass.ChatMessage(chatMessageToSend))
                                    // Only media messages re-enable the attachment button on
                                    // success.
                                    if(ChatAdapterHelper.isMessageTypeMedia(chatMessageToSend)){
                                        viewModel.enableChatBarAttachmentButton(true)
                                    }
                                    scope.emit(ResultItem.Success(ChatMessageClass.ChatMessage(chatMessageToSend)))
                                    // The reset runs after the emit, so observers receive the
                                    // message first.
                                    viewModel.resetValuesForMessageResponseBySkiller()
                                }
                            }
                        }
                    }
                    ResultItem.Idle -> {}
                }
            }
        })
    }
}
