/*
 * Process-wide singleton exposing a nullable, freely assignable map of users keyed by string.
 */
package com.dranozo.skiller.managers

import com.dranozo.skiller.network.pojos.responses.user.UserResponse

object InboxManager {

    var skillersMap: HashMap<String, UserResponse>? = null

    fun findSkillerFromQBChatDialogList() {
    }
}
