/*
 * Keeps the signed-in user's profile as one shared in-memory copy and keeps it in step with the
 * Realtime Database node users/<uid>. observeUser attaches a ValueEventListener. Each snapshot is
 * turned into a UserResponse, passed through setUserResponse (which rebuilds the subscription map
 * and updates preferences) and then published on userLiveData. Failures are published on
 * userErrorResponse. The getters derive their values from currentUserResponse and return null,
 * false or 0 until data is loaded. clear detaches the listener and drops the cached state, so a
 * later observeUser attaches a new one.
 */
package com.dranozo.skiller.managers

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.dranozo.skiller.helpers.PreferencesHelper
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.network.pojos.responses.user.dmSubscriptions.ContentSubscriptionSubscription
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.utils.FirebaseUtils

object UserManager {

    /**
     * Every derived getter reads this. Only setUserResponse, the favorites setter and clear
     * replace it.
     */
    var currentUserResponse: UserResponse? = null
        private set
    /**
     * Kept so removeUserEventListener detaches the listener from the same node it was added to.
     */
    private var userDatabaseReference: DatabaseReference? = null
    /**
     * Keyed by skiller id. It is null before the first setUserResponse and after clear.
     */
    var contentSubscriptionsMap: HashMap<String, ContentSubscriptionSubscription>? = null
        private set
    val skillerDataUpdated: LiveData<Boolean>
        get() = skillerDataUpdated_
    /**
     * When non-null together with isDataValid, observeUser skips reattaching and re-emits the
     * cached response.
     */
    private var userEventListener: ValueEventListener? = null

    private val skillerDataUpdated_: MutableLiveData<Boolean> = MutableLiveData()
    private val localUserLiveData_: MutableLiveData<UserResponse> = MutableLiveData()
    val userLiveData: LiveData<UserResponse> = localUserLiveData_

    private val localUserBeenObserveLiveData_: MutableLiveData<UserResponse> = MutableLiveData()
    val userBeenObserveLiveData: LiveData<UserResponse> = localUserBeenObserveLiveData_

    private val localErrorUserLiveData_: MutableLiveData<String> = MutableLiveData()
    val userErrorResponse: LiveData<String> = localErrorUserLiveData_

    val id: String?
        get() = currentUserResponse?.id

    val firstName: String?
        get() = currentUserResponse?.first_name

    val lastName: String?
        get() = currentUserResponse?.last_name

    val email: String?
        get() = currentUserResponse?.email

    val profileImageUrl: String?
        get() = currentUserResponse?.profile_image_url

    val stripeCustomerId: String?
        get() = currentUserResponse?.stripe_customer_id

    val voipId: Int?
        get() = currentUserResponse?.voip_id

    val skillerCategory: String?
        get() = currentUserResponse?.skiller_information?.related_category

    val callsCount: Int?
        get() = currentUserResponse?.skiller_information?.calls_count

    val nickname: String?
        get() = currentUserResponse?.skiller_information?.nickname

    val freeTime: Int?
        get() = currentUserResponse?.callsFreeTime

    val ratingAverage: Double
        get() = currentUserResponse?.skiller_information?.rating_average ?: 0.0

    val approvalstatus: Int?
        get() = currentUserResponse?.skiller_information?.approval_status

    val coverImageUrl: String?
        get() = currentUserResponse?.skiller_information?.profile_information?.cover_image_url

    val coverVideoUrl: String?
        get() = currentUserResponse?.skiller_information?.profile_information?.cover_video_url

    val shortDescription: String?
        get() = currentUserResponse?.skiller_information?.profile_information?.short_description

    val occupationTitle: String?
        get() = currentUserResponse?.skiller_information?.profile_information?.occupation_title

    val fullDescription: String?
        get() = currentUserResponse?.skiller_information?.profile_information?.full_description

    val portfolioImagesUrl: ArrayList<String>?
        get() = currentUserResponse?.skiller_information?.profile_information?.portfolio_images_urls

    val tags: HashMap<String, HashMap<String, String>>?
        get() = currentUserResponse?.skiller_information?.tags

    /**
     * The setter stores a copy of the response with the new list and does not publish it on
     * userLiveData. While no response is loaded, the copy is null, so favorites stays null.
     */
    var favorites: ArrayList<String>?
        get() = currentUserResponse?.favorites
        set(value) {
            currentUserResponse = currentUserResponse?.copy(favorites = value)
        }

    val dmPriceText: String?
        get() = currentUserResponse?.dmPriceTextString

    val dmPriceVideo: String?
        get() = currentUserResponse?.dmPriceVideoString

