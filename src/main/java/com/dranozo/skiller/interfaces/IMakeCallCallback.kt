/*
 * Single-method callback; implementers react in onUserDuringCall.
 */
package com.dranozo.skiller.interfaces

interface IMakeCallCallback {
    fun onUserDuringCall()
}
