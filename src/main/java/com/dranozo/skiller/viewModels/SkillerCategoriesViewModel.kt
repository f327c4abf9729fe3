/*
 * Adds or removes a skiller from favourites through FeedRepository, driven by setting a
 * UserResponse into one of two trigger LiveData. Each trigger is switchMapped into a liveData
 * coroutine block. That block calls the repository, reduces the returned LiveData to a single
 * FavoriteResponse? through emitFavoriteResult, and emits it. Work starts only while the matching
 * response LiveData is observed.
 */
package com.dranozo.skiller.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.dranozo.skiller.network.api.ApiState
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.FavoriteResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.repositories.FeedRepository
import javax.inject.Inject

class SkillerCategoriesViewModel @Inject constructor(
    val feedRepository: FeedRepository
) : BaseViewModel() {

    private val TAG = "HomeViewModel"

    private val _apiState = MutableLiveData<ApiState>()
    val onApiState: LiveData<ApiState> get() = _apiState

    //FAVORITE ADDING
    private val addFavoriteSkiller = MutableLiveData<UserResponse>()
    /**
     * Each new value, even the same user again, starts a fresh block and replaces the previous
     * source.
     */
    val addToFavoriteResponse: LiveData<FavoriteResponse?> = addFavoriteSkiller.switchMap {
        liveData {
            val response = feedRepository.addSkillerToFavorites(it)
            val result = emitFavoriteResult(response)
            emit(result)
        }
    }

    //FAVORITE REMOVING
    private val removeFavoriteSkiller = MutableLiveData<UserResponse>()
    val removeFavoriteResponse: LiveData<FavoriteResponse?> = removeFavoriteSkiller.switchMap {
        liveData {
            val response = feedRepository.removeSkillerToFavorites(it)
            val result = emitFavoriteResult(response)
            emit(result)
        }
    }

    /**
     * Reads the repository LiveData's current value once without observing it, and passes it with
     * _apiState to processResponse. A null result value is returned as null and emitted as is.
     */
    internal fun emitFavoriteResult(response: LiveData<ResultItem<FavoriteResponse>>): FavoriteResponse? {
        return processResponse(_apiState, response.value).value as FavoriteResponse?
    }

    fun addSkillerToFavorites(skillerResponse: UserResponse?) {
        // Setting the trigger does nothing visible until addToFavoriteResponse has an observer.
        addFavoriteSkiller.value = skillerResponse
    }

    fun removeSkillerToFavorites(skillerResponse: UserResponse?) {
        removeFavoriteSkiller.value = skillerResponse
    }
}
