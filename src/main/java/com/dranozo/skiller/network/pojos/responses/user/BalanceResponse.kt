/*
 * Parcelable balance split into withdrawable and non-withdrawable amounts, both null by default.
 */
package com.dranozo.skiller.network.pojos.responses.user

import android.os.Parcelable

import com.google.firebase.database.IgnoreExtraProperties
import kotlinx.parcelize.Parcelize

/**
 * Firebase database mapping ignores unknown properties here.
 */
@IgnoreExtraProperties
@Parcelize
data class BalanceResponse(
    var non_withdrawable: Double? = null,
    var withdrawable: Double? = null
) : Parcelable
