/*
 * Tests calls between the app's signed-in user and a second QuickBlox device: dialing, answering,
 * in-call controls and billing. setUp resets the backends through CallsTestKit and creates two
 * accounts. It prices the skiller at 60 per minute for video and 30 for voice with 60 free
 * seconds, and gives the caller 500. Tests then drive a session from the Device side or from the
 * app's views. They call services.pump after each step so queued service and looper work runs
 * before they check fragments, started intents, database numbers and charges. services.tearDown
 * runs after every test.
 */
package com.dranozo.skiller.calls

import android.app.Activity
import android.view.View
import com.dranozo.skiller.R
import com.dranozo.skiller.TestBackend.waitFor
import com.dranozo.skiller.calls.CallsTestKit.Account
import com.dranozo.skiller.calls.CallsTestKit.Device
import com.dranozo.skiller.calls.CallsTestKit.Services
import com.dranozo.skiller.calls.CallsTestKit.balance
import com.dranozo.skiller.calls.CallsTestKit.clickCallButton
import com.dranozo.skiller.calls.CallsTestKit.fragment
import com.dranozo.skiller.calls.CallsTestKit.idle
import com.dranozo.skiller.calls.CallsTestKit.number
import com.dranozo.skiller.fcm.CallsNotificationService
import com.dranozo.skiller.managers.quickblox.CallTimerManager
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.network.pojos.requests.ChargeForCallRequest
import com.dranozo.skiller.services.DataUpdaterService
import com.dranozo.skiller.services.DuringCallNotificationService
import com.dranozo.skiller.ui.calls.CallSummaryActivity
import com.dranozo.skiller.ui.calls.CallsMainActivity
import com.dranozo.skiller.ui.calls.DuringPhoneCallFragment
import com.dranozo.skiller.ui.calls.DuringVideoCallFragment
import com.dranozo.skiller.ui.calls.IncomingCallFragment
import com.dranozo.skiller.ui.calls.PhoneCallDialingFragment
import com.dranozo.skiller.ui.calls.VideoCallDialingFragment
import com.dranozo.skiller.ui.menu.wallet.MyWalletActivity
import com.dranozo.skiller.wallet.SignedInUser
import com.google.gson.JsonParser
import com.quickblox.messages.QBPushNotifications
import com.quickblox.videochat.webrtc.BaseSession
import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.QBRTCTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Calls between the app's user and a second device: dialing, answering, in-call controls and billing. */
@RunWith(RobolectricTestRunner::class)
class CallJobsTest {

    /**
     * Both accounts are assigned in setUp before any test body runs.
     */
    private lateinit var caller: Account
    private lateinit var skiller: Account
    /**
     * JUnit makes a new test instance for each test, so every test gets its own Services.
     */
    private val services = Services()
    /**
     * The shadow application, whose nextStartedActivity pops one started intent per call.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = services.tearDown()

    @Before
    fun setUp() {
        CallsTestKit.reset()
        // The skiller account is signed up before the caller.
        skiller = CallsTestKit.signUp("skiller@test.example", "Sam", "Skiller")
        caller = CallsTestKit.signUp("caller@test.example", "Carl", "Caller")
        // A voice price of 30 per minute is 0.5 per second, the rate the charge check below
        // expects. Calls shorter than the 60 free seconds cost nothing.
        CallsTestKit.makeSkiller(skiller, video = 60.0, voice = 30.0, freeSeconds = 60)
        // 500 is the starting balance the charge checks subtract from.
        CallsTestKit.setBalance(caller, 500.0)
    }

    /**
     * Returns the intent the tapped option started, or null when the app refused the call.
     */
    private fun tapCallOption(optionId: Int) = CallsTestKit.tapCallOption(caller, skiller, optionId, services)
    private fun dial(optionId: Int) = CallsTestKit.dial(caller, skiller, optionId, services)

    /**
     * single() fails unless the device received exactly one session.
     */
    private fun onlyCall(device: Device): QBRTCSession = device.received.single()

