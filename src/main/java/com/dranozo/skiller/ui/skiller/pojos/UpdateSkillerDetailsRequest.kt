/*
 * Combines a profile image URL, free time, per-minute price, an optional DM monthly price and tags
 * with a nested CreateSkillerProfileInfoRequest. Only dmMonthlyPrice is nullable, and it has no
 * default value.
 */
package com.dranozo.skiller.ui.skiller.pojos

import com.dranozo.skiller.ui.skiller.becomeSkiller.pojos.CreateSkillerProfileInfoRequest

data class UpdateSkillerDetailsRequest(
    val profile_image_url: String,
    var freeTime: Int,
    var pricePerMinute: Double,
    var dmMonthlyPrice: Double?,
    var tags: ArrayList<String>,
    val profileInformation: CreateSkillerProfileInfoRequest
)
