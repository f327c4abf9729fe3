/*
 * Starts one dialog-list request, then suspends so the callback can send its result later. The
 * channel stays open until it is closed or cancelled.
 */
package com.dranozo.skiller.repositories

import com.quickblox.chat.model.QBChatDialog
import com.quickblox.core.request.QBRequestGetBuilder
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<ResultItem<ArrayList<QBChatDialog>>>.collectAllUserDialogs() {
    SnappLog.log("ChatRepository: getAllUserDialogs: start")
    val requestBuilder = QBRequestGetBuilder()
    with(requestBuilder) {
        // Asks for at most 1000 dialogs, starting from the first one (skip 0).
        setLimit(1000)
        setSkip(0)
    }

    ChatManager.getDialogs(requestBuilder, GetAllUserDialogsCallback(this))

    // Without this suspension, the producer would return before the callback runs.
    awaitClose(GetAllUserDialogsAwaitClose(this))
}
