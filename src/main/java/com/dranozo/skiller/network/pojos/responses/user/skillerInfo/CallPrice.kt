/*
 * Holds a skiller's free call time and video and voice call prices. The data is mapped from
 * Firebase Realtime Database and passed between Android components as a Parcelable. writeToParcel
 * and createFromParcel must stay in step: each field goes out in declaration order as an int
 * presence flag, followed by its value only when present.
 */
package com.dranozo.skiller.network.pojos.responses.user.skillerInfo

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Default values give Firebase the no-argument constructor it needs, and keys in the stored data
 * that have no matching field are ignored.
 */
@IgnoreExtraProperties
data class CallPrice(
    val free_time: Int? = null,
    val video_call_price: Double? = null,
    val voice_call_price: Double? = null,
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // A null field writes only 0; free_time = 30 writes 1 then 30, so the reader knows whether
        // a value follows.
        if (free_time == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(free_time)
        }

        if (video_call_price == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(video_call_price)
        }

        if (voice_call_price == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(voice_call_price)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CallPrice> {
        override fun createFromParcel(parcel: Parcel): CallPrice {
            // Arguments are positional, so flags must be read in the same free_time, video, voice
            // order they were written.
            return CallPrice(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
            )
        }

        override fun newArray(size: Int): Array<CallPrice?> {
            return arrayOfNulls(size)
        }
    }
}
