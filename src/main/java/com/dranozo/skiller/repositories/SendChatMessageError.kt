/*
 * Emits a Failure with code 547 and the throwable's message; a null message becomes the text
 * "null".
 */
package com.dranozo.skiller.repositories

import com.dranozo.skiller.network.api.ResultItem
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ResultItem<ChatRepository.ChatMessageEvent>>.sendChatMessageError(
    e: Throwable
) {
    emit(
        ResultItem.Failure(
            547,
            e.message.toString()
        )
    )
}
