/*
 * A single process-wide object wraps the QuickBlox chat SDK: it configures the chat connection on
 * first access, logs the current QuickBlox user into chat, and routes each incoming dialog message
 * to an EventBus event, a notification or both, depending on which screen is in front. History and
 * dialog lists are fetched over REST, and each result is followed by paged user lookups for the
 * ids it mentions, whose results pile up in shared lists before the original callback fires.
 * Attachment helpers pull ids, URLs and MIME types out of messages. clear() destroys the chat
 * service and resets all held state.
 */
package com.dranozo.skiller.managers.chat

import android.os.Bundle
import android.util.Log
import android.webkit.MimeTypeMap

import com.quickblox.auth.session.QBSettings
import com.quickblox.chat.QBChatService
import com.quickblox.chat.QBRestChatService
import com.quickblox.chat.connections.tcp.QBTcpChatConnectionFabric
import com.quickblox.chat.connections.tcp.QBTcpConfigurationBuilder
import com.quickblox.chat.exception.QBChatException
import com.quickblox.chat.model.QBAttachment
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.quickblox.chat.request.QBMessageGetBuilder
import com.quickblox.content.model.QBFile
import com.quickblox.core.LogLevel
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.core.request.QBPagedRequestBuilder
import com.quickblox.core.request.QBRequestGetBuilder
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import com.dranozo.skiller.BaseApplication
import com.dranozo.skiller.helpers.NotificationHelper
import com.dranozo.skiller.interfaces.BackgroundListener
import com.dranozo.skiller.managers.quickblox.ChatMessageListener
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.ui.chat.QbEntityCallbackWrapper
import com.dranozo.skiller.utils.SnappLog

import org.greenrobot.eventbus.EventBus
import org.jivesoftware.smack.ConnectionListener

/**
 * Being a Kotlin object, its init block runs once, on first access to any member, so the SDK is
 * configured before any login or listener call goes through it.
 */
object ChatManager {
    private const val TAG = "ChatManagerTag"
    const val CHAT_PROPERTY_SENDER_NAME = "senderName"
    const val CHAT_PROPERTY_TIP_AMOUNT = "tipAmount"
    const val CHAT_PROPERTY_TYPE = "type"

    /**
     * These values are sent as string message properties, and EMessageType parses them with
     * Integer.parseInt, so each must stay a plain integer string or enum initialisation throws.
     */
    const val TYPE_CHAT_MESSAGE_MESSAGE = "0"
    const val TYPE_CHAT_MESSAGE_IMAGE = "1"
    const val TYPE_CHAT_MESSAGE_TIP = "2"
    const val TYPE_CHAT_MESSAGE_VIDEO = "3"
    const val TYPE_CHAT_MESSAGE_AUDIO = "4"
    const val TYPE_CHAT_MESSAGE_NEW_SUBSCRIBE = "5"

    const val REPLAY_TYPE_VIDEO = "0"
    const val REPLAY_TYPE_VOICE = "1"
    const val REPLAY_TYPE_TEXT = "2"

    const val CHAT_PROPERTY_REPLAY_TYPE = "reply_type"
    const val CHAT_PROPERTY_REPLAY_PRICE = "reply_price"

    const val TYPE_ATTACHMENT_IMAGE = "image"
    const val TYPE_ATTACHMENT_VIDEO = "video"
    const val TYPE_ATTACHMENT_AUDIO = "audio"
    const val TYPE_ATTACHMENT_THUMBNAIL = "thumbnailImage"

    /**
     * Passed as the code of the QBResponseException that loginToChat reports when no QuickBlox
     * user is available.
     */
    const val ERROR_USER_NULL = 109
    const val ERROR_ALREADY_LOGIN_TO_CHAT_SERVICE = -1

    const val CHAT_PROPERTY_CHAT_TYPE = "chat_type"

    const val CHAT_TYPE_SUBS = "subs"

    const val CHAT_TYPE_PRIVATE = "private"

