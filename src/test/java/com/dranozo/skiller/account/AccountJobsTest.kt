/*
 * Drives the account screens under Robolectric: launch, the sign-up form, sign-in, password reset,
 * sign-out, back-to-exit, and the splash's update and network checks. Each test builds activities,
 * types into and clicks their views, and idles the main looper. It then pops the intent the app
 * started and builds it into the next activity through next or follow. Results are checked on the
 * static auth, database and QuickBlox server state, on UserManager and PreferencesHelper, and on
 * the texts of the latest dialog still showing. signedOut runs before every test, so no test
 * depends on state left by another.
 */
package com.dranozo.skiller.account

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.dranozo.skiller.AppStart
import com.dranozo.skiller.R
import com.dranozo.skiller.TestBackend
import com.dranozo.skiller.helpers.PreferencesHelper
import com.dranozo.skiller.managers.SkillersManager
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.repositories.AuthRepository
import com.dranozo.skiller.ui.activities.LaunchActivity
import com.dranozo.skiller.ui.activities.MainActivity
import com.dranozo.skiller.ui.activities.splash.SplashActivity
import com.dranozo.skiller.ui.fragments.FeedFragment
import com.dranozo.skiller.ui.loginFlow.CreateAccountActivity
import com.dranozo.skiller.ui.loginFlow.ForgotPasswordActivity
import com.dranozo.skiller.ui.loginFlow.LoginActivity
import com.dranozo.skiller.ui.loginFlow.TutorialActivity
import com.dranozo.skiller.ui.loginFlow.WelcomeActivity
import com.dranozo.skiller.ui.menu.MyAccountActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.quickblox.core.server.QBLocalServer
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Start, sign up, sign in, reset password, sign out, update gate. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * A getter rather than a stored value, so each use reads the application Robolectric created
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read through getInstance on every use instead of being kept in a field, so it always follows
     * the instance the reset leaves behind.
     */
    private val auth get() = FirebaseAuth.getInstance()

    @Before
    fun signedOut() {
        // Static backend state survives between Robolectric tests, so it is cleared before
        // anything else runs.
        TestBackend.reset()
        // Also signs out through the app's own repository; the idle that follows runs any
        // main-looper work this posts before the test starts.
        AuthRepository(app).logout()
        idle()
        // The device is online: its network offers internet (the splash checks the capability).
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // The capabilities are attached to the active network. They stay in place for every test
        // until one clears all networks to reach the no-network dialog.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun signedOutStartShowsTutorialWhoseButtonsOpenWelcomeAndLogin() {
        // With nobody signed in, the activities AppStart.followFrom walks from the launch screen
        // must end on the tutorial, whose video is already set to play.
        val tutorial = AppStart.followFrom(Robolectric.buildActivity(LaunchActivity::class.java).setup().get())
        assertEquals(TutorialActivity::class.java, tutorial.javaClass)
        assertTrue(tutorial.findViewById<PlayerView>(R.id.exoPlayerView).player!!.playWhenReady)

        // next pops the started intent, so after Welcome is consumed the tutorial's second button
        // can be checked on the same screen for Login.
        click(tutorial, R.id.tvCreateAccount)
        val welcome = next(WelcomeActivity::class.java)
        assertEquals(app.getString(R.string.terms_text), welcome.findViewById<TextView>(R.id.tvTerms).text.toString())
        click(tutorial, R.id.tvLogin)
        next(LoginActivity::class.java)
    }

    @Test
    fun signUpMakesTheAccountsAndTheUserRecordThenOpensTheFeed() {
        // The helper walks tutorial, welcome and the form, and asserts that the flow ends on
        // MainActivity.
        val main = signUp("ada@example.com", "secret1")

        val uid = auth.currentUser!!.uid
        // single() fails on zero or on more than one QuickBlox user, so sign-up must create
        // exactly one.
        val qbUser = QBLocalServer.users.values.single()
        assertEquals("ada@example.com", qbUser.login)
        assertEquals("Ada Lovelace", qbUser.fullName)
        // The user's id is the auth uid. The voip id and the live QuickBlox session must both
        // equal the new QuickBlox user's id.
        assertEquals(uid, UserManager.id)
        assertEquals("ada@example.com", UserManager.email)
        assertEquals("Ada", UserManager.firstName)
        assertEquals(qbUser.id, UserManager.voipId)
        assertEquals(qbUser.id, QBLocalServer.sessionUserId)
        // Searches nested child fragments as well, so the feed is found wherever it is hosted.
        assertTrue(fragments(main).any { it is FeedFragment })
    }

    @Test
    fun signUpFormFlagsEmptyAndBadFieldsAndCreatesNothing() {
        // Submitting the empty form must mark all four fields by turning their hints to the error
        // colour.
        val form = Robolectric.buildActivity(CreateAccountActivity::class.java).setup().get()
        click(form, R.id.tvSubmit)
        val errorColor = ContextCompat.getColor(app, R.color.error_color)
        for (id in listOf(R.id.etFirstName, R.id.etLastName, R.id.etEmail, R.id.etPassword))
            assertEquals(errorColor, form.findViewById<EditText>(id).currentHintTextColor)

        // A truncated address and a five-character password each get an error text, while the
        // valid first name keeps none.
        type(form, R.id.etFirstName to "Ada", R.id.etLastName to "Lovelace", R.id.etEmail to "ada@", R.id.etPassword to "12345")
        click(form, R.id.tvSubmit)
        assertEquals(app.getString(R.string.error_invalid_email), form.findViewById<EditText>(R.id.etEmail).error)
        assertEquals(app.getString(R.string.error_invalid_password), form.findViewById<EditText>(R.id.etPassword).error)
        assertNull(form.findViewById<EditText>(R.id.etFirstName).error)

        // A failed validation must leave no trace: no auth user, no QuickBlox user and no started
        // screen.
        assertNull(auth.currentUser)
        assertTrue(QBLocalServer.users.isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun signUpWithATakenEmailShowsTheErrorAndStays() {
        // The account already exists, so the auth backend rejects the second sign-up with the same
        // email.
        seedAccount("ada@example.com", "secret1")
        val form = Robolectric.buildActivity(CreateAccountActivity::class.java).setup().get()
        type(form, R.id.etFirstName to "Ada", R.id.etLastName to "L", R.id.etEmail to "ada@example.com", R.id.etPassword to "secret2")
        click(form, R.id.tvSubmit)
        idle()
        // The check matches only part of the text, because the message comes from the auth backend
        // rather than from the app's strings.
        assertTrue(dialogTexts().any { it.contains("already in use") })
        assertNull(shadowOf(app).nextStartedActivity)
        // Still the single user from seeding, so no second QuickBlox account was made before the
        // auth failure.
        assertEquals(1, QBLocalServer.users.size)
    }

    @Test
    fun signInOpensMainWithTheUserAndQuickbloxSession() {
        // seedAccount signs out by default, so the sign-in below starts from a signed-out state.
        val qbId = seedAccount("ada@example.com", "secret1")
        val main = signIn("ada@example.com", "secret1")

        assertEquals(MainActivity::class.java, main.javaClass)
        assertEquals("ada@example.com", UserManager.email)
        assertEquals(qbId, QBLocalServer.sessionUserId)
    }

    @Test
    fun backTwiceOnMainLeavesTheAppWithOneExitHint() {
        seedAccount("ada@example.com", "secret1")
        val main = signIn("ada@example.com", "secret1")
        // The count is taken first, so the check below sees exactly one new toast. The first back
        // press only warns and the second finishes.
        val toasts = ShadowToast.shownToastCount()
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(app.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun signInWithAWrongPasswordShowsTheErrorAndStays() {
        seedAccount("ada@example.com", "secret1")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.etEmail to "ada@example.com", R.id.etPassword to "wrong12")
        click(login, R.id.tvSubmit)
        idle()

        // The auth backend's own wording is shown verbatim, and the login screen stays open
        // without signing anyone in.
        assertTrue(dialogTexts().contains("The password is invalid."))
        assertNull(auth.currentUser)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    @Test
    fun resetPasswordConfirmsAKnownEmailAndRejectsOthers() {
        seedAccount("ada@example.com", "secret1")
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()

        // An empty email is flagged on the field itself, and no dialog opens.
        click(screen, R.id.tvSubmit)
        assertEquals(ContextCompat.getColor(app, R.color.error_color), screen.findViewById<EditText>(R.id.etEmail).currentHintTextColor)
        assertNull(ShadowDialog.getLatestDialog())

        // An email with no account gets the backend's error dialog.
        type(screen, R.id.etEmail to "bob@example.com")
        click(screen, R.id.tvSubmit)
        idle()
        assertTrue(dialogTexts().contains("There is no user with this email address."))

        // A known email gets the success title, with the email formatted into the message.
        type(screen, R.id.etEmail to "ada@example.com")
        click(screen, R.id.tvSubmit)
        idle()
        val texts = dialogTexts()
        assertTrue(texts.contains(app.getString(R.string.dialog_success_title_forgot_password)))
        assertTrue(texts.contains(app.getString(R.string.dialog_success_message_forgot_password, "ada@example.com")))
    }

    @Test
    fun signOutClearsTheStateReturnsToTheTutorialAndTheUserCanSignInAgain() {
        signUp("ada@example.com", "secret1")
        // Sign-up stores the QuickBlox id in preferences. The dummy skiller entry lets the test
        // see the list cleared by sign-out.
        assertEquals(QBLocalServer.users.values.single().id, PreferencesHelper.getQbUserId())
        SkillersManager.skillerList.add(UserResponse())

        val account = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        click(account, R.id.tvLogout)
        idle()
        // Sign-out must open the tutorial with FLAG_ACTIVITY_CLEAR_TASK set. The bitwise and is
        // non-zero only when that bit is present.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TutorialActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(auth.currentUser)
        assertNull(UserManager.currentUserResponse)
        assertNull(QBLocalServer.sessionUserId)
        assertTrue(SkillersManager.skillerList.isEmpty())
        // -1 is what the preferences return once the stored QuickBlox id has been cleared.
        assertEquals(-1, PreferencesHelper.getQbUserId())
        assertEquals(TutorialActivity::class.java,
            AppStart.followFrom(Robolectric.buildActivity(LaunchActivity::class.java).setup().get()).javaClass)

        // Signing in again must reuse the one existing QuickBlox user, whose id becomes the
        // session's user again.
        assertEquals(MainActivity::class.java, signIn("ada@example.com", "secret1").javaClass)
        assertEquals(QBLocalServer.users.values.single().id, QBLocalServer.sessionUserId)
    }

    @Test
    fun splashBlocksOnACriticalUpdateAndGoesOnWithoutOne() {
        // signedIn = true keeps the auth user signed in, so the splash takes the signed-in path.
        seedAccount("ada@example.com", "secret1", signedIn = true)
        // The splash reads the version record written at this path. Each half of the test rewrites
        // it before building a fresh splash.
        val versions = FirebaseDatabase.getInstance().getReference("app_versions/1")

        // With min_version_code 45 the splash must show the update-required dialog. Twenty more
        // seconds of looper time start no activity, so it stays blocked.
        versions.setValue(mapOf("version_code" to 50, "min_version_code" to 45))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The version check answers off the main thread, so the test polls until a dialog appears.
        waitFor { dialogTexts().isNotEmpty() }
        assertTrue(dialogTexts().contains(app.getString(R.string.dialog_title_update_require)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertNull(shadowOf(app).nextStartedActivity)

        // With the minimum lowered to 40 the same account passes the gate and follow reaches
        // MainActivity.
        versions.setValue(mapOf("version_code" to 50, "min_version_code" to 40))
        assertEquals(MainActivity::class.java, follow(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).javaClass)
    }

    @Test
    fun splashShowsTheWeakNetworkAndNoNetworkDialogs() {
        seedAccount("ada@example.com", "secret1", signedIn = true)

        // The backend (whose calls take the database's lock) does not answer within the splash's time limit.
        synchronized(FirebaseDatabase.getInstance().tree) {
            // While this thread holds the database tree's lock, backend calls cannot finish. The
            // splash therefore waits until its own time limit passes.
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            // Coming back to the app while the splash waits does not start its flow a second time.
            splash.pause().resume()
            // After 21 seconds of looper time in all, the weak-network dialog must be the only
            // dialog showing. This shows that the resume did not start a second flow.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
            assertTrue(dialogTexts().contains(app.getString(R.string.dialog_weak_network_title)))
            assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })

            // "Try again" runs the flow again, which runs into the time limit again.
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Clicking the button dismisses the dialog, so none is showing until another 16
            // seconds let the retried flow time out again.
            idle()
            assertTrue(dialogTexts().isEmpty())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
            assertTrue(dialogTexts().contains(app.getString(R.string.dialog_weak_network_title)))
        }

        // This runs after the lock is released. With every network removed, a new splash must show
        // the no-network dialog.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).clearAllNetworks()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle()
        assertTrue(dialogTexts().contains(app.getString(R.string.dialog_no_network_title)))
    }

    // ---- helpers driving the app's screens

    private fun signUp(email: String, password: String): Activity {
        // Drives the same screens a new user would, from the launch screen to the filled-in form.
        val tutorial = AppStart.followFrom(Robolectric.buildActivity(LaunchActivity::class.java).setup().get())
        click(tutorial, R.id.tvCreateAccount)
        click(next(WelcomeActivity::class.java), R.id.tvCreateAccount)
        val form = next(CreateAccountActivity::class.java)
        type(form, R.id.etFirstName to "Ada", R.id.etLastName to "Lovelace", R.id.etEmail to email, R.id.etPassword to password)
        click(form, R.id.tvSubmit)
        // Sign-up involves backend work and may pass through further screens, so follow walks the
        // started activities until it reaches MainActivity.
        val main = follow(form)
        assertEquals(MainActivity::class.java, main.javaClass)
        return main
    }

    private fun signIn(email: String, password: String): Activity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.etEmail to email, R.id.etPassword to password)
        click(login, R.id.tvSubmit)
        return follow(login)
    }

    /** An account made on the backends as sign-up leaves it; returns its QuickBlox id. */
    private fun seedAccount(email: String, password: String, signedIn: Boolean = false): Int {
        // Creating the auth user also signs it in, which is why currentUser has a uid on the next
        // line.
        auth.createUserWithEmailAndPassword(email, password)
        val uid = auth.currentUser!!.uid
        // The QuickBlox account uses the app's fixed QB_PASSWORD, not the account password, with
        // the email as both login and email.
        val qbUser = QBUsers.signUp(QBUser(email, QuickbloxManager.QB_PASSWORD).also { it.email = email }).perform()
        // The users record carries voip_id, which links the auth uid to the QuickBlox id that
        // sign-in reads back.
        FirebaseDatabase.getInstance().getReference("users/$uid").setValue(
            mapOf("id" to uid, "email" to email, "first_name" to "Ada", "last_name" to "Lovelace", "voip_id" to qbUser.id)
        )
        // Left signed in only when a test needs the splash to go straight through.
        if (!signedIn) auth.signOut()
        return qbUser.id
    }

    /** Follows started activities, letting the splash's timers run, until one starts nothing more. */
    private fun follow(first: Activity): Activity {
        // Tries at most 120 rounds. Each round runs queued main-looper work and then builds any
        // activity the app started, stopping at MainActivity. Otherwise it sleeps 20 ms for other
        // threads and advances 100 ms of looper time so timers fire.
        var activity = first
        repeat(120) {
            idle()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                // The class name comes from the intent, so the cast to an Activity class cannot be
                // checked.
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                // The activity is built with the started intent so it receives its extras.
                // nextStartedActivity has already popped that intent.
                activity = Robolectric.buildActivity(type, next).setup().get()
                if (activity is MainActivity) return activity
            } else {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
        }
        // When nothing reaches MainActivity, the last activity built is returned. If nothing was
        // started at all, that is first itself, and the caller's assertions decide.
        return activity
    }

    /**
     * Up to 100 tries about 20 ms apart. On timeout it returns without failing and leaves the
     * verdict to the assertion that follows.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /**
     * Pops the next started intent, fails if there is none or if it targets another class, and
     * builds that class with the intent.
     */
    private fun <T : Activity> next(type: Class<T>): T {
        idle()
        val intent = shadowOf(app).nextStartedActivity
        assertNotNull(intent)
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Runs only work already due on the main looper; delayed tasks wait until a test advances the
     * clock with idleFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(activity: Activity, id: Int) {
        // Idling after each click runs the handler's posted work before the test looks at its
        // effects.
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Only sets the text. Validation happens when a later click submits the form.
     */
    private fun type(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }

    private fun dialogTexts(): List<String> {
        // Only the latest dialog is read. Once it is dismissed the result is empty, even if older
        // dialogs exist.
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return emptyList()
        return if (dialog.isShowing) AppStart.visibleTexts(dialog.window!!.decorView) else emptyList()
    }

    private fun fragments(activity: Activity): List<androidx.fragment.app.Fragment> {
        // Depth-first, with each fragment listed before its own children, so fragments nested at
        // any depth are included.
        fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all((activity as androidx.fragment.app.FragmentActivity).supportFragmentManager)
    }
}
