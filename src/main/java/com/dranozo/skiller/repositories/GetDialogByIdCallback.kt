/*
 * Adapts the QuickBlox single-dialog callback to the channel owned by collectDialogById, turning
 * either the dialog or the error into one ResultItem.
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

class GetDialogByIdCallback(private val producerScope: ProducerScope<ResultItem<QBChatDialog>>) :
    QBEntityCallback<QBChatDialog> {
    override fun onSuccess(qbChatDialog: QBChatDialog, bundle: Bundle) {
        SnappLog.log("ChatRepository: getDialogByIdFlow: onSuccess: qbChatDialog: $qbChatDialog")
        // Items are sent only while the scope is active, so a result that arrives after
        // cancellation is dropped.
        if (producerScope.isActive) {
            producerScope.trySendBlocking(ResultItem.Success(qbChatDialog))
        }
    }

    override fun onError(e: QBResponseException) {
        SnappLog.log("ChatRepository: getDialogByIdFlow: onError: ${e.message}")
        if (producerScope.isActive) {
            // errorMessage is taken straight from e.message with no fallback text. The status code
            // is 1023, as in the dialog-list and history callbacks.
            producerScope.trySendBlocking(
                ResultItem.Failure(
                    statusCode = 1023,
                    errorMessage = e.message,
                )
            )
        }
    }
}
