/*
 * Carries one-off UI commands from chat view models to the chat screen. Subclasses send
 * ChatFlowEvent values into one channel, and the screen reads them through chatFlowEvent. Each
 * send runs in a coroutine launched on viewModelScope, so callers never suspend, and any send
 * still waiting is cancelled when the ViewModel is cleared. ChatMessageClass models the rows of
 * the chat list, and the two enums map message and reply kinds to integer and string codes.
 */
package com.dranozo.skiller.viewModels.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.stripe.android.model.PaymentMethod
import com.dranozo.skiller.extensions.sendChannelEventEx
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.MessageRequestResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.services.ChatAttachmentService

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Open so that concrete chat view models inherit the channel and the helper senders.
 */
open class BaseChatViewModel : ViewModel() {
    companion object {
        const val MAX_MESSAGE_LENGTH = 1000
    }

    /**
     * Lists every command the chat screen can receive; failure variants carry a nullable status
     * code and message, and success variants carry the retrieved payload.
     */
    sealed class ChatFlowEvent {
        data class EnableChatSendButton(val isEnabled: Boolean) : ChatFlowEvent()
        data class EnableAttachmentButton(val isEnabled: Boolean) : ChatFlowEvent()
        /**
         * isVisible is a var that defaults to true, and as a constructor property it takes part in
         * equals and hashCode.
         */
        data class EnableToolbarSubscriptionButton(val isEnabled: Boolean, var isVisible: Boolean = true) : ChatFlowEvent()
        data class LoadingData(val isLoading: Boolean) : ChatFlowEvent()
        data class LoginToChatFailure(val statusCode: Int?, val errorMessage: String?) : ChatFlowEvent()
        data class ChatUserRetrievedFailure(val statusCode: Int?, val errorMessage: String?) : ChatFlowEvent()
        data class ChatUserRetrievedSuccess(val chatUser: UserResponse?) : ChatFlowEvent()
        data class PrivateDialogRetrievedFailure(val statusCode: Int?, val errorMessage: String?) : ChatFlowEvent()
        data class PrivateDialogRetrievedSuccess(val qbChatDialog: QBChatDialog?) : ChatFlowEvent()
        /**
         * messagesRequestMap defaults to null, while both scroll and reset flags must always be
         * passed explicitly.
         */
        data class ChatHistoryRetrievedSuccess(val chatMessages: ArrayList<ChatMessageClass>,
                                               val messagesRequestMap: HashMap<String, MessageRequestResponse>? = null,
                                               val isNeedForceBottomScroll: Boolean, val isNeedToResetChatList: Boolean) : ChatFlowEvent()
        data class ChatHistoryRetrievedFailure(val statusCode: Int?, val errorMessage: String?) : ChatFlowEvent()
        data class ShowChatBarMessageLoading(val isLoading: Boolean): ChatFlowEvent()
        data class IncomingChatMessage(val message: ChatMessageClass): ChatFlowEvent()
        data class AttachmentDuringUpload(val message: ChatMessageClass.AttachmentDuringUpload?): ChatFlowEvent()
        data class AttachmentUploadCanceled(val message: ChatMessageClass?): ChatFlowEvent()
        data class AttachmentUploadError(val message: ChatMessageClass?): ChatFlowEvent()
        data class MessageSendSuccessfully(val message: ChatMessageClass?): ChatFlowEvent()
        data class MessageSendError(val error: ResultItem.Failure): ChatFlowEvent()
        data class ShowErrorDialog(val message: String?): ChatFlowEvent()
        data class ShowMessageRequestRejectDialog(val qBChatMessage: QBChatMessage): ChatFlowEvent()
        object ShowMessageRequestChooseFormatDialog: ChatFlowEvent()
        /**
         * The from value is typed by an enum nested in ChatViewModel, so this base class depends
         * on that subclass.
         */
        data class ShowStripeAddPaymentMethodForMessageRequest(val from: ChatViewModel.EAddPaymentMethodFromType): ChatFlowEvent()
        object ShowSubscribeToContentDialog: ChatFlowEvent()
        data class ShowSubscriptionDeclaimerDialog(val paymentMethod: PaymentMethod): ChatFlowEvent()
        object OnChatFlowFinishSuccess: ChatFlowEvent()
        object HideKeyboard: ChatFlowEvent()
        object ForceScrollDownToBottom : ChatFlowEvent()
        data class OnChatFlowFinishFailure(val statusCode: Int?, val errorMessage: String?) : ChatFlowEvent()
        data class MessageRequestMapUpdated(val messagesRequestMap: HashMap<String, MessageRequestResponse>) : ChatFlowEvent()
    }
    /**
     * Created with no capacity argument, so it is a rendezvous channel: each send suspends until a
     * collector takes the event, which is why every send below is wrapped in a launch.
     */
    internal val chatFlowEventChannel = Channel<ChatFlowEvent>()
    /**
     * receiveAsFlow hands each event to exactly one collector, so two collectors would split the
     * stream instead of both seeing every event; events sent while nobody collects wait in their
     * suspended coroutines.
     */
    val chatFlowEvent: Flow<ChatFlowEvent> = chatFlowEventChannel.receiveAsFlow()

