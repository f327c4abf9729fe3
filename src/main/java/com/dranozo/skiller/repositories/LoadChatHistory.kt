/*
 * Streams chat history for a dialog into a producer channel as ResultItem values. A null dialog
 * sends a Failure with code 547 and returns at once. Otherwise the request goes to ChatManager
 * with a LoadChatHistoryCallback that holds this producer scope.
 */
package com.dranozo.skiller.repositories

import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

internal suspend fun ProducerScope<ResultItem<ArrayList<QBChatMessage>>>.loadChatHistory(
    dialog: QBChatDialog?,
    skipPagination: Int,
    chatLoadTimestamp: Long
) {
    SnappLog.log("ChatRepository: loadChatHistory start")
    if (dialog == null) {
        if (isActive) trySendBlocking(
            ResultItem.Failure(
                547,
                "DIALOG  must not be null"
            )
        )
        return
    }
    ChatManager.loadChatHistory(
        dialog,
        skipPagination,
        chatLoadTimestamp,
        LoadChatHistoryCallback(this)
    )
    // Suspends until the collector cancels or the channel is closed, so the callback can still
    // send into the scope after the call above returns.
    awaitClose {
        SnappLog.log("ChatRepository: loadChatHistory awaitClose")
        if (isActive) close()
    }
}
