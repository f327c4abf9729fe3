/*
 * Turns Firebase Realtime Database value events into ResultItem sends. Each data change sends the
 * full list of decoded message requests, and a cancellation sends a Failure.
 * MessageRequestAwaitClose removes this listener when the channel closes.
 */
package com.dranozo.skiller.repositories

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.MessageRequestResponse
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class MessageRequestValueListener(private val producerScope: ProducerScope<ResultItem<ArrayList<MessageRequestResponse>>>) :
    ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        SnappLog.log("ChatRepository-> getMessageRequestByDialog-> onDataChange")
        // The list is rebuilt from the whole snapshot on every change, so each send is a complete
        // list rather than only the changes.
        val requestsList: ArrayList<MessageRequestResponse> = arrayListOf()
        snapshot.children.forEach { snapshotChild ->
            try {
                snapshotChild.getValue(MessageRequestResponse::class.java)
                    ?.let { requestsList.add(it) }
            } catch (e: Exception) {
                SnappLog.log("ChatRepository-> getMessageRequestByDialog-> onDataChange-> ERROR: ${e.message}")
            }
        }
        // An empty snapshot still sends a Success holding an empty list.
        if (producerScope.isActive) {
            producerScope.trySendBlocking(ResultItem.Success(requestsList))
        }
    }

    override fun onCancelled(error: DatabaseError) {
        SnappLog.log("ChatRepository-> getMessageRequestByDialog onCancelled: ${error.message}")
        if (producerScope.isActive) {
            // Cancellation reports status code 547, not the 1023 used by the chat callbacks.
            producerScope.trySendBlocking(
                ResultItem.Failure(
                    statusCode = 547,
                    errorMessage = error.message,
                )
            )
        }
    }
}
