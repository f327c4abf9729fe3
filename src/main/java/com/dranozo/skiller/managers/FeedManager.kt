/*
 * Keeps feed state in a process-wide singleton: users keyed by id plus the feed list. The property
 * setter and addSkillerToMap both create the map lazily and only add to it, so entries build up
 * until clear nulls both fields.
 */
package com.dranozo.skiller.managers

import android.text.TextUtils
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.objects.feed.BaseFeedObject

object FeedManager {

    private var skillersMapValue: HashMap<String, UserResponse>? = null

    // Setting merges the given entries into the existing map instead of replacing it
    var skillersMap: HashMap<String, UserResponse>?
        get() = skillersMapValue
        set(skillersMap_) {
            // Assigning null is ignored, so only clear can drop the map.
            if (skillersMap_ != null) {
                if (skillersMapValue == null) {
                    skillersMapValue = HashMap()
                }
                skillersMapValue!!.putAll(skillersMap_)
            }
        }

    var feedList: ArrayList<BaseFeedObject>? = null

    fun addSkillerToMap(skiller: UserResponse?) {
        if (skiller != null && !TextUtils.isEmpty(skiller.id)) {
            if (skillersMapValue == null) {
                skillersMapValue = HashMap()
            }
            // A repeated id replaces the earlier user.
            skillersMapValue!![skiller.id!!] = skiller
        }
    }

    fun clear() {
        skillersMapValue = null
        feedList = null
    }
}
