/*
 * Reports a version check: the target version code, whether an update is needed or critical, and
 * the platform name.
 */
package com.dranozo.skiller.network.pojos.responses

import com.google.gson.annotations.SerializedName

class VersionUpdate : BaseResponse() {
    /**
     * The defaults -1 and false remain when a key is missing.
     */
    @SerializedName("versionCode")
    var versionCode: Int = -1
    @SerializedName("isUpdateCritical")
    var isUpdateCritical: Boolean = false
    @SerializedName("isUpdateNeeded")
    var isUpdateNeeded: Boolean = false
    @SerializedName("platformName")
    lateinit var platformName: String
}
