/*
 * Exposes user actions to the UI. Availability changes pass a status value to DataUpdaterService.
 * Fetches and the review calculation work by setting a private MutableLiveData, whose switchMap
 * calls the repository and republishes its result to the public response LiveData. Observers must
 * subscribe to those response fields to see results. setSkillerSawTutorial runs in viewModelScope,
 * so it is cancelled when the ViewModel is cleared.
 */
package com.dranozo.skiller.viewModels

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.BaseResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.repositories.UserRepository
import com.dranozo.skiller.services.DataUpdaterService
import javax.inject.Inject
import kotlinx.coroutines.launch

class UserViewModel @Inject constructor(
    private val application: Application, internal val userRepository: UserRepository
) : ViewModel() {

    private val TAG = "UserViewModel"

    /* CHANGE AVAILABILITY */
    fun changeUserAvailabilityToOffline() {
        DataUpdaterService.startService(application, UserManager.EAvailabilityStatusType.OFFLINE)
    }

    fun changeUserAvailabilityToOnline() {
        DataUpdaterService.startService(application, UserManager.EAvailabilityStatusType.ONLINE)
    }

    fun changeUserAvailabilityToDuringCall() {
        DataUpdaterService.startService(application, UserManager.EAvailabilityStatusType.DURING_CALL)
    }

    /* FETCH USER */
    private val userToFetchId = MutableLiveData<String>()
    /**
     * switchMap drops the previous repository LiveData whenever a new id is set, so only the
     * latest id's result reaches observers.
     */
    val userToFetchResponse: LiveData<ResultItem<UserResponse>> = userToFetchId.switchMap {
        userRepository.fetchUserById(it)
    }

    fun fetchUserById(userId: String) {
        // Setting value must happen on the main thread.
        userToFetchId.value = userId
    }


    /* FETCH USER BY CALLER ID */
    private val userToFetchQuickbloxId = MutableLiveData<Int>()
    val qbUserToFetchResponse: LiveData<ResultItem<UserResponse>> = userToFetchQuickbloxId.switchMap {
        userRepository.fetchUserByQuickbloxId(it)
    }

    /**
     * A null callerID is ignored, so the previous result stays published.
     */
    fun fetchUserByQuickbloxId(callerID: Int?) {
        callerID?.let {
            userToFetchQuickbloxId.value = callerID
        }
    }


    /* CALC SKILLER REVIEWS */
    private val reviewCalculator = MutableLiveData<Boolean>()
    /**
     * Each call to calcSkillerReviews builds a new liveData block. It emits Loading first, then
     * forwards the repository flow's items through emitSource.
     */
    val reviewCalculatorResponse: LiveData<ResultItem<BaseResponse>> = reviewCalculator.switchMap {
        liveData {
            emit(ResultItem.Loading())
            emitSource(userRepository.calcUserReviewAverage().asLiveData())
        }
    }

    fun calcSkillerReviews() {
        reviewCalculator.value = true
    }

    fun setSkillerSawTutorial() {
        viewModelScope.launch { userRepository.setSkillerSawTutorial() }
    }

    override fun onCleared() {
        super.onCleared()
        Log.d(TAG, "onCleared: ")
    }

}
