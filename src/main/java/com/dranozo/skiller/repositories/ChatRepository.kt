/*
 * Sends chat messages and handles paid message requests for a QuickBlox chat, using Firebase
 * Realtime Database rows and Firebase callable functions for the payment side. The public methods
 * return Kotlin flows. Those built with flow run on Dispatchers.IO and send anything thrown
 * through their catch step, while the callbackFlow ones stay open around a callback or listener.
 * For a new paid request, doWhenMessageRequestType first charges through the doMessageTransaction
 * function and only then records the request under message/dialogId/messageId.
 * getMessageRequestByDialog streams those recorded rows for one dialog.
 */
package com.dranozo.skiller.repositories

import android.app.Application
import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.HttpsCallableResult
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.quickblox.chat.QBChatService
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.quickblox.core.exception.QBResponseException
import com.dranozo.skiller.R
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.requests.ChatRequestForMessageRequest
import com.dranozo.skiller.network.pojos.responses.FunctionResponse
import com.dranozo.skiller.network.pojos.responses.MessageRequestResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.ui.chat.dataClasses.MessageToSendHolder
import com.dranozo.skiller.utils.DateTimeUtils
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await
import org.jivesoftware.smack.SmackException

/**
 * A single injected instance is shared by all callers, so the lazy reference below is resolved
 * once for the whole app.
 */
