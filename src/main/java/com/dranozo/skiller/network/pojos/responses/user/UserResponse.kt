/*
 * Models a user record read from Firebase and carries it between Android components as a
 * Parcelable. The many getters read through the nested skiller_information and return null, false
 * or 0 when it is absent. Some getters turn prices into strings and some pick a price by call
 * type. writeToParcel and CREATOR.createFromParcel handle the same fields in the same order, and
 * each nullable value is preceded by an int flag, 0 for null and 1 for present.
 */
package com.dranozo.skiller.network.pojos.responses.user

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.IgnoreExtraProperties
import kotlinx.parcelize.parcelableCreator
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.network.pojos.responses.user.dmSubscriptions.ContentSubscriptionSubscription
import com.dranozo.skiller.network.pojos.responses.user.skillerInfo.ProfileInformation
import com.dranozo.skiller.network.pojos.responses.user.skillerInfo.SkillerInformation
import com.dranozo.skiller.utils.GeneralMethods

/**
 * The Firebase mapper ignores fields in the stored data that have no matching property here.
 */
@IgnoreExtraProperties
data class UserResponse(
    var balance: BalanceResponse? = null,
    var email: String? = null,
    var first_name: String? = null,
    var id: String? = null,
    @JvmField var is_skiller: Boolean? = null,
    var last_name: String? = null,
    var profile_image_url: String? = null,
    var stripe_customer_id: String? = null,
    var voip_id: Int? = null,
    val skiller_creation_time: Long? = null,
    val skiller_information: SkillerInformation? = null,
    val favorites: ArrayList<String>? = null,
    val content_subscriptions: HashMap<String, ContentSubscriptionSubscription>? = null) : Parcelable {

    /**
     * The skiller cover image wins over the profile image, so this is null only when both are
     * missing.
     */
    val coverOrProfileImage: String? get() {
        return skillerCoverImage ?: profile_image_url
    }

    val skillerCoverImage: String? get() {
        return skillerProfileInfo?.cover_image_url
    }
    val skillerProfileInfo: ProfileInformation? get() {
        return skiller_information?.profile_information
    }

    /**
     * False only when id, first_name, last_name and email are all null or empty; a record with
     * just an email set counts as valid.
     */
    val isDataValid: Boolean get() {
        return ! ((id.isNullOrEmpty()) && (first_name.isNullOrEmpty()) && (last_name.isNullOrEmpty()) && (email.isNullOrEmpty()))
    }

    /**
     * String templates turn a null name into the text "null", so first_name "Ann" with a null
     * last_name gives "Ann null".
     */
    val fullName: String get() {
        return "$first_name $last_name"
    }

    val nickname: String? get() {
        return skiller_information?.nickname
    }

    /**
     * True only when availability equals the ONLINE status value; a missing skiller_information or
     * availability gives false.
     */
    val isSkillerOnline: Boolean get() {
        if (skiller_information?.availability != null && skiller_information?.availability == UserManager.EAvailabilityStatusType.ONLINE.status) {
            return true
        }
        return false
    }

    val isSkillerDuringCall: Boolean get() {
        if (skiller_information?.availability != null && skiller_information?.availability == UserManager.EAvailabilityStatusType.DURING_CALL.status) {
            return true
        }
        return false
    }

    /**
     * Falls back to 0 when there is no skiller_information.
     */
    val callsFreeTime: Int get() {
        return skiller_information?.getFreeCallsTime() ?: 0
    }

    val callsFreeTimeString: String get() {
        return callsFreeTime.toString()
    }

    val freeCallsTimeToMinutes: String? get() {
        return skiller_information?.getFreeCallsTimeToMinutes()
    }

    val dmPriceText: Double? get() {
        return skiller_information?.dm_price?.text_dm_price
    }

    val dmPriceTextString: String? get() {
        return dmPriceText?.toString()
    }

    val dmPriceVideoString: String? get() {
        return skiller_information?.dm_price?.video_dm_price?.toString()
    }

    val dmPriceVoice: Double? get() {
        return skiller_information?.dm_price?.voice_dm_price
    }

    val dmPriceVoiceString: String? get() {
        return dmPriceVoice?.toString()
    }

    val contentPrice: Double? get() {
        return skiller_information?.getContentPrice()
    }

    val contentPriceString: String? get() {
        return contentPrice?.toString()
    }

    /**
     * These flags are stored as ints, and only exactly 1 counts as enabled; null or any other
     * number gives false.
     */
    val isDmEnabled: Boolean get() {
        return skiller_information?.dm_enabled == 1
    }

    val isCallsEnabled: Boolean get() {
        return skiller_information?.call_enabled == 1
    }

    val isContentEnabled: Boolean get() {
        return skiller_information?.content_enabled == 1
    }

    val occupationTitle: String? get() {
        return skiller_information?.profile_information?.occupation_title
    }

    /**
     * Derived from the approval status in skiller_information and not from the is_skiller field.
     */
    val isSkiller: Boolean get() {
        return (skiller_information?.approval_status == UserManager.EApprovalStatusType.APPROVED.status)
    }

    val voiceCallTimePrice: Double? get() {
        return skiller_information?.getVoiceCallTimePrice()
    }

    val voiceCallTimePriceString: String? get() {
        return voiceCallTimePrice?.toString()
    }

    val videoCallTimePrice: Double? get() {
        return skiller_information?.getVideoCallTimePrice()
    }

    val videoCallTimePriceString: String? get() {
        return videoCallTimePrice?.toString()
    }

    /**
     * Formats contentPrice through the shared price formatter.
     */
    val dmMonthlyPriceDecimalString: String? get() {
        return GeneralMethods.convertPriceNumberDoubleToStringWithDecimal(contentPrice)
    }

    val voiceCallTimePriceFormatString: String? get() {
        return GeneralMethods.convertPriceNumberDoubleToStringWithDecimal(voiceCallTimePrice)
    }

    val videoCallTimePriceFormatString: String? get() {
        return GeneralMethods.convertPriceNumberDoubleToStringWithDecimal(videoCallTimePrice)
    }

    /**
     * Any call type other than AUDIO_CALL is priced at the video rate.
     */
    fun getCallPricePerMinuteBasedOnCallType(callType: CallsManager.ECallType): Double? {
        return if (callType == CallsManager.ECallType.AUDIO_CALL) {
            this.voiceCallTimePrice
        } else {
            this.videoCallTimePrice
        }
    }

    fun getCallTimePriceFormatStringBasedOnCallType(callType: CallsManager.ECallType): String? {
        return if(callType == CallsManager.ECallType.AUDIO_CALL) {
            this.voiceCallTimePriceFormatString
        } else {
            this.videoCallTimePriceFormatString
        }
    }

    val isSkillerInUserFavorites: Boolean get() {
        return UserManager.isSkillerInUserFavorites(id)
    }

    /**
     * Divides the sum by the per-second price, so 3.0 at 1.2 per minute (0.02 per second) gives
     * 150.0. Returns -1.0 when moneySum is null or the chosen price is missing, zero or negative.
     */
    fun convertCallDurationToTipMoney(moneySum: Double?, isVideoCall: Boolean): Double {

        if (moneySum == null) {
            return -1.0
        }

        // The voice price is the default and is replaced only for video calls; a missing price
        // becomes 0.0, which later leads to -1.0.
        var callPricePerMinute = voiceCallTimePrice ?: 0.0

        if (isVideoCall)
            callPricePerMinute = videoCallTimePrice ?: 0.0

        if (callPricePerMinute > 0.0) {
            val price = moneySum / (callPricePerMinute / 60)
            return price
        }

        return -1.0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserResponse> {
            override fun createFromParcel(source: Parcel): UserResponse {
                // Arguments are read in constructor order, which matches the write order in
                // writeToParcel; each leading readInt is the presence flag for the value that
                // follows.
                return UserResponse(
                    if (source.readInt() == 0) null else parcelableCreator<BalanceResponse>().createFromParcel(source),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readLong(),
                    if (source.readInt() == 0) null else SkillerInformation.CREATOR.createFromParcel(source),
                    source.createStringArrayList(),
                    if (source.readInt() == 0) null else {
                        // The entry count was written before the pairs, so the map can be sized up
                        // front and the loop knows how many key and value pairs to read.
                        val size = source.readInt()
                        val map = HashMap<String, ContentSubscriptionSubscription>(size)
                        (0..size - 1).forEach {
                            map[source.readString()!!] = ContentSubscriptionSubscription.CREATOR.createFromParcel(source)
                        }
                        map
                    }
                )
            }

            // Used by Android to build typed arrays of this Parcelable.
            override fun newArray(size: Int): Array<UserResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must stay in step with createFromParcel; adding, removing or reordering
     * a field on only one side shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (balance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            balance!!.writeToParcel(dest, flags)
        }
        dest.writeString(email)
        dest.writeString(first_name)
        dest.writeString(id)
        // The nullable Boolean takes two ints: the presence flag, then 1 or 0 for the value.
        if (is_skiller == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_skiller!!) 1 else 0)
        }
        dest.writeString(last_name)
        dest.writeString(profile_image_url)
        dest.writeString(stripe_customer_id)
        // voip_id and skiller_creation_time follow the same flag-then-value pattern, written as an
        // int and a long.
        if (voip_id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(voip_id!!)
        }
        if (skiller_creation_time == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(skiller_creation_time)
        }
        // The nested SkillerInformation writes its own fields, and the reader's
        // SkillerInformation.CREATOR must read them back in the same order.
        if (skiller_information == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            skiller_information.writeToParcel(dest, flags)
        }
        // writeStringList records null itself, so no presence flag is needed, and
        // createStringArrayList reads it back as null.
        dest.writeStringList(favorites)
        if (content_subscriptions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size is written before the key and value pairs so the reader can tell how many
            // entries to read.
            dest.writeInt(content_subscriptions.size)
            content_subscriptions.forEach {
                dest.writeString(it.key)
                it.value.writeToParcel(dest, flags)
            }
        }
    }
}
