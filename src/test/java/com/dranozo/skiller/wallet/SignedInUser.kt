/*
 * Signs a user up for the wallet tests and opens the app's screens from MainActivity's drawer.
 * create logs the previous account out, resets the backend, creates the Firebase account, the
 * QuickBlox user and the createUser record, merges any extra fields into the user node, then loads
 * UserManager and logs in to QuickBlox. A MainActivity is built once per create and cached;
 * drawerRows lays out its menu list, and openFromDrawer taps a row and builds the activity that
 * row started. startNext and drainStarted manage the shadow queue of started activities, and
 * latestDialogTexts reads what the showing dialog displays.
 */
package com.dranozo.skiller.wallet

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dranozo.skiller.ui.adapters.MenuAdapter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.AppStart
import com.dranozo.skiller.R
import com.dranozo.skiller.TestBackend
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.repositories.AuthRepository
import com.dranozo.skiller.ui.activities.MainActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A user signed up through the stand-ins as the sign-up screen does, with UserManager loaded as Splash loads it. */
object SignedInUser {

    /**
     * Defaults give a fixed account; extra is merged into users/uid after createUser has written
     * the node, so the first UserManager load already includes it.
     */
    fun create(first: String = "Ana", last: String = "Lee", email: String = "ana@test.example", extra: Map<String, Any?> = emptyMap()): String {
        // The process's last account signs out as the app signs out.
        AuthRepository(RuntimeEnvironment.getApplication()).logout()
        TestBackend.reset()
        // Drops the cached main screen so the next access builds one for this account.
        opened = null
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val qbUser = QBUsers.signUp(QBUser(email, QuickbloxManager.QB_PASSWORD).apply {
            this.email = email
            fullName = "$first $last"
        }).perform()
        val created = FirebaseFunctions.getInstance().getHttpsCallable("createUser")
            .call(hashMapOf("userId" to uid, "email" to email, "firstName" to first, "lastName" to last, "voipId" to qbUser.id))
        // Fails setup with the callable's exception text when createUser did not succeed.
        check(created.isSuccessful) { created.exception.toString() }
        if (extra.isNotEmpty()) FirebaseDatabase.getInstance().getReference("users/$uid").updateChildren(extra)
        UserManager.observeUser()
        idle()
        // QuickBlox login runs only after UserManager has loaded the user, and is idled so it
        // completes before the check.
        QuickbloxManager.doLoginFlow()
        idle()
        check(UserManager.isDataValid && QuickbloxManager.isLoginToQuickBlox())
        return uid
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()


    private var opened: MainActivity? = null
    /**
     * Built and set up on first access, then reused until the next create.
     */
    val main: MainActivity get() = opened ?: Robolectric.buildActivity(MainActivity::class.java).setup().get().also { opened = it }

    /** The drawer's rows of MainActivity as Splash opens it. */
    fun drawerRows(): List<View> {
        // The drawer's list is the first RecyclerView under the decor view whose adapter is a
        // MenuAdapter.
        val menu = recyclerViews(main.window.decorView).first { it.adapter is MenuAdapter }
        // Measuring and laying the list out at 1080x1920 makes the RecyclerView create its row
        // views; without it childCount stays 0.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 1080, 1920)
        return (0 until menu.childCount).map { menu.getChildAt(it) }
    }

    /** Taps the drawer row titled [title] (null: the profile header) and opens the screen it starts. */
    fun <T : Activity> openFromDrawer(title: Int?, type: Class<T>): T {
        val rows = drawerRows()
        // A null title taps the profileView of the first row, the profile header.
        val tap = if (title == null) rows.first().findViewById(R.id.profileView)
        else rows.first { it.findViewById<TextView>(R.id.tvMenuTitle)?.text == main.getString(title) }
        // Empties the queue first so startNext sees only what the tap started.
        drainStarted()
        tap.performClick()
        return startNext(type)
    }

    /**
     * Walks the view tree and returns every RecyclerView, stopping at the first one on each
     * branch.
     */
    private fun recyclerViews(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { recyclerViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun drainStarted() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Pops started intents until the queue is empty, discarding them.
        while (app.nextStartedActivity != null) Unit
    }

    /** Builds the next started activity of [type] from the intent the app started it with. */
    fun <T : Activity> startNext(type: Class<T>): T {
        idle()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Skips started activities of other types; throws once the queue is empty without a match.
        while (true) {
            val next = app.nextStartedActivity ?: throw AssertionError("${type.simpleName} was not started")
            if (next.component?.className == type.name) return Robolectric.buildActivity(type, next).setup().get()
        }
    }

    fun latestDialogTexts(): List<String> {
        // Returns an empty list when no dialog was created or the latest one is no longer showing.
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return emptyList()
        return if (dialog.isShowing) AppStart.visibleTexts(dialog.window!!.decorView) else emptyList()
    }
}
