/*
 * Firebase-mapped tag with the same optional id/title shape as TagItem.
 */
package com.dranozo.skiller.network.pojos.responses.user.skillerInfo

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class TagMain(val id: String?, val title: String?)
