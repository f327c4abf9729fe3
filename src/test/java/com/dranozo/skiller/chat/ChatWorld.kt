/*
 * Builds a shared chat test world on Robolectric. ChatWorld clears the backend and the app's
 * singletons, signs accounts up through Firebase Auth, QuickBlox and the createUser callable, and
 * signs one in the way the app loads its managers. OtherDevice logs a second QuickBlox chat
 * connection in as another Account, records what it receives and sends into a dialog. Everything
 * is driven by pump, which idles the main looper and runs each service the app started; waitFor
 * polls between pumps for work on other threads. Activities go through open so that closeAll can
 * tear them down newest first, and reset clears state that would otherwise carry from one test to
 * the next.
 */
package com.dranozo.skiller.chat

import android.app.Activity
import android.app.Service
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.BaseApplication
import com.dranozo.skiller.TestBackend
import com.dranozo.skiller.helpers.PreferencesHelper
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.quickblox.chat.QBChatService
import com.quickblox.chat.QBRestChatService
import com.quickblox.chat.listeners.QBChatDialogMessageListener
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.quickblox.chat.model.QBDialogType
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Accounts made through the stand-ins as sign-up makes them, the app's managers loaded, and the other party's device. */
class Account(val uid: String, val email: String, val qbId: Int, val password: String)

/** The other party: a second QuickBlox device logged in as [account], recording what it receives. */
class OtherDevice(val account: Account) {
    /**
     * The chat connection this device logs in on, listens on and sends through.
     */
    val chat: QBChatService = QBChatService.createDevice()
    /**
     * Filled by the listener below in arrival order; tests read it after a pump.
     */
    val received = ArrayList<QBChatMessage>()

    init {
        // Logs in with the account's email and the shared QuickBlox password, matching how signUp
        // registers the user; a login error turns into an AssertionError through
        // ChatWorld.callback.
        chat.login(QBUser(account.email, QuickbloxManager.QB_PASSWORD), ChatWorld.callback<Void?>())
        // Pumps so the login's work and callback run before the listener is attached.
        ChatWorld.pump()
        chat.incomingMessagesManager.addDialogMessageListener(object : QBChatDialogMessageListener {
            override fun processMessage(dialogId: String, message: QBChatMessage, senderId: Int?) {
                received.add(message)
            }

            // Errors are ignored, so a failed delivery only shows as a message missing from
            // received.
            override fun processError(dialogId: String, e: com.quickblox.chat.exception.QBChatException, message: QBChatMessage, senderId: Int?) {}
        })
    }

    /**
     * dateSent is in seconds (milliseconds divided by 1000), so a caller can pass an older second
     * count to date a message in the past.
     */
    fun send(dialogId: String, body: String?, properties: Map<String, String> = emptyMap(), dateSent: Long = System.currentTimeMillis() / 1000,
             attachments: List<com.quickblox.chat.model.QBAttachment> = emptyList()): QBChatMessage {
        // The dialog is fetched over REST and then bound to this device's chat, so the send goes
        // out over this device's connection.
        val dialog = QBRestChatService.getChatDialogById(dialogId).perform()
        dialog.initForChat(chat)
        val message = QBChatMessage()
        message.body = body
        // Saved to history so the message can also be read back from the dialog's stored messages.
        message.setSaveToHistory(true)
        message.dateSent = dateSent
        properties.forEach { (k, v) -> message.setProperty(k, v) }
        attachments.forEach { message.addAttachment(it) }
        dialog.sendMessage(message)
        // Pumps so the app side handles the delivery before the caller checks it.
        ChatWorld.pump()
        return message
    }
}

object ChatWorld {
    /**
     * The Firebase password for every account signUp makes; Account.password carries it to
     * signInApp. QuickBlox uses QuickbloxManager.QB_PASSWORD instead.
     */
    const val PASSWORD = "secret123"

    /**
     * Clears, in order, the backend, the stored login, the user and QuickBlox managers, the
     * front-activity flag and the app's per-login data.
     */
    fun reset() {
        TestBackend.reset()
        PreferencesHelper.logout()
        UserManager.clear()
        QuickbloxManager.clear()
        ChatManager.setFrontActivity(ChatManager.EFrontActivity.NONE)
        BaseApplication.getInstance().resetDataOnLogout()
        // FileProvider keeps the roots it resolved in a static map, which would point at an earlier test's directories.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
    }

