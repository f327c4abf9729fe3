/*
 * Holds a skiller's prices for text, video and voice direct messages, read from Firebase Realtime
 * Database and sent between Android components as a Parcelable. Each nullable price is written as
 * an int flag plus an optional double. createFromParcel must read them back in the same order.
 */
package com.dranozo.skiller.network.pojos.responses.user.skillerInfo

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Defaults let Firebase build the object without arguments and fill only the keys present.
 */
@IgnoreExtraProperties
data class DmPrice(
    val text_dm_price: Double? = null,
    val video_dm_price: Double? = null,
    val voice_dm_price: Double? = null
): Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // A null price writes just 0; a price of 4.5 writes 1 then 4.5.
        if (text_dm_price == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(text_dm_price)
        }

        if (video_dm_price == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(video_dm_price)
        }

        if (voice_dm_price == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(voice_dm_price)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DmPrice> {
        override fun createFromParcel(parcel: Parcel): DmPrice {
            // Each read flag decides whether a double follows; reading out of text, video, voice
            // order would misalign every later field.
            return DmPrice(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<DmPrice?> {
            return arrayOfNulls(size)
        }
    }
}
