/*
 * Holds one category's text, image URLs and skiller count, and flattens it into an Android Parcel.
 * writeToParcel and createFromParcel must handle the fields in the same order, or values land in
 * the wrong fields.
 */
package com.dranozo.skiller.network.pojos.responses.categories

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class CategoryItemResponse(
        var categoryDescription: String? = null,
        var cover_image_url: String? = null,
        var id: String? = null,
        var image_url: String? = null,
        var title: String? = null,
        var skillers_count: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryDescription)
        parcel.writeString(cover_image_url)
        parcel.writeString(id)
        parcel.writeString(image_url)
        parcel.writeString(title)
        // presence flag followed by the value when skillers_count is set
        val skillersCount = skillers_count
        // For example, 5 is written as 1 then 5, and null as a single 0.
        if (skillersCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(skillersCount)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CategoryItemResponse> {
        override fun createFromParcel(parcel: Parcel): CategoryItemResponse {
            // The arguments follow the write order, and the last one reads the flag before reading
            // the count.
            return CategoryItemResponse(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<CategoryItemResponse?> {
            return arrayOfNulls(size)
        }
    }
}
