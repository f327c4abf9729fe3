/*
 * Holds the state of a review screen: three ratings that start at 5, the review text, and one-shot
 * UI events exposed as read-only LiveData. sendDataToFirebaseIfPossible checks the text and the
 * target user, builds a ReviewObject and sets it on a private trigger; reviewResponse switchMaps
 * each new value into a Loading emission followed by the repository's write result. Adding and
 * removing favorites work the same way, with a user set on a trigger. Each repository call runs
 * only while its response LiveData has an active observer, because the liveData builders start
 * lazily.
 */
package com.dranozo.skiller.viewModels

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.google.firebase.database.Exclude
import com.google.firebase.database.IgnoreExtraProperties
import com.dranozo.skiller.R
import com.dranozo.skiller.liveData.SingleLiveEvent
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.BaseResponse
import com.dranozo.skiller.network.pojos.responses.FavoriteResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.repositories.FeedRepository
import com.dranozo.skiller.repositories.ReviewRepository
import com.dranozo.skiller.utils.DateTimeUtils
import javax.inject.Inject

class ReviewViewModel @Inject constructor(
        private val application: Application,
        private val reviewRepository: ReviewRepository,
        private val feedRepository: FeedRepository
) : BaseViewModel() {

    /**
     * Writable event sources stay private; the getters below expose them only as LiveData, so
     * views can observe but not post.
     */
    private val _onNextClick = SingleLiveEvent<Boolean>()
    private val _onSubmitClick = SingleLiveEvent<String>()
    private val _reviewFormError = SingleLiveEvent<String>()
    private val _onEditTextDialogShow = SingleLiveEvent<Boolean>()
    private val _onBackClicked = SingleLiveEvent<Boolean>()

    /**
     * No range check is applied to the ratings here; they are read only when
     * sendDataToFirebaseIfPossible builds the review.
     */
    var professionalityRating: Int = 5
    var priceRating: Int = 5
    var connectionRating: Int = 5
    var reviewText: String? = null

    val onNextClick: LiveData<Boolean>
        get() = _onNextClick

    fun onNextClick() {
        _onNextClick.value = true
    }

    val onSubmitClick: LiveData<String>
        get() = _onSubmitClick

    fun onSubmitClick(s: String?) {
        _onSubmitClick.value = s
    }

    val onReviewFormError: LiveData<String>
        get() = _reviewFormError

    val onEditTextDialogShow: LiveData<Boolean>
        get() = _onEditTextDialogShow

    fun onEditTextDialogShow(isDialogsShow: Boolean) {
        _onEditTextDialogShow.value = isDialogsShow
    }

    val onBackClicked: LiveData<Boolean>
        get() = _onBackClicked

    fun onBackClicked() {
        _onBackClicked.value = true
    }

    private val _reviewToSend = MutableLiveData<ReviewObject>()

    /**
     * Each new ReviewObject replaces the previous inner liveData. Loading is emitted first, then
     * every value of the repository flow is forwarded.
     */
    val reviewResponse: LiveData<ResultItem<BaseResponse>> = _reviewToSend.switchMap {
        liveData {
            emit(ResultItem.Loading())
            emitSource(
                    reviewRepository.writeReview(it).asLiveData()
            )
        }
    }

    private val _addFavoriteSkiller = MutableLiveData<UserResponse>()

    val addToFavoriteResponse: LiveData<FavoriteResponse?> = _addFavoriteSkiller.switchMap {
        liveData {
            emit(emitFavoriteResult(feedRepository.addSkillerToFavorites(it)))
        }
    }

    private val _removeFavoriteSkiller = MutableLiveData<UserResponse>()

    val removeFavoriteResponse: LiveData<FavoriteResponse?> = _removeFavoriteSkiller.switchMap {
        liveData {
            emit(emitFavoriteResult(feedRepository.removeSkillerToFavorites(it)))
        }
    }

    /**
     * Reads the current value of the returned LiveData once, without observing it, passes it
     * through processResponse with null, and casts the outcome to FavoriteResponse?.
     */
    private fun emitFavoriteResult(response: LiveData<ResultItem<FavoriteResponse>>): FavoriteResponse? {
        return processResponse(null, response.value).value as FavoriteResponse?
    }

    fun sendDataToFirebaseIfPossible(favoriteSkiller: UserResponse?) {
        // The text must be non-null and at least 10 characters long, so "Great job" (9) is
        // rejected. Because this check runs first, the later !! cannot fail, and a text error wins
        // over a missing user.
        if (reviewText.isNullOrEmpty() || reviewText!!.length < 10) {
            _reviewFormError.value = application.getString(R.string.review_text_not_valid_error)
            return
        }

        if (favoriteSkiller == null) {
            _reviewFormError.value = "Something went wrong..."
            return
        }

        val reviewObject = ReviewObject(
                favoriteSkiller,
                reviewText!!,
                professionalityRating,
                connectionRating,
                priceRating,
                favoriteSkiller.id.toString(),
                UserManager.id.toString(),
                DateTimeUtils.createCurrentDataTimeString()
        )

        // setValue dispatches even when the new review equals the last one, so every valid call
        // starts a new write through reviewResponse.
        _reviewToSend.value = reviewObject
        Log.d(TAG, "sendDataToFirebaseIfPossible: reviewObject: $reviewObject")
    }

    /**
     * Each call restarts addToFavoriteResponse with this user; removeSkillerToFavorites does the
     * same for removeFavoriteResponse.
     */
    fun addSkillerToFavorites(skillerResponse: UserResponse) {
        _addFavoriteSkiller.value = skillerResponse
    }

    fun removeSkillerToFavorites(skillerResponse: UserResponse) {
        _removeFavoriteSkiller.value = skillerResponse
    }

    @IgnoreExtraProperties
    data class ReviewObject(
            val skillerUser: UserResponse,
            val comment: String,
            val professionality: Int,
            val connectivity: Int,
            val price: Int,
            val provider_id: String,
            val reviewer_id: String,
            val date: String
    ) {
        /**
         * Dividing by 3.0 keeps the fraction: ratings 5, 5 and 4 give 4.666…, not 4.
         */
        val reviewAverage: Double
            get() = (professionality + connectivity + price) / 3.0

        @Exclude
        fun toMap(): Map<String, Any?> {
            return mapOf(
                    "comment" to comment,
                    "professionality" to professionality,
                    "connectivity" to connectivity,
                    "price" to price,
                    "provider_id" to provider_id,
                    "reviewer_id" to reviewer_id,
                    "date" to date
            )
        }
    }

    companion object {
        private const val TAG = "ReviewViewModel"
    }

}
