/*
 * Carries a tip sum, an optional original sum, the skiller id and a contact option type.
 */
package com.dranozo.skiller.network.pojos.requests

data class TipSkillerRequest(
    val tipSum: Double,
    val skillerId: String,
    val originalSum: Double?,
    val contactOptionType: Int
)
