/*
 * Declares an empty response class with no fields or methods.
 */
package com.dranozo.skiller.ui.menu.pojos

class UpdateProfileDetailsResponse {

}
