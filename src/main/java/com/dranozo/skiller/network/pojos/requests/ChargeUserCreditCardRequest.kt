/*
 * Carries a user id plus a mutable amount and a nullable payment method id.
 */
package com.dranozo.skiller.network.pojos.requests

data class ChargeUserCreditCardRequest(
    val userId: String,
    var amount: Double,
    var paymentMethodId: String?
)
