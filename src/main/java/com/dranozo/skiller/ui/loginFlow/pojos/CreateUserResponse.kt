package com.dranozo.skiller.ui.loginFlow.pojos

import com.dranozo.skiller.network.pojos.responses.BaseResponse

/**
 * message is the text the createUser function answers with.
 */
class CreateUserResponse : BaseResponse() {
    var message: String? = null
}