    /**
     * Only ever reset to false in clear(); nothing here reads them.
     */
    private var didTryLoginToQuickblox: Boolean = false
    private var didTryLoginToQuickbloxChat: Boolean = false

    /**
     * Guards loginToChat against overlapping attempts and is cleared on every exit path of that
     * method and in clear().
     */
    var duringLoginToChat: Boolean = false
        internal set

    var qbChatService: QBChatService

    /**
     * Two separate builders are set up: the TCP builder below feeds the connection fabric, while
     * buildChatConfigs() supplies the ConfigurationBuilder handed to setConfigurationBuilder.
     */
    init {
        qbChatService = QBChatService.getInstance()
        val configurationBuilder = QBTcpConfigurationBuilder()
        configurationBuilder.socketTimeout = 300
        QBSettings.getInstance().logLevel = LogLevel.DEBUG
        QBChatService.setDebugEnabled(false)
        QBChatService.setConfigurationBuilder(buildChatConfigs())
        // The value is 15000 ms, so a chat packet that gets no reply within 15 seconds is treated
        // as timed out by the SDK.
        QBChatService.setDefaultPacketReplyTimeout(15000)
        // The fabric is created from the local TCP builder whose socketTimeout was set just above,
        // so that setting must be made before this line.
        val tcpChatConnectionFabric = QBTcpChatConnectionFabric(configurationBuilder)
        QBChatService.setConnectionFabric(tcpChatConnectionFabric)
        qbChatService.setUseStreamManagement(true)
    }

    /**
     * TLS, keep-alive and automatic reconnection on port 5223, with auto-join of group dialogs
     * turned off and incoming messages marked delivered automatically.
     */
    private fun buildChatConfigs(): QBChatService.ConfigurationBuilder {
        val builder = QBChatService.ConfigurationBuilder()
        builder.socketTimeout = 300
        builder.useTls = true
        builder.setKeepAlive(true)
        builder.setAutojoinEnabled(false)
        builder.autoMarkDelivered = true
        builder.setReconnectionAllowed(true)
        builder.setAllowListenNetwork(true)
        builder.port = 5223

        return builder
    }

    /**
     * Held for whichever chat screen is open and reset only through the clear helpers or clear().
     */
    var currentQbChatDialog: QBChatDialog? = null
    var currentChatUser: UserResponse? = null

    private var usersLoadedFromDialog = ArrayList<QBUser>()
    /**
     * Filled by loadUsersByIDsFromDialogs, page by page, so after getDialogs succeeds it holds the
     * users for every occupant and last sender of the fetched dialogs.
     */
    internal var usersLoadedFromDialogs = ArrayList<QBUser>()
    private var usersLoadedFromMessage = ArrayList<QBUser>()
    internal var usersLoadedFromMessages = ArrayList<QBUser>()

    /**
     * Screens report themselves through setFrontActivity; processMessage reads this value to
     * choose between posting an event and showing a notification.
     */
    private var frontActivity: EFrontActivity = EFrontActivity.NONE

    fun setFrontActivity(frontActivity: EFrontActivity) {
        this.frontActivity = frontActivity
    }

    fun isChatActivityOnFront(): Boolean = this.frontActivity == EFrontActivity.CHAT_ACTIVITY
    fun isChatSubsActivityOnFront(): Boolean =
        this.frontActivity == EFrontActivity.CHAT_SUBS_ACTIVITY

