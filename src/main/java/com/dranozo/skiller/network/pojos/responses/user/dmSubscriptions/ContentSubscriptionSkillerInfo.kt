/*
 * Holds a skiller's price, name parts, id and profile image URL, all nullable, and ignores unknown
 * keys when mapped from Firebase. Helpers build display text, and writeToParcel and CREATOR must
 * handle the same fields in the same order.
 */
package com.dranozo.skiller.network.pojos.responses.user.dmSubscriptions

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.IgnoreExtraProperties
import com.dranozo.skiller.utils.GeneralMethods

@IgnoreExtraProperties
data class ContentSubscriptionSkillerInfo(
    val content_price : Double? = null,
    val first_name : String? = null,
    val last_name : String? = null,
    val id : String? = null,
    val profile_image_url : String? = null
) : Parcelable {

    /**
     * Never returns null: a missing name part prints as the text "null", e.g. first_name "Ana"
     * with last_name null gives "Ana null".
     */
    fun getFullName() : String? {
        return "$first_name $last_name"
    }

    // Pads a single decimal digit with a trailing zero, e.g. "5.5" -> "5.50"
    fun getContentPriceFormat(): String{
        // A null price, or a null result from rounding, falls back to 0.0, so a missing price
        // shows as "0.00".
        var value = content_price?:0.0
        value = GeneralMethods.roundOffDecimal(value)?:0.0
        var valueStr = value.toString()
        val ints = valueStr.split(".")
        if(ints.size >= 2 && ints[1].length == 1) valueStr += "0"
        return valueStr
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
        // A presence flag (0 for null, 1 for a value) comes first so createFromParcel can restore
        // a null price; the double is written only after a 1.
        content_price.let {
            if(it == null) writeInt(0)
            else{
                writeInt(1)
                writeDouble(it)
            }
        }
            writeString(first_name)
            writeString(last_name)
            writeString(id)
            writeString(profile_image_url)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentSubscriptionSkillerInfo> {
        override fun createFromParcel(parcel: Parcel): ContentSubscriptionSkillerInfo {
            return ContentSubscriptionSkillerInfo(
                parcel.let {if(it.readInt() == 0) null else it.readDouble() },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ContentSubscriptionSkillerInfo?> {
            return arrayOfNulls(size)
        }
    }
}
