/*
 * Fetches one dialog by id through a callback and keeps the channel open until it is closed. A
 * null or empty id ends the producer at once with a failure instead.
 */
package com.dranozo.skiller.repositories

import com.quickblox.chat.model.QBChatDialog
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

suspend fun ProducerScope<ResultItem<QBChatDialog>>.collectDialogById(dialogId: String?) {
    SnappLog.log("ChatRepository:getDialogByIdFlow: start")
    // Example: for dialogId "" this sends a Failure with status 547, then closes the channel and
    // returns. ChatManager is never called and awaitClose is skipped.
    if (dialogId.isNullOrEmpty()) {
        trySendBlocking(
            ResultItem.Failure(
                statusCode = 547,
                errorMessage = "DIALOG id must not be null",
            )
        )
        close()
        return
    }

    ChatManager.getDialogById(dialogId, GetDialogByIdCallback(this))

    awaitClose(GetDialogByIdAwaitClose(this))
}
