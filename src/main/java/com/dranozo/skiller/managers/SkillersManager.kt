/*
 * Process-wide singleton list of users: addSkiller appends only non-null entries whose isDataValid
 * is true, and clear empties the same list in place.
 */
package com.dranozo.skiller.managers

import com.dranozo.skiller.network.pojos.responses.user.UserResponse

object SkillersManager {

    val skillerList = ArrayList<UserResponse>()

    fun addSkiller(skiller: UserResponse?) {
        if (skiller != null && skiller.isDataValid) skillerList.add(skiller)
    }

    fun clear() {
        skillerList.clear()
    }
}
