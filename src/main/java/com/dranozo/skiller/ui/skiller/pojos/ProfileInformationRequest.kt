/*
 * Holds profile fields under snake_case property names, including an ArrayList of portfolio image
 * URLs. Every field is nullable and defaults to null.
 */
package com.dranozo.skiller.ui.skiller.pojos

data class ProfileInformationRequest(
    val occupation_title: String? = null,
    val related_category: String? = null,
    val short_description: String? = null,
    val cover_image_url: String? = null,
    val portfolio_images_urls: ArrayList<String>? = null
)
