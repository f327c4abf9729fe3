/*
 * Response holder with a single nullable profile URL, null until assigned.
 */
package com.dranozo.skiller.ui.menu.pojos

class UpdateProfileImageResponse {

    var profileUrl: String? = null

}
