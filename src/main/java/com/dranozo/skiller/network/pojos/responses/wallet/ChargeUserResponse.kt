package com.dranozo.skiller.network.pojos.responses.wallet

import com.dranozo.skiller.network.pojos.responses.BaseResponse

/**
 * Charge user response object
 */
class ChargeUserResponse : BaseResponse()