    /**
     * Each value carries the integer form of its TYPE_CHAT_MESSAGE_* string, e.g. TIP_MESSAGE maps
     * "2" to 2.
     */
    enum class EMessageType(val messageType: Int) {
        CHAT_MESSAGE(Integer.parseInt(TYPE_CHAT_MESSAGE_MESSAGE)),
        IMAGE_ATTACHMENT(Integer.parseInt(TYPE_CHAT_MESSAGE_IMAGE)),
        VIDEO_ATTACHMENT(Integer.parseInt(TYPE_CHAT_MESSAGE_VIDEO)),
        AUDIO_ATTACHMENT(Integer.parseInt(TYPE_CHAT_MESSAGE_AUDIO)),
        TIP_MESSAGE(Integer.parseInt(TYPE_CHAT_MESSAGE_TIP)),
        NEW_SUBSCRIPTION(Integer.parseInt(TYPE_CHAT_MESSAGE_NEW_SUBSCRIBE)),
        /**
         * These two are local send states with no matching message property and carry -1, so
         * messageType alone does not tell them apart.
         */
        SUCCESSFULLY_SEND_MESSAGE(-1),
        CANCELED_UPLOAD_MESSAGE(-1)
    }

    enum class EFrontActivity {
        CHAT_ACTIVITY,
        CHAT_ATTACHMENT_PREVIEW_ACTIVITY,
        CHAT_ATTACHMENT_VIEW_ACTIVITY,
        INBOX_ACTIVITY,
        CHAT_SUBS_ACTIVITY,
        NONE
    }

    /**
     * Epoch milliseconds from the device clock.
     */
    fun createQbMessageCreatedDate(): Long = System.currentTimeMillis()

    fun isLoginToChatService(): Boolean = qbChatService.isLoggedIn()

    fun addConnectionListener(listener: ConnectionListener) =
        qbChatService.addConnectionListener(listener)

    fun removeConnectionListener(listener: ConnectionListener) =
        qbChatService.removeConnectionListener(listener)

    /**
     * Does nothing if either the listener or the service's incoming messages manager is null,
     * which can be the case before the chat connection exists.
     */
    private fun addIncomingMessagesManagerListener(chatMessageListener: ChatMessageListener?) {
        if (chatMessageListener != null && qbChatService.incomingMessagesManager != null) {
            qbChatService.incomingMessagesManager.addDialogMessageListener(chatMessageListener)
        }
    }

    private fun removeIncomingMessagesManagerListener(chatMessageListener: ChatMessageListener?) {
        if (chatMessageListener != null && qbChatService.incomingMessagesManager != null) {
            qbChatService.incomingMessagesManager.removeDialogMessageListener(chatMessageListener)
        }
    }

    data class QbChatMessageObject(
        val dialogID: String?,
        val qbChatMessage: QBChatMessage?,
        val senderID: Int?
    )

    /**
     * Posted on the default EventBus, so a subscriber must register for IncomingChatEvent to
     * receive messages while a chat, inbox or attachment screen is in front.
     */
    sealed class ChatManagerEvents {
        data class IncomingChatEvent(val messageObject: QbChatMessageObject) : ChatManagerEvents()
    }

    private fun emitIncomingChatMessage(
        dialogID: String?, qbChatMessage: QBChatMessage?, senderID: Int?
    ) {
        EventBus.getDefault().post(
            ChatManagerEvents.IncomingChatEvent(
                QbChatMessageObject(
                    dialogID, qbChatMessage, senderID
                )
            )
        )
    }

    /**
     * When the app is in the background a notification is always built and no event is posted,
     * whatever screen was last in front.
     */
    fun processMessage(dialogID: String, qbChatMessage: QBChatMessage, senderID: Int?) {
        Log.d(TAG, "Processing Received Message: ${qbChatMessage.body}")
        SnappLog.log("ChatManager: Processing Received Message: $qbChatMessage")
        val appInBackground = BackgroundListener.isAppInBackground()
        if (appInBackground) {
            NotificationHelper.buildChatMessageNotification(
                BaseApplication.getContext(), senderID.toString(), qbChatMessage.body, dialogID
            )
        } else {
            // CHAT_ACTIVITY and INBOX_ACTIVITY only get the event, the two attachment screens get
            // both the event and a notification, and every other value (CHAT_SUBS_ACTIVITY and
            // NONE) falls through to a notification only.
            when (frontActivity) {
                EFrontActivity.CHAT_ACTIVITY -> {
                    emitIncomingChatMessage(dialogID, qbChatMessage, senderID)
                }
                EFrontActivity.CHAT_ATTACHMENT_VIEW_ACTIVITY, EFrontActivity.CHAT_ATTACHMENT_PREVIEW_ACTIVITY -> {
                    emitIncomingChatMessage(dialogID, qbChatMessage, senderID)
                    NotificationHelper.buildChatMessageNotification(
                        BaseApplication.getContext(),
                        senderID.toString(),
                        qbChatMessage.body,
                        dialogID
                    )
                }
                EFrontActivity.INBOX_ACTIVITY -> {
                    emitIncomingChatMessage(dialogID, qbChatMessage, senderID)
                }
                else -> {
                    NotificationHelper.buildChatMessageNotification(
                        BaseApplication.getContext(),
                        senderID.toString(),
                        qbChatMessage.body,
                        dialogID
                    )
                }
            }
        }
    }

