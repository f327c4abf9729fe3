package com.dranozo.skiller.objects

/**
 * Object for menu
 */
data class MenuObject(val type: Int, val title: String)
