/*
 * Robolectric tests of what follows a call: the summary screen with its times, price and tip
 * panel, a tip that moves money from caller to skiller, the review screen that stores ratings and
 * text, the skiller's own summary, and the timer test screen. Each test starts from setUp, which
 * clears the kit and creates two accounts: the skiller, with per-minute prices and no free time,
 * and the caller, holding 500. After any step that starts or stops a call service, services.pump
 * must run. Work that ends off the main thread is polled with waitFor, and tearDown closes what
 * the test left open.
 */
package com.dranozo.skiller.calls

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.dranozo.skiller.R
import com.dranozo.skiller.TestBackend.waitFor
import com.dranozo.skiller.calls.CallsTestKit.Account
import com.dranozo.skiller.calls.CallsTestKit.Device
import com.dranozo.skiller.calls.CallsTestKit.Services
import com.dranozo.skiller.calls.CallsTestKit.balance
import com.dranozo.skiller.calls.CallsTestKit.fragment
import com.dranozo.skiller.calls.CallsTestKit.idle
import com.dranozo.skiller.customViews.TipView
import com.dranozo.skiller.managers.quickblox.CallTimerManager
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.repositories.UserRepository
import com.dranozo.skiller.ui.activities.EditTextActivity
import com.dranozo.skiller.ui.activities.MainActivity
import com.dranozo.skiller.ui.activities.TestActivity
import com.dranozo.skiller.ui.calls.CallSummaryActivity
import com.dranozo.skiller.ui.calls.CallsMainActivity
import com.dranozo.skiller.ui.review.ReviewSkillerActivity
import com.quickblox.chat.model.QBChatMessage
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** After a call: the summary with its totals and tip, the review of the skiller, and the timer test screen. */
@RunWith(RobolectricTestRunner::class)
class CallSummaryReviewTest {

    /**
     * Both accounts are set in setUp after CallsTestKit.reset. They are lateinit because signUp
     * can only run once the backend has been cleared.
     */
    private lateinit var caller: Account
    private lateinit var skiller: Account
    /**
     * JUnit builds a new test instance for each test, so every test gets its own Services with
     * empty running and started lists.
     */
    private val services = Services()
    /**
     * A getter, so the shadow is read again on each use. Its queue of started activities is
     * drained by nextStartedActivity.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Closes the activities and services this test opened and clears the call managers, so no call
     * state or EventBus registration reaches the next test.
     */
    @After
    fun tearDown() = services.tearDown()

    @Before
    fun setUp() {
        // Must come first: it empties the backend and the managers that signUp and makeSkiller
        // write into.
        CallsTestKit.reset()
        skiller = CallsTestKit.signUp("skiller@test.example", "Sam", "Skiller")
        caller = CallsTestKit.signUp("caller@test.example", "Carl", "Caller")
        // With freeSeconds 0, every second of a call is charged. billedCallSummary depends on this
        // to see a positive price, and the first test depends on it for charge time equal to total
        // time.
        CallsTestKit.makeSkiller(skiller, video = 60.0, voice = 30.0, freeSeconds = 0)
        // Tests compare against this 500 to tell that a call charge has been written.
        CallsTestKit.setBalance(caller, 500.0)
    }

