/*
 * Bundles a nullable list of feed skillers with an isAllDataRetrieved flag, which starts as false.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.pojos

import com.dranozo.skiller.objects.feed.FeedSkillerObject

class RetrieveFavoriteSkillers {
    var isAllDataRetrieved = false
    var usersList: ArrayList<FeedSkillerObject>? = null
}
