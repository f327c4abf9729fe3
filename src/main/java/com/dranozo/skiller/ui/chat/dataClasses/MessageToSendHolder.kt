/*
 * Holds the content of an outgoing chat message (text, file path, video URI, tip, message type,
 * replay details and a linked response ID) and lets it travel inside an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. Nullable Int and enum fields are preceded by a 0/1 presence flag.
 * replayPriceDouble derives a number from the replayPrice text.
 */
package com.dranozo.skiller.ui.chat.dataClasses

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.quickblox.chat.model.QBChatMessage
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel

data class MessageToSendHolder(
    var qbTempMessage: QBChatMessage? = null,
    val message: String? = null,
    var filePath: String? = null,
    var videoUri: Uri? = null,
    val tipAmount: Int? = null,
    val type: BaseChatViewModel.EMessageType,
    var replayType: BaseChatViewModel.EReplayType? = null,
    var replayPrice: String? = null,
    val isRespondToRequest: Boolean = false,
    val skillerResponseMessageId: String? = null,
) : Parcelable {
    /**
     * Parses replayPrice on every read: null, empty or non-numeric text such as "abc" gives null,
     * while "4.50" gives 4.5.
     */
    val replayPriceDouble: Double? get() {
        replayPrice?.let {
            if (it.isNotEmpty()) {
                try {
                    return it.toDouble()
                } catch (e: Exception) {
                }
            }
        }

        return null
    }

    /**
     * Reads in exactly the order writeToParcel writes, so reordering either side shifts every
     * later field. Enums are restored through valueOf by name, so a renamed constant throws when
     * read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as QBChatMessage?,
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(MessageToSendHolder::class.java.classLoader),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        BaseChatViewModel.EMessageType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else BaseChatViewModel.EReplayType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(qbTempMessage)
        parcel.writeString(message)
        parcel.writeString(filePath)
        parcel.writeParcelable(videoUri, flags)
        // The flag tells a null tip apart from zero: a tip of 5 is written as 1 then 5, and null
        // is written as just 0.
        if (tipAmount == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(tipAmount)
        }
        // type is non-null, so it is always written as its name with no flag.
        parcel.writeString(type.name)
        if (replayType == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(replayType!!.name)
        }
        parcel.writeString(replayPrice)
        // Stored as 1 or 0; the constructor treats any nonzero value as true.
        parcel.writeInt(if (isRespondToRequest) 1 else 0)
        parcel.writeString(skillerResponseMessageId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates this Parcelable.Creator through a static field named CREATOR, so this
     * companion keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<MessageToSendHolder> {
        override fun createFromParcel(parcel: Parcel): MessageToSendHolder {
            return MessageToSendHolder(parcel)
        }

        override fun newArray(size: Int): Array<MessageToSendHolder?> {
            return arrayOfNulls(size)
        }
    }

}