    /**
     * Errors from the message listener are only logged; nothing is posted or shown.
     */
    fun processError(
        dialogID: String, e: QBChatException, qbChatMessage: QBChatMessage, senderID: Int?
    ) {
        Log.d(TAG, "ChatMessageListener processError: ${e.message}")
    }

    /**
     * Exactly one of these is invoked per loginToChat call: duringLoginAttempt when a login is
     * already running, otherwise onSuccess or onError.
     */
    interface ChatLoginCallback {
        fun onSuccess()
        fun onError(e: QBResponseException)
        fun duringLoginAttempt()
    }

    /**
     * The flag is cleared only after the callback returns, so a loginToChat call made from inside
     * onSuccess or onError is answered with duringLoginAttempt.
     */
    fun loginToChat(callback: ChatLoginCallback?) {
        SnappLog.logCalls("ChatManager-> loginToChat-> starting point")
        if (duringLoginToChat) {
            SnappLog.logCalls("ChatManager: BUG PREVENTED!! Attempt to login to chat when already during login!!")
            callback?.duringLoginAttempt()
            return
        }
        // Set before the user lookup so a second call arriving while the asynchronous SDK login is
        // pending takes the early-return branch above.
        duringLoginToChat = true
        SnappLog.logCalls("ChatManager: loginToChat")
        val qbUser = QuickbloxManager.getQbUser()
        if (qbUser == null) {
            SnappLog.logCalls("ChatManager: loginToChat failed - user is null")
            Log.d(TAG, "loginToChat failed - user is null")
            callback?.onError(QBResponseException(ERROR_USER_NULL, ArrayList()))
            duringLoginToChat = false
            return
        }

        // If the service already reports a logged-in session, no network login is made and success
        // is reported at once.
        if (!isLoginToChatService()) {
            SnappLog.logCalls("ChatManager: loginToChat isLoggedIn = false")
            qbChatService.login(qbUser, object : QBEntityCallback<Void?> {
                override fun onSuccess(p0: Void?, p1: Bundle?) {
                    SnappLog.logCalls("ChatManager: loginToChat success")
                    callback?.onSuccess()
                    duringLoginToChat = false
                }

                override fun onError(p0: QBResponseException) {
                    SnappLog.logCalls("ChatManager: loginToChat error: $p0")
                    callback?.onError(p0)
                    duringLoginToChat = false
                }

            })
        } else {
            SnappLog.logCalls("ChatManager: loginToChat isLoggedIn = true")
            callback?.onSuccess()
            duringLoginToChat = false
        }
    }

    /**
     * Removing before adding keeps at most one registration of ChatMessageListener, so repeated
     * calls do not deliver each message twice.
     */
    fun subscribeToIncomingChatMessages() {
        removeIncomingMessagesManagerListener(ChatMessageListener)
        addIncomingMessagesManagerListener(ChatMessageListener)
    }

