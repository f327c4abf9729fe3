/*
 * Carries a token and a status read from the named JSON keys.
 */
package com.dranozo.skiller.network.pojos.responses

import com.google.gson.annotations.SerializedName

class UidResponse : BaseResponse() {
    @SerializedName("token")
    lateinit var token: String
    /**
     * Stays -1 if the key is absent, and token throws when read before being set.
     */
    @SerializedName("status")
    var status: Int = -1
}
