/*
 * Accepts a chat message request through the acceptMessageRequest Firebase callable function. It
 * emits Loading first, then Success(true) once the call finishes.
 */
package com.dranozo.skiller.repositories

import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.requests.ChatRequestForMessageRequest
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.tasks.await

internal suspend fun FlowCollector<ResultItem<Boolean>>.emitAcceptMessageRequest(
    request: ChatRequestForMessageRequest
) {
    emit(ResultItem.Loading())
    SnappLog.log(
        "ChatRepository-> acceptMessageRequest-> chatId: ${request.dialogId} " +
                "messageId: ${request.messageId} - total request: $request"
    )
    // dialogId is sent under the key chatId. The other four fields keep their own names.
    val data = hashMapOf(
        "chatId" to request.dialogId,
        "messageId" to request.messageId,
        "messageType" to request.messageType,
        "textMessage" to request.textMessage,
        "contentUrl" to request.contentUrl
    )
    // await suspends until the call completes and throws if the call fails. In that case no
    // Success is emitted and the exception reaches the caller.
    Firebase.functions.getHttpsCallable("acceptMessageRequest")
        .call(data)
        .await()
    emit(ResultItem.Success(true))
}
