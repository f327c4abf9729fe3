/*
 * Holds cover, profile and portfolio image URLs, plus a flag that defaults to true.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.pojos

import com.dranozo.skiller.managers.UserManager

class BecomeSkillerImagesResponse {
    var coverImageUrl: String? = null
    /**
     * Copies UserManager's profile image URL when the object is built; later changes there do not
     * update it.
     */
    var profileImageUrl: String? = UserManager.profileImageUrl
    var portfolioImagesArrayUrl: ArrayList<String> = arrayListOf()
    var isFromBecomeSkillerFlow: Boolean = true
}