    @Test
    fun videoCallRingsTheSkillerWithAPushAndOpensTheCallWhenAnswered() {
        val device = Device(skiller)
        val calls = dial(R.id.communicationViewVideo)
        assertTrue(fragment(calls) is VideoCallDialingFragment)

        val session = onlyCall(device)
        // The session carries the caller's QuickBlox id, the video type and the caller's auth uid
        // in its user info.
        assertEquals(caller.qbId, session.callerID)
        assertEquals(QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO, session.conferenceType)
        assertEquals(caller.uid, session.userInfo["userId"])
        // Exactly one push is created, addressed only to the skiller. Its JSON body repeats the
        // session id, the caller's full name and the video flag.
        val push = QBPushNotifications.getCreatedEvents().single()
        assertEquals(listOf(skiller.qbId), push.userIds.toList())
        val body = JsonParser.parseString(push.message).asJsonObject
        assertEquals(session.sessionID, body["callId"].asString)
        assertEquals("Carl Caller", body["userFullname"].asString)
        assertTrue(body["hasVideo"].asBoolean)

        // The device answers. The pump then swaps in the during-call fragment and starts the
        // in-call notification service.
        session.acceptCall(HashMap())
        services.pump()
        assertTrue(fragment(calls) is DuringVideoCallFragment)
        assertTrue(CallsManager.isDuringCall)
        assertNotNull(services.running[DuringCallNotificationService::class.java.name])

        // A hang-up from the device finishes the calls screen and starts the summary.
        session.hangUp(HashMap())
        services.pump()
        assertTrue(calls.isFinishing)
        assertEquals(CallSummaryActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun rejectedOrUnansweredCallEndsWithoutSummary() {
        val device = Device(skiller)
        val rejected = dial(R.id.communicationViewPhone)
        assertTrue(fragment(rejected) is PhoneCallDialingFragment)
        // A rejected call finishes the screen without any summary.
        onlyCall(device).rejectCall(HashMap())
        services.pump()
        assertTrue(rejected.isFinishing)
        assertNull(app.nextStartedActivity)

        val unanswered = dial(R.id.communicationViewPhone)
        // last(), because the device still holds the rejected session from the first call.
        val session = device.received.last()
        assertEquals(BaseSession.QBRTCSessionState.QB_RTC_SESSION_PENDING, session.state)
        // 61 seconds of looper time pass with the session still pending. The app then ends the
        // call, and the device sees noActions.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS)
        services.pump()
        assertTrue(unanswered.isFinishing)
        assertTrue("noActions" in device.events)
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun callOptionsCheckBusySkillerAndBalanceFirst() {
        // 100 is below 3 × 60 = 180, so video opens the wallet. Voice needs 3 × 30 = 90, which 100
        // covers, so it opens the calls screen.
        CallsTestKit.setBalance(caller, 100.0) // below 3 x 60 per minute
        assertEquals(MyWalletActivity::class.java.name, tapCallOption(R.id.communicationViewVideo)!!.component!!.className)
        assertEquals(CallsMainActivity::class.java.name, tapCallOption(R.id.communicationViewPhone)!!.component!!.className)

        // Availability 1 marks the skiller busy, so no intent starts and a dialog names the
        // skiller instead.
        CallsTestKit.write("users/${skiller.uid}/skiller_information/availability", 1)
        assertNull(tapCallOption(R.id.communicationViewPhone))
        assertTrue(SignedInUser.latestDialogTexts().contains("Sam Skiller is in another call right now. Please try again later."))
    }

    // In the two tests below the app's user ("caller" account) is the skiller and the other device calls them.
    @Test
    fun skillerInFrontAnswersAnIncomingCall_countsItAndIsBusyUntilItEnds() {
        // The app user becomes a skiller with no free seconds and is loaded as the signed-in user,
        // so incoming calls are addressed to them.
        CallsTestKit.makeSkiller(caller, video = 60.0, voice = 30.0, freeSeconds = 0)
        CallsTestKit.loadAppUser(caller)
        // A plain foreground activity, so that with appInFront the call opens a screen directly.
        services.launch(Activity::class.java, null)
        CallsTestKit.appInFront(true)
        val device = Device(skiller)
        val outgoing = CallsTestKit.incomingVideoCall(caller, device, services)
        // The incoming video call starts the calls screen with the incoming video page type.
        val intent = app.nextStartedActivity
        assertEquals(CallsMainActivity.EPageType.TYPE_INCOMING_CALL_VIDEO, intent.getSerializableExtra("pageType"))
        val calls = services.launch(CallsMainActivity::class.java, intent)
        services.pump()
        val incoming = fragment(calls) as IncomingCallFragment

        // Answering sends only accepted to the device, shows the video fragment and raises
        // calls_count to 1.
        clickCallButton(incoming.requireView(), R.id.cbvAnswer)
        services.pump()
        assertEquals(listOf("accepted"), device.events)
        assertTrue(fragment(calls) is DuringVideoCallFragment)
        assertEquals(1.0, number("users/${caller.uid}/skiller_information/calls_count"), 0.0)
        // Availability is written off the main thread, so the test waits for 1, busy.
        waitFor("busy") { number("users/${caller.uid}/skiller_information/availability") == 1.0 }
        // another call's push during this one leaves it going
        CallsTestKit.callPush(device, services)
        assertTrue(CallsManager.isDuringCall)
        // A second push must not replace the current session.
        assertEquals(outgoing.sessionID, CallsManager.currentSession?.sessionID)

        outgoing.hangUp(HashMap())
        services.pump()
        assertTrue(calls.isFinishing)
        // generateSequence drains every started intent, so the summary must be the only one.
        assertEquals(listOf(CallSummaryActivity::class.java.name), generateSequence { app.nextStartedActivity }.map { it.component!!.className }.toList())
        // Availability returns to 2 once the call ends. No charge intent follows, since this user
        // received the call.
        waitFor("online again") { number("users/${caller.uid}/skiller_information/availability") == 2.0 }
        assertTrue(services.startedOf(DataUpdaterService::class.java).none { it.hasExtra("chargeForCallObject") })
    }

    @Test
    fun incomingCallInBackgroundShowsNotificationAndDeclineRejectsTheSession() {
        CallsTestKit.makeSkiller(caller, video = 60.0, voice = 30.0, freeSeconds = 0)
        CallsTestKit.loadAppUser(caller)
        // With the app in the background, no activity starts. The ringing service shows a
        // foreground notification with two actions instead.
        CallsTestKit.appInFront(false)
        val device = Device(skiller)
        CallsTestKit.incomingVideoCall(caller, device, services)
        assertNull(app.nextStartedActivity)
        // running is keyed by service class name, and get() yields the live service.
        val ringer = services.running[CallsNotificationService::class.java.name]!!.get()
        val notification = shadowOf(ringer).lastForegroundNotification
        assertEquals(2, notification.actions.size)

        // The first action's saved intent is replayed as a service start, which rejects the
        // session and clears the current one.
        RuntimeEnvironment.getApplication().startService(shadowOf(notification.actions[0].actionIntent).savedIntent)
        services.pump()
        assertTrue("rejected" in device.events)
        assertNull(CallsManager.currentSession)
    }

    @Test
    fun incomingCallAnsweredFromTheNotificationOpensTheAnsweredCallAndCountsIt() {
        CallsTestKit.makeSkiller(caller, video = 60.0, voice = 30.0, freeSeconds = 0)
        CallsTestKit.loadAppUser(caller)
        CallsTestKit.appInFront(false)
        val device = Device(skiller)
        CallsTestKit.incomingVideoCall(caller, device, services)
        val ringer = services.running[CallsNotificationService::class.java.name]!!.get()
        // The second action answers. The calls screen is then built from the intent that answer
        // starts.
        val answer = shadowOf(ringer).lastForegroundNotification.actions[1].actionIntent

        RuntimeEnvironment.getApplication().startService(shadowOf(answer).savedIntent)
        services.pump()
        val calls = services.launch(CallsMainActivity::class.java, app.nextStartedActivity)
        services.pump()
        assertEquals(listOf("accepted"), device.events)
        assertTrue(fragment(calls) is DuringVideoCallFragment)
        // The count is written off the main thread, so the test polls for it.
        waitFor("the call counted") { number("users/${caller.uid}/skiller_information/calls_count") == 1.0 }
    }

    @Test
    fun inCallControlsChangeTheSessionAndHangUpEndsItForBoth() {
        val device = Device(skiller)
        val phone = dial(R.id.communicationViewPhone)
        onlyCall(device).acceptCall(HashMap())
        services.pump()
        val during = fragment(phone) as DuringPhoneCallFragment
        // Taken once after answering, and used to read the audio state each mute toggle sets.
        val media = CallsManager.currentSession!!.mediaStreamManager

        // Each mute click flips audio, so two clicks restore it.
        clickCallButton(during.requireView(), R.id.cbvMute)
        assertFalse(media.isAudioEnabled)
        clickCallButton(during.requireView(), R.id.cbvMute)
        assertTrue(media.isAudioEnabled)
        val speaker = CallsManager.isSpeakerEnable
        clickCallButton(during.requireView(), R.id.cbvSpeaker)
        // Speaker is compared with its earlier value because the starting state is not fixed by
        // this test.
        assertEquals(!speaker, CallsManager.isSpeakerEnable)

        clickCallButton(during.requireView(), R.id.cbvHangup)
        services.pump()
        assertTrue(phone.isFinishing)
        // Filtering keeps only hang-up and close events, which must arrive in that order.
        assertEquals(listOf("hangUp", "closed"), device.events.filter { it == "hangUp" || it == "closed" })
        assertEquals(CallSummaryActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun videoControlsTurnTheCameraOffAndSwitchIt() {
        val device = Device(skiller)
        val video = dial(R.id.communicationViewVideo)
        onlyCall(device).acceptCall(HashMap())
        services.pump()
        val view = fragment(video).requireView()
        val session = CallsManager.currentSession!!

        // The camera menu toggles the local video track, and a second click turns it back on.
        view.findViewById<View>(R.id.linearMenuCamera).performClick()
        assertFalse(session.mediaStreamManager.localVideoTrack.enabled())
        view.findViewById<View>(R.id.linearMenuCamera).performClick()
        assertTrue(session.mediaStreamManager.localVideoTrack.enabled())

        // The footer info opens through the details link and closes through the arrow.
        val info = view.findViewById<View>(R.id.layoutFooterInfo)
        assertFalse(info.isShown)
        assertTrue(view.findViewById<View>(R.id.tvMoreDetails).isShown)
        view.findViewById<View>(R.id.tvMoreDetails).performClick()
        assertTrue(info.isShown)
        view.findViewById<View>(R.id.imgArrow).performClick()
        assertFalse(info.isShown)

        val switch = view.findViewById<View>(R.id.imgSwitchCamera)
        // The switch button is disabled until work posted on the main looper re-enables it.
        switch.performClick()
        assertFalse(switch.isEnabled)
        idle()
        assertTrue(switch.isEnabled)
    }

    @Test
    fun billedVoiceCallChargesTheCallerAtTheVoicePriceAndPaysTheSkiller80Percent() {
        // Free seconds are set to 0 so billing starts at once. The wait ensures at least one
        // second has a price.
        CallsTestKit.makeSkiller(skiller, video = 60.0, voice = 30.0, freeSeconds = 0)
        val device = Device(skiller)
        val phone = dial(R.id.communicationViewPhone)
        onlyCall(device).acceptCall(HashMap())
        services.pump()
        waitFor("a charged second") { CallTimerManager.getTotalPriceToCharge() > 0 }

        clickCallButton(fragment(phone).requireView(), R.id.cbvHangup)
        services.pump()
        assertVoiceCallChargedOnce()
    }

    @Test
    fun billedCallEndedBySwipingTheAppAwayIsChargedOnce() {
        CallsTestKit.makeSkiller(skiller, video = 60.0, voice = 30.0, freeSeconds = 0)
        // A skiller calls another skiller: once the session is cleared, the service still takes them for the payer.
        CallsTestKit.makeSkiller(caller, video = 60.0, voice = 30.0, freeSeconds = 0)
        val device = Device(skiller)
        dial(R.id.communicationViewPhone)
        onlyCall(device).acceptCall(HashMap())
        services.pump()
        waitFor("a charged second") { CallTimerManager.getTotalPriceToCharge() > 0 }

        // The user swipes the app away; the service ends the call and stops itself, and Android destroys it.
        services.running[DuringCallNotificationService::class.java.name]!!.get().onTaskRemoved(null)
        services.pump()
        assertNull(services.running[DuringCallNotificationService::class.java.name])
        assertVoiceCallChargedOnce()
    }

    /** The caller paid the voice price (0.50 a second) for the call's seconds once, and the skiller got 80% of it. */
    private fun assertVoiceCallChargedOnce() {
        // charges holds the DataUpdaterService starts carrying a charge. It is read once, before
        // the balance wait, and is checked at the end to hold exactly one charge.
        val charges = services.startedOf(DataUpdaterService::class.java).filter { it.hasExtra("chargeForCallObject") }
        // The charged duration in milliseconds is divided by 1000 to give seconds.
        val seconds = charges.first().getParcelableExtra<ChargeForCallRequest>("chargeForCallObject")!!.callTimeDurationInMilliseconds!! / 1000
        // The balance changes off the main thread. For example, a charge for 4 seconds lowers 500
        // by 2.0, and the skiller receives 1.6.
        waitFor("the charge") { balance(caller) < 500.0 }
        val paid = 500.0 - balance(caller)
        assertEquals(seconds * 0.5, paid, 1e-9)
        assertEquals(paid * 0.8, balance(skiller), 1e-9)
        assertEquals(1, charges.size)
    }

    @Test
    fun callWithinFreeTimeIsNotCharged() {
        // With 60 free seconds and no wait, the call ends within the free time.
        val device = Device(skiller)
        val video = dial(R.id.communicationViewVideo)
        onlyCall(device).acceptCall(HashMap())
        services.pump()
        fragment(video).requireView().findViewById<View>(R.id.imgHangUp).performClick()
        services.pump()
        // No charge intent is started, and the caller keeps the full 500.
        assertTrue(services.startedOf(DataUpdaterService::class.java).none { it.hasExtra("chargeForCallObject") })
        assertEquals(500.0, balance(caller), 0.0)
    }
}
