/*
 * Adapts the login flow's output into chat message events for a downstream collector. Each
 * received value is mapped on its own: null becomes a Success holding QbEvent(true). An exception
 * becomes a Failure with code 547 and the exception's message.
 */
package com.dranozo.skiller.repositories

import com.quickblox.core.exception.QBResponseException
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.flow.FlowCollector

internal class SendChatMessageLoginCollector(
    private val collector: FlowCollector<ResultItem<ChatRepository.ChatMessageEvent>>
) :
    FlowCollector<QBResponseException?> {
    override suspend fun emit(e: QBResponseException?) {
        SnappLog.log("ChatRepository sendChatMessageFlow: loginToQuickbloxChatFlow starting point")
        // Null is the success signal that loginToQuickbloxChatFlow sends after it subscribes to
        // incoming messages.
        if (e == null) {
            SnappLog.log("ChatRepository sendChatMessageFlow: loginToQuickbloxChatFlow error == null")
            collector.emit(
                ResultItem.Success(
                    ChatRepository.ChatMessageEvent.QbEvent(true)
                )
            )
        } else {
            SnappLog.log("ChatRepository sendChatMessageFlow: loginToQuickbloxChatFlow error: ${e.message}")
            collector.emit(
                ResultItem.Failure(
                    547,
                    e.message
                )
            )
        }
    }
}
