/*
 * Pairs a numeric error code with its message as mutable data.
 */
package com.dranozo.skiller.network.pojos

data class Error (

	var code : Int,
	var message : String
)