@Singleton
class ChatRepository @Inject constructor(
    internal val application: Application,
    internal val walletRepository: WalletRepository
) : BaseRepository(application) {

    companion object {
        private const val TAG = "ChatRepositoryTag"
        private const val DIALOGS_PER_PAGE = 1000
    }

    /**
     * Points at the same "message" node that createRowInMessageTableInFirebase writes to, so
     * listeners built on it see the rows recorded for paid requests. Being lazy, the reference is
     * created on first use.
     */
    private val messagesRequestDatabaseReference: DatabaseReference by lazy { database.getReference("message") }

    fun sendChatMessageFlow(
        chatUser: UserResponse?,
        qbChatDialog: QBChatDialog?,
        messageToSendHolder: MessageToSendHolder?,
    ): Flow<ResultItem<ChatMessageEvent>> = flow<ResultItem<ChatMessageEvent>> {
        // The body runs on Dispatchers.IO because of flowOn below, and its events reach the
        // collector wrapped in ResultItem.
        sendChatMessageFlowBody(this, messageToSendHolder, chatUser, qbChatDialog)
    }.catch { cause: Throwable ->
        Log.e(TAG, "sendChatMessage: ${cause.stackTraceToString()}")
        // Catches anything thrown upstream while sending, logs its full stack trace and passes the
        // cause to sendChatMessageError.
        sendChatMessageError(cause)
    }.flowOn(Dispatchers.IO)

    /**
     * True only when the message answers an earlier request. It needs a non-empty skiller response
     * id, a reply type whose replayType is set, the plain CHAT_MESSAGE type, and
     * isRespondToRequest set to true. For example, a CHAT_MESSAGE with a response id but
     * isRespondToRequest false yields false.
     */
    internal fun isTextMessageResponseTypeFromSkiller(messageToSendHolder: MessageToSendHolder): Boolean {
        val replayType = messageToSendHolder.replayType
        val replayPrice = messageToSendHolder.replayPrice
        val isRespondToRequest = messageToSendHolder.isRespondToRequest
        val skillerResponseMessageId = messageToSendHolder.skillerResponseMessageId
        val messageType = messageToSendHolder.type

        return !skillerResponseMessageId.isNullOrEmpty() &&
                replayType?.replayType != null &&
                messageType == BaseChatViewModel.EMessageType.CHAT_MESSAGE &&
                isRespondToRequest
    }

    /**
     * Marks a new paid request from the sender: a reply type and a non-empty price are present,
     * and the message is not itself a response. Because of the !isRespondToRequest check, no
     * message can pass both this and isTextMessageResponseTypeFromSkiller.
     */
    internal fun isMessageRequestType(messageToSendHolder: MessageToSendHolder): Boolean {
        val replayType = messageToSendHolder.replayType
        val replayPrice = messageToSendHolder.replayPrice
        val isRespondToRequest = messageToSendHolder.isRespondToRequest

        return replayType != null &&
                !replayPrice.isNullOrEmpty() &&
                !isRespondToRequest
    }

    /**
     * Returns true once a message request was charged and recorded,
     * null when the message is not a message request or the transaction failed.
     */
    internal suspend fun doWhenMessageRequestType(
        messageToSendHolder: MessageToSendHolder,
        chatUser: UserResponse,
        qbChatDialog: QBChatDialog,
        qbChatMessage: QBChatMessage,
        finalMessage: String,
    ): Boolean? {
        // Messages that are not requests return here, before any charge or database write.
        if (!isMessageRequestType(messageToSendHolder)) return null

        // These !! cannot throw, because isMessageRequestType has just required replayType
        // non-null and replayPrice non-empty.
        val replayType = messageToSendHolder.replayType!!
        val replayPrice = messageToSendHolder.replayPrice!!
        // The charged amount comes from replayPriceDouble rather than from parsing replayPrice. If
        // it is missing, nothing is charged or written and null is returned.
        val replayPriceDouble = messageToSendHolder.replayPriceDouble ?: run {
            SnappLog.log("ChatRepository-> doWhenMessageRequestType-> replayPrice is null")
            return null
        }

        // Charging happens before the row is written, so a row exists only for requests the
        // function answered. A null response, from no result or unparsable data, returns null. An
        // exception from the call is not caught here and propagates to the caller. UserManager.id
        // and chatUser.id must be non-null, or the !! throws.
        val doMessageTransactionTaskResult: FunctionResponse = doMessageTransaction(
            userId = UserManager.id!!,
            skillerId = chatUser.id!!,
            messagePrice = replayPriceDouble,
            messageType = messageToSendHolder.type.messageTypeForMessageRequestTransaction,
            messageRequestType = replayType.replayType.toInt(),
            textMessage = finalMessage,
        ) ?: run {
            SnappLog.log("ChatRepository-> doWhenMessageRequestType->  doMessageTransactionTask Response is NULL!!!!!")
            return null
        }
        SnappLog.log("ChatRepository-> doWhenMessageRequestType->  doMessageTransactionTask Response: ${doMessageTransactionTaskResult.message}")

        // The row keeps the price as the original string and parses it again, while the charge
        // above used replayPriceDouble. The write is awaited, so a failed write throws out of this
        // method instead of returning true.
        createRowInMessageTableInFirebase(
            dialogId = qbChatDialog.dialogId,
            messageId = qbChatMessage.id,
            userId = UserManager.id!!,
            skillerId = chatUser.id!!,
            messagePrice = replayPrice,
            messageType = messageToSendHolder.type.messageTypeForMessageRequestTransaction,
            messageRequestType = replayType.replayType.toInt(),
        )

        return true
    }

    private suspend fun createRowInMessageTableInFirebase(
        dialogId: String,
        messageId: String,
        userId: String,
        skillerId: String,
        messagePrice: String,
        messageType: Int,
        messageRequestType: Int,
    ): Void? {
        // Builds the row stored at message/dialogId/messageId. setValue replaces whatever is at
        // that child, so writing the same messageId twice leaves only the second row.
        val map: HashMap<String, Any?> = hashMapOf()
        map["chat_type"] = 0
        map["date_sent"] = DateTimeUtils.createCurrentDataTimeString()
        map["id"] = messageId
        map["recipient_id"] = skillerId
        try {
            map["reply_price"] = messagePrice.toDouble()
        } catch (e: Exception) {
            // An unparsable price leaves reply_price out of the row
        }
        map["reply_type"] = messageRequestType
        map["sender_id"] = userId
        map["type"] = messageType

        // await suspends until the write finishes and rethrows a failure. On success the task
        // result is Void, so the return carries no data.
        return database.getReference("message").child(dialogId).child(messageId).setValue(map).await()
    }

    private suspend fun doMessageTransaction(
        userId: String,
        skillerId: String,
        messagePrice: Double,
        messageType: Int,
        messageRequestType: Int,
        textMessage: String,
    ): FunctionResponse? {
        // Payload for the doMessageTransaction callable function. The price goes as a number here,
        // unlike the string kept in the row.
        val data = hashMapOf<String, Any>(
            "userId" to userId,
            "skillerId" to skillerId,
            "messagePrice" to messagePrice,
            "messageType" to messageType,
            "messageRequestType" to messageRequestType,
            "textMessage" to textMessage
        )
        // await throws if the call fails, so only a returned result reaches the null check below.
        val result: HttpsCallableResult? = Firebase.functions.getHttpsCallable("doMessageTransaction")
            .call(data)
            .await()

        if (result != null) {
            val gson = Gson()
            // result.data arrives as generic maps and lists. Turning it into JSON and reading it
            // back maps it onto FunctionResponse fields. A shape Gson rejects is caught and
            // becomes null.
            val json = gson.toJson(result.data)
            Log.d(TAG, json)
            return try {
                gson.fromJson(json, FunctionResponse::class.java)
            } catch (e: java.lang.Exception) {
                Log.d(TAG, "doMessageTransaction: ERROR PARSING DATA: $e")
                return null
            }
        }
        return null
    }

    fun loginToQuickbloxChatFlow(): Flow<QBResponseException?> = callbackFlow {
        loginToQuickbloxChatFlow()
    }

    /**
     * Outcome of creating a private dialog: the created dialog, or the QuickBlox exception when
     * creation failed.
     */
    data class CreateChatDialog(
        val qbChatDialog: QBChatDialog? = null,
        val responseException: QBResponseException? = null,
    )

    internal fun createNewPrivateDialogFlow(chatUser: UserResponse): Flow<ResultItem<CreateChatDialog>> = callbackFlow {
        createNewPrivateDialog(chatUser)
    }

    /**
     * Events a send can emit. QbEvent reports the QuickBlox connection state or a created dialog,
     * and SendChatMessage carries the message that was sent. Either can carry an errorMessage
     * instead.
     */
    sealed class ChatMessageEvent {
        data class QbEvent(
            val isHadToConnectToQuickbloxChat: Boolean? = null,
            val qbChatDialogThatCreated: QBChatDialog? = null,
            val errorMessage: String? = null,
        ) : ChatMessageEvent()

        data class SendChatMessage(
            val chatMessageToSend: QBChatMessage? = null,
            val errorMessage: String? = null,
        ) : ChatMessageEvent()
    }

    fun getDialogByIdFlow(dialogId: String): Flow<ResultItem<QBChatDialog>> = callbackFlow {
        collectDialogById(dialogId)
    }

    fun getAllUserDialogs(): Flow<ResultItem<ArrayList<QBChatDialog>>> = callbackFlow {
        collectAllUserDialogs()
    }

    /**
     * skipPagination and chatLoadTimestamp are passed unchanged to the history loader that runs
     * inside the producer scope.
     */
    fun loadChatHistory(
        qbChatDialog: QBChatDialog,
        skipPagination: Int,
        chatLoadTimestamp: Long,
    ): Flow<ResultItem<ArrayList<QBChatMessage>>> = callbackFlow {
        loadChatHistory(qbChatDialog, skipPagination, chatLoadTimestamp)
    }

    fun acceptMessageRequest(
        request: ChatRequestForMessageRequest,
    ): Flow<ResultItem<Boolean>> = flow<ResultItem<Boolean>> {
        // Follows the same pattern as sendChatMessageFlow: the body runs on IO, and anything
        // thrown goes to emitAcceptMessageRequestFailure.
        emitAcceptMessageRequest(request)
    }.catch { cause: Throwable ->
        emitAcceptMessageRequestFailure(cause)
    }.flowOn(Dispatchers.IO)

    suspend fun acceptMessageRequest(
        dialogId: String,
        messageId: String,
        messageType: Int,
        textMessage: String? = null,
        contentUrl: String? = null,
    ): FunctionResponse? {
        SnappLog.log("ChatRepository-> acceptMessageRequest-> chatId: $dialogId messageId, $messageId, messageType: $messageType, textMessage: $textMessage, contentUrl: $contentUrl")
        // textMessage and contentUrl stay in the map even when null, so the function always
        // receives both keys. The dialog id is sent under chatId.
        val data = hashMapOf<String, Any?>(
            "chatId" to dialogId,
            "messageId" to messageId,
            "messageType" to messageType,
            "textMessage" to textMessage,
            "contentUrl" to contentUrl,
        )
        // Uses the same await-and-Gson conversion as doMessageTransaction: a failed call throws,
        // and a response Gson cannot map returns null.
        val result: HttpsCallableResult? = Firebase.functions.getHttpsCallable("acceptMessageRequest")
            .call(data)
            .await()

        if (result != null) {
            val gson = Gson()
            val json = gson.toJson(result.data)
            Log.d(TAG, json)
            return try {
                gson.fromJson(json, FunctionResponse::class.java)
            } catch (e: java.lang.Exception) {
                Log.d(TAG, "acceptMessageRequest: ERROR PARSING DATA: $e")
                return null
            }
        }
        return null
    }

    fun declineMessageRequest(
        request: ChatRequestForMessageRequest,
    ): Flow<ResultItem<Boolean>> = flow<ResultItem<Boolean>> {
        // The body runs on IO, and anything thrown goes to emitDeclineMessageRequestFailure
        // instead of reaching the collector as an exception.
        emitDeclineMessageRequest(request)
    }.catch { cause: Throwable ->
        emitDeclineMessageRequestFailure(cause)
    }.flowOn(Dispatchers.IO)

    fun getMessageRequestByDialog(
        qbChatDialog: QBChatDialog,
    ): Flow<ResultItem<ArrayList<MessageRequestResponse>>> = callbackFlow {
        // Listens on message/dialogId, the node where paid-request rows are written, so a newly
        // recorded request reaches this flow.
        val dialogMessagesRequestDatabaseReference = messagesRequestDatabaseReference.child(qbChatDialog.dialogId)

        val valueEventListener = MessageRequestValueListener(this)
        // addValueEventListener delivers the node's current contents once, then again after every
        // change under it.
        dialogMessagesRequestDatabaseReference.addValueEventListener(valueEventListener)
        // awaitClose keeps the flow open while it is collected. When the collector cancels,
        // MessageRequestAwaitClose runs with the same reference and listener.
        awaitClose(MessageRequestAwaitClose(dialogMessagesRequestDatabaseReference, valueEventListener))
    }
}
