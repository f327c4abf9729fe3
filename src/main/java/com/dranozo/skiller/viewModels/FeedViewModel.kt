/*
 * Backs a feed screen: it loads feed pages by a creation-time cursor, adds and removes favorite
 * skillers, and builds the user's list of favorites. Each feed and favorite request starts when a
 * public method writes to a private trigger LiveData, and a switchMap turns that value into a
 * liveData block that calls FeedRepository. Favorite results go through processResponse together
 * with _apiState, so observers of onApiState see the state of those calls. The favorites list is
 * sent in two parts: cached skillers go out at once through a single-shot event, and missing ones
 * arrive through a source that is observed forever, swapped on each fetch and detached in
 * onCleared.
 */
package com.dranozo.skiller.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.dranozo.skiller.liveData.SingleLiveEvent
import com.dranozo.skiller.managers.FeedManager
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.api.ApiState
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.requests.GetFeedDataRequest
import com.dranozo.skiller.network.pojos.responses.FavoriteResponse
import com.dranozo.skiller.network.pojos.responses.feed.FeedResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.objects.feed.FeedSkillerObject
import com.dranozo.skiller.repositories.FeedRepository
import com.dranozo.skiller.ui.skiller.becomeSkiller.pojos.RetrieveFavoriteSkillers
import com.dranozo.skiller.utils.SnappLog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import javax.inject.Inject

