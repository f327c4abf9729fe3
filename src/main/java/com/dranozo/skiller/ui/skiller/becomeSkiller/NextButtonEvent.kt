/*
 * Carries whether the next button was clicked, as an event object.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller

data class NextButtonEvent(val isClicked: Boolean)
