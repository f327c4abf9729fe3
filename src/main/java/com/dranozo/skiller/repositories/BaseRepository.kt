/*
 * Gives subclasses Firebase handles, references to the current user's database and storage
 * locations, and one shared mapping from exceptions to ResultItem. The user-dependent references
 * are getters recomputed from the current FirebaseAuth user on every access, so they follow
 * sign-in and sign-out and are null while nobody is signed in. The categories and reviews
 * references are fixed once per instance.
 */
package com.dranozo.skiller.repositories

import android.app.Application

import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ktx.database
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage
import com.dranozo.skiller.network.api.ResultItem

import javax.inject.Inject
import javax.inject.Singleton
import com.dranozo.skiller.utils.FirebaseUtils

@Singleton
open class BaseRepository @Inject constructor(
    private val application: Application
) {

    protected val auth: FirebaseAuth
        get() = Firebase.auth
    protected val user: FirebaseUser?
        get() = auth.currentUser

    protected val database: FirebaseDatabase = Firebase.database(FirebaseUtils.DATA_BASE_PATH)

    /**
     * For uid "abc" this resolves to users/abc.
     */
    protected val userDatabaseReference
        get() = user?.uid?.let { uid ->
            database.getReference("users").child(uid)
        }
    /**
     * Resolves to users/<uid>/skiller_information and is public, unlike the other references.
     */
    val userDatabaseSkillerInfoReference
        get() = userDatabaseReference?.child("skiller_information")
    protected val categoriesDatabaseReference: DatabaseReference = database.getReference("categories")
    protected val reviewsDatabaseReference by lazy {
        database.getReference("reviews")
    }
    private val storage: FirebaseStorage = Firebase.storage(FirebaseUtils.STORAGE_PATH)
    /**
     * Resolves to userImages/<uid>; the profile, cover and portfolio images are files inside this
     * folder.
     */
    private val userImagesstorageRef: StorageReference?
        get() = user?.uid?.let { storage.reference.child("userImages").child(it) }
    protected val userVideosRef: StorageReference?
        get() = user?.uid?.let { storage.reference.child("userVideos").child(it) }
    protected val profileImageRef get() = userImagesstorageRef?.child("profile.png")
    protected val coverImageRef get() = userImagesstorageRef?.child("cover.png")

    /**
     * Position 3 maps to userImages/<uid>/3.png, so saving again at the same position reuses the
     * same file path.
     */
    protected fun getPortfolioImageRef(position: Int) = userImagesstorageRef?.child("$position.png")

    /**
     * A null exception gives Failure(1023, null), and FirebaseNetworkException becomes
     * NetworkError with no message. Every other exception, FirebaseFunctionsException included,
     * becomes Failure(1023, message).
     */
    protected fun <T> createFirebaseError(e: Exception?): ResultItem<T> {
        if (e == null) return ResultItem.Failure(1023, null)
        return when (e) {
            is FirebaseFunctionsException -> {
                val code = e.code
                val details = e.details
                ResultItem.Failure(1023, e.message)
            }
            is FirebaseNetworkException -> {
                ResultItem.NetworkError
            }
            else -> ResultItem.Failure(1023, e.message)
        }
    }

}
