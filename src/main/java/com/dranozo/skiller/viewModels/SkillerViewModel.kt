/*
 * Loads a skiller's reviews, adds or removes a skiller from favorites, and looks up a user by
 * Quickblox id, passing each result through processResponse so request status lands in onApiState.
 * Reviews come from a repository LiveData observed forever and copied into skillerReviews.
 * Favorites and the lookup use switchMap, so a new input replaces the earlier request and nothing
 * runs until the result LiveData is observed.
 */
package com.dranozo.skiller.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dranozo.skiller.network.api.ApiState
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.FavoriteResponse
import com.dranozo.skiller.network.pojos.responses.reviews.ReviewItemResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.repositories.FeedRepository
import com.dranozo.skiller.repositories.SkillerRepository
import com.dranozo.skiller.repositories.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class SkillerViewModel @Inject constructor(
    private val skillerRepository: SkillerRepository,
    private val feedRepository: FeedRepository,
    private val userRepository: UserRepository
) : BaseViewModel() {

    private val _apiState = MutableLiveData<ApiState>()
    val onApiState : LiveData<ApiState> = _apiState

    private val _skillerReviews = MutableLiveData<ArrayList<ReviewItemResponse>>()
    val skillerReviews : LiveData<ArrayList<ReviewItemResponse>> get() = _skillerReviews

    private var skillerReviewsSource: LiveData<out ResultItem<ArrayList<ReviewItemResponse>?>>? = null

    fun getSkillerReviews(skillerId: String){
        viewModelScope.launch {
            // Detach the old source first, so a slower earlier request cannot overwrite reviews
            // for the new skiller id.
            skillerReviewsSource?.removeObserver(callObserverReviewsData)
            skillerReviewsSource = skillerRepository.getSkillerReviews(skillerId)
                .also { it.observeForever(callObserverReviewsData) }
        }
    }

    private val callObserverReviewsData = Observer<ResultItem<ArrayList<ReviewItemResponse>?>> {
       // A null value that is still a Success posts null, which clears the shown list; other
       // results with no value leave the list as it is.
       val response = processResponse(_apiState, it).value
        if (response != null) _skillerReviews.postValue(response)
        else if (it is ResultItem.Success)
            _skillerReviews.postValue(null)
    }

    private val addFavoriteSkiller = MutableLiveData<UserResponse>()
    val addToFavoriteResponse : LiveData<FavoriteResponse?> = addFavoriteSkiller.switchMap {
        liveData {
            val response = feedRepository.addSkillerToFavorites(it)
            emit(emitFavoriteResult(response))
        }
    }

    /**
     * Reads only the value the LiveData holds right now and does not observe it for later changes.
     */
    private fun emitFavoriteResult(response: LiveData<ResultItem<FavoriteResponse>>): FavoriteResponse? {
        return processResponse(_apiState, response.value).value
    }

    fun addSkillerToFavorites(skillerResponse: UserResponse){
        addFavoriteSkiller.value = skillerResponse
    }


    private val removeFavoriteSkiller = MutableLiveData<UserResponse>()
    val removeFavoriteResponse : LiveData<FavoriteResponse?> = removeFavoriteSkiller.switchMap {
            liveData {
                val response = feedRepository.removeSkillerToFavorites(it)
                emit(emitFavoriteResult(response))
            }
    }
    fun removeSkillerToFavorites(skillerResponse: UserResponse){
        removeFavoriteSkiller.value = skillerResponse
    }

    private val userToFetchQuickbloxId = MutableLiveData<Int>()
    /**
     * Stays inactive until getQbUserToFetchResponse is observed; each new id switches to a fresh
     * repository call.
     */
    private val qbUserToFetchResponse = userToFetchQuickbloxId.switchMap {
        userRepository.fetchUserByQuickbloxId(it)
    }

    fun fetchUserByQuickbloxId(callerID: Int?){
        // A null id is ignored, so the last lookup stays in place.
        callerID ?: return
        userToFetchQuickbloxId.value = callerID
    }


    fun getQbUserToFetchResponse() : LiveData<ResultItem<UserResponse>> = qbUserToFetchResponse
    override fun onCleared() {
        super.onCleared()
        // The source was observed with observeForever, which never stops by itself, so it must be
        // detached here.
        skillerReviewsSource?.removeObserver(callObserverReviewsData)
        skillerReviewsSource = null

    }

}
