/*
 * Holds a skiller's profile text, cover media URLs and portfolio image URLs. The data is filled
 * from Firebase Realtime Database and carried between Android components as a Parcelable. No
 * presence flags are written, because Parcel's string and string-list writers encode null
 * themselves. createFromParcel reads the six fields back in declaration order.
 */
package com.dranozo.skiller.network.pojos.responses.user.skillerInfo

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class ProfileInformation(
    val cover_image_url: String? = null,
    val cover_video_url: String? = null,
    val short_description: String? = null,
    val occupation_title: String? = null,
    val full_description: String? = null,
    val portfolio_images_urls: ArrayList<String>? = null
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // Write order must match the argument order in createFromParcel, since swapping two
        // strings would silently swap those fields.
        parcel.writeString(cover_image_url)
        parcel.writeString(cover_video_url)
        parcel.writeString(short_description)
        parcel.writeString(occupation_title)
        parcel.writeString(full_description)
        // A null list is encoded by Parcel and comes back as null from createStringArrayList.
        parcel.writeStringList(portfolio_images_urls)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileInformation> {
        override fun createFromParcel(parcel: Parcel): ProfileInformation {
            return ProfileInformation(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<ProfileInformation?> {
            return arrayOfNulls(size)
        }
    }
}
