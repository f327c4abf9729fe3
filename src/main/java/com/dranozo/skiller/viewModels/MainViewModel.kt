/*
 * Pushes the local profile to Quickblox once, then serves skiller lists and categories to
 * observers. The skiller lists are lazy switchMap pipelines: setting a trigger value starts a
 * repository call, but only while the response LiveData has an active observer. Categories are
 * handled differently: getCategories attaches one shared observer to each new repository LiveData
 * with observeForever. That observer feeds processResponse, which turns loading, network-error and
 * failure results into ApiState objects on onApiState and delivers CategoriesResponse successes on
 * onCategoriesResponse. The single observer reference lets getCategories and onCleared detach it.
 */
package com.dranozo.skiller.viewModels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.dranozo.skiller.helpers.PreferencesHelper
import com.dranozo.skiller.liveData.SingleLiveEvent
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.network.api.ApiError
import com.dranozo.skiller.network.api.ApiState
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.BaseResponse
import com.dranozo.skiller.network.pojos.responses.categories.CategoriesResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.repositories.MainRepository
import com.dranozo.skiller.repositories.UserRepository
import javax.inject.Inject

class MainViewModel @Inject constructor(
    private val mainRepository: MainRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    private val TAG = "MainViewModel"

    init {
        // push the local profile to Quickblox only once
        if (!PreferencesHelper.didUpdateQuickbloxProfile()) {
            // This runs on every construction of this ViewModel until the flag below is stored, so
            // the flag must be set right after the call.
            QuickbloxManager.updateUserData(UserManager.getFullName(), UserManager.profileImageUrl)
            PreferencesHelper.setUpdateQuickbloxProfile()
        }
    }

    /**
     * Only loading, network-error and failure results post here; a categories success does not
     * post a new ApiState.
     */
    private val _apiState = MutableLiveData<ApiState>()

    private val _onCategoriesResponse = SingleLiveEvent<CategoriesResponse>()
    val onCategoriesResponse: LiveData<CategoriesResponse> get() = _onCategoriesResponse

    /**
     * Kept as one field so the identical reference can be passed to removeObserver later; a fresh
     * lambda would never match.
     */
    private val callObserverCategoriesResponse: Observer<ResultItem<CategoriesResponse>> = Observer {
        processResponse(it)
    }

    val onApiState: LiveData<ApiState> get() = _apiState

    // fetch all our approved skillers
    private val fetchAllApprovedSkillers = MutableLiveData<Boolean>()
    /**
     * Each set value, even true again, switches to a new repository LiveData and drops the
     * previous one.
     */
    val fetchAllApprovedSkillersResponse: LiveData<ResultItem<BaseResponse>> = fetchAllApprovedSkillers.switchMap {
        userRepository.fetchAllApprovedSkillers()
    }

    // fetch all skillers by category
    private val fetchAllSkillersByCategory = MutableLiveData<String>()
    /**
     * Setting a new category id abandons the previous category's source, so only the latest
     * request's results reach observers.
     */
    val fetchAllSkillersByCategoryResponse: LiveData<ResultItem<ArrayList<UserResponse>>> = fetchAllSkillersByCategory.switchMap { categoryId ->
        userRepository.fetchAllSkillersByCategory(categoryId)
    }

    /**
     * Null until the first getCategories call; afterwards it always holds the source that
     * currently carries the observer.
     */
    private var categoriesSource: LiveData<ResultItem<CategoriesResponse>>? = null

    fun getCategories() {
        // observeForever is not tied to a lifecycle. The observer stays attached until the next
        // request or onCleared removes it.
        categoriesSource?.removeObserver(callObserverCategoriesResponse)
        // The observer is attached to the new source only after the old one was detached, so only
        // one categories source holds it at a time.
        categoriesSource = mainRepository.getCategories().also { it.observeForever(callObserverCategoriesResponse) }
    }

    fun fetchAllApprovedSkillers() {
        fetchAllApprovedSkillers.value = true
    }

    fun fetchAllSkillersByCategory(category: String?) {
        fetchAllSkillersByCategory.value = category
    }

    // global handle response
    private fun <T> processResponse(response: ResultItem<T>?) {
        when (response) {
            is ResultItem.NetworkError -> {
                val error = ApiError()
                error.isNetworkError = true
                val apiState = ApiState()
                apiState.apiError = error
                apiState.isLoading = false
                // postValue works from any thread, but when several values are posted before the
                // main thread runs, only the last is delivered.
                _apiState.postValue(apiState)
            }
            is ResultItem.Failure -> {
                val error = ApiError()
                error.errorCode = response.statusCode
                error.errorMessage = response.errorMessage
                val apiState = ApiState()
                apiState.apiError = error
                apiState.isLoading = false
                _apiState.postValue(apiState)
            }
            is ResultItem.Success -> {
                // Only CategoriesResponse data is handled; other success payloads are silently
                // ignored.
                when (response.data) {
                    is CategoriesResponse -> {
                        // Set with value, not postValue, because observeForever callbacks arrive
                        // on the main thread.
                        _onCategoriesResponse.value = response.data
                        Log.d(TAG, "processResponse: ")
                    }
                }
            }
            is ResultItem.Loading -> {
                val apiState = ApiState()
                apiState.isLoading = true
                _apiState.postValue(apiState)
            }
            else -> {}
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Detaching here stops the repository LiveData from holding this ViewModel's observer
        // after it is cleared.
        categoriesSource?.removeObserver(callObserverCategoriesResponse)
    }

}
