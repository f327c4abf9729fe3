/*
 * Holds an optional chat-message payload and an optional call payload, and works out the push type
 * from which of them is set. It is written to a parcel as a presence flag followed by that
 * payload's fields, for the chat payload first and then the call payload.
 */
package com.dranozo.skiller.objects.push

import android.os.Parcel
import android.os.Parcelable

data class PushObject(
        var chatMessageObject: ChatMessagePushObject? = null,
        var callObject: CallPushObject? = null
): Parcelable {

    enum class EPushTypes {
        TYPE_BASIC, TYPE_CHAT_MESSAGE, TYPE_VIDEO_CALL, TYPE_PHONE_CALL
    }

    /**
     * Chat takes precedence: if both payloads are set, the result is TYPE_CHAT_MESSAGE. A call
     * with hasVideo true gives TYPE_VIDEO_CALL, and false gives TYPE_PHONE_CALL, so TYPE_BASIC is
     * returned only when both payloads are null.
     */
    val pushType: EPushTypes
        get() {
            if(chatMessageObject != null) return EPushTypes.TYPE_CHAT_MESSAGE
            if(callObject != null) {
                if(callObject!!.isVideoCallType) return EPushTypes.TYPE_VIDEO_CALL
                if(callObject!!.isPhoneCallType) return EPushTypes.TYPE_PHONE_CALL
            }
            return EPushTypes.TYPE_BASIC
        }

    val isVideoCallType: Boolean
        get() = pushType == EPushTypes.TYPE_VIDEO_CALL
    val isPhoneCallType: Boolean
        get() = pushType == EPushTypes.TYPE_PHONE_CALL
    val isChatMessageType: Boolean
        get() = pushType == EPushTypes.TYPE_CHAT_MESSAGE

    val callUserName: String? get() = callObject?.userFullname

    /**
     * This is how our object should be written in parcel
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The mutable property is copied into a local val so that it can be smart-cast to
        // non-null.
        val chatMessageObject = this.chatMessageObject
        // Flag 0 means absent and 1 means present. createFromParcel must read the flags and
        // payloads in this same chat-then-call order.
        if(chatMessageObject == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            chatMessageObject.writeToParcel(parcel, flags)
        }
        val callObject = this.callObject
        if(callObject == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            callObject.writeToParcel(parcel, flags)
        }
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
        val CREATOR: Parcelable.Creator<PushObject> = object :
                Parcelable.Creator<PushObject> {
            override fun createFromParcel(parcel: Parcel): PushObject {
                // The arguments are evaluated in the order written, so the chat flag and its
                // fields are consumed before the call flag.
                return PushObject(
                        chatMessageObject = if (parcel.readInt() == 0) null else ChatMessagePushObject.CREATOR.createFromParcel(parcel),
                        callObject = if (parcel.readInt() == 0) null else CallPushObject.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<PushObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
