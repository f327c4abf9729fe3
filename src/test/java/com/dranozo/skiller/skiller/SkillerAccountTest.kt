/*
 * Takes a freshly signed-up user to an approved skiller by writing skiller_information into the
 * database, then drives the real screens: the main screen's online switch and one-time tutorial,
 * the prices wizard, the My account entries and the offers screen another user sees. Every test
 * runs setUp first, which resets the backend and signs up a new user, and most then call approve
 * before building their activities. The main looper is idled after each database write or click so
 * listeners, navigation and started intents settle before the assertions. Stored results are read
 * back with db and compared with what UserManager exposes.
 */
package com.dranozo.skiller.skiller

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.dranozo.skiller.AppStart
import com.dranozo.skiller.R
import com.dranozo.skiller.TestBackend
import com.dranozo.skiller.TestBackend.waitFor
import com.dranozo.skiller.customViews.CustomSwitchBoxView
import com.dranozo.skiller.customViews.SkillerOfferOption
import com.dranozo.skiller.customViews.TextWithSubtitleWithSwitchBox
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.services.DataUpdaterService
import com.dranozo.skiller.skiller.SkillerTestUser.db
import com.dranozo.skiller.skiller.SkillerTestUser.idle
import com.dranozo.skiller.skiller.SkillerTestUser.next
import com.dranozo.skiller.ui.activities.MainActivity
import com.dranozo.skiller.ui.menu.MyAccountActivity
import com.dranozo.skiller.ui.skiller.activites.SkillerPricesActivity
import com.dranozo.skiller.ui.skiller.activites.UpdateSkillerProfileActivity
import com.dranozo.skiller.ui.skiller.skillerPage.SkillerOffersOptionsActivity
import com.dranozo.skiller.ui.skiller.skillerTutorial.SkillerTutorialActivity
import com.dranozo.skiller.wallet.SignedInUser.latestDialogTexts
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The approved skiller: switch and tutorial, prices, availability. */
@RunWith(RobolectricTestRunner::class)
class SkillerAccountTest {

    /**
     * Set by setUp for each test; every database path in this class is built from it.
     */
    private lateinit var uid: String
    /**
     * The shared Robolectric application, used for string resources and for the shadow's queue of
     * started activities and services.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The reset comes before signUp, so the new account is the only one the test sees.
        TestBackend.reset()
        uid = SkillerTestUser.signUp()
    }

    /**
     * Marks the user approved with a base set of prices through updateChildren, so keys not in the
     * map stay untouched; because Map + lets right-hand keys win, an extra such as content_enabled
     * to 1 replaces the base 0. free_time 120 is in seconds, which the prices test later reads
     * back as 2 minutes.
     */
    private fun approve(extra: Map<String, Any?> = emptyMap()) {
        FirebaseDatabase.getInstance().getReference("users/$uid/skiller_information").updateChildren(
            mapOf(
                "approval_status" to 1, "availability" to 0, "nickname" to "dana_sings", "related_category" to "music",
                "call_enabled" to 1, "content_enabled" to 0, "content_price" to 0.0,
                "call_price" to mapOf("video_call_price" to 2.0, "voice_call_price" to 1.0, "free_time" to 120),
                "dm_price" to mapOf("text_dm_price" to 1.0, "voice_dm_price" to 2.0, "video_dm_price" to 3.0),
            ) + extra
        )
        // Lets the database listeners, UserManager among them, see the approval before the caller
        // builds any screen.
        idle()
    }

    @Test
    fun approvalShowsTheSwitchRunsTheTutorialOnceAndOpensTheSkillerEntries() {
        // Built before approve so the test can first check the switch is hidden while the user is
        // not yet a skiller.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val switch = main.findViewById<CustomSwitchBoxView>(R.id.skillerOnlineSwitch)
        assertEquals(View.GONE, switch.visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layoutBecomeSkiller).visibility)

        approve()
        // idleFor also advances the looper clock by two seconds, so work the main screen posts
        // with a delay of up to that long runs before the checks and the tutorial start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, switch.visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.layoutBecomeSkiller).visibility)
        // Fails unless the approval made the main screen start the tutorial, and builds that
        // activity from its intent.
        val tutorial = next(main, SkillerTutorialActivity::class.java)
        var pages = 0
        // Capped at 10 pages so a tutorial that never finishes fails the assertion below instead
        // of looping forever.
        while (!tutorial.isFinishing && pages < 10) {
            tutorial.findViewById<View>(R.id.tvNext).performClick(); idle(); pages++
        }
        assertTrue(tutorial.isFinishing)
        // The tutorial's last page stores the flag as boolean true, which is what keeps it from
        // starting again.
        assertEquals(true, db("users/$uid/skiller_information/saw_skiller_tutorial"))

