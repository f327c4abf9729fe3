/*
 * Reports a form's validation outcome through onError or onValid.
 */
package com.dranozo.skiller.interfaces

interface IFormCallback {
    fun onError()
    fun onValid()
}
