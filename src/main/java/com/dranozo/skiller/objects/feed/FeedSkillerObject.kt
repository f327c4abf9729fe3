package com.dranozo.skiller.objects.feed

import com.dranozo.skiller.network.pojos.responses.user.UserResponse

/**
 * Object inside feed when we display skillers
 */
data class FeedSkillerObject(val userResponse: UserResponse) : BaseFeedObject() {
    /**
     * Set once at construction; not part of equals or hashCode, and copy() recomputes it.
     */
    var isFavorite = userResponse.isSkillerInUserFavorites
}
