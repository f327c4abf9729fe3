/*
 * Flags whether a request is accepted for one dialog message; type, text and content URL default
 * to null.
 */
package com.dranozo.skiller.network.pojos.requests

data class ChatRequestForMessageRequest(
    val isAcceptingRequest: Boolean,
    val dialogId: String,
    val messageId: String,
    val messageType: String? = null,
    val textMessage: String? = null,
    val contentUrl: String? = null
)
