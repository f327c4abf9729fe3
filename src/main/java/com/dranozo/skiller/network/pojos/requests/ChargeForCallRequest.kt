package com.dranozo.skiller.network.pojos.requests

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChargeForCallRequest(
    val callTimeDurationInMilliseconds: Long?,
    val callerUserId: String?,
    val skillerId: String?
) : Parcelable
