/*
 * Adds no fields, so only the inherited optional error can be read.
 */
package com.dranozo.skiller.network.pojos.responses

class FavoriteResponse : BaseResponse()
