package com.dranozo.skiller.objects

/**
 * Event that send when application in background or returning from background
 */
data class BackgroundEvent(val isReturningFromBackground: Boolean)
