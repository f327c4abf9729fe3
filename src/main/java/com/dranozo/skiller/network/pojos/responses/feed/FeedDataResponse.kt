/*
 * Bundles one feed result: categories, skillers, untyped feed items, a skiller lookup map and the
 * last skiller creation time.
 */
package com.dranozo.skiller.network.pojos.responses.feed

import com.dranozo.skiller.network.pojos.responses.categories.CategoryItemResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse

/**
 * Only skillersMap is required; isFromPagination is false unless set.
 */
data class FeedDataResponse(
    val categoriesList: ArrayList<CategoryItemResponse>?,
    val skillersList: ArrayList<UserResponse>?,
    val feedList: ArrayList<*>?,
    val skillersMap: HashMap<String, UserResponse>,
    val lastSkillerCreationTimeInItems: Long?,
    val isFromPagination: Boolean = false
)
