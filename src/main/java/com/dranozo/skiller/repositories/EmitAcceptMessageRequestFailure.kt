/*
 * Emits Failure code 547 with the throwable's message, which becomes the text "null" when absent.
 */
package com.dranozo.skiller.repositories

import com.dranozo.skiller.network.api.ResultItem
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ResultItem<Boolean>>.emitAcceptMessageRequestFailure(e: Throwable) {
    emit(ResultItem.Failure(547, e.message.toString()))
}
