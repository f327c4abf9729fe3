package com.dranozo.skiller.network

import com.fasterxml.jackson.databind.ObjectMapper

/**
 * One shared Jackson mapper, used to turn request objects into the maps that callable functions
 * take.
 */
object Mapper {

    private val objectMapper = ObjectMapper()

    fun get(): ObjectMapper = objectMapper
}
