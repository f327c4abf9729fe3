/*
 * Pairs a portfolio image's local file path with its URL. Both can be null and can be reassigned.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.pojos

data class PortfolioObject(var imageFilePath: String?, var imageUrl: String?)
