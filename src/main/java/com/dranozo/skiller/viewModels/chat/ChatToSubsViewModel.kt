/*
 * Sends a typed text message to every chat dialog of the current user, and hands image, video and
 * audio attachments to ChatAttachmentService for upload, reporting each outcome through
 * chatFlowEventChannel events. The public send methods check their input, wrap it in a
 * MessageToSendHolder and pass it to sendMessageFlow. sendMessageFlow works in stages and calls
 * itself again after each one: it fetches and caches the dialogs if none are cached, logs in to
 * the chat service if needed, then builds and sends the message. allUserDialogs is the state
 * shared between these calls. Attachment results arrive later through the onAttachment… and
 * sendMessageAfterAttachmentUploaded handlers, which turn the attachment button back on and
 * forward the events to the fragment.
 */
package com.dranozo.skiller.viewModels.chat

import android.app.Application
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.core.request.QBRequestGetBuilder
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.repositories.ChatRepository
import com.dranozo.skiller.repositories.UserRepository
import com.dranozo.skiller.services.ChatAttachmentService
import com.dranozo.skiller.ui.chat.ChatAdapterHelper
import com.dranozo.skiller.ui.chat.dataClasses.MessageToSendHolder
import com.dranozo.skiller.utils.SnappLog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.jivesoftware.smack.SmackException

/**
 * Results reach the UI only through chatFlowEventChannel, enableChatBarAttachmentButton and
 * enableChatSendButtonEvent, which come from BaseChatViewModel; application is passed to
 * ChatAttachmentService to start uploads.
 */
