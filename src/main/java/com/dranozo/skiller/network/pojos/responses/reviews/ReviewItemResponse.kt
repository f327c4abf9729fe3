package com.dranozo.skiller.network.pojos.responses.reviews

import com.google.firebase.database.IgnoreExtraProperties

/**
 * A review as stored under "reviews" (see ReviewViewModel.ReviewObject.toMap). The no-argument
 * constructor and vars let the database fill it.
 */
@IgnoreExtraProperties
data class ReviewItemResponse(
    var comment: String? = null,
    var professionality: Int? = null,
    var connectivity: Int? = null,
    var price: Int? = null,
    var provider_id: String? = null,
    var reviewer_id: String? = null,
    var date: String? = null
)
