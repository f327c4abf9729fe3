/*
 * Models a user's subscription to a skiller's content and nests that skiller's
 * ContentSubscriptionSkillerInfo. isSubscriptionValid combines the cancellation flag with the next
 * billing date parsed by DateTimeUtils. Parceling writes three strings, then a flagged nested
 * skiller record, then a flagged boolean, and CREATOR reads them back in exactly that order.
 */
package com.dranozo.skiller.network.pojos.responses.user.dmSubscriptions

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.IgnoreExtraProperties
import com.dranozo.skiller.utils.DateTimeUtils
import java.util.Date

@IgnoreExtraProperties
data class ContentSubscriptionSubscription(

        val id : String? = null,
        val next_billing_date : String? = null,
        val user_id : String? = null,
        val skiller_info : ContentSubscriptionSkillerInfo? = null,
        @JvmField val is_cancelled : Boolean? = false
) : Parcelable{

    /**
     * A null flag counts as not cancelled.
     */
    fun isSubscriptionCanceled() : Boolean = is_cancelled ?: false

    // A cancelled subscription stays valid until its next billing date
    fun isSubscriptionValid(): Boolean{
        // An uncancelled subscription is always valid. A cancelled one with a missing or
        // unparseable date is invalid, and so is one whose date equals the current instant,
        // because after is strict.
        if(isSubscriptionCanceled()){
            val date = DateTimeUtils.parseNextSubscriptionDate(next_billing_date) ?: return false
            return date.after(Date())
        } else {
            return true
        }
    }

    fun getNextBillingDateFormat(): String? = DateTimeUtils.parseNextSubscriptionDateAsString(next_billing_date)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
          writeString(id)
          writeString(next_billing_date)
          writeString(user_id)
            // The nested fields follow the flag with no class name, so createFromParcel must read
            // them through ContentSubscriptionSkillerInfo.CREATOR.
            skiller_info.let{
                if(it == null) parcel.writeInt(0)
                else{
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }

            }

            // Two ints encode three states: 0 for null, or 1 followed by 1 for true or 0 for
            // false.
            is_cancelled.let{
                if(it == null) parcel.writeInt(0)
                else{
                    parcel.writeInt(1)
                    parcel.writeInt(if(it == true) 1 else 0)
                }

            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentSubscriptionSubscription> {
        override fun createFromParcel(parcel: Parcel): ContentSubscriptionSubscription {
            return ContentSubscriptionSubscription(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.let { if(it.readInt() == 0) null else ContentSubscriptionSkillerInfo.CREATOR.createFromParcel(it)},
                parcel.let { if(it.readInt() == 0) null else
                    it.readInt() != 0
                }
            )
        }

        override fun newArray(size: Int): Array<ContentSubscriptionSubscription?> {
            return arrayOfNulls(size)
        }
    }
}
