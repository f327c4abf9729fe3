/*
 * Declares no members of its own, so its whole shape comes from BaseResponse.
 */
package com.dranozo.skiller.ui.loginFlow.pojos

import com.dranozo.skiller.network.pojos.responses.BaseResponse

class LogoutResponse : BaseResponse()
