package com.dranozo.skiller.extensions

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Emits the event; suspends while a collector's buffer is full.
 */
suspend fun <T> launchSharedFlowEvent(flow: MutableSharedFlow<T>, event: T) {
    flow.emit(event)
}

/**
 * Sends the event; suspends until the channel's receiver takes it.
 */
suspend fun <T> sendChannelEventEx(channel: SendChannel<T>, event: T) {
    channel.send(event)
}