    val dmPriceVoice: String?
        get() = currentUserResponse?.dmPriceVoiceString

    val callPriceVideo: String?
        get() = currentUserResponse?.videoCallTimePriceString

    val callsPriceVoice: String?
        get() = currentUserResponse?.voiceCallTimePriceString

    val callsFreeTimeString: String?
        get() = currentUserResponse?.callsFreeTimeString

    val callsFreeTime: Int?
        get() = currentUserResponse?.callsFreeTime

    val contentPrice: String?
        get() = currentUserResponse?.contentPriceString

    val isDmEnabled: Boolean
        get() = currentUserResponse?.isDmEnabled ?: false

    val isCallsEnabled: Boolean
        get() = currentUserResponse?.isCallsEnabled ?: false

    val isContentEnabled: Boolean
        get() = currentUserResponse?.isContentEnabled ?: false

    /**
     * Joins the "title" of each tag that has no colon. Titles "Music", "A:B", "Art" build "Music,
     * Art, ". trimEnd gives "Music, Art,", and the comma is then dropped to give "Music, Art".
     * Null titles are skipped. The result is null for null or empty tags and "" when every title
     * is excluded.
     */
    fun convertTagsListToText(): String? {
        val hashMapList = tags
        if (hashMapList?.isNotEmpty() != true) return null
        var result = ""
        hashMapList.entries.forEach { map ->
            val mapValue = map.value["title"]
            if (mapValue?.contains(":") == false) {
                result += "$mapValue, "
            }
        }
        result = result.trimEnd()
        // ", ".trimEnd() is ",", so this removes the comma left after trimEnd stripped the
        // trailing space.
        if (result.endsWith(", ".trimEnd()))
            result = result.dropLast(1)
        result = result.trimEnd()
        return result
    }

    /**
     * String templates render null as "null", so a missing name appears literally as that text.
     */
    fun getFullName(): String {
        return "$firstName $lastName"
    }

    val isSkiller: Boolean
        get() = currentUserResponse?.isSkiller ?: false

    val isDataValid: Boolean
        get() = currentUserResponse?.isDataValid ?: false

    fun isSkillerInUserFavorites(userId: String?): Boolean {
        val skillerId = userId
        var returnBoolean = false

        if (UserManager.favorites.isNullOrEmpty())
            return returnBoolean

        if (TextUtils.isEmpty(skillerId))
            return returnBoolean

        // Each favorite id maps to itself, so a non-null lookup means the id is in the list.
        val values: Map<String, String> = UserManager.favorites!!.associateWith { it }

        returnBoolean = values[skillerId] != null

        return returnBoolean
    }

    /**
     * Looks up by skiller id, the key setUserResponse uses. A subscription that is present but not
     * valid counts as not subscribed.
     */
    fun isSubscribeToSkiller(userId: String?): Boolean {
        if (contentSubscriptionsMap.isNullOrEmpty())
            return false

        if (userId.isNullOrEmpty())
            return false

        val subscription = contentSubscriptionsMap?.get(userId)
        return subscription?.isSubscriptionValid() ?: false
    }

    /**
     * Returns a new list, so callers cannot change the map. Order follows HashMap iteration.
     */
    fun getSubscriptionList(): ArrayList<ContentSubscriptionSubscription>? {
        if (contentSubscriptionsMap.isNullOrEmpty())
            return null

        return ArrayList(contentSubscriptionsMap?.values)
    }

    fun hasBalance(): Boolean {
        return getUserBalance() > 0
    }

    /**
     * A missing part counts as 0. For example, withdrawable 5.0 with non_withdrawable null gives
     * 5.0, and no balance object gives 0.0.
     */
    fun getUserBalance(): Double {
        val balanceResponse = currentUserResponse?.balance ?: return 0.toDouble()
        val nonWithdrawable = balanceResponse.non_withdrawable ?: 0.toDouble()
        val withdrawable = balanceResponse.withdrawable ?: 0.toDouble()
        return withdrawable + nonWithdrawable
    }

    /**
     * A null amount is treated as not affordable. A balance exactly equal to the amount is enough.
     */
    fun hasEnoughBalance(moneyNeeded: Double?): Boolean {
        if (moneyNeeded == null)
            return false

        val currentBalance = getUserBalance()
        return currentBalance >= moneyNeeded
    }

