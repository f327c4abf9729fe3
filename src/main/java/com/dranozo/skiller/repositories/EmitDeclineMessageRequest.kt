/*
 * Declines a chat message request through the declineMessageRequest Firebase callable function. It
 * emits Loading, then Success(true) once the call completes.
 */
package com.dranozo.skiller.repositories

import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.requests.ChatRequestForMessageRequest
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.tasks.await

internal suspend fun FlowCollector<ResultItem<Boolean>>.emitDeclineMessageRequest(
    request: ChatRequestForMessageRequest
) {
    emit(ResultItem.Loading())
    SnappLog.log("ChatRepository-> declineMessageRequest-> chatId: ${request.dialogId} messageId: ${request.messageId}")
    val data = hashMapOf(
        "chatId" to request.dialogId,
        "messageId" to request.messageId
    )
    // Only the chat id and message id are sent. If await throws, Success is skipped and the
    // exception propagates.
    Firebase.functions.getHttpsCallable("declineMessageRequest")
        .call(data)
        .await()
    emit(ResultItem.Success(true))
}
