/*
 * Holds typed feed objects, a last skiller creation time and a nullable paging flag.
 */
package com.dranozo.skiller.network.pojos.responses.feed

import com.dranozo.skiller.objects.feed.BaseFeedObject

data class FeedResponse(
    val feedList: ArrayList<BaseFeedObject>?,
    val lastSkillerCreationTime: Long?,
    val isFromPagingData: Boolean?
)
