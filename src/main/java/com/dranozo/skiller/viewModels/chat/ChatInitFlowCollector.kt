/*
 * Turns the result of a chat user lookup into the next step of the chat view model's init flow. On
 * failure it sends a failure event with the status code and message, then turns loading off, then
 * sets the status to CHAT_INIT_ERROR. On success it stores the user data and then continues the
 * flow with the three flags given to the constructor.
 */
package com.dranozo.skiller.viewModels.chat

import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatFlowEvent
import com.dranozo.skiller.viewModels.chat.ChatViewModel.ChatFlowStatus
import kotlinx.coroutines.flow.FlowCollector

internal class ChatInitFlowCollector(
    private val model: ChatViewModel,
    private val dialogId: String?,
    private val isFromInit: Boolean,
    private val isNewSubscriber: Boolean,
) : FlowCollector<ResultItem<UserResponse>> {
    override suspend fun emit(value: ResultItem<UserResponse>) {
        when (value) {
            is ResultItem.Failure -> {
                SnappLog.log("ChatViewModel: doWhenPushNotificationReceived  fetchUserByQuickbloxIdFlow ResultItem.Failure")
                model.chatFlowEventChannel.send(
                    ChatFlowEvent.ChatUserRetrievedFailure(
                        statusCode = (value).statusCode,
                        errorMessage = (value).errorMessage
                    )
                )
                // Loading is switched off only after the failure event has been sent, so observers
                // get the error before the spinner clears.
                model.chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))
                model.chatFlowStatus = ChatFlowStatus.CHAT_INIT_ERROR
            }
            is ResultItem.Success -> {
                val data = (value).data
                SnappLog.log("ChatViewModel sendChatMessageFlow:  doWhenPushNotificationReceived:  fetchUserByQuickbloxIdFlow ${data?.fullName}")
                // The data is stored before doAfterChatUserRetrieved runs, so that step works with
                // the retrieved user; the data may be null.
                model.setChatData(data)
                model.doAfterChatUserRetrieved(
                    dialogId = dialogId,
                    isFromInit = isFromInit,
                    isNewSubscriber = isNewSubscriber
                )
            }
            else -> {
                // Any other ResultItem case only logs and leaves the channel and the status
                // unchanged.
                SnappLog.log("ChatViewModel: startChatInitFlow fetchUserByQuickbloxIdFlow ELSE")
            }
        }
    }
}
