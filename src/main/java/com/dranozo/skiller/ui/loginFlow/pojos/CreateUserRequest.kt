/*
 * Holds a user's id, email, names and voipId; userId and voipId can be reassigned.
 */
package com.dranozo.skiller.ui.loginFlow.pojos

data class CreateUserRequest(
    var userId: String?,
    val email: String,
    val firstName: String,
    val lastName: String,
    var voipId: Int
)