class ChatToSubsViewModel @Inject constructor(
    private val application: Application,
    private val chatRepository: ChatRepository,
    private val userRepository: UserRepository
) : BaseChatViewModel() {

    /**
     * An empty list means "not fetched yet", so the next send fetches the dialogs first. The list
     * is only assigned from a fetch that returned dialogs and is not reset in this class, so later
     * sends reuse that first list.
     */
    private var allUserDialogs = arrayListOf<QBChatDialog>()

    //region Send Message

    fun sendChatMessage(message: String?) {
        // Null or empty text fails with code 547 and no network call. Both events are sent in
        // order from one coroutine, so the failure reaches the fragment before loading is switched
        // off.
        if (message.isNullOrEmpty()) {
            viewModelScope.launch {
                chatFlowEventChannel.send(ChatFlowEvent.OnChatFlowFinishFailure(547, "message is null or empty"))
                chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))
            }
            return
        }

        sendMessageFlow(
            MessageToSendHolder(
                message = message,
                type = EMessageType.CHAT_MESSAGE
            )
        )
    }

    fun sendChatImageAttachmentMessage(imageFilePath: String?, message: String?) {
        // Unlike text and video, a missing image path returns silently and sends no failure event.
        if (imageFilePath.isNullOrEmpty()) return

        sendMessageFlow(
            MessageToSendHolder(
                message = message,
                filePath = imageFilePath,
                type = EMessageType.IMAGE_ATTACHMENT
            )
        )
    }

    fun sendChatVideoAttachmentMessage(videoFilePath: String?, message: String?) {
        if (videoFilePath.isNullOrEmpty()) {
            viewModelScope.launch {
                chatFlowEventChannel.send(ChatFlowEvent.OnChatFlowFinishFailure(547, "file is null or empty"))
                chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))
            }
            return
        }

        sendMessageFlow(
            MessageToSendHolder(
                message = message,
                filePath = videoFilePath,
                type = EMessageType.VIDEO_ATTACHMENT
            )
        )
    }

    /**
     * This overload fills videoUri and leaves filePath null, and that null filePath later selects
     * the Uri form of the video upload call.
     */
    fun sendChatVideoAttachmentMessage(videoUri: Uri?, message: String?) {
        if (videoUri == null) {
            viewModelScope.launch {
                chatFlowEventChannel.send(ChatFlowEvent.OnChatFlowFinishFailure(547, "file is null or empty"))
                chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))
            }
            return
        }

        sendMessageFlow(
            MessageToSendHolder(
                message = message,
                videoUri = videoUri,
                type = EMessageType.VIDEO_ATTACHMENT
            )
        )
    }

    fun sendChatAudioAttachmentMessage(audioFilePath: String?) {
        // A missing path returns before the button is disabled, so nothing needs to re-enable it.
        if (audioFilePath.isNullOrEmpty()) return

        // The attachment button stays disabled until the cancel, error or subs success handler
        // below, or a failed send, turns it back on.
        enableChatBarAttachmentButton(false)
        sendMessageFlow(
            MessageToSendHolder(
                filePath = audioFilePath,
                type = EMessageType.AUDIO_ATTACHMENT
            )
        )
    }

    //endregion

    //region Message Flow

    private fun sendMessageFlow(chatMessage: MessageToSendHolder) {

        if (allUserDialogs.isEmpty()) {

            // Loading is shown only while the dialogs are fetched or the chat login runs; a direct
            // send from cache does not show it here.
            sendFragmentEvent(ChatFlowEvent.LoadingData(true))
            sendFragmentEvent(ChatFlowEvent.HideKeyboard)

            val requestBuilder = QBRequestGetBuilder()
            // One page of at most 1000 dialogs, starting at the first, is fetched; any dialogs
            // past that are not cached.
            requestBuilder.limit = 1000
            requestBuilder.skip = 0

            ChatManager.getDialogs(requestBuilder, object : QBEntityCallback<ArrayList<QBChatDialog>> {
                override fun onSuccess(dialogs: ArrayList<QBChatDialog>?, bundle: Bundle?) {
                    SnappLog.log("ChatToSubsViewModel-> sendMessageFlow-> ChatManager.getDialogs-> onSuccess-> dialogs size: ${dialogs?.size}")

                    // An empty result is treated as a failure rather than cached, because caching
                    // an empty list and calling again would start another fetch.
                    if (dialogs.isNullOrEmpty()) {
                        // Only audio sends disable the attachment button beforehand, so only audio
                        // sends re-enable it on failure.
                        if (chatMessage.type == EMessageType.AUDIO_ATTACHMENT) enableChatBarAttachmentButton(true)
                        sendFragmentEvent(ChatFlowEvent.OnChatFlowFinishFailure(547, "User has no dialogs"))
                        sendFragmentEvent(ChatFlowEvent.LoadingData(false))
                    } else {
                        allUserDialogs = dialogs
                        // Now that the cache is filled, this call takes the send branch.
                        sendMessageFlow(chatMessage)
                    }
                }

                override fun onError(e: QBResponseException?) {
                    SnappLog.log("ChatToSubsViewModel-> sendMessageFlow-> ChatManager.getDialogs-> ERROR: ${e?.message}")

                    if (chatMessage.type == EMessageType.AUDIO_ATTACHMENT) enableChatBarAttachmentButton(true)
                    sendFragmentEvent(ChatFlowEvent.OnChatFlowFinishFailure(547, e?.message ?: "Could not fetch dialogs"))
                    sendFragmentEvent(ChatFlowEvent.LoadingData(false))
                }
            })
        } else {
            // This branch runs in a coroutine because collecting the login flow and the delay
            // between dialogs both suspend.
            viewModelScope.launch {
                sendFragmentEvent(ChatFlowEvent.HideKeyboard)
                if (!ChatManager.isLoginToChatService()) {
                    SnappLog.log("ChatToSubsViewModel sendChatMessageFlow: NOT login to chat service")

                    sendFragmentEvent(ChatFlowEvent.LoadingData(true))

                    val loginFlow = chatRepository.loginToQuickbloxChatFlow().flowOn(Dispatchers.Main)

                    // Each emitted value is null on success or an error. On success the flow is
                    // entered again, so the login check runs once more before anything is sent.
                    loginFlow.collect { error ->
                        SnappLog.log("ChatToSubsViewModel sendChatMessageFlow: loginToQuickbloxChatFlow starting point")
                        if (error == null) {
                            SnappLog.log("ChatToSubsViewModel sendChatMessageFlow: loginToQuickbloxChatFlow error == null")
                            sendMessageFlow(chatMessage)
                        } else {
                            SnappLog.log("ChatToSubsViewModel sendChatMessageFlow: loginToQuickbloxChatFlow error: ${error.message}")
                            if (chatMessage.type == EMessageType.AUDIO_ATTACHMENT) enableChatBarAttachmentButton(true)
                            sendFragmentEvent(ChatFlowEvent.LoadingData(false))
                            sendFragmentEvent(
                                ChatFlowEvent.MessageSendError(
                                    ResultItem.Failure(
                                        547,
                                        error.message
                                    )
                                )
                            )
                        }

                    }
                } else {
                    // Attachments use this single message. Each branch tags it with its own "type"
                    // property value and then returns, so only text messages reach the loop below.
                    val message = createMessageToSend(chatMessage)
                    when (chatMessage.type) {
                        EMessageType.IMAGE_ATTACHMENT -> {
                            SnappLog.log("ChatRepository: sendChatMessageFlow ChatViewModel.EMessageType.IMAGE_ATTACHMENT")

                            message.setProperty("type", "1")

                            // The service uploads the file and sends the message; the result comes
                            // back through the attachment handlers further down.
                            ChatAttachmentService.startServiceForImageUploadForSubs(application, message, chatMessage.filePath)
                            return@launch
                        }
                        EMessageType.VIDEO_ATTACHMENT -> {
                            SnappLog.log("ChatRepository: sendChatMessageFlow ChatViewModel.EMessageType.VIDEO_ATTACHMENT")

                            message.setProperty("type", "3")

                            // A null filePath means the Uri overload was used to start this send.
                            if (chatMessage.filePath == null) {
                                ChatAttachmentService.startServiceForVideoUploadForSubs(application, message, chatMessage.videoUri)
                            } else {
                                ChatAttachmentService.startServiceForVideoUploadForSubs(application, message, chatMessage.filePath)
                            }
                            return@launch
                        }
                        EMessageType.AUDIO_ATTACHMENT -> {
                            SnappLog.log("ChatRepository: sendChatMessageFlow ChatViewModel.EMessageType.AUDIO_ATTACHMENT")

                            message.setProperty("type", "4")
                            ChatAttachmentService.startServiceForAudioUploadForSubs(application, message, chatMessage.filePath)
                            return@launch
                        }
                        else -> {}
                    }

                    // Text messages are sent to every dialog of the user
                    for (i in allUserDialogs.asReversed().indices) {
                        try {
                            val dialog = allUserDialogs[i]
                            // A new message is built for each dialog because each one gets its own
                            // dialogId.
                            val message = createMessageToSend(chatMessage)
                            message.setProperty("type", "0")
                            message.dialogId = dialog.dialogId
                            SnappLog.log("ChatToSubsViewModel sendChatMessageFlow Sending Message with ID: ${message.id} messageSentDate: ${message.dateSent} " + " i=$i")
                            dialog.sendMessage(message)

                            // This 10 ms pause comes after each send, and the dialogs are sent one
                            // after another in this coroutine.
                            delay(10)

                            // Success is reported only after the last dialog, and it carries that
                            // dialog's message. For example, with 3 dialogs it is sent once, at i
                            // = 2.
                            if (i == allUserDialogs.size - 1) {
                                launch(Dispatchers.Main) {
                                    sendFragmentEvent(ChatFlowEvent.LoadingData(false))
                                    enableChatSendButtonEvent(true)
                                    sendFragmentEvent(
                                        ChatFlowEvent.MessageSendSuccessfully(
                                            ChatMessageClass.ChatMessage(message)
                                        )
                                    )
                                }
                            }
                        } catch (e: SmackException.NotConnectedException) {
                            SnappLog.log("ChatToSubsViewModel: sendChatMessageFlow ERRORRRRRRRRRRRRRR: ${e.message}")
                            if (i == allUserDialogs.size - 1) {
                                sendFragmentEvent(ChatFlowEvent.LoadingData(false))
                                enableChatSendButtonEvent(true)
                                sendFragmentEvent(ChatFlowEvent.MessageSendError(ResultItem.Failure(547, e.message)))
                            }
                        }
                    }
                }
            }
        }
    }

    // endregion


    private fun createMessageToSend(chatMessage: MessageToSendHolder): QBChatMessage {
        // Builds the common part of every outgoing message: saved to history, markable, with the
        // sender's name and chat_type "subs".
        val qbMessage = QBChatMessage()
        qbMessage.isSaveToHistory = true
        qbMessage.isMarkable = true
        qbMessage.setProperty("senderName", UserManager.getFullName())
        qbMessage.setProperty("chat_type", "subs")

        val messageBody = chatMessage.message
        if (!messageBody.isNullOrEmpty()) {
            // Bodies longer than 1000 characters are cut to their first 1000; for example, a
            // 1500-character text sends characters 0 to 999. An empty or null text, as in audio
            // sends, leaves the body unset.
            qbMessage.body = if (messageBody.length > 1000) {
                messageBody.substring(0, 1000)
            } else {
                messageBody
            }
        }

        qbMessage.dateSent = ChatManager.createQbMessageCreatedDate()

        return qbMessage
    }

    /**
     * Chat Attachment Service Events
     */
    fun onAttachmentUploadCanceled(qBChatMessage: QBChatMessage) {
        // Upload cancelled: the attachment button is enabled again and the fragment gets the
        // cancelled message.
        enableChatBarAttachmentButton(true)
        viewModelScope.launch {
            chatFlowEventChannel.send(ChatFlowEvent.AttachmentUploadCanceled(ChatMessageClass.ChatMessage(qBChatMessage)))
        }
    }

    fun onAttachmentUploadError(qBChatMessage: QBChatMessage, errorMessage: String?) {
        enableChatBarAttachmentButton(true)
        viewModelScope.launch {
            // The error dialog is shown only when there is error text, and it comes before the
            // AttachmentUploadError event.
            if (!errorMessage.isNullOrEmpty()) {
                chatFlowEventChannel.send(ChatFlowEvent.ShowErrorDialog(errorMessage))
            }

            chatFlowEventChannel.send(ChatFlowEvent.AttachmentUploadError(ChatMessageClass.ChatMessage(qBChatMessage)))
        }
    }

    fun sendMessageAfterAttachmentUploaded(event: ChatAttachmentService.ChatAttachmentEvent.AttachmentUploadSuccessfully) {
        // Only messages that ChatAdapterHelper.isChatTypeSubs accepts are handled here; for any
        // other upload, the button and the events are left alone.
        if (ChatAdapterHelper.isChatTypeSubs(event.qBChatMessage)) {
            enableChatBarAttachmentButton(true)
            viewModelScope.launch {
                chatFlowEventChannel.send(ChatFlowEvent.MessageSendSuccessfully(ChatMessageClass.ChatMessage(event.qBChatMessage)))
            }
        }
    }

    fun onAttachmentDuringUploadEventReceived(event: ChatAttachmentService.ChatAttachmentEvent.AttachmentDuringUpload) {
        // The attachment button is kept disabled for as long as upload progress events keep
        // coming.
        enableChatBarAttachmentButton(false)
        viewModelScope.launch {
            chatFlowEventChannel.send(ChatFlowEvent.AttachmentDuringUpload(event.data))
        }
    }

    /**
     * The event is sent from a new coroutine, and the caller does not wait for the send to finish.
     */
    private fun sendFragmentEvent(event: ChatFlowEvent) {
        viewModelScope.launch {
            chatFlowEventChannel.send(event)
        }
    }

    fun onCancelUploadClicked() {
        // This only stops the upload service; the button and the events are handled by the cancel
        // handler above, if it is called.
        ChatAttachmentService.cancelService(application)
    }

}
