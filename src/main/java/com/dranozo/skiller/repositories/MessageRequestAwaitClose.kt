/*
 * Builds the awaitClose cleanup that detaches the given listener from its Firebase reference, so
 * later value events are no longer sent to the channel.
 */
package com.dranozo.skiller.repositories

import com.google.firebase.database.DatabaseReference
import com.dranozo.skiller.utils.SnappLog

@Suppress("FunctionName")
fun MessageRequestAwaitClose(
    query: DatabaseReference,
    valueEventListener: MessageRequestValueListener
): () -> Unit =
    {
        SnappLog.log("ChatRepository-> getMessageRequestByDialog-> awaitClose")

        // Stop listening for changes on the query
        query.removeEventListener(valueEventListener)
    }
