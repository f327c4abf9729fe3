package com.dranozo.skiller.network.pojos.responses.wallet

import com.dranozo.skiller.network.pojos.responses.BaseResponse

/**
 * Response class when we call for giving tip to one skiller
 */
class TipResponse : BaseResponse() {
    /**
     * Nullable, so it stays null unless a value is assigned.
     */
    var tipAmount: Int? = null
}
