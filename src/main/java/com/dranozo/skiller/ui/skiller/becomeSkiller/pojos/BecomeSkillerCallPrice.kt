/*
 * Holds optional video and voice call prices; free time defaults to zero.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.pojos

data class BecomeSkillerCallPrice constructor (
    var videoCallPrice: Double? = null,
    var voiceCallPrice: Double? = null,
    var freeTime: Int = 0
)
