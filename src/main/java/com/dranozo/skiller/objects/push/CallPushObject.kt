package com.dranozo.skiller.objects.push

import android.os.Parcel
import android.os.Parcelable

/**
 * Call push object
 */
data class CallPushObject(
        var callId: String? = null,
        val userId: String? = null,
        var hasVideo: Boolean,
        var userFullname: String? = null
): Parcelable {
    /** Helpers in app */
    val isVideoCallType: Boolean get() = hasVideo
    /**
     * Always the negation of isVideoCallType, so exactly one of the two is true.
     */
    val isPhoneCallType: Boolean get() = !hasVideo

    /**
     * This is how our object should be written in parcel
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Reads are positional: this write order must match the read order in createFromParcel.
        parcel.writeString(callId)
        parcel.writeString(userId)
        // Boolean goes in as an int, 1 for true.
        parcel.writeInt(if(hasVideo) 1 else 0) // 0 is false
        parcel.writeString(userFullname)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * In this method we get our incoming data and start
     * initializing the objects from the parcelable
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallPushObject> = object :
                Parcelable.Creator<CallPushObject> {
            override fun createFromParcel(parcel: Parcel): CallPushObject {
                // Reads in write order; any nonzero int yields hasVideo true.
                return CallPushObject(
                        callId = parcel.readString(),
                        userId = parcel.readString(),
                        hasVideo = parcel.readInt() != 0, // 0 is false
                        userFullname = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CallPushObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
