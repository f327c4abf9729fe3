/*
 * Turns ChatManager's callback-based chat login into values on a producer channel: null means
 * success and a QBResponseException means failure. On success it subscribes to incoming chat
 * messages first and only then sends null. duringLoginAttempt only logs. Each send is skipped once
 * the producer scope is no longer active. awaitClose keeps the producer open until the collector
 * cancels.
 */
package com.dranozo.skiller.repositories

import com.quickblox.core.exception.QBResponseException
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.managers.chat.ChatManager.ChatLoginCallback
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

internal suspend fun ProducerScope<QBResponseException?>.loginToQuickbloxChatFlow() {
    SnappLog.log("ChatRepository: loginToQuickbloxChatFlow: start")
    ChatManager.loginToChat(object : ChatLoginCallback {
        override fun onSuccess() {
            SnappLog.log("ChatRepository: loginToQuickbloxChatFlow: onSuccess")
            ChatManager.subscribeToIncomingChatMessages()
            // trySendBlocking blocks the calling callback thread while the channel buffer is full,
            // rather than dropping the value.
            if (this@loginToQuickbloxChatFlow.isActive) trySendBlocking(null)
        }

        override fun duringLoginAttempt() {
            SnappLog.log("ChatRepository: loginToQuickbloxChatFlow: duringLoginAttempt")
        }

        override fun onError(e: QBResponseException) {
            SnappLog.log("ChatRepository: loginToQuickbloxChatFlow: onError: ${e?.message}")
            SnappLog.log("ChatRepository: isClosedForSend: ${isClosedForSend}")
            SnappLog.log("ChatRepository: isActive: ${isActive}")
            if (this@loginToQuickbloxChatFlow.isActive) trySendBlocking(e)
        }
    })
    awaitClose {
        SnappLog.log("ChatRepository: loginToQuickbloxChatFlow: awaitClose")
        if (isActive) close()
    }
}
