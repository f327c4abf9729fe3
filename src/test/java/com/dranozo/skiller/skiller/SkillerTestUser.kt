/*
 * Shared setup and lookups for the skiller tests. signUp clears the app's managers, creates an
 * account through Firebase Auth, QuickBlox sign-up and the createUser callable, seeds two
 * categories and starts UserManager observing the user, returning its uid once the data is valid.
 * db reads one database path synchronously by adding a single-value listener and idling the main
 * looper, and idle runs the main looper's pending tasks. next takes the activity the previous one
 * started, checks its class and builds it as Android would.
 */
package com.dranozo.skiller.skiller

import android.app.Activity
import android.os.Looper
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.managers.CategoriesManager
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's user for the skiller jobs: signed up through the stand-ins as CreateAccount does, loaded as Splash does. */
object SkillerTestUser {

    /**
     * Clears UserManager, BecomeSkillerManager and CategoriesManager first so state from an
     * earlier test in the same process does not carry over.
     */
    fun signUp(email: String = "dana@example.com", first: String = "Dana", last: String = "Levi"): String {
        UserManager.clear()
        BecomeSkillerManager.clear()
        CategoriesManager.clear()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The QuickBlox user id is passed to createUser as the voipId.
        val qb = QBUsers.signUp(QBUser(email, QuickbloxManager.QB_PASSWORD).apply { this.email = email }).perform()
        FirebaseFunctions.getInstance().getHttpsCallable("createUser")
            .call(mapOf("userId" to uid, "email" to email, "firstName" to first, "lastName" to last, "voipId" to qb.id))
        // Two categories, Music and Cooking; the profile test picks Music from this list.
        FirebaseDatabase.getInstance().getReference("categories").setValue(
            mapOf("c1" to mapOf("id" to "c1", "title" to "Music"), "c2" to mapOf("id" to "c2", "title" to "Cooking"))
        )
        UserManager.observeUser()
        idle()
        // Setup fails here unless UserManager has loaded the new user.
        assertTrue(UserManager.isDataValid)
        return uid
    }

    /**
     * Returns the raw value at path, with numbers as Long or Double and nodes as maps or lists;
     * null if the path is empty or the read is cancelled.
     */
    fun db(path: String): Any? {
        var value: Any? = null
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.getValue(Any::class.java) }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        return value
    }

    /**
     * Runs the main looper's tasks that are due now, without advancing its clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()


    /** Starts the activity [from] has started, as Android would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Idles first so a start posted by the click reaches the started-activity queue.
        idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
        // Fails if the started activity is of another type than expected.
        org.junit.Assert.assertEquals(type.name, intent.component!!.className)
        // The built activity is idled once more so its own startup work runs before the caller
        // checks it.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }
}
