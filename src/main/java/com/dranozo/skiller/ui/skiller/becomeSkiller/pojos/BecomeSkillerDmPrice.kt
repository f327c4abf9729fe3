/*
 * Holds optional video, voice and text Dm prices, each null until assigned.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.pojos

data class BecomeSkillerDmPrice (
    var videoDmPrice: Double? = null,
    var voiceDmPrice: Double? = null,
    var textDmPrice: Double? = null
)