    /**
     * Example: balance 10 with video price 3 needs 9, so true; with price 4 it needs 12, so false.
     * A missing price counts as 0, so any positive balance passes.
     */
    fun hasEnoughBalanceToCallSkiller(skillerToCall: UserResponse?, isVideoCall: Boolean): Boolean {
        if (skillerToCall == null)
            return false

        val currentBalance = getUserBalance()
        // Without this check, a zero balance would pass whenever the price is missing or 0,
        // because 0 >= 0.
        if (currentBalance == 0.toDouble())
            return false

        val callPrice = if (isVideoCall) {
            skillerToCall.videoCallTimePrice ?: 0.toDouble()
        } else {
            skillerToCall.voiceCallTimePrice ?: 0.toDouble()
        }

        // The balance has to cover at least three times the call price
        return currentBalance >= callPrice * 3
    }

    val isOnline: Boolean
        get() = currentUserResponse?.isSkillerOnline ?: false

    fun didSawSkillerTutorial(): Boolean {
        return currentUserResponse?.skiller_information?.saw_skiller_tutorial ?: false
    }

    /**
     * currentUserResponse is assigned first because isSkiller, read below, derives from it.
     */
    fun setUserResponse(userResponse: UserResponse?) {
        currentUserResponse = userResponse

        val userResponseContentSubscription = userResponse?.content_subscriptions
        // The map follows the response: with no subscriptions in it, the map is left empty.
        contentSubscriptionsMap = hashMapOf()
        if (userResponseContentSubscription != null) {
            for ((_, subscription) in userResponseContentSubscription) {
                // The outer key of content_subscriptions is ignored. Entries without a skiller id
                // are dropped, and a repeated skiller id keeps the last entry.
                val skillerId = subscription.skiller_info?.id
                if (skillerId != null) {
                    contentSubscriptionsMap?.put(skillerId, subscription)
                }
            }
        }

        // The stored preference still holds the previous state here, so the tutorial flag is set
        // only on a change from non-skiller to skiller, before the new state is saved.
        if (!PreferencesHelper.isSkiller && isSkiller) {
            PreferencesHelper.setNeedToShowSkillerTutorial(true)
        }

        PreferencesHelper.setSkiller(isSkiller)
    }

    fun observeUser() {
        // A second call while already listening re-emits the cached user instead of attaching
        // another listener.
        if(userEventListener != null && isDataValid) {
            SnappLog.log("UserManager-> observeUser: User already been observe")

            currentUserResponse?.let {
                localUserLiveData_.value = it
            }
            return
        }

        // Null when no Firebase user is signed in. In that case the listener below is built but
        // never added.
        val reference =
            Firebase.auth.currentUser?.uid?.let { uid ->
                Firebase.database(FirebaseUtils.DATA_BASE_PATH)
                    .getReference("users").child(uid)
            }

        // Must run before userDatabaseReference is overwritten, because removal uses the stored
        // reference.
        removeUserEventListener()
        userDatabaseReference = reference
        userEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                try {
                    // getValue yields null when the node does not exist, which clears the user
                    // through setUserResponse and publishes null.
                    val valueFire = dataSnapshot.getValue(UserResponse::class.java)
                    setUserResponse(valueFire)
                    localUserLiveData_.value = valueFire
                    // skillerDataUpdated is only ever set to true here. Observers are notified of
                    // each update to a skiller's data.
                    if (isSkiller) {
                        skillerDataUpdated_.value = true
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "onDataChange: Exception ${e.message}")
                    SnappLog.log("UserManager-> onDataChange-> Exception: ${e.message}")
                    // A parsing failure leaves the previously stored response in place and reports
                    // only the message.
                    localErrorUserLiveData_.value = e.message
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // Firebase calls this when the listen is rejected, for example by database rules.
                // The listener is then no longer active.
                localErrorUserLiveData_.value = databaseError.message
            }
        }
        userEventListener?.let { reference?.addValueEventListener(it) }
    }

    private fun removeUserEventListener() {
        // Does nothing if either the listener or the reference is null.
        userEventListener?.let { userDatabaseReference?.removeEventListener(it) }
    }

    /**
     * The LiveData objects keep their last values. Only the cached response, map and listener
     * state are dropped.
     */
    fun clear(){
        SnappLog.log("UserManager-> clear")
        removeUserEventListener()
        currentUserResponse = null
        userDatabaseReference = null
        userEventListener = null
        contentSubscriptionsMap = null
    }

    private const val TAG = "UserManagerTag"

    /**
     * Integer codes carried in status, meant to be compared with values such as approvalstatus.
     */
    enum class EApprovalStatusType(val status: Int) {
        NOT_APPROVED(0),
        APPROVED(1)
    }

    /**
     * Integer codes for a skiller's availability, held in status.
     */
    enum class EAvailabilityStatusType(val status: Int) {
        OFFLINE(0),
        DURING_CALL(1),
        ONLINE(2)
    }
}
