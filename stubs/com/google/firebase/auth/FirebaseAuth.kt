// Stand-in for Firebase Auth (sign-in service, not served): email/password accounts kept for the process
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.UUID

class FirebaseUser internal constructor(val uid: String, val email: String)

class AuthResult internal constructor()

class FirebaseAuth private constructor() {

    private class Account(val user: FirebaseUser, val password: String)

    private val accounts = HashMap<String, Account>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val key = email.trim().lowercase()
        return when {
            !EMAIL.matches(key) -> failure("The email address is badly formatted.")
            password.length < 6 -> failure("The password must be at least 6 characters long.")
            key in accounts -> failure("The email address is already in use by another account.")
            else -> {
                val user = FirebaseUser(UUID.randomUUID().toString().replace("-", "").take(28), email.trim())
                accounts[key] = Account(user, password)
                signedIn(user)
            }
        }
    }

    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts[email.trim().lowercase()] ?: return failure(NO_USER)
        return if (account.password == password) signedIn(account.user) else failure("The password is invalid.")
    }

    @Synchronized
    fun sendPasswordResetEmail(email: String): Task<Void> =
        if (email.trim().lowercase() in accounts) Tasks.forResult(null) else Tasks.forException(FirebaseException(NO_USER))

    fun signOut() {
        currentUser = null
    }

    private fun signedIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        return Tasks.forResult(AuthResult())
    }

    /**
     * Every failure is a plain FirebaseException carrying a message, not one of the FirebaseAuth
     * exception subclasses the SDK raises, so callers checking for those types never match.
     */
    private fun failure(message: String): Task<AuthResult> = Tasks.forException(FirebaseException(message))

    companion object {
        private const val NO_USER = "There is no user with this email address."
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        /** Test hook only: forgets every account and signs out. */
        @JvmStatic
        @Synchronized
        fun reset() {
            instance.accounts.clear()
            instance.currentUser = null
        }
    }
}