        // once: a later start of the main screen does not show it again
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tutorial intent was already taken by next above, so a null here means the second
        // main screen started nothing at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(app).nextStartedActivity)

        // The skiller entries on My account are only checked after approval.
        val account = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        idle()
        // Each click's intent is consumed by next before the following click, so the second next
        // sees only the profile screen's start.
        account.findViewById<View>(R.id.tvSetPrices).performClick()
        next(account, SkillerPricesActivity::class.java)
        account.findViewById<View>(R.id.tvSkillerProfile).performClick()
        next(account, UpdateSkillerProfileActivity::class.java)
    }

    /**
     * Walks the prices wizard with content switched on and checks that edited prices are stored
     * while untouched ones, including free_time, keep their values.
     */
    @Test
    fun pricesChangeTheOffersAndKeepFreeTimeInSeconds() {
        approve()
        val prices = Robolectric.buildActivity(SkillerPricesActivity::class.java).setup().get()
        idle()
        // The wizard's pages are destinations of this NavHostFragment's controller, so the current
        // destination tells which page is shown.
        val nav = (prices.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Shadows the imported next: clicks Next, idles, and compares resource entry names rather
        // than raw ids so a failure names the pages; null skips the check for a click that ends
        // the flow.
        fun next(expected: Int?) {
            prices.findViewById<View>(R.id.tvNext).performClick(); idle()
            if (expected != null) assertEquals(prices.resources.getResourceEntryName(expected), prices.resources.getResourceEntryName(nav.currentDestination!!.id))
        }
        // content on
        prices.findViewById<TextWithSubtitleWithSwitchBox>(R.id.twsbContent).getSwitchBox().performClick()
        // With content switched on, the first Next leads from the offers page to the calls price
        // page.
        next(R.id.becomeSkillerCallsPriceFragment)
        // the stored prices are the starting point
        assertEquals("2.0", prices.findViewById<EditText>(R.id.petVideoCall).text.toString())
        prices.findViewById<EditText>(R.id.petVideoCall).setText("4")
        next(R.id.becomeSkillerContentPriceFragment)
        // A second Next on the content price page while its field is still empty leaves the wizard
        // on that page.
        next(R.id.becomeSkillerContentPriceFragment)
        prices.findViewById<EditText>(R.id.petContentPrice).setText("9.5")
        next(R.id.becomeSkillerDmsPriceFragment)
        prices.findViewById<EditText>(R.id.petTextMessage).setText("1.5")
        // content was off when the screen opened, and its page came with the switch: this last page offers Done
        assertEquals(listOf(app.getString(R.string.done)), AppStart.visibleTexts(prices.findViewById(R.id.tvNext)))
        // This click ends the wizard, so there is no destination left to check.
        next(null)
        // Storing happens asynchronously, so the test polls until the activity finishes.
        waitFor("prices stored") { prices.isFinishing }

        @Suppress("UNCHECKED_CAST")
        val info = db("users/$uid/skiller_information") as Map<String, Any?>
        // The database hands numbers back as Long or Double, so each is read through Number before
        // comparing.
        assertEquals(1L, (info["content_enabled"] as Number).toLong())
        assertEquals(9.5, (info["content_price"] as Number).toDouble(), 0.0)
        val call = info["call_price"] as Map<*, *>
        assertEquals(4.0, (call["video_call_price"] as Number).toDouble(), 0.0)
        // The voice call price was never edited and keeps approve's 1.0.
        assertEquals(1.0, (call["voice_call_price"] as Number).toDouble(), 0.0)
        assertEquals(120L, (call["free_time"] as Number).toLong())
        assertEquals(1.5, ((info["dm_price"] as Map<*, *>)["text_dm_price"] as Number).toDouble(), 0.0)
        // the app reads them back as it shows them
        assertEquals(4.0, UserManager.callPriceVideo!!.toDouble(), 0.0)
        // 120 stored seconds divided by 60 gives the 2 minutes the app shows.
        assertEquals(2, UserManager.currentUserResponse!!.freeCallsTimeToMinutes!!.toInt())
    }

    /**
     * Back on the first prices page opens a leave confirmation; its negative button keeps the user
     * in the flow.
     */
    @Test
    fun backOnTheFirstPricesPageAsksToLeaveAndTheFlowGoesOn() {
        approve()
        val prices = Robolectric.buildActivity(SkillerPricesActivity::class.java).setup().get()
        idle()
        prices.onBackPressed()
        idle()
        val texts = latestDialogTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Leave?", "Your progress will be lost")))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // After dismissing the dialog, Next still moves to the calls price page, proving the flow
        // was not abandoned.
        prices.findViewById<View>(R.id.tvNext).performClick()
        idle()
        assertFalse(prices.isFinishing)
        assertEquals(R.id.becomeSkillerCallsPriceFragment, pricesPage(prices))
    }

    @Test
    fun pricesWithCallsOffEndOnDone() {
        // Content is already on with price 9.5 through approve's extra, so only calls are switched
        // off here.
        approve(mapOf("content_enabled" to 1, "content_price" to 9.5))
        val prices = Robolectric.buildActivity(SkillerPricesActivity::class.java).setup().get()
        idle()
        prices.findViewById<TextWithSubtitleWithSwitchBox>(R.id.twsbCalls).getSwitchBox().performClick()
        // Two Next clicks go from the offers page through the content price page to the DM prices
        // page, as calls are skipped.
        repeat(2) { prices.findViewById<View>(R.id.tvNext).performClick(); idle() }
        // choose offers, content price, DM prices: the third and last page offers Done
        assertEquals(R.id.becomeSkillerDmsPriceFragment, pricesPage(prices))
        assertEquals(listOf(app.getString(R.string.done)), AppStart.visibleTexts(prices.findViewById(R.id.tvNext)))
    }

    /**
     * Returns the wizard's current destination id; the !! fails the test if the graph has no
     * destination.
     */
    private fun pricesPage(prices: SkillerPricesActivity) =
        (prices.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination!!.id

    @Test
    fun onlineSwitchSetsAvailabilityAndCallsAreOfferedOnlyWhileOnline() {
        approve()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val switch = main.findViewById<CustomSwitchBoxView>(R.id.skillerOnlineSwitch)

        // approve stored availability 0, so calls are not offered yet.
        assertFalse(offersCallsEnabled())
        // Each pair holds the availability expected after one switch click: the first click takes
        // it online (2), the second back offline (0).
        for ((expected, _) in listOf(2 to "online", 0 to "offline")) {
            switch.performClick()
            idle()
            // Robolectric only records started services, so the sequence pops the queue until the
            // DataUpdaterService intent turns up (first throws if none does) and the test then
            // creates and runs that service itself.
            val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == DataUpdaterService::class.java.name }
            Robolectric.buildService(DataUpdaterService::class.java, intent).create().startCommand(0, 1)
            // The service writes asynchronously, so this polls the stored availability; as? Number
            // keeps a missing value from throwing.
            waitFor("availability $expected") { (db("users/$uid/skiller_information/availability") as? Number)?.toInt() == expected }
            // Calls are offered exactly when the stored availability is 2.
            assertEquals(expected == 2, offersCallsEnabled())
        }
    }

    /** A user's offer screen for this skiller, as the skiller page hands it the stored user. */
    private fun offersCallsEnabled(): Boolean {
        // Filled by the single-value read once idle runs; if the read is cancelled it stays null
        // and the cast below throws.
        var response: UserResponse? = null
        FirebaseDatabase.getInstance().getReference("users/$uid").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { response = snapshot.getValue(UserResponse::class.java) }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        // The offers screen receives the whole stored user as the parcelable "userItem" extra.
        val intent = android.content.Intent(app, SkillerOffersOptionsActivity::class.java).putExtra("userItem", response as android.os.Parcelable)
        val offers = Robolectric.buildActivity(SkillerOffersOptionsActivity::class.java, intent).setup().get()
        idle()
        val calls = offers.findViewById<SkillerOfferOption>(R.id.offerCalls)
        // The calls option must be on screen; the result is whether its mainLayout accepts taps.
        assertTrue(calls.isShown)
        return calls.findViewById<View>(R.id.mainLayout).isEnabled
    }
}