class FeedViewModel @Inject constructor(
    private val feedRepository: FeedRepository
) : BaseViewModel() {

    private val TAG = "HomeViewModel"

    private val _apiState = MutableLiveData<ApiState>()
    val onApiState: LiveData<ApiState> get() = _apiState

    private val _notifyFeedAdapter = SingleLiveEvent<Boolean>()
    val notifyFeedAdapter: LiveData<Boolean> get() = _notifyFeedAdapter

    private val lastSkillerCreationTimeLiveData = MutableLiveData<Long?>()
    /**
     * Uses setValue, so this must be called on the main thread. A null cursor is passed into the
     * request unchanged.
     */
    fun getFeedData(lastSkillerCreationTime: Long?) {
        lastSkillerCreationTimeLiveData.value = lastSkillerCreationTime
    }

    /**
     * The switchMap runs only while onFeedDataResponse has an active observer. Each new cursor
     * drops the previous source. It emits Loading first and then forwards the repository Flow as
     * LiveData. For example, getFeedData(null) sends GetFeedDataRequest(null, UserManager.id).
     */
    val onFeedDataResponse: LiveData<ResultItem<FeedResponse>> = lastSkillerCreationTimeLiveData.switchMap {
        val requestData = GetFeedDataRequest(it,
            UserManager.id)
        SnappLog.log("FeedViewModel-> lastSkillerCreationTimeLiveData lastSkillerCreationTime :$it ")
        liveData {
            emit(ResultItem.Loading())
            val feedDataResponse: Flow<ResultItem<FeedResponse>> = feedRepository.getFeedDataFromFirebaseFunctions(requestData)
            emitSource(feedDataResponse.asLiveData())
        }
    }

    private val addFavoriteSkiller = MutableLiveData<UserResponse>()

    /**
     * Each skiller set through addSkillerToFavorites starts a new block, and the block emits
     * exactly one value.
     */
    val addToFavoriteResponse: LiveData<FavoriteResponse?> = addFavoriteSkiller.switchMap { skillerResponse ->
        return@switchMap liveData {
            val response = feedRepository.addSkillerToFavorites(skillerResponse)
            emit(emitFavoriteResult(response))
        }
    }

    private val removeFavoriteSkiller = MutableLiveData<UserResponse>()
    val removeFavoriteResponse: LiveData<FavoriteResponse?> = removeFavoriteSkiller.switchMap { skillerResponse ->
        return@switchMap liveData {
            val response = feedRepository.removeSkillerToFavorites(skillerResponse)
            emit(emitFavoriteResult(response))
        }
    }

    /**
     * Reads the repository LiveData's value at the moment of the call instead of observing it.
     * Then it casts the value of processResponse's result to FavoriteResponse.
     */
    private fun emitFavoriteResult(response: LiveData<ResultItem<FavoriteResponse>>): FavoriteResponse? {
        val result = processResponse(_apiState, response.value)
        return result.value as FavoriteResponse?
    }

    fun addSkillerToFavorites(skillerResponse: UserResponse) {
        addFavoriteSkiller.value = skillerResponse
    }

    fun removeSkillerToFavorites(skillerResponse: UserResponse) {
        removeFavoriteSkiller.value = skillerResponse
    }

    val skillersToRetrieveResponse: LiveData<ArrayList<FeedSkillerObject>?> get() = _skillersToRetrieveResponse
    private val _skillersToRetrieveResponse = MutableLiveData<ArrayList<FeedSkillerObject>?>()
    /**
     * Only non-null results are posted, so a null result keeps the last published list. postValue
     * lets this observer run off the main thread.
     */
    private val callObserverSkillersToRetrieveResponse = Observer<ResultItem<ArrayList<FeedSkillerObject>?>> {
        val result =
            processResponse(_apiState, it).value as ArrayList<FeedSkillerObject>?

        if (result != null) {
            _skillersToRetrieveResponse.postValue(result)
        }
    }

    /**
     * Keeps the currently observed source so it can be detached. Because observeForever has no
     * lifecycle owner, the observer would otherwise stay registered after a new fetch or after the
     * ViewModel is cleared.
     */
    private var skillersToRetrieveSource: LiveData<ResultItem<ArrayList<FeedSkillerObject>>>? = null

    private fun getSkillersFromFirebase(skillersToRetrieveList: ArrayList<String>) {
        viewModelScope.launch {
            // Detaches the previous source first, so only the latest fetch feeds
            // _skillersToRetrieveResponse.
            skillersToRetrieveSource?.removeObserver(callObserverSkillersToRetrieveResponse)
            val source = feedRepository.getSkillersFromFirebase(skillersToRetrieveList)
            source.observeForever(callObserverSkillersToRetrieveResponse)
            skillersToRetrieveSource = source
        }
    }

    private val _favoriteSkillerListBuilder = SingleLiveEvent<RetrieveFavoriteSkillers?>()
    val favoriteSkillerListBuilder: LiveData<RetrieveFavoriteSkillers?> get() = _favoriteSkillerListBuilder

    // Favorites found in the cached skillers map are published at once; the rest are fetched from Firebase.
    fun buildFavoritesSkillersList() {
        var skillers = RetrieveFavoriteSkillers()
        var list = ArrayList<FeedSkillerObject>()
        val favorites = UserManager.favorites
        // With no favorites, nothing is published on either LiveData.
        if (favorites == null || favorites.isEmpty()) {
            return
        }
        val skillersMap = FeedManager.skillersMap
        if (skillersMap == null || skillersMap.isEmpty()) {
            // When the cache is empty, every favorite is fetched and favoriteSkillerListBuilder
            // gets no value.
            getSkillersFromFirebase(UserManager.favorites!!)
        } else {
            val listSkillersToRetrieve = ArrayList<String>()
            for (favorite in UserManager.favorites!!) {
                val responseSkiller = skillersMap[favorite]

                if (responseSkiller != null) {
                    val feedSkillerObject = FeedSkillerObject(responseSkiller)
                    feedSkillerObject.isFavorite = true
                    // Inserts at index 0, so the list is in reverse favorites order. Favorites [a,
                    // b, c], all cached, give [c, b, a].
                    list.add(0, feedSkillerObject)
                } else {
                    listSkillersToRetrieve.add(favorite)
                }
            }

            skillers.usersList = list

            // isAllDataRetrieved tells observers whether the rest of the favorites will still arrive
            // through skillersToRetrieveResponse.
            if (listSkillersToRetrieve.isEmpty()) {
                skillers.isAllDataRetrieved = true
                _favoriteSkillerListBuilder.setValue(skillers)
            } else {
                skillers.isAllDataRetrieved = false
                // The partial list is published before the fetch starts, so observers get it
                // before the missing skillers arrive.
                _favoriteSkillerListBuilder.setValue(skillers)
                getSkillersFromFirebase(listSkillersToRetrieve)
            }
        }
    }


    /**
     * Removes the forever observer before clearing, so the last source no longer holds this
     * ViewModel.
     */
    override fun onCleared() {
        skillersToRetrieveSource?.removeObserver(callObserverSkillersToRetrieveResponse)
        skillersToRetrieveSource = null
        super.onCleared()
    }
}