    /**
     * Loads one page of up to 50 messages, newest first, then resolves their senders before
     * calling back with the same message list.
     */
    fun loadChatHistory(
        dialog: QBChatDialog,
        skipPagination: Int,
        charLoadTimestamp: Long,
        callback: QBEntityCallback<ArrayList<QBChatMessage>>
    ) {
        val messageGetBuilder = QBMessageGetBuilder()
        messageGetBuilder.skip = skipPagination
        messageGetBuilder.limit = 50
        // With descending order, skipPagination counts from the newest message: skip 0 gives the
        // newest 50, skip 50 the next 50.
        messageGetBuilder.sortDesc("date_sent")
        // Only messages sent at or before charLoadTimestamp are returned, so messages arriving
        // after the screen loaded cannot shift the skip offsets between pages.
        messageGetBuilder.lte("date_sent", charLoadTimestamp.toString())
        messageGetBuilder.markAsRead(false)

        QBRestChatService.getDialogMessages(dialog, messageGetBuilder)
            .performAsync(object :
                QbEntityCallbackWrapper<ArrayList<QBChatMessage>>(callback) {
                override fun onSuccess(
                    messages: ArrayList<QBChatMessage>, bundle: Bundle?
                ) {
                    // The set removes duplicate sender ids, so 50 messages from two people need a
                    // lookup of only two users.
                    val userIds = HashSet<Int>()
                    for (chatMessage in messages) {
                        userIds.add(chatMessage.senderId)
                    }

                    // An empty page skips the user lookup and returns the empty list straight to
                    // the caller.
                    if (!userIds.isEmpty()) {
                        getUsersFromMessages(messages, userIds, callback)
                    } else {
                        callback.onSuccess(messages, bundle)
                    }
                }
            })
    }

    /**
     * On success the dialogs are not passed on until their users are loaded; errors reach the
     * caller through QbEntityCallbackWrapper.
     */
    fun getDialogs(
        requestBuilder: QBRequestGetBuilder,
        callback: QBEntityCallback<ArrayList<QBChatDialog>>
    ) {
        QBRestChatService.getChatDialogs(null, requestBuilder)
            .performAsync(object :
                QbEntityCallbackWrapper<ArrayList<QBChatDialog>>(callback) {
                override fun onSuccess(dialogs: ArrayList<QBChatDialog>, bundle: Bundle?) {
                    getUsersFromDialogs(dialogs, callback)
                }
            })
    }

    fun getDialogById(dialogId: String, callback: QBEntityCallback<QBChatDialog>) {
        QBRestChatService.getChatDialogById(dialogId).performAsync(callback)
    }

    /**
     * Gathers every occupant id plus each dialog's last sender into one set, then loads those
     * users and calls back with the unchanged dialog list.
     */
    internal fun getUsersFromDialogs(
        dialogs: ArrayList<QBChatDialog>,
        callback: QBEntityCallback<ArrayList<QBChatDialog>>
    ) {

        val userIds = HashSet<Int>()
        for (dialog in dialogs) {
            userIds.addAll(dialog.occupants)

            val lastMessageUserId = dialog.lastMessageUserId

            userIds.add(lastMessageUserId)
        }

        // Starts at page 1 with 100 users per page, so 250 distinct ids take three requests.
        val requestBuilder = QBPagedRequestBuilder(100, 1)
        // loadUsersByIDsFromDialogs only appends, so the list is emptied here to avoid mixing in
        // users from an earlier dialog fetch.
        usersLoadedFromDialogs.clear()
        loadUsersByIDsFromDialogs(userIds, requestBuilder, object :
            QBEntityCallback<java.util.ArrayList<com.quickblox.users.model.QBUser>> {
            override fun onError(p0: QBResponseException) {
                callback.onError(p0)
            }

            override fun onSuccess(p0: ArrayList<QBUser>?, p1: Bundle?) {
                // The caller receives the dialogs, not the users; the users stay in
                // usersLoadedFromDialogs for it to read.
                callback.onSuccess(dialogs, p1)
            }
        })
    }

