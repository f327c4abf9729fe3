package com.dranozo.skiller.objects.push

import android.os.Parcel
import android.os.Parcelable

/**
 * Push payload for a chat message; every field may be null.
 */
data class ChatMessagePushObject(
        var skillerVoipId: String? = null,
        val message: String? = null,
        var dialogId: String? = null
): Parcelable {

    /**
     * This is how our object should be written in parcel
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order must match createFromParcel, since the Parcel is read back by position.
        parcel.writeString(skillerVoipId)
        parcel.writeString(message)
        parcel.writeString(dialogId)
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
        val CREATOR: Parcelable.Creator<ChatMessagePushObject> = object :
                Parcelable.Creator<ChatMessagePushObject> {
            override fun createFromParcel(parcel: Parcel): ChatMessagePushObject {
                // Reads follow the write order; a null string written by writeString reads back as
                // null.
                return ChatMessagePushObject(
                        skillerVoipId = parcel.readString(),
                        message = parcel.readString(),
                        dialogId = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ChatMessagePushObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
