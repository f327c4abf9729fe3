/*
 * Shared helpers for the calls tests. They create accounts through Firebase Auth, a QuickBlox user
 * and the createUser callable, read and write the Realtime Database, walk the app's user into call
 * screens, and model the other party as a Device with its own chat and call client. Services runs
 * the app's call services and activities under Robolectric, draining the queues of started and
 * stopped services until a pass finds nothing left. Tests call reset first, then signUp,
 * makeSkiller and setBalance, then loadAppUser before opening screens, and finish with
 * Services.tearDown. Most helpers idle the main looper before returning, so callbacks posted by
 * the backend have already run.
 */
package com.dranozo.skiller.calls

import android.Manifest
import android.app.KeyguardManager
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dranozo.skiller.R
import com.dranozo.skiller.ui.calls.CallsMainActivity
import com.dranozo.skiller.ui.skiller.skillerPage.SkillerCallsOptionsActivity
import org.junit.Assert.assertEquals
import com.dranozo.skiller.TestBackend
import com.dranozo.skiller.fcm.CallsNotificationService
import com.dranozo.skiller.helpers.PreferencesHelper
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.CallTimerManager
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.services.DataUpdaterService
import com.dranozo.skiller.services.DuringCallNotificationService
import com.dranozo.skiller.services.ProcessIncomingCallNotificationService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.quickblox.chat.QBChatService
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import com.quickblox.videochat.webrtc.QBRTCClient
import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.dranozo.skiller.fcm.FcmService
import com.google.firebase.messaging.RemoteMessage
import com.quickblox.videochat.webrtc.QBRTCTypes

/** Accounts, the other party's device and the call services run as Android would, for the calls tests. */
object CallsTestKit {
    /**
     * One password for every Firebase account made here. loadAppUser signs in with it again later.
     */
    const val PASSWORD = "secret123"

    /**
     * Pairs the Firebase uid, which keys the database paths, with the QuickBlox id the call client
     * dials.
     */
    class Account(val uid: String, val qbId: Int, val email: String)

    /**
     * Runs every task due on the main looper. Many helpers call it so listener callbacks have
     * fired before they read results.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Empty stand-ins and the app's call state cleared through its own paths; call permissions granted. */
    fun reset() {
        TestBackend.reset()
        /**
         * The call manager and its RTC client are cleared before the timer and the user, so no
         * session from a previous test survives.
         */
        CallsManager.clearManager()
        CallsManager.destroyRtcClient()
        CallTimerManager.clear()
        UserManager.clear()
        val app = RuntimeEnvironment.getApplication()
        /**
         * Camera and microphone are granted up front, so call screens go straight to the call
         * without a permission prompt.
         */
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // a locked phone, as for an incoming call (the call screen asks to dismiss the keyguard)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
    }

    /** Sign-up as the app does it: Firebase account, QuickBlox user, then the createUser callable. */
    fun signUp(email: String, first: String, last: String): Account {
        // The task is not awaited. currentUser is read on the next line, and the !! throws if the
        // sign-up has not set it by then.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The QuickBlox login is the email and the password is the app's fixed QuickBlox password.
        // perform() runs the request in place and returns the created user.
        val qb = QBUsers.signUp(QBUser(email, QuickbloxManager.QB_PASSWORD).apply {
            this.email = email; fullName = "$first $last"
        }).perform()
        // Links the Firebase uid to the QuickBlox id under voipId, which is how the app finds the
        // user to call.
        FirebaseFunctions.getInstance().getHttpsCallable("createUser").call(
            hashMapOf("userId" to uid, "email" to email, "firstName" to first, "lastName" to last, "voipId" to qb.id)
        )
        // Lets the callable's database writes land before the account is used.
        idle()
        return Account(uid, qb.id, email)
    }

    fun write(path: String, value: Any?) {
        // Writes, then idles so the write and any listeners it triggers have run before the next
        // step.
        FirebaseDatabase.getInstance().getReference(path).setValue(value); idle()
    }

