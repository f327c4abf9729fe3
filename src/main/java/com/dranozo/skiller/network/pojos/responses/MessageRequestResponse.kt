/*
 * Describes a message request between a sender and a recipient, and every field defaults to null,
 * so any of them may be absent.
 */
package com.dranozo.skiller.network.pojos.responses

data class MessageRequestResponse(
        val chat_type: Int? = null,
        val date_sent: String? = null,
        val id: String? = null,
        val recipient_id: String? = null,
        val reply_price: Int? = null,
        val reply_type: Int? = null,
        val sender_id: String? = null,
        val type: Int? = null
)