    /** Sign-up as the app does it: Firebase account, QuickBlox user, callable createUser. Leaves it signed in. */
    fun signUp(first: String, last: String, extra: Map<String, Any?> = emptyMap()): Account {
        // Lowercased first and last names joined by a dot, so signing up the same two names twice
        // gives the same email.
        val email = "${first.lowercase()}.${last.lowercase()}@test.example"
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD)
        // The new account is the current user at this point, and its uid keys the users record.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Login and email are both set to the email; OtherDevice logs in by email.
        val qb = QBUsers.signUp(QBUser().apply {
            this.email = email; login = email; password = QuickbloxManager.QB_PASSWORD; fullName = "$first $last"
        }).perform()
        // Passes the QuickBlox id as voipId next to the Firebase uid.
        FirebaseFunctions.getInstance().getHttpsCallable("createUser")
            .call(mapOf("userId" to uid, "email" to email, "firstName" to first, "lastName" to last, "voipId" to qb.id))
        // Merged after the callable. updateChildren replaces each named child whole, so an extra
        // key such as skiller_information overwrites the entire node.
        if (extra.isNotEmpty()) db("users/$uid").updateChildren(extra)
        return Account(uid, email, qb.id, PASSWORD)
    }

    /**
     * Signs up an approved skiller with all three offers enabled and fixed prices. Keys in info
     * replace the defaults because Map plus keeps the right-hand value; for example, an info
     * dm_price replaces the whole dm_price map.
     */
    fun skiller(first: String, last: String, info: Map<String, Any?> = emptyMap()) = signUp(first, last, mapOf(
        "skiller_creation_time" to System.currentTimeMillis(),
        "skiller_information" to mapOf(
            "approval_status" to 1, "dm_enabled" to 1, "content_enabled" to 1, "call_enabled" to 1,
            "content_price" to 9.99, "nickname" to first,
            "dm_price" to mapOf("text_dm_price" to 5.0, "voice_dm_price" to 10.0, "video_dm_price" to 15.0),
            "call_price" to mapOf("video_call_price" to 6.0, "voice_call_price" to 3.0, "free_time" to 0),
        ) + info,
    ))

    /** Signs [account] in as the app's user and loads the managers as Splash does (observeUser, QuickBlox login). */
    fun signInApp(account: Account) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(account.email, account.password)
        // The pump between observeUser and doLoginFlow lets the user record load before the
        // QuickBlox login starts.
        UserManager.observeUser()
        pump()
        QuickbloxManager.doLoginFlow(false)
        pump()
    }

    /**
     * Puts the whole amount in non_withdrawable and zeroes withdrawable; balance reads back their
     * sum, so setBalance 20 then balance gives 0 + 20 = 20.
     */
    fun setBalance(account: Account, amount: Double) =
        db("users/${account.uid}/balance").setValue(mapOf("withdrawable" to 0.0, "non_withdrawable" to amount))

    fun balance(account: Account): Double {
        // The casts throw if the balance node or either of its fields is missing.
        val b = dbValue("users/${account.uid}/balance") as Map<*, *>
        return (b["withdrawable"] as Number).toDouble() + (b["non_withdrawable"] as Number).toDouble()
    }

    fun userResponse(account: Account): com.dranozo.skiller.network.pojos.responses.user.UserResponse {
        var result: com.dranozo.skiller.network.pojos.responses.user.UserResponse? = null
        // The listener fills result when the main looper idles; a cancelled read leaves it null,
        // and the !! below then throws.
        db("users/${account.uid}").addListenerForSingleValueEvent(object : com.google.firebase.database.ValueEventListener {
            override fun onDataChange(snapshot: com.google.firebase.database.DataSnapshot) { result = snapshot.getValue(com.dranozo.skiller.network.pojos.responses.user.UserResponse::class.java) }
            override fun onCancelled(error: com.google.firebase.database.DatabaseError) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return result!!
    }

    /**
     * Parses a minimal card payment method from JSON and hands it straight to the wallet manager.
     */
    fun aCard() = com.dranozo.skiller.managers.wallet.StripeManager.addPaymentMethodManually(
        com.stripe.android.model.PaymentMethod.fromJson(org.json.JSONObject("""{"id":"pm_test","object":"payment_method","type":"card","livemode":false}"""))!!)

    /** Clicks the positive button of the alert dialog shown last. */
    fun confirmLatestDialog() {
        // The latest dialog may be either an AppCompat or a platform alert dialog, so both are
        // handled.
        when (val d = org.robolectric.shadows.ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            is android.app.AlertDialog -> d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            else -> throw AssertionError("no alert dialog: $d")
        }
        pump()
    }

    fun db(path: String) = FirebaseDatabase.getInstance().getReference(path)

    /**
     * Returns plain values (maps, lists, numbers, strings), or null when the path is empty or the
     * read is cancelled. The answer arrives on one idle of the main looper.
     */
    fun dbValue(path: String): Any? {
        var result: Any? = null
        db(path).addListenerForSingleValueEvent(object : com.google.firebase.database.ValueEventListener {
            override fun onDataChange(snapshot: com.google.firebase.database.DataSnapshot) { result = snapshot.getValue(Any::class.java) }
            override fun onCancelled(error: com.google.firebase.database.DatabaseError) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    /** A private dialog between the session user and [other], made through REST as the app does. */
    fun privateDialog(other: Account, me: Account): QBChatDialog {
        val dialog = QBChatDialog()
        dialog.type = QBDialogType.PRIVATE
        // Occupants are the other account and then this one; perform runs the create synchronously
        // and returns the server's dialog with its id.
        dialog.setOccupantsIds(arrayListOf(other.qbId, me.qbId))
        return QBRestChatService.createChatDialog(dialog).perform()
    }

    /** Idles the main looper and runs the services the app started, as Android would. */
    fun pump(rounds: Int = 5) {
        // Each round idles the looper and then drains started services. Each service class is
        // built, created and given one start command (flags 0, startId 1), with an idle after each
        // because a service may post or start more work. Five rounds let such chains settle.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            while (true) {
                val intent = app.nextStartedService ?: break
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Service>
                Robolectric.buildService(type, intent).create().startCommand(0, 1)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }

    /** Polls (bounded) for work on other threads, idling the main looper between tries. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, check: () -> Boolean) {
        // The condition is checked before the first sleep, so a true condition returns at once;
        // otherwise the loop sleeps 20 ms and pumps one round per try. With 10000 ms that is at
        // most about 500 tries.
        val end = System.currentTimeMillis() + timeoutMs
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
            pump(1)
        }
    }

    /**
     * Controllers in the order open received them; closeAll walks them newest first.
     */
    private val opened = ArrayList<ActivityController<*>>()

    /** Destroys the activities a test opened, so that their observers and EventBus subscriptions end with it. */
    fun closeAll() {
        // finish comes first. Each later lifecycle step is wrapped in runCatching because an
        // activity may already be paused, stopped or destroyed.
        opened.asReversed().forEach { c -> c.get().finish(); runCatching { c.pause() }; runCatching { c.stop() }; runCatching { c.destroy() } }
        opened.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <A : Activity> open(controller: ActivityController<A>): A {
        // Recorded before setup so closeAll reaches it even if setup throws.
        opened.add(controller)
        val a = controller.setup().get()
        pump()
        return a
    }

    /** The activity the app started last, built and set up, or null. */
    fun nextStarted(): Activity? {
        // Takes the intent off Robolectric's queue, so each started activity is returned once.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        return open(Robolectric.buildActivity(type, next))
    }

    fun layout(view: View) {
        // A fixed exact size of 1080 by 1920, so views lay out their rows without a real window.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    fun rows(recycler: RecyclerView): List<View> {
        // Lays out from the root view so the recycler takes its size from its parents, then
        // returns only the attached children, which are the rows on screen.
        layout(recycler.rootView)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /**
     * Success is ignored, and any error fails the test by throwing AssertionError on the thread
     * that reports it.
     */
    fun <T> callback() = object : QBEntityCallback<T> {
        override fun onSuccess(p0: T, p1: android.os.Bundle?) {}
        override fun onError(e: QBResponseException) = throw AssertionError(e)
    }
}
