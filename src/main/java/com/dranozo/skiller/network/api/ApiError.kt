package com.dranozo.skiller.network.api

/**
 * The error part of an [ApiState]: no connection, or a failure with the server's code and message.
 */
class ApiError {

    var isNetworkError: Boolean = false

    var errorCode: Int? = null

    var errorMessage: String? = null
}
