/*
 * Feeds the outcome of a chat-history request into a message-list channel. It sends either one
 * Success holding the messages or one Failure with status 1023. The producer scope passed in owns
 * the channel; this class only sends to it.
 */
package com.dranozo.skiller.repositories

import android.os.Bundle
import com.quickblox.chat.model.QBChatMessage
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class LoadChatHistoryCallback(private val producerScope: ProducerScope<ResultItem<ArrayList<QBChatMessage>>>) :
    QBEntityCallback<ArrayList<QBChatMessage>> {
    override fun onSuccess(messages: ArrayList<QBChatMessage>, bundle: Bundle?) {
        // Any exception thrown while sending is caught and logged, not passed back to whoever
        // invoked the callback.
        try {
            if (producerScope.isActive) {
                // trySendBlocking blocks this thread until the list is accepted or the channel
                // closes.
                producerScope.trySendBlocking(ResultItem.Success(messages))
            }
        } catch (e: Exception) {
            SnappLog.log("ChatRepository: loadChatHistory - sendBlocking ERROR: ${e.message}")
        }
    }

    override fun onError(e: QBResponseException) {
        SnappLog.log("ChatRepository: loadChatHistory onError: ${e.message}")
        // The failure path uses the same isActive guard and catch. A null message falls back to
        // fixed text.
        try {
            if (producerScope.isActive) {
                producerScope.trySendBlocking(
                    ResultItem.Failure(
                        statusCode = 1023,
                        errorMessage = e.message ?: "Error getting the chat dialog history",
                    )
                )
            }
        } catch (e: Exception) {
            SnappLog.log("ChatRepository: loadChatHistory - sendBlocking ERROR: ${e.message}")
        }
    }
}
