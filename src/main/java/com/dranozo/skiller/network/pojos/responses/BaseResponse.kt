/*
 * Base for response types that may carry an error besides their own fields.
 */
package com.dranozo.skiller.network.pojos.responses

open class BaseResponse {
    var errorResponse: ErrorResponse? = null
}