    /**
     * Recursively requests the next page with the same id collection and mutated request builder
     * until the last page is reached, then calls back with the whole accumulated list.
     */
    internal fun loadUsersByIDsFromDialogs(
        userIDs: Collection<Int>, requestBuilder: QBPagedRequestBuilder,
        callback: QBEntityCallback<ArrayList<QBUser>>?
    ) {
        QBUsers.getUsersByIDs(userIDs, requestBuilder).performAsync(object :
            QBEntityCallback<ArrayList<QBUser>> {
            override fun onError(p0: QBResponseException) {
                callback?.onError(p0)
            }

            override fun onSuccess(users: ArrayList<QBUser>?, bundle: Bundle?) {
                users?.let {
                    usersLoadedFromDialogs.addAll(it)
                    bundle?.let {
                        // Holds the page count read from "total_pages", compared below with
                        // "current_page".
                        val totalEntries = it.get("total_pages") as Int
                        val currentPage = it.get("current_page") as Int
                        // Keep requesting pages until every user has been loaded
                        if (totalEntries > currentPage) {
                            // Example: total_pages 3 and current_page 1 requests page 2; on page 3
                            // the test 3 > 3 fails and the accumulated users are delivered.
                            requestBuilder.page = currentPage + 1
                            loadUsersByIDsFromDialogs(userIDs, requestBuilder, callback)
                        } else {
                            callback?.onSuccess(usersLoadedFromDialogs, bundle)
                        }
                    }
                }
            }
        })
    }

    /**
     * Same flow as getUsersFromDialogs, but the caller supplies the id set and receives its own
     * messages back.
     */
    internal fun getUsersFromMessages(
        messages: ArrayList<QBChatMessage>, userIds: Set<Int>,
        callback: QBEntityCallback<ArrayList<QBChatMessage>>
    ) {

        val requestBuilder = QBPagedRequestBuilder(100, 1)
        // Emptied before loading because loadUsersByIDsFromMessages appends each page to it.
        usersLoadedFromMessages.clear()
        loadUsersByIDsFromMessages(userIds, requestBuilder, object :
            QBEntityCallback<ArrayList<QBUser>> {
            override fun onError(p0: QBResponseException) {
                callback.onError(p0)
            }

            override fun onSuccess(p0: ArrayList<QBUser>?, p1: Bundle?) {
                callback.onSuccess(messages, p1)
            }
        })
    }

    /**
     * Works like loadUsersByIDsFromDialogs, but accumulates into usersLoadedFromMessages.
     */
    internal fun loadUsersByIDsFromMessages(
        userIDs: Collection<Int>, requestBuilder: QBPagedRequestBuilder,
        callback: QBEntityCallback<ArrayList<QBUser>>?
    ) {
        QBUsers.getUsersByIDs(userIDs, requestBuilder).performAsync(object :
            QBEntityCallback<ArrayList<QBUser>> {

            override fun onSuccess(users: ArrayList<QBUser>?, bundle: Bundle?) {
                users?.let {
                    usersLoadedFromMessages.addAll(it)
                    bundle?.let {
                        val totalEntries = it.get("total_pages") as Int
                        val currentPage = it.get("current_page") as Int
                        // Keep requesting pages until every user has been loaded
                        if (totalEntries > currentPage) {
                            requestBuilder.page = currentPage + 1
                            loadUsersByIDsFromMessages(userIDs, requestBuilder, callback)
                        } else {
                            callback?.onSuccess(usersLoadedFromMessages, bundle)
                        }
                    }
                }
            }

            override fun onError(p0: QBResponseException) {
                callback?.onError(p0)
            }
        })
    }

    /**
     * Tears down the SDK chat service without resetting any of the state held here; clear() does
     * both.
     */
    fun destroyChatService() = qbChatService.destroy()

    fun clearCurrentChatUser() {
        this.currentChatUser = null
    }

    fun clearCurrentQbChatDialog() {
        this.currentQbChatDialog = null
    }

