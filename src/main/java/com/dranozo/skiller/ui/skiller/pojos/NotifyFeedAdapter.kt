/*
 * Pairs a nullable user response with a nullable favorite flag. Both start as null.
 */
package com.dranozo.skiller.ui.skiller.pojos

import com.dranozo.skiller.network.pojos.responses.user.UserResponse

class NotifyFeedAdapter {
    var userResponse: UserResponse? = null
    var isFavorite: Boolean? = null
}
