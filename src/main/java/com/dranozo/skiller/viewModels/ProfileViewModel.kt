/*
 * Sends first name, last name and an optional bitmap through ProfileRepository. It splits the
 * resulting ResultItem stream into parsed success responses and ApiError values. Each update call
 * launches a coroutine in viewModelScope, gets a LiveData from the repository, and attaches one
 * shared observer to it with observeForever. A matching removal lambda is queued for every source.
 * onCleared runs these lambdas, so every source stays observed until the ViewModel is cleared.
 */
package com.dranozo.skiller.viewModels

import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranozo.skiller.network.api.ApiError
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.repositories.ProfileRepository
import com.dranozo.skiller.ui.menu.pojos.UpdateProfileDetailsResponse
import javax.inject.Inject
import kotlinx.coroutines.launch

class ProfileViewModel @Inject constructor(
    private val application: Application,
    private val profileRepository: ProfileRepository
) : ViewModel() {

    private val TAG = "ProfileViewModel"

    private val _apiError = MutableLiveData<ApiError>()
    val onApiError: LiveData<ApiError> get() = _apiError

    private val _updateProfileDetails = MutableLiveData<UpdateProfileDetailsResponse>()
    val updateProfileDetails: LiveData<UpdateProfileDetailsResponse>
        get() = _updateProfileDetails

    private val callObserverUpdateUserProfileDetails: Observer<ResultItem<UpdateProfileDetailsResponse?>> = Observer {
        processProfileResponse(it)
    }

    /**
     * Gains one lambda per updateUserProfileDetails call; earlier sources are not detached when a
     * new update starts.
     */
    private val updateObserverRemovals = mutableListOf<() -> Unit>()

    fun updateUserProfileDetails(firstName: String?, lastName: String?, profileBitmap: Bitmap?) {
        viewModelScope.launch {
            val liveData =
                profileRepository.updateUserProfileDetails(firstName, lastName, profileBitmap)
            // viewModelScope runs on the main dispatcher, which observeForever requires.
            liveData.observeForever(callObserverUpdateUserProfileDetails)
            updateObserverRemovals.add { liveData.removeObserver(callObserverUpdateUserProfileDetails) }
            Log.d(TAG, "uploadProfileImageNew: ")
        }
    }

    /**
     * Loading and null are ignored. A network error only sets isNetworkError, and a failure carries
     * its status code and message.
     */
    private fun <T> processProfileResponse(response: ResultItem<T>?) {
        when (response) {
            is ResultItem.NetworkError -> {
                val error = ApiError()
                error.isNetworkError = true
                // postValue lets this run from any thread; rapid successive errors may collapse
                // into the last one.
                _apiError.postValue(error)
            }
            is ResultItem.Failure -> {
                val error = ApiError()
                error.errorCode = response.statusCode
                error.errorMessage = response.errorMessage
                _apiError.postValue(error)
            }
            is ResultItem.Success -> {
                // A success whose data is not an UpdateProfileDetailsResponse, including null
                // data, posts nothing.
                when (response.data) {
                    is UpdateProfileDetailsResponse -> {
                        _updateProfileDetails.postValue(response.data)
                    }
                }
            }
            is ResultItem.Loading -> { }
            else -> {}
        }
    }

    override fun onCleared() {
        // Detaches every source observed since creation before the ViewModel is torn down.
        updateObserverRemovals.forEach { it() }
        updateObserverRemovals.clear()
        super.onCleared()
    }

}
