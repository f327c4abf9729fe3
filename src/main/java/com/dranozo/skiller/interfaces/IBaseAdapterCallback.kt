/*
 * Adapter callbacks for taps on try-again and no-network buttons.
 */
package com.dranozo.skiller.interfaces

interface IBaseAdapterCallback {
    fun onErrorTryAgainClick()
    fun onNoNetworkButtonClick()
}