    fun read(path: String): DataSnapshot {
        // Filled by the listener during idle() below. The !! on return throws if no data arrived,
        // for example when the read was cancelled.
        var snapshot: DataSnapshot? = null
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(s: DataSnapshot) { snapshot = s }
            override fun onCancelled(e: DatabaseError) {}
        })
        idle()
        return snapshot!!
    }

    /**
     * A missing or non-numeric value reads as 0.0, so a missing withdrawable part adds nothing in
     * balance().
     */
    fun number(path: String): Double = (read(path).getValue(Any::class.java) as? Number)?.toDouble() ?: 0.0

    /**
     * Throws through !! if the uid has no user record.
     */
    fun user(account: Account): UserResponse = read("users/${account.uid}").getValue(UserResponse::class.java)!!

    /** Approved, online skiller with call prices (per minute) and free time (seconds). */
    fun makeSkiller(account: Account, video: Double, voice: Double, freeSeconds: Int) = write(
        "users/${account.uid}/skiller_information", mapOf(
            "approval_status" to 1, "availability" to 2, "call_enabled" to 1, "calls_count" to 0,
            "call_price" to mapOf("free_time" to freeSeconds, "video_call_price" to video, "voice_call_price" to voice)
        )
    )

    /**
     * Replaces the whole balance node, putting the sum in the non-withdrawable part and 0 in the
     * withdrawable part.
     */
    fun setBalance(account: Account, nonWithdrawable: Double) = write(
        "users/${account.uid}/balance", mapOf("withdrawable" to 0, "non_withdrawable" to nonWithdrawable)
    )

    /**
     * Sums both parts. After setBalance(account, 500.0) it gives 0 + 500 = 500.
     */
    fun balance(account: Account) =
        number("users/${account.uid}/balance/withdrawable") + number("users/${account.uid}/balance/non_withdrawable")

    /** The app's user signed in and loaded into UserManager as Splash does (QuickBlox sign-in is left to the app). */
    fun loadAppUser(account: Account) {
        // Signs in with the shared password and stores the QuickBlox id where the app reads it.
        // Observing the user then fills UserManager, and idle() lets the first value arrive.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(account.email, PASSWORD)
        PreferencesHelper.setQbUserId(account.qbId)
        UserManager.observeUser()
        idle()
    }

    /**
     * Throws if the activity is not a CallsMainActivity or frameBody holds no fragment.
     */
    fun fragment(activity: Activity): Fragment =
        (activity as CallsMainActivity).supportFragmentManager.findFragmentById(R.id.frameBody)!!

    /** Taps a CallButtonView (its inner layout takes the clicks). */
    fun clickCallButton(root: View, id: Int) = root.findViewById<ViewGroup>(id).getChildAt(0).performClick()

    /** The app's user opens the skiller's call options and taps video or voice; returns the screen started. */
    fun tapCallOption(me: Account, skiller: Account, optionId: Int, services: Services): Intent? {
        // The app's user must be loaded before the options screen reads who is calling.
        loadAppUser(me)
        val options = services.launch(
            SkillerCallsOptionsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SkillerCallsOptionsActivity::class.java).putExtra("userItem", user(skiller))
        )
        // optionId selects video or voice. The screen then starts the call screen, which is not
        // run here.
        options.findViewById<View>(optionId).performClick()
        idle()
        // Takes the started intent off the queue, so the caller must launch from this value.
        // Returns null if nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /** Dials the skiller's device; returns the call screen once the call has gone out. */
    fun dial(me: Account, skiller: Account, optionId: Int, services: Services): CallsMainActivity {
        val intent = tapCallOption(me, skiller, optionId, services)!!
        // The video and voice options must lead to CallsMainActivity, not to another screen.
        assertEquals(CallsMainActivity::class.java.name, intent.component!!.className)
        val calls = services.launch(CallsMainActivity::class.java, intent)
        // Runs the call services the screen started, so the call reaches the other device before
        // this returns.
        services.pump()
        return calls
    }

    /** The call push reaches the app of [me] (a skiller), then [device] calls them; returns the device's session. */
    fun incomingVideoCall(me: Account, device: Device, services: Services): QBRTCSession {
        // The push goes first, so the app already expects a call when the device's session
        // arrives.
        callPush(device, services)
        // A video session from the device to the app user's QuickBlox id.
        val outgoing = device.rtc.createNewSessionWithOpponents(listOf(me.qbId), QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO)
        outgoing.startCall(mapOf("userId" to "other"))
        // Lets the app's services and screens react to the incoming session before the session is
        // returned.
        services.pump()
        return outgoing
    }

    /** The push that announces a video call from [device] reaches the app. */
    fun callPush(device: Device, services: Services) {
        // The data the app reads from a call push: the caller's QuickBlox id, video on, and a
        // display name.
        val push = RemoteMessage.Builder("app").setData(
            mapOf("callId" to "pending", "userId" to device.chat.user.id.toString(), "hasVideo" to "true", "userFullname" to "Other")
        ).build()
        // A new FcmService is created for each push and handed the message directly.
        Robolectric.buildService(FcmService::class.java).create().get().onMessageReceived(push)
        services.pump()
    }

    /**
     * The cast assumes the process lifecycle is a LifecycleRegistry. CREATED stands for the app in
     * the background.
     */
    fun appInFront(front: Boolean) {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState =
            if (front) Lifecycle.State.RESUMED else Lifecycle.State.CREATED
    }


    /** The other party: a second device logged in to chat with its own call client. */
    class Device(account: Account) : QBRTCClientSessionCallbacks {
        /**
         * A second chat connection, separate from the app's own, so the two parties talk through
         * the backend.
         */
        val chat: QBChatService = QBChatService.createDevice()
        /**
         * Set in init only after login, because the client is made from the logged-in chat
         * service.
         */
        val rtc: QBRTCClient
        /**
         * Sessions in arrival order. Tests read them with single(), which requires exactly one.
         */
        val received = ArrayList<QBRTCSession>()
        /**
         * Call events as plain words, in the order the callbacks fire.
         */
        val events = ArrayList<String>()

        init {
            // A failed login throws from the callback, which fails the test that built the device.
            chat.login(QBUser(account.email, QuickbloxManager.QB_PASSWORD), object : QBEntityCallback<Void> {
                override fun onSuccess(v: Void?, b: android.os.Bundle?) {}
                override fun onError(e: QBResponseException?) = throw AssertionError(e)
            })
            // Lets the login finish before the call client is made from it.
            idle()
            rtc = QBRTCClient.getInstance(chat)
            // Only signals from elsewhere are passed to the call client. Its own outgoing signals
            // are skipped.
            chat.videoChatWebRTCSignalingManager.addSignalingManagerListener { s, local -> if (!local) rtc.addSignaling(s) }
            rtc.addSessionCallbacksListener(this)
            // The device receives calls only after this and the callbacks registration above it.
            rtc.prepareToProcessCalls()
        }

        /**
         * Every session offered to the device is kept. Tests accept it through received.
         */
        override fun onReceiveNewSession(session: QBRTCSession) { received.add(session) }
        override fun onUserNoActions(session: QBRTCSession, userId: Int?) { events.add("noActions") }
        override fun onSessionStartClose(session: QBRTCSession) {}
        override fun onUserNotAnswer(session: QBRTCSession, userId: Int?) { events.add("notAnswer") }
        override fun onCallRejectByUser(session: QBRTCSession, userId: Int?, info: Map<String, String>?) { events.add("rejected") }
        override fun onCallAcceptByUser(session: QBRTCSession, userId: Int?, info: Map<String, String>?) { events.add("accepted") }
        override fun onReceiveHangUpFromUser(session: QBRTCSession, userId: Int?, info: Map<String, String>?) { events.add("hangUp") }
        override fun onSessionClosed(session: QBRTCSession) { events.add("closed") }
    }

    /**
     * Runs the call services as Android does: each started intent goes to the running instance (or a new one),
     * stopService and stopSelf destroy it. Other services (chat) are left alone.
     */
    class Services {
        /**
         * Only these four classes are run. Intents for other services are still taken off the
         * queue in pump() but dropped.
         */
        private val handled = setOf(
            ProcessIncomingCallNotificationService::class.java, CallsNotificationService::class.java,
            DuringCallNotificationService::class.java, DataUpdaterService::class.java
        ).map { it.name }
        /**
         * One running instance per class name, in start order.
         */
        val running = LinkedHashMap<String, ServiceController<out Service>>()
        /**
         * Every activity launched here, kept so pump() and tearDown() can close it.
         */
        private val activities = ArrayList<ActivityController<out Activity>>()
        /**
         * Every intent run for a handled service, in order, for startedOf.
         */
        val started = ArrayList<Intent>()
        /**
         * Each start gets the next id: 1, then 2, and so on, as Android numbers onStartCommand
         * calls.
         */
        private var startId = 0

        /**
         * Loops until one full pass finds nothing to start, stop or close, since each step can
         * queue more work for the next pass.
         */
        fun pump() {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            var busy = true
            while (busy) {
                busy = false
                idle()
                // Takes one started intent per pass. The loop runs again while any are left.
                app.nextStartedService?.let { intent ->
                    busy = true
                    val name = intent.component!!.className
                    if (name in handled) {
                        started.add(intent)
                        @Suppress("UNCHECKED_CAST")
                        val controller = running.getOrPut(name) {
                            Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
                        }
                        // Delivers the command with flags 0 and the next start id.
                        controller.withIntent(intent).startCommand(0, ++startId)
                    }
                }
                app.nextStoppedService?.let { intent ->
                    busy = true
                    // Stopping a class that is not running removes nothing and destroys nothing.
                    running.remove(intent.component!!.className)?.destroy()
                }
                // Robolectric does not move a finishing activity on by itself, so finishing
                // activities are paused, stopped and destroyed here.
                activities.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach {
                    busy = true
                    close(it)
                }
                // Services that called stopSelf are removed and destroyed, as Android would do.
                running.entries.filter { shadowOf(it.value.get()).isStoppedBySelf }.forEach {
                    busy = true
                    running.remove(it.key)
                    it.value.destroy()
                }
            }
        }

        fun <T : Activity> launch(cls: Class<T>, intent: Intent?): T {
            val controller = Robolectric.buildActivity(cls, intent)
            activities.add(controller)
            // setup() takes the activity through create, start and resume before it is returned.
            return controller.setup().get()
        }

        private fun close(controller: ActivityController<out Activity>) {
            // Each step is guarded on its own, so a step that throws, for example on an activity
            // already stopped, does not skip the rest.
            runCatching { controller.pause() }
            runCatching { controller.stop() }
            runCatching { controller.destroy() }
        }

        /** Ends what a test left open (activities keep EventBus registrations otherwise). */
        fun tearDown() {
            // Closes activities left open; ones already destroyed are skipped.
            activities.filter { !it.get().isDestroyed }.forEach { close(it) }
            // Destroys every service still running, ignoring failures, then forgets them.
            running.values.forEach { runCatching { it.destroy() } }
            running.clear()
            CallsManager.clearManager()
            CallTimerManager.clear()
        }

        /**
         * Matches on the class name in each intent's component.
         */
        fun startedOf(cls: Class<*>) = started.filter { it.component!!.className == cls.name }
    }
}
