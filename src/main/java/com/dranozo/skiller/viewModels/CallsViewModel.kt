/*
 * Turns the call screen's button presses and call-state changes into one-shot events that the
 * activity observes, and runs two repository requests through LiveData switchMap chains. Setting a
 * Quickblox id starts a user lookup. Setting a new call count starts a counter update that emits
 * Loading before the repository result. UserManager is global state shared with the rest of the
 * app, read here for the current call count and for whether user data is valid.
 */
package com.dranozo.skiller.viewModels

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import com.dranozo.skiller.liveData.SingleLiveEvent
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.BaseResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.repositories.UserRepository
import com.dranozo.skiller.ui.calls.CallsMainActivity
import javax.inject.Inject

class CallsViewModel @Inject constructor(private val application: Application,
                                         internal val userRepository: UserRepository) :
    BaseViewModel() {

    companion object {
        private const val TAG = "CallsViewModelTag"
    }

    /**
     * Each action has a private mutable event exposed only as read-only LiveData, so observers can
     * receive values but cannot post them.
     */
    private val _onCallRejectedOrNotAnswered = SingleLiveEvent<Boolean>()
    val onCallRejectedOrNotAnswered: LiveData<Boolean>
        get() = _onCallRejectedOrNotAnswered

    fun onCallRejectedOrNotAnswered() {
        _onCallRejectedOrNotAnswered.value = true
    }

    private val _onHangup = SingleLiveEvent<Boolean>()
    val onHangup: LiveData<Boolean>
        get() = _onHangup

    /**
     * The overload with no arguments sends false, meaning no summary. The Boolean overload lets
     * the caller choose.
     */
    fun onHangupClick() {
        _onHangup.value = false
    }

    fun onHangupClick(isNeedToShowSummary: Boolean) {
        _onHangup.value = isNeedToShowSummary
    }

    private val _onRejectCall = SingleLiveEvent<Boolean>()
    val onRejectCall: LiveData<Boolean>
        get() = _onRejectCall

    fun onRejectCallClick() {
        _onRejectCall.value = true
    }

    private val _onPhoneCallAcceptedByUser = SingleLiveEvent<Boolean>()
    val onPhoneCallAcceptedByUser: LiveData<Boolean>
        get() = _onPhoneCallAcceptedByUser

    fun onPhoneCallAcceptedByUser() {
        _onPhoneCallAcceptedByUser.value = true
    }


    private val _onAnswerCall = SingleLiveEvent<CallsMainActivity.EPageType>()
    val onAnswerCall: LiveData<CallsMainActivity.EPageType>
        get() = _onAnswerCall


    fun onAnswerCallClick(pageType: CallsMainActivity.EPageType) {
        _onAnswerCall.value = pageType
    }

    private val _onVideoCallAnsweredByOtherUser = SingleLiveEvent<Boolean>()
    val onVideoCallAnsweredByOtherUser: LiveData<Boolean>
        get() = _onVideoCallAnsweredByOtherUser

    fun onVideoCallAnsweredByOtherUser() {
        _onVideoCallAnsweredByOtherUser.value = true
    }

    private val _onPhoneCallAnsweredByOtherUser = SingleLiveEvent<Boolean>()
    val onPhoneCallAnsweredByOtherUser: LiveData<Boolean>
        get() = _onPhoneCallAnsweredByOtherUser

    fun onPhoneCallAnsweredByOtherUser() {
        _onPhoneCallAnsweredByOtherUser.value = true
    }

    private val _showLoading = SingleLiveEvent<Boolean>()
    val showLoading: LiveData<Boolean>
        get() = _showLoading

    fun showLoading(showLoading: Boolean) {
        _showLoading.value = showLoading
    }

    private val userToFetchQuickbloxId = MutableLiveData<Int>()

    /**
     * switchMap calls the repository again for each new id and drops the previous source. Nothing
     * is fetched until fetchUserByQuickbloxId sets an id.
     */
    val qbUserToFetchResponse: LiveData<ResultItem<UserResponse>> =
        Transformations.switchMap(userToFetchQuickbloxId) {
            userRepository.fetchUserByQuickbloxId(it)
        }

    fun fetchUserByQuickbloxId(callerID: Int?) {
        // A null caller id is ignored, so the last lookup result stays in place.
        if (callerID == null) return
        userToFetchQuickbloxId.value = callerID
    }

    fun checkForMissingData() {
        // observeUser is started only when UserManager reports that its data is not valid.
        if (!UserManager.isDataValid) {
            UserManager.observeUser()
        }
    }

    private val callIncrementer = MutableLiveData<Int>()

    // Emits Loading first, then forwards the repository's result stream
    val callIncrementerResponse: LiveData<ResultItem<BaseResponse>> =
        Transformations.switchMap(callIncrementer) { newCallsCounter: Int ->
            liveData {
                emit(ResultItem.Loading())
                val response = userRepository.incrementSkillerCallsCounter(newCallsCounter)
                // The repository returns a Flow, and emitSource forwards its values after the
                // Loading item.
                emitSource(response.asLiveData())
            }
        }

    fun incrementSkillerCallsCounter() {
        // A null count is treated as zero, so the first call sends 1, and a count of 4 sends 5.
        // The value sent is the new total, not an amount to add.
        val callsCount = UserManager.callsCount ?: 0
        callIncrementer.value = callsCount + 1
    }

    override fun onCleared() {
        userToFetchQuickbloxId.value = null
        super.onCleared()
        Log.d(TAG, "onCleared: ")
    }
}
