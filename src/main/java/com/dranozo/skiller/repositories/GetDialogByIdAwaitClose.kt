/*
 * Builds the awaitClose cleanup for collectDialogById. It logs and, only while the producer scope
 * is still active, closes the single-dialog channel normally with a null cause.
 */
package com.dranozo.skiller.repositories

import com.quickblox.chat.model.QBChatDialog
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.ProducerScope

@Suppress("FunctionName")
fun GetDialogByIdAwaitClose(producerScope: ProducerScope<ResultItem<QBChatDialog>>): () -> Unit =
    {
        SnappLog.log(
            "ChatRepository: getDialogByIdFlow: awaitClose"
        )

        // Close the channel if it's not already closed or cancelled
        if (producerScope.isActive) {
            producerScope.close(null)
        }
    }