    /**
     * Builds the private URL from the id of the first image attachment, or from null when the
     * message has none.
     */
    fun getAttachmentImageUrl(qbChatMessage: QBChatMessage?): String? =
        QBFile.getPrivateUrlForUID(getAttachmentImageId(qbChatMessage))

    fun getAttachmentImageId(qbChatMessage: QBChatMessage?): String? {
        val qbAttachment = getQbImageAttachment(qbChatMessage) ?: return null
        return qbAttachment.id
    }

    fun getAttachmentVideoId(qbChatMessage: QBChatMessage?): String? {
        val qbAttachment = getQbVideoAttachment(qbChatMessage) ?: return null
        return qbAttachment.id
    }

    fun getAttachmentAudioId(qbChatMessage: QBChatMessage?): String? {
        val qbAttachment = getQbAudioAttachment(qbChatMessage) ?: return null
        return qbAttachment.id
    }

    fun getQbImageAttachment(qbChatMessage: QBChatMessage?) =
        getQbAttachment(TYPE_ATTACHMENT_IMAGE, qbChatMessage)

    fun getQbVideoAttachment(qbChatMessage: QBChatMessage?) =
        getQbAttachment(TYPE_ATTACHMENT_VIDEO, qbChatMessage)

    fun getQbAudioAttachment(qbChatMessage: QBChatMessage?) =
        getQbAttachment(TYPE_ATTACHMENT_AUDIO, qbChatMessage)

    /**
     * Returns the first attachment whose type equals attachmentType, and null for a null message,
     * no attachments, or no match.
     */
    private fun getQbAttachment(
        attachmentType: String,
        qbChatMessage: QBChatMessage?
    ): QBAttachment? {
        if (qbChatMessage?.attachments != null) {
            val attachments = qbChatMessage.attachments
            // The attachment collection is copied into a list before it is scanned.
            val attachmentList = attachments?.toMutableList()
            if (attachmentList != null && attachmentList.isNotEmpty()) {
                attachmentList.forEach {
                    if (it?.type == attachmentType)
                        return it
                }
            }
        }
        return null
    }

    /**
     * Falls back to "video/quicktime" when the message has no video attachment or the attachment
     * has no content type.
     */
    fun getQbVideoAttachmentMimeType(qbChatMessage: QBChatMessage?) =
        getQbVideoAttachment(qbChatMessage)?.contentType ?: "video/quicktime"

    /**
     * Falls back to "audio/m4a" in the same cases as the video variant.
     */
    fun getQbAudioAttachmentMimeType(qbChatMessage: QBChatMessage?) =
        getQbAudioAttachment(qbChatMessage)?.contentType ?: "audio/m4a"

    fun getVideoAttachmentFileExtensionFromMimeType(qbChatMessage: QBChatMessage?): String? {
        val mimeType = getQbVideoAttachmentMimeType(qbChatMessage)
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
    }

    /**
     * Takes a MIME type directly; MimeTypeMap returns null when the type is unknown to it.
     */
    fun getVideoAttachmentFileExtensionFromMimeType(mimeType: String): String? =
        MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)

    fun getAudioAttachmentFileExtensionFromMimeType(qbChatMessage: QBChatMessage?): String? {
        val mimeType = getQbAudioAttachmentMimeType(qbChatMessage)
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
    }

    /**
     * Destroys the chat service before resetting the cached dialog, user and flags, leaving the
     * object ready for a fresh login.
     */
    fun clear() {
        SnappLog.logCalls("ChatManager-> clear")
        qbChatService.destroy()
        clearCurrentChatUser()
        clearCurrentQbChatDialog()
        duringLoginToChat = false
        didTryLoginToQuickblox = false
        didTryLoginToQuickbloxChat = false
        // The lists are replaced with new instances, not cleared, so a list reference taken
        // earlier keeps its old contents.
        usersLoadedFromDialog = ArrayList()
        usersLoadedFromDialogs = ArrayList()
        usersLoadedFromMessage = ArrayList()
        usersLoadedFromMessages = ArrayList()
    }
}
