/*
 * Holds an error message and numeric code, reached through BaseResponse.errorResponse.
 */
package com.dranozo.skiller.network.pojos.responses

data class ErrorResponse(
        val message: String,
        val code: Int
)
