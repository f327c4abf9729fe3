/*
 * Turns a repository ResultItem into a LiveData of its payload for subclasses, reporting loading
 * and error state separately through a caller-supplied ApiState LiveData.
 */
package com.dranozo.skiller.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dranozo.skiller.network.api.ApiError
import com.dranozo.skiller.network.api.ApiState
import com.dranozo.skiller.network.api.ResultItem

open class BaseViewModel : ViewModel()
{
    /**
     * Returns a new LiveData on every call, and only Success gives it a value. That value is set
     * synchronously with setValue, so this must run on the main thread. Errors post an ApiState
     * with isLoading false, and Loading posts isLoading true. When apiStateLiveData is null those
     * states are dropped, and a null response returns an empty LiveData.
     */
    protected fun <T> processResponse(apiStateLiveData: MutableLiveData<ApiState>?, response: ResultItem<T>?): LiveData<T>
    {
        val apiError: ApiError?
        val apiState: ApiState
        val liveData = MutableLiveData<T>()

        if (response is ResultItem.NetworkError)
        {
            apiError = ApiError()
            apiError.isNetworkError = true
            apiState = ApiState()
            apiState.apiError = apiError
            apiState.isLoading = false
            apiStateLiveData?.postValue(apiState)
        }
        else if (response is ResultItem.Failure)
        {
            apiError = ApiError()
            apiError.errorCode = response.statusCode
            apiError.errorMessage = response.errorMessage
            apiState = ApiState()
            apiState.apiError = apiError
            apiState.isLoading = false
            apiStateLiveData?.postValue(apiState)
        }
        else if (response is ResultItem.Success)
        {
            liveData.value = response.data
        }
        else if (response is ResultItem.Loading)
        {
            apiState = ApiState()
            apiState.isLoading = true
            apiStateLiveData?.postValue(apiState)
        }
        return liveData

    }


}
