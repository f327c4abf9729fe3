/*
 * Pairs a payment method id with a skiller id; neither may be null.
 */
package com.dranozo.skiller.network.pojos.requests

data class SubscribeToDmRequest(
    val paymentMethodId: String,
    val skillerId: String
)