    /**
     * Casts the latest dialog to AlertDialog, so it throws if the latest dialog is of another
     * kind.
     */
    private fun positiveButtonOfLatestDialog() =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)

    /**
     * Reads a TextView's text as a String. findViewById throws through the null receiver if the id
     * is not in the activity's layout.
     */
    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** A billed video call that the caller hangs up; returns the summary screen it opens. */
    private fun billedCallSummary(device: Device): CallSummaryActivity {
        // Dials through the skiller's call options with the video option and returns the call
        // screen once the call has gone out.
        val video = CallsTestKit.dial(caller, skiller, R.id.communicationViewVideo, services)
        // single() requires that exactly one session reached the skiller's device. Accepting it
        // with empty user info starts the call on both sides.
        device.received.single().acceptCall(HashMap())
        services.pump()
        // Hanging up before any second is charged would leave nothing to bill, and the summary
        // could not show a price.
        waitFor("a charged second") { CallTimerManager.getTotalPriceToCharge() > 0 }
        // The hang-up button lives in the fragment inside CallsMainActivity's frameBody.
        fragment(video).requireView().findViewById<View>(R.id.imgHangUp).performClick()
        services.pump()
        // nextStartedActivity removes the intent from the queue, so the summary is launched from
        // this same intent further down.
        val summary = app.nextStartedActivity
        assertEquals(CallSummaryActivity::class.java.name, summary.component!!.className)
        // A balance below 500 shows the charge was written before the summary screen is built from
        // it.
        waitFor("the call charge") { balance(caller) < 500.0 }
        return services.launch(CallSummaryActivity::class.java, summary)
    }

    @Test
    fun summaryShowsTheCallTotalsAndATipGoesToTheSkillerThenToReview() {
        // The skiller's device, whose chat also receives the tip message after the tip is paid.
        val device = Device(skiller)
        val tips = ArrayList<QBChatMessage>()
        device.chat.incomingMessagesManager.addDialogMessageListener(object :
            com.quickblox.chat.listeners.QBChatDialogMessageListener {
            // Records every chat message the skiller's device receives, so the tip message can be
            // checked at the end.
            override fun processMessage(dialogId: String?, m: QBChatMessage, senderId: Int?) { tips.add(m) }
            override fun processError(dialogId: String?, e: com.quickblox.chat.exception.QBChatException?, m: QBChatMessage?, senderId: Int?) {}
        })
        val summary = billedCallSummary(device)
        // Total time must read exactly "0:SS". For example "0:07" gives 7, while a call of a
        // minute or more fails the !! on the null match.
        val seconds = Regex("0:(\\d\\d)").matchEntire(text(summary, R.id.tvTotalTime))!!.groupValues[1].toInt()
        assertTrue(seconds >= 1)
        // Free time is 0, so the charged time equals the whole call time.
        assertEquals(text(summary, R.id.tvTotalTime), text(summary, R.id.tvChargeTime))
        assertTrue(text(summary, R.id.tvTotalPrice).startsWith("$"))
        // The caller's summary shows the tip panel and hides Done. The skiller's summary in the
        // later test is the reverse.
        assertEquals(View.VISIBLE, summary.findViewById<View>(R.id.tipView).visibility)
        assertEquals(View.GONE, summary.findViewById<View>(R.id.tvDone).visibility)

        // Balances after the call charge, the baselines the tip is measured against.
        val afterCall = balance(caller)
        val skillerAfterCall = balance(skiller)
        val tipView = summary.findViewById<TipView>(R.id.tipView)
        // Picks 5 as the tip amount in the TipView.
        tipView.setSelectedNumber(5)
        tipView.findViewById<View>(R.id.tvSubmit).performClick()
        idle()
        // The confirmation dialog exists only after idle() lets the submit click show it. Its
        // positive button sends the tip.
        positiveButtonOfLatestDialog().performClick()
        // The transfer is written asynchronously, so the test waits for the caller's balance to
        // drop.
        waitFor("the tip") { balance(caller) < afterCall }
        // The caller pays the full 5.0.
        assertEquals(afterCall - 5.0, balance(caller), 1e-9)
        // Of the 5.0 tip, the skiller's balance grows by 4.0 only.
        assertEquals(skillerAfterCall + 4.0, balance(skiller), 1e-9)

        // The success dialog closes itself when its animation ends, with no tap.
        waitFor("the tip message and the review screen") { tips.isNotEmpty() && app.peekNextStartedActivity() != null }
        // The message that reached the skiller's chat carries "2" in its type property.
        assertEquals("2", tips.single().getProperty("type"))
        // The review screen is the activity started after the tip.
        assertEquals(ReviewSkillerActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun summaryRecreatedOnRotationStillShowsTheCallTimes() {
        // A fresh skiller device, since the earlier test's device belongs to another test
        // instance.
        val summary = billedCallSummary(Device(skiller))
        // Captures the three time fields before recreation, in a fixed order, for comparison
        // afterwards.
        val times = listOf(R.id.tvTotalTime, R.id.tvChargeTime, R.id.tvFreeTime).map { text(summary, it) }
        // Total time must be "0:SS" and not zero, so the comparison after rotation is not between
        // two empty states.
        assertTrue(times[0].matches(Regex("0:\\d\\d")) && times[0] != "0:00")
        // recreate() destroys this instance and builds a new one, as a rotation does. The times
        // must survive through saved state or the intent.
        summary.recreate()
        idle()
        // The new instance is found through the lifecycle monitor, since recreate() does not
        // return it. single() requires exactly one resumed summary.
        val rotated = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
            .filterIsInstance<CallSummaryActivity>().single()
        // Confirms a new instance exists; otherwise the equal times below would prove nothing.
        assertNotSame(summary, rotated)
        assertEquals(times, listOf(R.id.tvTotalTime, R.id.tvChargeTime, R.id.tvFreeTime).map { text(rotated, it) })
    }

    @Test
    fun skillerSummaryShowsTheirShareAndDoneReturnsToMain() {
        // the app's user is the skiller here; the other device calls them
        CallsTestKit.makeSkiller(caller, video = 60.0, voice = 30.0, freeSeconds = 0)
        // The account named caller becomes the app's signed-in user, now also a skiller, and the
        // other device calls it.
        CallsTestKit.loadAppUser(caller)
        // A bare Activity is launched and the process lifecycle set to RESUMED, so the app counts
        // as in front when the call arrives.
        services.launch(android.app.Activity::class.java, null)
        CallsTestKit.appInFront(true)
        // Sends the call push, then the other device dials. The app starts CallsMainActivity, read
        // from the activity queue next.
        val outgoing = CallsTestKit.incomingVideoCall(caller, Device(skiller), services)
        val calls = services.launch(CallsMainActivity::class.java, app.nextStartedActivity)
        services.pump()
        // Answers through the CallButtonView's inner layout, which takes the click.
        CallsTestKit.clickCallButton(fragment(calls).requireView(), R.id.cbvAnswer)
        services.pump()
        // Waits for a charged second, as for the caller's call, so the summary has a price.
        waitFor("a charged second") { CallTimerManager.getTotalPriceToCharge() > 0 }
        // The other device hangs up, which ends the call on the app's side and opens its summary.
        outgoing.hangUp(HashMap())
        services.pump()

        val summary = services.launch(CallSummaryActivity::class.java, app.nextStartedActivity)
        // The skiller's summary offers no tip panel.
        assertEquals(View.GONE, summary.findViewById<View>(R.id.tipView).visibility)
        // More details reveals the skiller's share. It must be visible and start with "$".
        summary.findViewById<View>(R.id.tvMoreDetails).performClick()
        idle()
        assertEquals(View.VISIBLE, summary.findViewById<View>(R.id.tv_profit_price).visibility)
        assertTrue(text(summary, R.id.tv_profit_price).startsWith("$"))

        // Done starts MainActivity and finishes the summary.
        summary.findViewById<View>(R.id.tvDone).performClick()
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(summary.isFinishing)
    }

    /** Writes text through the EditTextActivity the review page opens and hands the result back. */
    private fun writeReview(review: ReviewSkillerActivity, text: String) {
        // The review text field opens EditTextActivity for a result instead of editing in place.
        review.findViewById<View>(R.id.tvReview).performClick()
        // The request the review screen made, whose intent is reused to launch the editor and to
        // route the result back.
        val request = shadowOf(review).nextStartedActivityForResult
        assertEquals(EditTextActivity::class.java.name, request.intent.component!!.className)
        // The editor runs as its own controller, launched from the same intent the review screen
        // sent.
        val editor = services.launch(EditTextActivity::class.java, request.intent)
        editor.findViewById<EditText>(R.id.editText).setText(text)
        editor.findViewById<View>(R.id.tvSubmit).performClick()
        // The editor's result code and intent are handed to the review screen through its shadow,
        // since the two run as separate controllers.
        shadowOf(review).receiveResult(request.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        // Runs what the review screen posted when the result arrived, so the text is in place
        // before the caller goes on.
        idle()
    }

    /** The caller's review of the skiller after a video call, on its first page. */
    private fun openReview(): ReviewSkillerActivity {
        // The caller is the reviewer, so it must be the app's user before the review screen opens.
        CallsTestKit.loadAppUser(caller)
        // The screen needs the skiller's user record under userItem and the call type under
        // callType.
        return services.launch(
            ReviewSkillerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ReviewSkillerActivity::class.java)
                .putExtra("userItem", CallsTestKit.user(skiller)).putExtra("callType", CallsManager.ECallType.VIDEO_CALL)
        )
    }

    @Test
    fun reviewStoresThreeRatingsAndTextOfAtLeastTenChars() {
        val review = openReview()
        // Taps the third star of the price bar, which is stored as price 3.
        review.findViewById<View>(R.id.priceRatingBar).findViewById<View>(R.id.imgStart3).performClick()
        // Moves to the page with the review text.
        review.findViewById<View>(R.id.tvNext).performClick()
        idle()

        // "Too short" has 9 characters, one below the 10 the screen requires.
        writeReview(review, "Too short")
        // Submitting the too-short text must show the error toast and store nothing.
        review.findViewById<View>(R.id.tvSubmit).performClick()
        idle()
        assertEquals(review.getString(R.string.review_text_not_valid_error), ShadowToast.getTextOfLatestToast())
        // The reviews node is still empty after the refused submit.
        assertNull(CallsTestKit.read("reviews").getValue(Any::class.java))

        // "Clear and helpful" has 17 characters, so the second submit goes through.
        writeReview(review, "Clear and helpful")
        review.findViewById<View>(R.id.tvSubmit).performClick()
        waitFor("the review") { CallsTestKit.read("reviews").getValue(Any::class.java) != null }
        // single() requires exactly one stored review, so the refused attempt left no partial row.
        val stored = CallsTestKit.read("reviews").children.single().getValue(Map::class.java)!!
        assertEquals(skiller.uid, stored["provider_id"])
        assertEquals(caller.uid, stored["reviewer_id"])
        assertEquals("Clear and helpful", stored["comment"])
        // The third star tapped earlier.
        assertEquals(3L, (stored["price"] as Number).toLong())
        // Professionality was never tapped, yet the stored value is 5.
        assertEquals(5L, (stored["professionality"] as Number).toLong())
        // The screen closes itself after the review is stored.
        waitFor("the review screen to close") { review.isFinishing }
    }

    @Test
    fun backOnTheReviewsFirstPageClosesTheScreen() {
        val review = openReview()
        // Back on the first page finishes the screen rather than moving to an earlier page.
        review.onBackPressed()
        idle()
        assertTrue(review.isFinishing)
    }

    @Test
    fun skillersRatingAverageIsRecalculatedFromTheirReviews() {
        // Two reviews of the skiller and one of the other account. The skiller's six ratings sum
        // to 21, and 21 / 6 = 3.5.
        CallsTestKit.write("reviews/a", mapOf("provider_id" to skiller.uid, "professionality" to 5, "connectivity" to 4, "price" to 3))
        CallsTestKit.write("reviews/b", mapOf("provider_id" to skiller.uid, "professionality" to 3, "connectivity" to 3, "price" to 3))
        // Belongs to another provider. Counting it as well would give 24 / 9, about 2.67, so the
        // assertion shows it is left out.
        CallsTestKit.write("reviews/c", mapOf("provider_id" to caller.uid, "professionality" to 1, "connectivity" to 1, "price" to 1))
        CallsTestKit.loadAppUser(skiller)
        // The flow only does its work when collected. The job is kept so the test can wait for it
        // to complete.
        val calculation = MainScope().launch { UserRepository(RuntimeEnvironment.getApplication()).calcUserReviewAverage().collect() }
        waitFor("the calculation to end") { calculation.isCompleted }
        // The result is written to the skiller's own rating_average.
        assertEquals(3.5, CallsTestKit.number("users/${skiller.uid}/skiller_information/rating_average"), 1e-9)
    }

    @Test
    fun testScreenShowsTheTimerFigures() {
        CallsTestKit.loadAppUser(caller)
        // The timer needs the skiller's prices and the call type before it starts.
        CallTimerManager.setSkillerData(CallsTestKit.user(skiller), CallsManager.ECallType.VIDEO_CALL)
        val screen = services.launch(TestActivity::class.java, null)
        screen.findViewById<View>(R.id.btnStart).performClick()
        // Waits until the price text starts with "$", which the waitFor label counts as two ticks.
        waitFor("two ticks") { text(screen, R.id.tvTotalPrice).startsWith("$") }
        // The elapsed-time field is filled once the timer runs.
        assertNotEquals("", text(screen, R.id.tvTimeElapsed))
        screen.findViewById<View>(R.id.btnSummary).performClick()
        idle()
        // The summary button shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Stops the timer this test started by hand.
        CallTimerManager.clear()
    }
}
