/*
 * Holds a skiller's profile settings as mapped from Firebase Realtime Database, and lets them be
 * passed between Android components as a Parcelable. Every constructor parameter defaults to null,
 * so Kotlin also generates the no-argument constructor that Firebase needs to build the object,
 * and unknown database keys are skipped. writeToParcel writes the fields in declaration order, and
 * the private Parcel constructor reads them back in exactly the same order. Any field added,
 * removed or reordered must change in both places, or later reads will pick up the wrong bytes.
 */
package com.dranozo.skiller.network.pojos.responses.user.skillerInfo

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.database.IgnoreExtraProperties

import java.util.HashMap

@IgnoreExtraProperties
data class SkillerInformation(
    val related_category: String? = null,
    val calls_count: Int? = null,
    val availability: Int? = null,
    val nickname: String? = null,
    val call_enabled: Int? = null,
    val content_enabled: Int? = null,
    val dm_enabled: Int? = null,
    val content_price: Double? = null,
    val rating_average: Double? = null,
    val saw_skiller_tutorial: Boolean? = null,
    val dm_price: DmPrice? = null,
    val call_price: CallPrice? = null,
    val approval_status: Int? = null,
    val profile_information: ProfileInformation? = null,
    val tags: HashMap<String, HashMap<String, String>>? = null
) : Parcelable {
    fun getFreeCallsTime() = call_price?.free_time

    /**
     * Divides call_price.free_time by 60 and returns the result as text, or null when call_price
     * or free_time is absent.
     */
    fun getFreeCallsTimeToMinutes() = getFreeCallsTime()?.div(60)?.toString()

    fun getVoiceCallTimePrice(): Double? = call_price?.voice_call_price

    fun getVideoCallTimePrice(): Double? = call_price?.video_call_price

    fun getContentPrice(): Double? = content_price

    /**
     * Mirrors writeToParcel step by step: for each nullable non-string field, a leading int of 0
     * means null and anything else means the value follows. Strings carry no flag. The Boolean
     * comes back as true for any non-zero int.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else DmPrice.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else CallPrice.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else ProfileInformation.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else with(parcel) {
            // Reads the tags layout that writeToParcel emits: the outer size, then for each entry
            // a key, an inner size and that many key/value string pairs. The !! assertions rely on
            // the writer never emitting null keys or values, which the non-null map types
            // guarantee.
            readInt().let { size ->
                HashMap<String, HashMap<String, String>>(size).apply {
                    repeat(size) {
                        put(readString()!!, readInt().let { innerSize ->
                            HashMap<String, String>(innerSize).apply {
                                repeat(innerSize) {
                                    put(readString()!!, readString()!!)
                                }
                            }
                        })
                    }
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null itself, so string fields need no presence flag.
        parcel.writeString(related_category)
        if (calls_count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(calls_count)
        }
        if (availability == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(availability)
        }
        parcel.writeString(nickname)
        if (call_enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(call_enabled)
        }
        if (content_enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(content_enabled)
        }
        if (dm_enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(dm_enabled)
        }
        if (content_price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(content_price)
        }
        if (rating_average == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(rating_average)
        }
        if (saw_skiller_tutorial == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Parcel has no nullable Boolean writer, so the flag is followed by the value encoded
            // as 1 or 0.
            parcel.writeInt(if (saw_skiller_tutorial)1 else 0)
        }
        if (dm_price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Nested objects serialize themselves after the flag, and the constructor rebuilds
            // them through their own CREATOR in the same position.
            dm_price.writeToParcel(parcel, flags)
        }
        if (call_price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            call_price.writeToParcel(parcel, flags)
        }
        if (approval_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(approval_status)
        }
        if (profile_information == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            profile_information.writeToParcel(parcel, flags)
        }
        if (tags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, tags {"a": {"x": "1"}} produces the sequence 1, 1, "a", 1, "x", "1".
            parcel.writeInt(tags.size)
            tags.forEach{
                parcel.writeString(it.key)
                parcel.writeInt(it.value.size)
                it.value.forEach{ entry ->
                    parcel.writeString(entry.key)
                    parcel.writeString(entry.value)
                }
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion object by the name CREATOR when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<SkillerInformation> {
        override fun createFromParcel(parcel: Parcel): SkillerInformation {
            return SkillerInformation(parcel)
        }

        override fun newArray(size: Int): Array<SkillerInformation?> {
            return arrayOfNulls(size)
        }
    }

}
