/*
 * Sends one chat message over a QuickBlox dialog and reports progress and outcome as ResultItem
 * values on the caller's flow collector. It checks its inputs first; if the user is not logged in
 * to chat, or there is no dialog yet, it runs the login or dialog-creation flow instead and stops,
 * so the caller has to send again. Otherwise it builds a QBChatMessage, runs the paid request or
 * response steps when they apply, and tags the message by its type. Attachments are handed to
 * ChatAttachmentService; every other type is sent directly and ends in Success or Failure.
 */
package com.dranozo.skiller.repositories

import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.managers.wallet.StripeManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.requests.ChargeUserCreditCardRequest
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.services.ChatAttachmentService
import com.dranozo.skiller.ui.chat.dataClasses.MessageToSendHolder
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import org.jivesoftware.smack.SmackException

/**
 * A null messageToSendHolder or chatUser fails at once, but a null qbChatDialog is not an error:
 * it starts dialog creation. Every Failure this function emits uses code 547, and only the message
 * text tells the cases apart.
 */
suspend fun ChatRepository.sendChatMessageFlowBody(
    collector: FlowCollector<ResultItem<ChatRepository.ChatMessageEvent>>,
    messageToSendHolder: MessageToSendHolder?,
    chatUser: UserResponse?,
    qbChatDialog: QBChatDialog?
) {
    SnappLog.log("ChatRepository sendChatMessageFlow: starting point")

    //    1) check if chat message object was passed or not
    if (messageToSendHolder == null) {
        SnappLog.log("ChatRepository sendChatMessageFlow: BAD_REQUEST chat message is null")
        collector.emit(
            ResultItem.Failure(
                547,
                "chat message is null"
            )
        )
        return
    }

    //    2) check if chat user object was passed or not
    if (chatUser == null) {
        SnappLog.log("ChatRepository sendChatMessageFlow: BAD_REQUEST chat user is null")
        collector.emit(
            ResultItem.Failure(
                547,
                "chat user is null"
            )
        )
        return
    }

    //    3) check if I am NOT login to Chat
    if (!ChatManager.isLoginToChatService()) {
        SnappLog.log("ChatRepository sendChatMessageFlow: NOT login to chat service")
        collector.emit(ResultItem.Loading())

        // Loading is emitted first. The send stops after the login flow, so the caller has to send
        // again once QbEvent(isHadToConnectToQuickbloxChat = true) arrives; a login error becomes a
        // Failure.
        loginToQuickbloxChatFlow()
            .flowOn(Dispatchers.Main)
            .collect(SendChatMessageLoginCollector(collector))
        return
    }

    //    4) check if am NOT in the chat dialog
    if (qbChatDialog == null) {
        SnappLog.log("ChatRepository sendChatMessageFlow: qbChatDialog == null")
        collector.emit(ResultItem.Loading())

        // As with login, the message is not sent here; the caller gets QbEvent with the created
        // dialog and has to send again with it.
        createNewPrivateDialogFlow(chatUser)
            .flowOn(Dispatchers.Main)
            .collect(SendChatMessageResultCollector(collector))
        return
    }

    // The fresh message gets a new created date from ChatManager and the id of the dialog it will
    // be sent on.
    var qbChatMessage: QBChatMessage = QBChatMessage()
    qbChatMessage.setDateSent(ChatManager.createQbMessageCreatedDate())
    qbChatMessage.setDialogId(qbChatDialog.dialogId)

    // When the holder has a temp message, that object replaces the fresh one. The date and dialog
    // id set just above are then dropped, and the temp message keeps its own.
    messageToSendHolder.qbTempMessage?.let {
        qbChatMessage = it
        qbChatMessage.setDateSent(it.getDateSent())
        SnappLog.log("ChatRepository-> chatMessageToSendViaQB.qbTempMessage != null")
    }

    // the body is cut to 1000 characters; the cut text is also used for message requests
    var messageAsString = messageToSendHolder.message
    // A null or empty text leaves the body unset, so a temp message keeps whatever body it had.
    // For example, 1500 characters become the first 1000, while exactly 1000 are kept as they are.
    if (!messageAsString.isNullOrEmpty()) {
        if (messageAsString.length > 1000) {
            messageAsString = messageAsString.substring(0, 1000)
        }
        qbChatMessage.setBody(messageAsString)
    }

    // These flags go on whichever object is in use, the fresh message or the temp one.
    qbChatMessage.setSaveToHistory(true)
    qbChatMessage.setMarkable(true)

    val replayType = messageToSendHolder.replayType
    val replayPriceAsString = messageToSendHolder.replayPrice

    // A paid message request needs at least one stored payment method before anything else
    // happens. Loading is emitted only after that check passes.
    if (isMessageRequestType(messageToSendHolder)) {
        SnappLog.log("ChatRepository-> sendChatMessageFlow-> isMessageRequestType: TRUE!!")

        if (StripeManager
                .paymentMethods
                .isNullOrEmpty()
        ) {
            collector.emit(ResultItem.Failure(547, "Must add Payment methods first - error 641"))
            return
        }
        collector.emit(ResultItem.Loading())

        // A missing price fails with error 598, even though payment methods exist at this point.
        val replayPriceAsDouble: Double? = messageToSendHolder.replayPriceDouble

        if (replayPriceAsDouble != null) {
            // When the balance cannot cover the price, a card charge is built with the selected
            // payment method. UserManager.id must be non-null here or the !! throws. The send then
            // goes on to the request transaction either way.
            if (!UserManager.hasEnoughBalance(replayPriceAsDouble)) {
                SnappLog.log("ChatRepository-> sendChatMessageFlow-> USER DOES NOT HAVE ENOUGH MONEY TO MAKE A REQUEST - CHARGE THE USER!")
                walletRepository.getChargeUserRequestFunction(
                    chargeRequest = ChargeUserCreditCardRequest(
                        userId = UserManager.id!!,
                        amount = replayPriceAsDouble,
                        paymentMethodId = StripeManager.getSelectedPaymentMethod()?.id
                    )
                )
            }
        } else {
            collector.emit(ResultItem.Failure(547, "Must add Payment methods first - error 598"))
            return
        }

        // The transaction gets the text after the 1000-character cut, or an empty string when
        // there was none. A null result stops the send with error 642.
        val isMessageTransactionDone = doWhenMessageRequestType(
            messageToSendHolder,
            chatUser,
            qbChatDialog,
            qbChatMessage,
            finalMessage = messageAsString.orEmpty()
        )

        if (isMessageTransactionDone == null) {
            collector.emit(ResultItem.Failure(547, "Some thing went wrong - error 642"))
            return
        }

        // reply_type is always set in this branch and is null when the holder has no replayType.
        // reply_price is added only for a non-empty price string.
        qbChatMessage.setProperty("reply_type", replayType?.replayType)

        if (!replayPriceAsString.isNullOrEmpty()) {
            qbChatMessage.setProperty("reply_price", replayPriceAsString)
        }
    }


    // Answering a request needs both skillerResponseMessageId and replayType to be set, or the !!
    // throws. The original holder text is passed here, not the text cut to 1000 characters.
    if (isTextMessageResponseTypeFromSkiller(messageToSendHolder)) {
        val dialogId: String = qbChatDialog.dialogId
        val skillerResponseMessageId: String = messageToSendHolder.skillerResponseMessageId!!
        val requestType: Int = replayType!!.replayType.toInt()
        val message: String? = messageToSendHolder.message

        val acceptMessageRequestResponse = acceptMessageRequest(
            dialogId = dialogId,
            messageId = skillerResponseMessageId,
            messageType = requestType,
            textMessage = message
        )

        // A null response from acceptMessageRequest stops the send before anything goes out over
        // chat.
        if (acceptMessageRequestResponse == null) {
            collector.emit(ResultItem.Failure(547, "Some thing went wrong - error 643"))
            return
        }
    }


    // The message type picks one of three outcomes: report without sending, tag and send, or hand
    // off to the attachment service. Types not listed here fall through and are sent with no type
    // property.
    when (messageToSendHolder.type) {
        // Nothing is sent over chat here. Success carries the holder's temp message, which may be
        // null.
        BaseChatViewModel.EMessageType.SUCCESSFULLY_SEND_MESSAGE -> {
            SnappLog.log("ChatRepository: sendChatMessageFlow ChatViewModel.EMessageType.SUCCESSFULLY_SEND_MESSAGE")
            collector.emit(
                ResultItem.Success(
                    ChatRepository.ChatMessageEvent.SendChatMessage(messageToSendHolder.qbTempMessage)
                )
            )
            return
        }

        BaseChatViewModel.EMessageType.CHAT_MESSAGE -> {
            SnappLog.log("ChatRepository: sendChatMessageFlow ChatViewModel.EMessageType.CHAT_MESSAGE")
            qbChatMessage.setProperty(
                "senderName",
                UserManager.getFullName()
            )
            qbChatMessage.setProperty(
                "type",
                "0"
            )
        }

        // The tip amount is stored as a string property and is null when the holder has no amount.
        BaseChatViewModel.EMessageType.TIP_MESSAGE -> {
            SnappLog.log("ChatRepository: sendChatMessageFlow ChatViewModel.EMessageType.TIP_MESSAGE")
            qbChatMessage.setProperty(
                "type",
                "2"
            )
            qbChatMessage.setProperty(
                "tipAmount",
                messageToSendHolder.tipAmount?.toString()
            )
        }

        // The attachment types return right after starting the upload service. This function emits
        // no Success or Failure for them.
        BaseChatViewModel.EMessageType.IMAGE_ATTACHMENT -> {
            SnappLog.log("ChatRepository: sendChatMessageFlow ChatViewModel.EMessageType.IMAGE_ATTACHMENT")
            ChatAttachmentService.startServiceForImageUpload(
                application,
                qbChatMessage,
                messageToSendHolder.filePath,
                chatUser,
                qbChatDialog
            )
            return
        }

        BaseChatViewModel.EMessageType.VIDEO_ATTACHMENT -> {
            SnappLog.log("ChatRepository: sendChatMessageFlow ChatViewModel.EMessageType.VIDEO_ATTACHMENT")
            // The video is taken from videoUri only when there is no file path. Otherwise the file
            // path wins.
            if (messageToSendHolder.filePath == null) {
                ChatAttachmentService.startServiceForVideoUpload(
                    application,
                    qbChatMessage,
                    messageToSendHolder.videoUri,
                    chatUser,
                    qbChatDialog,
                    messageToSendHolder
                )
            } else {
                ChatAttachmentService.startServiceForVideoUpload(
                    application,
                    qbChatMessage,
                    messageToSendHolder.filePath,
                    chatUser,
                    qbChatDialog,
                    messageToSendHolder
                )
            }

            return
        }

        BaseChatViewModel.EMessageType.AUDIO_ATTACHMENT -> {
            SnappLog.log("ChatRepository: sendChatMessageFlow ChatViewModel.EMessageType.AUDIO_ATTACHMENT")
            ChatAttachmentService.startServiceForAudioUpload(
                application,
                qbChatMessage,
                messageToSendHolder.filePath,
                chatUser,
                qbChatDialog,
                messageToSendHolder
            )
            return
        }

        BaseChatViewModel.EMessageType.NEW_SUBSCRIPTION -> {
            SnappLog.log("ChatRepository: sendChatMessageFlow ChatViewModel.EMessageType.NEW_SUBSCRIPTION")
            qbChatMessage.setProperty(
                "type",
                "5"
            )
        }

        else -> {}
    }

    // Every message that reaches this point is marked private, whatever its type.
    qbChatMessage.setProperty(
        "chat_type",
        "private"
    )
    // Only SmackException.NotConnectedException is turned into a Failure. Any other exception from
    // sendMessage goes up to the flow's collector.
    try {
        SnappLog.log("ChatRepository sendChatMessageFlow Sending Message with ID: " + qbChatMessage.getId())
        qbChatDialog.sendMessage(qbChatMessage)
        // On success the event carries the same object that was sent, with all properties set
        // above.
        collector.emit(
            ResultItem.Success(
                ChatRepository.ChatMessageEvent.SendChatMessage(
                    qbChatMessage
                )
            )
        )
    } catch (e: SmackException.NotConnectedException) {
        SnappLog.log("ChatRepository: sendChatMessageFlow ERRORRRRRRRRRRRRRR: " + e.message)
        collector.emit(ResultItem.Failure(547, e.message))
    }
}