    /**
     * Fire-and-forget wrapper; it returns at once while the launched coroutine waits for the
     * screen to receive.
     */
    internal fun enableChatSendButtonEvent(isEnabled: Boolean) {
        viewModelScope.launch {
            chatFlowEventChannel.send(ChatFlowEvent.EnableChatSendButton(isEnabled))
        }
    }
    internal fun enableChatBarAttachmentButton(isEnabled: Boolean) {
        viewModelScope.launch {
            chatFlowEventChannel.send(ChatFlowEvent.EnableAttachmentButton(isEnabled))
        }
    }

    /**
     * Generic path for any other event; delivery is handed to sendChannelEventEx together with
     * this channel, inside the same scope.
     */
    internal fun sendChannelEvent(event: ChatFlowEvent) {
        viewModelScope.launch {
            sendChannelEventEx(chatFlowEventChannel, event)
        }
    }

    /**
     * Kinds of row in the chat list: a delivered message, an upload placeholder, or the paging
     * marker.
     */
    sealed class ChatMessageClass {
        data class ChatMessage(val qBChatMessage : QBChatMessage) : ChatMessageClass()
        /**
         * Placeholder built around a temporary message while a file uploads; uploadPercent stays
         * null unless a value is passed.
         */
        data class AttachmentDuringUpload(
            val qbTempMessage: QBChatMessage,
            val uploadPercent: Int? = null,
            val uploadingFileType: ChatAttachmentService.UploadingType,
            val filePath: String?,
            val messageType: EMessageType): ChatMessageClass()

        /**
         * A single object, so every paging row is the same instance and compares equal.
         */
        object PagingRow: ChatMessageClass()
    }

    /**
     * Each kind maps to two integer codes, one for ordinary messages and one for message request
     * transactions; a second field of -1 means the kind has no transaction code.
     */
    enum class EMessageType (val messageType: Int, val messageTypeForMessageRequestTransaction: Int) {
        CHAT_MESSAGE (messageType = "0".toInt(), messageTypeForMessageRequestTransaction = 2),
        IMAGE_ATTACHMENT(messageType =  "1".toInt() , messageTypeForMessageRequestTransaction = 3),
        VIDEO_ATTACHMENT(messageType =  "3".toInt() , messageTypeForMessageRequestTransaction = 0),
        AUDIO_ATTACHMENT(messageType =  "3".toInt() , messageTypeForMessageRequestTransaction = 1),
        TIP_MESSAGE(messageType =  "2".toInt() , messageTypeForMessageRequestTransaction = -1),
        NEW_SUBSCRIPTION(messageType =  "5".toInt() , messageTypeForMessageRequestTransaction = -1),
        /**
         * Status-only entries that carry -1 in both fields.
         */
        SUCCESSFULLY_SEND_MESSAGE(-1, -1),
        CANCELED_UPLOAD_MESSAGE(-1, -1)
    }

    /**
     * String codes for the reply formats, running from "0" to "2".
     */
    enum class EReplayType (val replayType: String) {
        REPLAY_TYPE_VIDEO(replayType = "0"),
        REPLAY_TYPE_VOICE(replayType = "1"),
        REPLAY_TYPE_TEXT(replayType = "2")

    }
}
