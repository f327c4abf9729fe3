/*
 * Turns the QuickBlox dialog-list callback into channel sends. Success and error each become one
 * ResultItem, sent to the producer scope that collectAllUserDialogs passes in.
 */
package com.dranozo.skiller.repositories

import android.os.Bundle
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class GetAllUserDialogsCallback(private val producerScope: ProducerScope<ResultItem<ArrayList<QBChatDialog>>>) :
    QBEntityCallback<ArrayList<QBChatDialog>> {
    override fun onSuccess(dialogs: ArrayList<QBChatDialog>, bundle: Bundle?) {
        SnappLog.log("ChatRepository: getAllUserDialogs onSuccess")
        // Sending is skipped once the scope's job is no longer active, so a result that arrives
        // after cancellation is dropped.
        if (producerScope.isActive) {
            // trySendBlocking blocks the callback thread until the buffer accepts the item or the
            // channel closes.
            producerScope.trySendBlocking(ResultItem.Success(dialogs))
        }
    }

    override fun onError(e: QBResponseException?) {
        SnappLog.log("ChatRepository: getAllUserDialogs onError: ${e?.message}")
        if (producerScope.isActive) {
            // A null exception or a null message falls back to fixed text, and the status code is
            // always 1023.
            producerScope.trySendBlocking(
                ResultItem.Failure(
                    statusCode = 1023,
                    errorMessage = e?.message ?: "Error getting the user dialogs",
                )
            )
        }
    }
}
