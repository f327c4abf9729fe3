/*
 * Holds an optional message and does not extend BaseResponse, so it carries no error.
 */
package com.dranozo.skiller.network.pojos.responses

data class FunctionResponse(
    val message: String? = null
)
