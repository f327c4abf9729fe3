/*
 * Holds a nickname and a related category, both required and non-null strings.
 */
package com.dranozo.skiller.ui.skiller.pojos

data class SkillerInfoRequest(val nickname: String, val related_category: String)
