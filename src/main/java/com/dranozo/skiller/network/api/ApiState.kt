package com.dranozo.skiller.network.api

/**
 * An API state holder class that holds and manages the [ApiError] if any
 * and the processing state that represents if there's a pending
 * action on the API layer or not.
 */
class ApiState {

    /**
     * [ApiError] of the current API state if any
     */
    var apiError : ApiError? = null

    /**
     * If or not processing an API action.
     */
    var isLoading : Boolean = false
}
