package com.dranozo.skiller.network.pojos.requests

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChargeForCallRequest(
    val callTimeDurationInMilliseconds: Long?,
    val callerUserId: String?,
    val skillerId: String?,
    // As for tips: 1 for a voice call, 0 for a video call.
    val contactOptionType: Int = 0
) : Parcelable
