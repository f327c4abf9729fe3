/*
 * Models an API call outcome: success with data, failure with status, network error, idle, or
 * loading.
 */
package com.dranozo.skiller.network.api

sealed class ResultItem<out T> {
    data class Success<out T>(val data: T): ResultItem<T>()
    data class Failure(val statusCode: Int?, val errorMessage: String?): ResultItem<Nothing>()
    object NetworkError: ResultItem<Nothing>()
    object Idle: ResultItem<Nothing>()
    class Loading<T>: ResultItem<T>()
}
