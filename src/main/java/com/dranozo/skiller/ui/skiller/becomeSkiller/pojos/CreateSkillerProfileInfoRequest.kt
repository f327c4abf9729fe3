/*
 * Carries profile texts, cover image or video URLs and portfolio image URLs. Each field defaults
 * to null, and only occupationTitle can be reassigned.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.pojos

data class CreateSkillerProfileInfoRequest(
    var occupationTitle: String? = null,
    val shortDescription: String? = null,
    val fullDescription: String? = null,
    val coverImageUrl: String? = null,
    val coverVideoUrl: String? = null,
    val portfolioImagesUrls: List<String>? = null
)
