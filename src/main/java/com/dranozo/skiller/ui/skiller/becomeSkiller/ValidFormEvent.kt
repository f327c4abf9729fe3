/*
 * Carries whether the form is currently valid, as an event object.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller

data class ValidFormEvent(val isFormValid: Boolean)
