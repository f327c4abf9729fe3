/*
 * Robolectric tests of the chat features seen by the app's user: the inbox and its paging, text
 * messages both ways, paid reply requests with their acceptance, decline and expiry, tips, content
 * subscriptions, push notifications, image, video and audio attachments, and history paging. Each
 * test builds users through ChatWorld, signs one into the app, and drives the other party through
 * an OtherDevice whose received list records what reaches it. Screens opened for a result run as
 * separate activities, and their results are handed back through the Robolectric shadow of the
 * activity that asked. Work that ends on other threads is awaited with ChatWorld.waitFor, and pump
 * is called between steps.
 */
package com.dranozo.skiller.chat

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.AppStart
import com.dranozo.skiller.R
import com.dranozo.skiller.chat.ChatWorld.pump
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.ui.chat.ChatActivity
import com.dranozo.skiller.ui.menu.inbox.InboxActivity
import com.quickblox.chat.QBRestChatService
import com.quickblox.chat.model.QBChatMessage
import com.quickblox.chat.request.QBMessageGetBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Chat jobs of the app's user with other users (and skillers), whose devices the test drives through the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    @Before
    fun setUp() {
        // Clears ChatWorld before each test, so users and dialogs from earlier tests are gone.
        ChatWorld.reset()
    }

    /**
     * Closes what ChatWorld opened, so activities from one test do not outlive it.
     */
    @org.junit.After
    fun tearDown() = ChatWorld.closeAll()

    @Test
    fun inboxListsDialogsWithTheOtherUsersNamePagesByTenAndOpensTheChat() {
        // Eleven other users, one more than the inbox's first page of ten.
        val others = (1..11).map { ChatWorld.signUp("Other$it", "Person") }
        val me = ChatWorld.signUp("Mia", "Viewer")
        ChatWorld.signInApp(me)
        // One private dialog between each other user and the signed-in user, eleven in all.
        others.forEach { ChatWorld.privateDialog(it, me) }

        val inbox = ChatWorld.open(Robolectric.buildActivity(InboxActivity::class.java))
        val recycler = inbox.findViewById<RecyclerView>(R.id.recyclerView)
        // The dialogs load on the IO dispatcher.
        ChatWorld.waitFor("first page of 10 dialogs") { inbox.inboxAdapter.itemCount == 10 }
        // The first page's rows, read before pump() runs so they are still the rows of that page.
        val firstRows = ChatWorld.rows(recycler)
        pump()
        val texts = firstRows.flatMap { AppStart.visibleTexts(it) }
        // Each row must show the other party's full name, not the signed-in user's.
        assertTrue("other user's name in the rows: $texts", texts.any { it.contains("Other") && it.contains("Person") })

        // Scrolling to the tenth row is what makes the inbox ask for the next page.
        recycler.scrollToPosition(9)
        ChatWorld.rows(recycler)
        // Rows with id -1 are not counted, so the check passes only once all 11 dialogs are
        // loaded, not merely 11 rows.
        ChatWorld.waitFor("second page brings the 11th dialog") {
            (0 until inbox.inboxAdapter.itemCount).count { inbox.inboxAdapter.getItemId(it) != -1L } == 11
        }

        recycler.scrollToPosition(0)
        // Tapping the first row must start ChatActivity.
        ChatWorld.rows(recycler)[0].performClick()
        val chat = ChatWorld.nextStarted()
        assertTrue(chat is ChatActivity)
    }

    @Test
    fun textIsSentToTheOtherUserAndTheirReplyAppears() {
        val (dialog, device) = miaAndOlga()

        val chat = openDialog(dialog)
        pump()
        // Read by reflection from ChatManager's private field. Opening the chat marks it as the
        // screen in front.
        assertEquals(ChatManager.EFrontActivity.CHAT_ACTIVITY, frontActivity())

        chat.findViewById<EditText>(R.id.etChatMessage).setText("Hello Olga")
        chat.findViewById<android.view.View>(R.id.imgSendChatMessage).performClick()
        ChatWorld.waitFor("message received") { device.received.isNotEmpty() }
        // Exactly one message reached the other device, with the typed text.
        assertEquals(listOf("Hello Olga"), device.received.map { it.body })
        // The message is also kept in the dialog's server history, read through the REST API.
        assertTrue("stored in history", history(dialog.dialogId).any { it.body == "Hello Olga" })

        // The reply from the other device must reach the open chat's list.
        device.send(dialog.dialogId, "Hi Mia")
        ChatWorld.waitFor("reply shown") { texts(chat).contains("Hi Mia") }
        val shown = chat.chatViewModel.chatList.map { (it as? com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatMessageClass.ChatMessage)?.qBChatMessage?.body }
        assertTrue("reply shown: $shown", shown.contains("Hi Mia"))

        // Text of spaces only counts as empty and must not be sent.
        chat.findViewById<EditText>(R.id.etChatMessage).setText("   ")
        chat.findViewById<android.view.View>(R.id.imgSendChatMessage).performClick()
        pump()
        // Still the one message from before, so nothing went out for the blank text.
        assertEquals("empty message is not sent", 1, device.received.size)
    }

    /**
     * The bodies of the message entries in the chat's list. Other entries give null.
     */
    private fun texts(chat: ChatActivity) = chat.chatViewModel.chatList.map { (it as? com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatMessageClass.ChatMessage)?.qBChatMessage?.body }

    @Test
    fun paidMessageRequestChargesThePriceAndStoresTheRequest() {
        val skiller = ChatWorld.skiller("Sam", "Skiller")
        val me = ChatWorld.signUp("Mia", "Viewer")
        // A balance of 20 that covers the request price, with a card on file.
        ChatWorld.setBalance(me, 20.0)
        ChatWorld.signInApp(me)
        ChatWorld.aCard()
        val device = OtherDevice(skiller)

        val zone = java.util.TimeZone.getDefault()
        // The default zone is moved three hours east of UTC so a local time would differ from UTC.
        // The finally block restores it even if the wait fails.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+03:00"))  // a device three hours east of UTC
        try {
            requestTextReply(skiller)
            ChatWorld.waitFor("request received") { device.received.isNotEmpty() }
        } finally {
            java.util.TimeZone.setDefault(zone)
        }

        // 20 drops to 15, so the 5 price is taken from the balance.
        assertEquals(15.0, ChatWorld.balance(me), 0.001)
        val request = device.received.single()
        assertEquals("Can you help?", request.body)
        // The request reaches the skiller with reply_type set to text.
        assertEquals(ChatManager.REPLAY_TYPE_TEXT, request.getProperty("reply_type"))
        // The request is also stored under message/ keyed by its dialog. single() requires exactly
        // one row.
        val stored = ChatWorld.dbValue("message/${request.dialogId}") as Map<*, *>
        val row = stored.values.single() as Map<*, *>
        assertEquals(skiller.uid, row["recipient_id"])
        // date_sent is the UTC time of sending, whatever the device's zone.
        val sent = java.time.Instant.parse(row["date_sent"] as String)
        // Must be within a minute of now. A local time written as UTC would be three hours off and
        // fail.
        assertTrue("date_sent ${row["date_sent"]}", java.time.Duration.between(sent, java.time.Instant.now()).abs() < java.time.Duration.ofMinutes(1))
    }

    @Test
    fun paidMessageRequestWithTooSmallBalanceAndDeclinedCardFails() {
        val skiller = ChatWorld.skiller("Sam", "Skiller")
        val me = ChatWorld.signUp("Mia", "Viewer")
        // A balance of 2, below the request price, and a card that is declined.
        ChatWorld.setBalance(me, 2.0)
        ChatWorld.signInApp(me)
        ChatWorld.aCard()
        val device = OtherDevice(skiller)

        requestTextReply(skiller)
        ChatWorld.waitFor("error shown") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        pump()
        // Nothing was charged, nothing reached the skiller and nothing was stored under message/.
        assertEquals(2.0, ChatWorld.balance(me), 0.001)
        assertTrue(device.received.isEmpty())
        assertEquals(null, ChatWorld.dbValue("message"))
    }

    @Test
    fun tipInChatMovesTheSumAndSendsTheTipMessage() {
        // A tip of 10 from a balance of 50.
        val (skiller, me, device, chat) = tipTen(balance = 50.0)
        // Confirms the tip in its dialog. The money and the message follow asynchronously.
        ChatWorld.confirmLatestDialog()
        // The success dialog closes itself when its animation ends.
        ChatWorld.waitFor("tip message") { device.received.isNotEmpty() }

        val tip = device.received.single()
        // The message carries the tip type and a tip amount.
        assertEquals(ChatManager.TYPE_CHAT_MESSAGE_TIP, tip.getProperty(ChatManager.CHAT_PROPERTY_TYPE))
        assertTrue(tip.getProperty(ChatManager.CHAT_PROPERTY_TIP_AMOUNT) != null)
        assertTrue("balance went down: ${ChatWorld.balance(me)}", ChatWorld.balance(me) < 50.0)
        assertTrue(ChatWorld.balance(skiller) > 0.0)
    }

    @Test
    fun tipAboveTheBalanceIsRefused() {
        // A tip of 10 against a balance of 5: nothing is taken and no message is sent.
        val (_, me, device, _) = tipTen(balance = 5.0)
        assertEquals(5.0, ChatWorld.balance(me), 0.001)
        assertTrue(device.received.isEmpty())
    }

    @Test
    fun skillerAcceptsATextRequestByReplyingThroughTheEditTextScreen() {
        val (skiller, fan, dialog, device) = samAndFay()
        // A text request from the fan, built as the paid-request job leaves it.
        val request = paidRequest(device, dialog.dialogId, skiller, fan, "What gear do you use?")

        val chat = openDialog(dialog)
        // Back from the home screen the chat loads again, and the request keeps its buttons.
        org.greenrobot.eventbus.EventBus.getDefault().post(com.dranozo.skiller.objects.BackgroundEvent(true))
        // Waits for the chat to finish loading again after the background event.
        ChatWorld.waitFor("the chat loaded again") { chat.chatViewModel.chatFlowStatus == com.dranozo.skiller.viewModels.chat.ChatViewModel.ChatFlowStatus.CHAT_INIT_FINISH_SUCCESS }
        // The reply button on the request's row must still be shown after the reload.
        val reply = row(chat, "What gear do you use?").findViewById<android.view.View>(R.id.content_action_button)
        assertTrue(reply.isShown)
        reply.performClick()
        pump()
        // Replying opens EditTextActivity for a result.
        val started = shadowOf(chat).nextStartedActivityForResult
        assertEquals(com.dranozo.skiller.ui.activities.EditTextActivity::class.java.name, started.intent.component!!.className)
        val edit = ChatWorld.open(Robolectric.buildActivity(com.dranozo.skiller.ui.activities.EditTextActivity::class.java, started.intent))
        edit.findViewById<EditText>(R.id.editText).setText("A tripod and a phone")
        edit.findViewById<android.view.View>(R.id.tvSubmit).performClick()
        // The typed reply goes back to the chat through its shadow.
        shadowOf(chat).receiveResult(started.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        pump()

        ChatWorld.waitFor("reply received") { device.received.isNotEmpty() }
        assertEquals("A tripod and a phone", device.received.single().body)
        // Answering deletes the request's row under message/.
        ChatWorld.waitFor("request answered") { ChatWorld.dbValue("message/${dialog.dialogId}/${request.id}") == null }
        // The skiller is paid once the reply is sent.
        assertTrue("skiller paid: ${ChatWorld.balance(skiller)}", ChatWorld.balance(skiller) > 0.0)
    }

    @Test
    fun skillerDeclinesARequestWhichRefundsTheSenderAndAnOldRequestShowsAsExpired() {
        val (skiller, fan, dialog, device) = samAndFay()
        // Dated 8 days back: 8 × 86,400 seconds before now, old enough to show as expired.
        paidRequest(device, dialog.dialogId, skiller, fan, "Old question", daysAgo = 8)
        val request = paidRequest(device, dialog.dialogId, skiller, fan, "New question")

        val chat = openDialog(dialog)
        val expired = chat.getString(R.string.expired)
        // The old request's info line shows the expired text instead of its price.
        assertEquals(expired, row(chat, "Old question").findViewById<TextView>(R.id.tv_message_request_info).text.toString())
        val fresh = row(chat, "New question")
        val info = fresh.findViewById<TextView>(R.id.tv_message_request_info).text.toString()
        // The fresh request shows the price 5.0 as "$5.00" between separators, with one dollar
        // sign only.
        assertTrue(info, info.contains(" · \$5.00 · ") && !info.contains("\$\$"))

        // Decline, then confirm in the dialog that follows.
        fresh.findViewById<android.view.View>(R.id.tv_reject).performClick()
        pump()
        ChatWorld.confirmLatestDialog()
        ChatWorld.waitFor("request declined") { ChatWorld.dbValue("message/${dialog.dialogId}/${request.id}") == null }
        // paidRequest never took money from the fan, so the refund of 5 shows up as a balance of
        // exactly 5.
        assertEquals("sender refunded", 5.0, ChatWorld.balance(fan), 0.001)
        // A declined request pays the skiller nothing.
        assertEquals(0.0, ChatWorld.balance(skiller), 0.001)
    }

    @Test
    fun contentSubscriptionIsStoredAndAnnouncedWhenPaid() {
        val skiller = ChatWorld.skiller("Sam", "Skiller")
        val me = ChatWorld.signUp("Mia", "Viewer")
        ChatWorld.setBalance(me, 20.0)
        ChatWorld.signInApp(me)
        ChatWorld.aCard()
        ChatWorld.privateDialog(skiller, me)
        val device = OtherDevice(skiller)
        // Makes the payment succeed, unlike the declined-card test below.
        com.google.firebase.functions.FirebaseFunctions.setPaymentsSucceed(true)

        // The success dialog closes itself and restarts the chat, which announces the subscription.
        val chat = subscribeThroughDialogs(skiller)
        // After subscribing, the app sends the new-subscription message to the skiller.
        ChatWorld.waitFor("new-subscription message") { device.received.isNotEmpty() }
        assertEquals(ChatManager.TYPE_CHAT_MESSAGE_NEW_SUBSCRIBE, device.received.single().getProperty(ChatManager.CHAT_PROPERTY_TYPE))
        // One stored subscription, naming the skiller under skiller_info.
        val subs = ChatWorld.dbValue("users/${me.uid}/content_subscriptions") as Map<*, *>
        assertEquals(skiller.uid, ((subs.values.single() as Map<*, *>)["skiller_info"] as Map<*, *>)["id"])

        // The subscriber's own announcement row (the skiller's row names the subscriber), and the chat goes on.
        fun rows() = ChatWorld.rows(chat.findViewById(R.id.recyclerView))
        // Waits for the subscriber's version of the announcement row, which has tvSkillerName.
        ChatWorld.waitFor("the subscriber's row") { rows().any { it.findViewById<android.view.View>(R.id.tvSkillerName) != null } }
        // The skiller's version of the row, with tvSubscriberName, must not appear on the
        // subscriber's side.
        assertTrue(rows().none { it.findViewById<android.view.View>(R.id.tvSubscriberName) != null })
        ChatWorld.waitFor("the chat loaded") { chat.chatViewModel.chatFlowStatus == com.dranozo.skiller.viewModels.chat.ChatViewModel.ChatFlowStatus.CHAT_INIT_FINISH_SUCCESS }
        // After subscribing the chat still sends: the text goes through the format dialog like any
        // request.
        textRequest(chat, "Hello Sam")
        ChatWorld.waitFor("the subscriber's text") { device.received.any { it.body == "Hello Sam" } }
    }

    @Test
    fun contentSubscriptionWithADeclinedCardStoresNothing() {
        val skiller = ChatWorld.skiller("Sam", "Skiller")
        // No balance is set and payments are not made to succeed, so the card is declined.
        val me = ChatWorld.signUp("Mia", "Viewer")
        ChatWorld.signInApp(me)
        ChatWorld.aCard()
        ChatWorld.privateDialog(skiller, me)
        val device = OtherDevice(skiller)

        subscribeThroughDialogs(skiller)
        ChatWorld.waitFor("error shown") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        pump()
        // Nothing stored and nothing sent after the refusal.
        assertEquals(null, ChatWorld.dbValue("users/${me.uid}/content_subscriptions"))
        assertTrue(device.received.isEmpty())
    }

    @Test
    fun chatPushInTheBackgroundBuildsTheNotificationWhichLeadsToThatChat() {
        val other = ChatWorld.signUp("Olga", "Friend")
        val ben = ChatWorld.signUp("Ben", "Friend")
        val me = ChatWorld.signUp("Mia", "Viewer")
        ChatWorld.signInApp(me)
        val dialog = ChatWorld.privateDialog(other, me)
        val bensDialog = ChatWorld.privateDialog(ben, me)
        // Marks the app as in the background, so the push is shown as a notification.
        com.dranozo.skiller.interfaces.BackgroundListener.isBackground = true
        // Gives the active network the internet capability.
        val cm = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)

        // One service instance gets both pushes, as one running service would.
        val fcm = Robolectric.buildService(com.dranozo.skiller.fcm.FcmService::class.java).create().get()
        // The data keys the app reads from a chat push: sender id, text and dialog id.
        fcm.onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("sender@fcm.googleapis.com")
            .setData(mapOf("user_id" to other.qbId.toString(), "message" to "Are you there?", "dialog_id" to dialog.dialogId)).build())
        // A later message from someone else leaves the first notification leading to its own chat.
        fcm.onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("sender@fcm.googleapis.com")
            .setData(mapOf("user_id" to ben.qbId.toString(), "message" to "Hi!", "dialog_id" to bensDialog.dialogId)).build())
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // single() requires exactly one notification with the first text, even after the second
        // push.
        val notification = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications
            .single { it.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) == "Are you there?" }

        // Opens the activity the notification's intent names, with that intent.
        var activity: android.app.Activity = ChatWorld.open(Robolectric.buildActivity(Class.forName(shadowOf(notification.contentIntent).savedIntent.component!!.className)
            .asSubclass(android.app.Activity::class.java), shadowOf(notification.contentIntent).savedIntent))
        // Follows each activity started along the way, up to 20 seconds, until ChatActivity is in
        // front with the first dialog, not the later one's.
        ChatWorld.waitFor("the chat screen", 20_000) {
            // Lets time pass on the main looper so delayed steps of the opening run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            shadowOf(app).nextStartedActivity?.let { next ->
                activity = ChatWorld.open(Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(android.app.Activity::class.java), next))
            }
            // Ends once a ChatActivity is in front and the chat manager's current dialog is the
            // first one.
            activity is ChatActivity && ChatManager.currentQbChatDialog?.dialogId == dialog.dialogId
        }
    }

    @Test
    fun aUserIsFoundByTheirId() {
        val olga = ChatWorld.signUp("Olga", "Friend")
        ChatWorld.signInApp(ChatWorld.signUp("Mia", "Viewer"))
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The view model is built by hand with the repository it reads through.
        val users = com.dranozo.skiller.viewModels.UserViewModel(app, com.dranozo.skiller.repositories.UserRepository(app))
        val found = ArrayList<ResultItem<UserResponse>>()
        // observeForever delivers without a lifecycle owner. Every value is kept, so single()
        // below also checks only one arrived.
        users.userToFetchResponse.observeForever { found.add(it) }
        users.fetchUserById(olga.uid)
        ChatWorld.waitFor("the user") { found.isNotEmpty() }
        // The one result must be a success carrying the requested uid.
        assertEquals(olga.uid, (found.single() as ResultItem.Success).data.id)
    }

    @Test
    fun skillerBroadcastsFromTheInboxToEverySubscriptionDialog() {
        val skiller = ChatWorld.skiller("Sam", "Skiller")
        val fans = listOf(ChatWorld.signUp("Fay", "Fan"), ChatWorld.signUp("Finn", "Fan"))
        // The skiller is the app's user, with a private dialog with each of two fans.
        ChatWorld.signInApp(skiller)
        fans.forEach { ChatWorld.privateDialog(it, skiller) }
        val devices = fans.map { OtherDevice(it) }

        val inbox = ChatWorld.open(Robolectric.buildActivity(InboxActivity::class.java))
        val toAllEntry = inbox.findViewById<android.view.View>(R.id.contentMessageToAllSubscribers)
        // The entry for all subscribers appears only once the inbox has loaded, so the test waits
        // for it.
        ChatWorld.waitFor("the entry for all subscribers") { toAllEntry.visibility == android.view.View.VISIBLE }
        toAllEntry.performClick()
        val toAll = ChatWorld.nextStarted() as com.dranozo.skiller.ui.chat.ChatToAllSubscriptionsActivity
        toAll.findViewById<EditText>(R.id.etChatMessage).setText("New video out")
        toAll.findViewById<android.view.View>(R.id.imgSendChatMessage).performClick()
        // Idles the main looper on each check, letting each fan's message go out in turn.
        ChatWorld.waitFor("broadcast received") {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            devices.all { it.received.isNotEmpty() }
        }
        devices.forEach { d ->
            assertEquals("New video out", d.received.single().body)
            assertEquals(ChatManager.CHAT_TYPE_SUBS, d.received.single().getProperty(ChatManager.CHAT_PROPERTY_CHAT_TYPE))
        }

        // The image broadcast goes through the same preview screen as a private image.
        com.dranozo.skiller.ui.chat.attachmentPreview.ChatAttachmentImagePreviewActivity.startActivity(toAll, aPhoto(toAll).path)
        sendFromPreview(toAll, com.dranozo.skiller.ui.chat.attachmentPreview.ChatAttachmentImagePreviewActivity::class.java, "Behind the scenes")
        // Each fan ends with two messages: the text and the image.
        ChatWorld.waitFor("broadcast image received", 20_000) { devices.all { it.received.size == 2 } }
        devices.forEach { d ->
            val image = d.received.last()
            assertEquals(ChatManager.CHAT_TYPE_SUBS, image.getProperty(ChatManager.CHAT_PROPERTY_CHAT_TYPE))
            assertTrue(image.attachments.any { it.type == ChatManager.TYPE_ATTACHMENT_IMAGE })
        }
    }

    @Test
    fun imageGoesThroughThePreviewAndTheUploadServiceToTheOtherUser() {
        val (dialog, device) = miaAndOlga()
        val chat = openDialog(dialog)

        // Starts the preview for the photo, which sendFromPreview completes.
        com.dranozo.skiller.ui.chat.attachmentPreview.ChatAttachmentImagePreviewActivity.startActivity(chat, aPhoto(chat).path)
        sendFromPreview(chat, com.dranozo.skiller.ui.chat.attachmentPreview.ChatAttachmentImagePreviewActivity::class.java, "Look")

        // The upload and the send can take a while, hence the longer limit.
        ChatWorld.waitFor("image received", 20_000) { device.received.isNotEmpty() }
        val m = device.received.single()
        assertEquals(ChatManager.TYPE_CHAT_MESSAGE_IMAGE, m.getProperty(ChatManager.CHAT_PROPERTY_TYPE))
        assertTrue(m.attachments.any { it.type == ChatManager.TYPE_ATTACHMENT_IMAGE })
        // When the upload ends the app posts a notification with the success title.
        val done = chat.getString(R.string.uploading_file_success_message)
        ChatWorld.waitFor("upload-completed notification") {
            shadowOf(chat.getSystemService(android.app.NotificationManager::class.java)).allNotifications
                .any { it.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) == done }
        }
        // single() requires exactly one shown row with an image, the one just sent.
        val own = ChatWorld.rows(chat.findViewById(R.id.recyclerView)).single { it.findViewById<android.view.View>(R.id.imgMessage)?.isShown == true }
        // The sender's own row shows no name label.
        assertFalse(AppStart.visibleTexts(own).contains("Full name"))
    }

    @Test
    fun recordedAudioIsUploadedAndSentWithTheAudioAttachment() {
        val (dialog, device) = miaAndOlga()
        val chat = openDialog(dialog)
        // Storage, a camera profile and permissions that recording needs.
        aDevice()

        // Opens the recorder for a result, which recordAndSend completes.
        com.dranozo.skiller.ui.chat.recordAudio.RecordAudioActivity.startActivityForResult(chat)
        recordAndSend(chat)

        ChatWorld.waitFor("audio received", 20_000) { device.received.isNotEmpty() }
        val m = device.received.single()
        // Sent as an audio message with an audio attachment.
        assertEquals(ChatManager.TYPE_CHAT_MESSAGE_AUDIO, m.getProperty(ChatManager.CHAT_PROPERTY_TYPE))
        assertTrue(m.attachments.any { it.type == ChatManager.TYPE_ATTACHMENT_AUDIO })
    }

    /** The device: mounted storage, a back camera with its recording profile, and the microphone, camera and storage permissions. */
    private fun aDevice() {
        // Mounted storage, so files can be written outside the app.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        // One back-facing camera at index 0.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, android.hardware.Camera.CameraInfo().apply { facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK })
        // A high-quality recording profile for camera 0, so a recorder can be set up.
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_HIGH,
            org.robolectric.shadows.ShadowCamcorderProfile.createProfile(0, android.media.CamcorderProfile.QUALITY_HIGH, 2, 2, 1_000_000, 30, 640, 480, 3, 128_000, 44_100, 1))
        // Microphone, camera and storage read and write granted.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // Playback: the device's decoder reads any media file as three seconds long.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3_000, 0) }
    }

    /** Records in the RecordAudioActivity that [chat] started, sends it and hands the result back to [chat]. */
    private fun recordAndSend(chat: android.app.Activity) {
        // The recorder request the chat made, reused to launch the recorder and return its result.
        val started = shadowOf(chat).nextStartedActivityForResult
        val recorder = ChatWorld.open(Robolectric.buildActivity(com.dranozo.skiller.ui.chat.recordAudio.RecordAudioActivity::class.java, started.intent))
        // The first tap starts recording and the second stops it.
        recorder.findViewById<android.view.View>(R.id.imgRecordAudio).performClick()
        pump()
        recorder.findViewById<android.view.View>(R.id.imgRecordAudio).performClick()
        pump()
        // Sending sets the recorder's result, which carries the file path.
        recorder.findViewById<android.view.View>(R.id.imgSend).performClick()
        pump()
        val result = shadowOf(recorder).resultIntent
        // What the microphone wrote to the recorder's output file on a device.
        java.io.File(result.getStringExtra("recordedAudioFilePath")!!).writeBytes(ByteArray(2048) { it.toByte() })
        // The result, with the now non-empty file, goes back to the chat.
        shadowOf(chat).receiveResult(started.intent, shadowOf(recorder).resultCode, result)
    }

    @Test
    fun videoIsCompressedAndSentWithItsThumbnail() {
        val (dialog, device) = miaAndOlga()
        val chat = openDialog(dialog)
        // A clip of 11 shl 20 = 11,534,336 bytes.
        val clip = aClip(chat, 11L shl 20)

        com.dranozo.skiller.ui.chat.attachmentPreview.ChatAttachmentVideoPreviewActivity.startActivityForResult(chat, clip.path)
        sendFromPreview(chat, com.dranozo.skiller.ui.chat.attachmentPreview.ChatAttachmentVideoPreviewActivity::class.java, "Watch")

        // Compressing and uploading the clip can take up to 30 seconds here.
        ChatWorld.waitFor("video received", 30_000) { device.received.isNotEmpty() }
        val m = device.received.single()
        assertEquals(ChatManager.TYPE_CHAT_MESSAGE_VIDEO, m.getProperty(ChatManager.CHAT_PROPERTY_TYPE))
        val video = m.attachments.single { it.type == ChatManager.TYPE_ATTACHMENT_VIDEO }
        // The uploaded video is the copy whose name starts with compressed_.
        assertTrue("the compressed copy is uploaded: ${video.name}", video.name.startsWith("compressed_"))
        // Downloads the uploaded file and checks it has the clip's 11,534,336 bytes.
        assertEquals(clip.length(), com.quickblox.content.QBContent.downloadFile(video.id).perform().use { it.readBytes() }.size.toLong())
        // A thumbnail is attached next to the video.
        assertTrue("thumbnail attached", m.attachments.any { it.type == ChatManager.TYPE_ATTACHMENT_THUMBNAIL })
    }

    @Test
    fun receivedImageVideoAndAudioOpenInTheirViewers() {
        val (dialog, device) = miaAndOlga()
        aDevice()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Three messages from the other device, each with a file uploaded first, made before the
        // chat opens.
        val image = sendAttachment(device, dialog.dialogId, ChatManager.TYPE_CHAT_MESSAGE_IMAGE, ChatManager.TYPE_ATTACHMENT_IMAGE, aPhoto(app))
        val video = sendAttachment(device, dialog.dialogId, ChatManager.TYPE_CHAT_MESSAGE_VIDEO, ChatManager.TYPE_ATTACHMENT_VIDEO, aClip(app, 4096))
        val audio = sendAttachment(device, dialog.dialogId, ChatManager.TYPE_CHAT_MESSAGE_AUDIO, ChatManager.TYPE_ATTACHMENT_AUDIO,
            java.io.File(app.cacheDir, "voice.m4a").apply { writeBytes(ByteArray(2048) { it.toByte() }) })
        val chat = openDialog(dialog)

        // Tapping an image row opens the image viewer.
        rowOf(chat, image).findViewById<android.view.View>(R.id.imgMessage).performClick()
        pump()
        val imageViewer = ChatWorld.nextStarted() as com.dranozo.skiller.ui.chat.attachmentMedia.ChatAttachmentImageMediaActivity
        // The save button is enabled once the image is shown.
        ChatWorld.waitFor("image shown") { imageViewer.findViewById<android.view.View>(R.id.save_frame).isEnabled }

        // Toast count before the video opens, so only the video's error toasts are counted.
        val toastsBefore = org.robolectric.shadows.ShadowToast.shownToastCount()
        val videoId = ChatManager.getAttachmentVideoId(video)!!
        // The sizes of the files the player is handed, read as it starts on each: its error deletes the file, at times before a check could look.
        val handed = ArrayList<List<Long>>()
        // For every activity resumed from here on, a listener on its player view records file
        // sizes each time the player starts buffering.
        app.registerActivityLifecycleCallbacks(object : android.app.Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: android.app.Activity) {
                activity.findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.exo_player_view)?.player?.addListener(object : com.google.android.exoplayer2.Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        // On each buffering start, the sizes of the downloaded files whose names
                        // start with the video's id are recorded.
                        if (state == com.google.android.exoplayer2.Player.STATE_BUFFERING)
                            handed += com.dranozo.skiller.utils.VideoUtils.getVideosAlbumDir().listFiles()!!.filter { it.name.startsWith(videoId) }.map { it.length() }
                    }
                })
            }
            override fun onActivityCreated(activity: android.app.Activity, state: android.os.Bundle?) {}
            override fun onActivityStarted(activity: android.app.Activity) {}
            override fun onActivityPaused(activity: android.app.Activity) {}
            override fun onActivityStopped(activity: android.app.Activity) {}
            override fun onActivitySaveInstanceState(activity: android.app.Activity, state: android.os.Bundle) {}
            override fun onActivityDestroyed(activity: android.app.Activity) {}
        })
        // Tapping the video row opens the video viewer.
        rowOf(chat, video).findViewById<android.view.View>(R.id.imgMessage).performClick()
        pump()
        val videoViewer = ChatWorld.nextStarted() as com.dranozo.skiller.ui.chat.attachmentMedia.ChatAttachmentVideoMediaActivity
        ChatWorld.waitFor("video downloaded for the player") {
            // The first file handed to the player must be whole: one file of the 4,096 bytes sent.
            videoViewer.findViewById<android.view.View>(R.id.save_frame).isEnabled && handed.firstOrNull() == listOf(4096L)
        }
        // The player can't read the test clip, once time runs: each error deletes it and downloads it again, with an
        // error toast, twice at most rather than for as long as the viewer is open.
        repeat(40) { Thread.sleep(20); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        // Error toasts shown since the video opened.
        val errors = org.robolectric.shadows.ShadowToast.shownToastCount() - toastsBefore
        // The count must be between 1 and 3.
        assertTrue("$errors error toasts", errors in 1..3)

        // The audio row has its own play button inside the bar.
        val bar = rowOf(chat, audio).findViewById<com.dranozo.skiller.customViews.AudioBarView>(R.id.audioBarView)
        bar.findViewById<android.view.View>(R.id.imgPlay).performClick()
        ChatWorld.waitFor("audio playing") {
            // Playing switches the button icon to the stop icon.
            shadowOf(bar.findViewById<android.widget.ImageView>(R.id.imgPlay).drawable).createdFromResId == R.drawable.ic_baseline_stop_24
        }
    }

    @Test
    fun skillerAnswersVoiceAndVideoRequestsWithRecordedMedia() {
        val (skiller, fan, dialog, device) = samAndFay()
        // A paid request for a voice reply and one for a video reply, each priced at 5.
        val voice = paidRequest(device, dialog.dialogId, skiller, fan, "Say hi", replyType = ChatManager.REPLAY_TYPE_VOICE)
        val video = paidRequest(device, dialog.dialogId, skiller, fan, "Show me", replyType = ChatManager.REPLAY_TYPE_VIDEO)
        aDevice()
        val chat = openDialog(dialog)

        // Answering a voice request opens the recorder.
        row(chat, "Say hi").findViewById<android.view.View>(R.id.content_action_button).performClick()
        pump()
        recordAndSend(chat)
        // Answering the voice request deletes its row under message/.
        ChatWorld.waitFor("voice request answered", 20_000) { ChatWorld.dbValue("message/${dialog.dialogId}/${voice.id}") == null }
        assertTrue(device.received.single().attachments.any { it.type == ChatManager.TYPE_ATTACHMENT_AUDIO })
        // What the voice answer paid, used to check the video answer pays the same.
        val paidForVoice = ChatWorld.balance(skiller)
        assertTrue(paidForVoice > 0.0)

        row(chat, "Show me").findViewById<android.view.View>(R.id.content_action_button).performClick()
        pump()
        val capture = shadowOf(chat).nextStartedActivityForResult
        // Answering a video request opens the device's camera app.
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.action)
        // The camera app hands back the recorded clip.
        val clip = aClip(chat, 4096, com.dranozo.skiller.utils.VideoUtils.getVideosAlbumDir())
        // The recorded clip comes back as a content URI from the app's file provider.
        shadowOf(chat).receiveResult(capture.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().setData(androidx.core.content.FileProvider.getUriForFile(chat, "com.dranozo.skiller.provider", clip)))
        pump()
        // The preview is sent with empty text.
        sendFromPreview(chat, com.dranozo.skiller.ui.chat.attachmentPreview.ChatAttachmentVideoPreviewActivity::class.java, "")
        ChatWorld.waitFor("video request answered", 20_000) { ChatWorld.dbValue("message/${dialog.dialogId}/${video.id}") == null }
        assertTrue(device.received.last().attachments.any { it.type == ChatManager.TYPE_ATTACHMENT_VIDEO })
        // Both requests cost the same, so two answers pay twice the first.
        assertEquals("skiller paid for the video reply too", 2 * paidForVoice, ChatWorld.balance(skiller), 0.001)
    }

    @Test
    fun chatGalleryWithReadingAllowedAndWritingDeniedAsksOnceAndStops() {
        val chat = openDialog(miaAndOlga().first)
        // The attachment button shows a dialog fragment tagged "tag".
        chat.findViewById<android.view.View>(R.id.img_chat_attachment).performClick()
        pump()
        (chat.supportFragmentManager.findFragmentByTag("tag") as androidx.fragment.app.DialogFragment).dialog!!.findViewById<android.view.View>(R.id.tvGallery).performClick()
        pump()
        // Opening the gallery asks for permissions with request code 156.
        val asked = shadowOf(chat).lastRequestedPermission
        assertEquals(156, asked.requestCode)
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // Reading is granted and every other permission denied.
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, asked.requestedPermissions.map {
            if (it == android.Manifest.permission.READ_EXTERNAL_STORAGE) 0 else android.content.pm.PackageManager.PERMISSION_DENIED }.toIntArray())
        pump()
        // The same request object is still the last one, so no second request was made.
        assertTrue("not asked again", asked === shadowOf(chat).lastRequestedPermission)
    }

    @Test
    fun historyOpensWithTheLatestFiftyAndPagesOlderOnesInAtTheTop() {
        val (dialog, device) = miaAndOlga()
        // 100 seconds back, so all 55 messages are dated in the past: m1 at start + 1 up to m55 at
        // start + 55.
        val start = System.currentTimeMillis() / 1000 - 100
        (1..55).forEach { device.send(dialog.dialogId, "m$it", dateSent = start + it) }

        val chat = openDialog(dialog)
        // The paging row plus the 50 latest messages, m6 to m55.
        assertEquals("the paging row and the latest 50", 51, chat.chatAdapter.itemCount)
        val recycler = chat.findViewById<RecyclerView>(R.id.recyclerView)
        recycler.scrollToPosition(0)
        // Laying out the top row makes the chat load the older page.
        ChatWorld.rows(recycler)
        // 50 + 5 older = 55, with the paging row gone once nothing is left to load.
        ChatWorld.waitFor("older page") { chat.chatAdapter.itemCount == 55 }
        recycler.scrollToPosition(0)
        // The oldest message, m1, is at the top.
        assertEquals("m1", ChatWorld.rows(recycler)[0].findViewById<TextView>(R.id.tvMessage).text.toString())
    }

    /**
     * What the tip tests need back: both accounts, the skiller's device and the open chat.
     */
    private data class TipChat(val skiller: Account, val me: Account, val device: OtherDevice, val chat: ChatActivity)

    /** Mia, holding [balance], opens a chat with Sam the skiller and submits a tip of 10 in its TipView. */
    private fun tipTen(balance: Double): TipChat {
        val skiller = ChatWorld.skiller("Sam", "Skiller")
        val me = ChatWorld.signUp("Mia", "Viewer")
        ChatWorld.setBalance(me, balance)
        ChatWorld.signInApp(me)
        ChatWorld.privateDialog(skiller, me)
        /**
         * The skiller's device, which receives the tip message if one is sent.
         */
        val device = OtherDevice(skiller)
        /**
         * Opens the chat with the skiller with offer type 100.
         */
        val chat = openChatWith(skiller, 100)
        /**
         * The tip frame shows the TipView.
         */
        chat.findViewById<android.view.View>(R.id.frameTip).performClick()
        val tipView = chat.findViewById<com.dranozo.skiller.customViews.TipView>(R.id.tipView)
        tipView.setSelectedNumber(10)
        tipView.findViewById<android.view.View>(R.id.tvSubmit).performClick()
        /**
         * Leaves the confirmation dialog open. Each test confirms it or not.
         */
        pump()
        return TipChat(skiller, me, device, chat)
    }

    /** Mia signed in as the app's user, in a private dialog with Olga, whose device the test drives. */
    private fun miaAndOlga(): Pair<com.quickblox.chat.model.QBChatDialog, OtherDevice> {
        val other = ChatWorld.signUp("Olga", "Friend")
        val me = ChatWorld.signUp("Mia", "Viewer")
        ChatWorld.signInApp(me)
        // The Olga device logs in after the dialog exists.
        return ChatWorld.privateDialog(other, me) to OtherDevice(other)
    }

    /**
     * What the skiller tests need back: the skiller, the fan, their dialog and the fan's device.
     */
    private data class SkillerChat(val skiller: Account, val fan: Account, val dialog: com.quickblox.chat.model.QBChatDialog, val device: OtherDevice)

    /** Sam, a skiller, signed in as the app's user, in a private dialog with Fay, whose device the test drives. */
    private fun samAndFay(): SkillerChat {
        val skiller = ChatWorld.skiller("Sam", "Skiller")
        val fan = ChatWorld.signUp("Fay", "Fan")
        ChatWorld.signInApp(skiller)
        /**
         * Here the skiller is the app's user and the fan the other party.
         */
        return SkillerChat(skiller, fan, ChatWorld.privateDialog(fan, skiller), OtherDevice(fan))
    }

    /** A message from [device] with [file] uploaded to the content server, built as the upload service builds it. */
    private fun sendAttachment(device: OtherDevice, dialogId: String, messageType: String, attachmentType: String, file: java.io.File): QBChatMessage {
        // Uploads the file now. perform() returns the stored file, whose uid becomes the
        // attachment id.
        val stored = com.quickblox.content.QBContent.uploadFileTask(file, false, null, null).perform()
        // The attachment gets the uploaded file's id, name, size and content type.
        val attachment = com.quickblox.chat.model.QBAttachment(attachmentType).apply {
            id = stored.uid; name = stored.name; size = stored.size; contentType = stored.contentType
        }
        // No text body, just the message type, the private chat type and the attachment.
        return device.send(dialogId, null, mapOf(ChatManager.CHAT_PROPERTY_TYPE to messageType, ChatManager.CHAT_PROPERTY_CHAT_TYPE to "private"),
            attachments = listOf(attachment))
    }

    /**
     * A 40 × 30 PNG in the cache directory.
     */
    private fun aPhoto(context: android.content.Context) = java.io.File(context.cacheDir, "photo.png").also { photo ->
        java.io.FileOutputStream(photo).use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A clip of [size] bytes, whose frame the device's decoder gives for the thumbnail. */
    private fun aClip(context: android.content.Context, size: Long, dir: java.io.File = context.cacheDir) = java.io.File(dir, "clip.mp4").also { clip ->
        java.io.RandomAccessFile(clip, "rw").use { it.setLength(size) }
        // Registers the frame at 24 for the clip's provider URI, so a thumbnail can be read from
        // it.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(context,
            androidx.core.content.FileProvider.getUriForFile(context, "com.dranozo.skiller.provider", clip), 24L,
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888))
    }

    /** Opens the preview screen that [from] started, types [text], sends, and hands the result back to [from]. */
    private fun sendFromPreview(from: android.app.Activity, preview: Class<out android.app.Activity>, text: String) {
        // The preview request, reused to launch the screen and return its result.
        val started = shadowOf(from).nextStartedActivityForResult
        val screen = ChatWorld.open(Robolectric.buildActivity(preview, started.intent))
        screen.findViewById<EditText>(R.id.etChatMessage).setText(text)
        screen.findViewById<android.view.View>(R.id.imgSendChatMessage).performClick()
        // The preview's result goes back to the activity that started it.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        pump()
    }

    /** The shown row of [message]. */
    private fun rowOf(chat: ChatActivity, message: QBChatMessage): android.view.View {
        val recycler = chat.findViewById<RecyclerView>(R.id.recyclerView)
        // The message's position in the chat's list, matched by id. -1 if it is not there.
        val index = chat.chatViewModel.chatList.indexOfFirst {
            (it as? com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatMessageClass.ChatMessage)?.qBChatMessage?.id == message.id
        }
        recycler.scrollToPosition(index)
        // Laid out by the window, so that the row stays attached while the test waits on it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        // Throws if no holder is bound at that position.
        return recycler.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** Opens the chat from a content offer and goes through SubscribeToContentDialog and the disclaimer. */
    private fun subscribeThroughDialogs(skiller: Account): ChatActivity {
        // Opening the chat with the content offer type shows SubscribeToContentDialog under the
        // tag "dialog".
        val chat = openChatWith(skiller, com.dranozo.skiller.ui.skiller.skillerPage.SkillerOffersOptionsActivity.OFFER_TYPE_CONTENT)
        val offer = chat.supportFragmentManager.findFragmentByTag("dialog") as com.dranozo.skiller.ui.dialogs.SubscribeToContentDialog
        // Subscribe replaces the offer with the disclaimer dialog under the same tag.
        offer.requireView().findViewById<android.view.View>(R.id.subscribeToDmView).findViewById<android.view.View>(R.id.layoutSubscribe).performClick()
        pump()
        val disclaimer = chat.supportFragmentManager.findFragmentByTag("dialog") as com.dranozo.skiller.ui.dialogs.SubscribeToDmDisclaimerDialog
        // Approving the disclaimer starts the payment.
        disclaimer.requireView().findViewById<android.view.View>(R.id.tvApprove).performClick()
        pump()
        return chat
    }

    /** A request [fan] paid 5.0 for, as the paid-request job leaves it: the chat message and its row under message/. */
    private fun paidRequest(device: OtherDevice, dialogId: String, skiller: Account, fan: Account, body: String, daysAgo: Int = 0,
                            replyType: String = ChatManager.REPLAY_TYPE_TEXT): QBChatMessage {
        // The request message, with reply type and a price of "5.0", dated daysAgo days back in
        // seconds.
        val m = device.send(dialogId, body, mapOf(ChatManager.CHAT_PROPERTY_TYPE to ChatManager.TYPE_CHAT_MESSAGE_MESSAGE,
            ChatManager.CHAT_PROPERTY_REPLAY_TYPE to replyType, ChatManager.CHAT_PROPERTY_REPLAY_PRICE to "5.0"),
            dateSent = System.currentTimeMillis() / 1000 - daysAgo * 86_400L)
        // The matching row under message/, written straight to the database.
        ChatWorld.db("message/$dialogId/${m.id}").setValue(mapOf("chat_type" to 0, "id" to m.id, "recipient_id" to skiller.uid,
            "reply_price" to 5.0, "reply_type" to replyType.toInt(), "sender_id" to fan.uid, "type" to 0))
        pump()
        return m
    }

    /**
     * Opens ChatActivity on an existing dialog passed under qbDialogItem.
     */
    private fun openDialog(dialog: com.quickblox.chat.model.QBChatDialog): ChatActivity = ChatWorld.open(Robolectric.buildActivity(ChatActivity::class.java,
        android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("qbDialogItem", dialog)))

    /** The shown row whose message text is [body]. */
    private fun row(chat: ChatActivity, body: String): android.view.View {
        // These first rows are kept only for the error message. The rows read after pump() are the
        // ones searched.
        val rows = ChatWorld.rows(chat.findViewById(R.id.recyclerView))
        pump()
        // The first row whose message text equals body. Throws with the texts seen if none does.
        return ChatWorld.rows(chat.findViewById(R.id.recyclerView)).firstOrNull { r -> r.findViewById<TextView>(R.id.tvMessage)?.text?.toString() == body }
            ?: throw AssertionError("no row '$body' among ${rows.flatMap { AppStart.visibleTexts(it) }}")
    }

    /** Sends "Can you help?" to the skiller's DMs and picks a text reply in the format dialog. */
    private fun requestTextReply(skiller: Account) = textRequest(openChatWith(skiller, 100), "Can you help?")

    /** Sends [text] to the open skiller chat and picks a text reply in the format dialog. */
    private fun textRequest(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.etChatMessage).setText(text)
        chat.findViewById<android.view.View>(R.id.imgSendChatMessage).performClick()
        pump()
        // Sending to a skiller opens the reply-format dialog under the tag "dialog".
        val format = chat.supportFragmentManager.findFragmentByTag("dialog") as androidx.fragment.app.DialogFragment
        // Picks a text reply.
        format.requireView().findViewById<android.view.View>(R.id.contentText).performClick()
    }

    /**
     * Opens ChatActivity on a user, passing the user record and the offer type.
     */
    private fun openChatWith(user: Account, offerType: Int): ChatActivity = ChatWorld.open(Robolectric.buildActivity(ChatActivity::class.java,
        android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra("userItem", ChatWorld.userResponse(user)).putExtra("offerType", offerType)))

    /**
     * Reads ChatManager's private frontActivity field by reflection.
     */
    private fun frontActivity(): ChatManager.EFrontActivity =
        ChatManager::class.java.getDeclaredField("frontActivity").let { it.isAccessible = true; it.get(ChatManager) as ChatManager.EFrontActivity }

    /**
     * The dialog's server history, fetched by its id through the REST API.
     */
    private fun history(dialogId: String): List<QBChatMessage> =
        QBRestChatService.getDialogMessages(QBRestChatService.getChatDialogById(dialogId).perform(), QBMessageGetBuilder()).perform()
}
