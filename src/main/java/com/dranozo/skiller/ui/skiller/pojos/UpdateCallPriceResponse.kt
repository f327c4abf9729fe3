/*
 * Declares an empty class with no properties, constructor parameters or methods.
 */
package com.dranozo.skiller.ui.skiller.pojos

class UpdateCallPriceResponse
