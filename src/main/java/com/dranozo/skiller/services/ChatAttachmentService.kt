/*
 * Runs chat attachment uploads as an Android service. A static starter packs a QuickBlox chat
 * message, a file path or video Uri and, for private chats, the chat user, the dialog and an
 * optional holder into an Intent; onStartCommand unpacks them into fields and dispatches on the
 * intent action. Images and audio go straight to QuickBlox content upload, while videos are first
 * compressed with LightCompressor, stepping quality down while the result stays at or above 40
 * MiB. Upload progress refreshes a foreground notification that has a cancel action, and posts
 * ChatAttachmentEvent objects on EventBus. After the uploads, doWhenUploadCompleted makes sure the
 * chat is logged in, builds the attachments and sends the message either to one private dialog or
 * to every fetched dialog, then notifies and stops; every callback reads and writes the same
 * fields, so a new start intent overwrites the state of an upload in progress.
 */
package com.dranozo.skiller.services

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.quickblox.chat.model.QBAttachment
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.quickblox.content.QBContent
import com.quickblox.content.model.QBFile
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.core.request.QBRequestGetBuilder
import com.quickblox.core.server.Performer
import com.dranozo.skiller.R
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.repositories.ChatRepository
import com.dranozo.skiller.ui.chat.dataClasses.MessageToSendHolder
import com.dranozo.skiller.utils.FilesUtils
import com.dranozo.skiller.utils.GeneralMethods
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.utils.ThumbUtils
import com.dranozo.skiller.utils.VideoUtils
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.jivesoftware.smack.SmackException

/**
 * Hilt generates the base class that injects chatRepository into this service.
 */
@AndroidEntryPoint
class ChatAttachmentService : Hilt_ChatAttachmentService() {
    companion object {
        /**
         * Bundle keys shared by the starters below and onStartCommand; the constants, not their
         * string values, tie each extra to its reader.
         */
        private const val QB_CHAT_MESSAGE = "qBChatMessage"
        private const val QB_CHAT_USER = "qBChatDialog"
        private const val QB_CHAT_DIALOG = "chatUser"
        /**
         * Id of the foreground progress notification; every progress update reuses it so the same
         * notification is replaced, while result notifications use time-derived ids.
         */
        private const val NOTIFICATION_ID = 200
        /**
         * Page size for the single getDialogs request made for subscriber chats.
         */
        const val DIALOGS_PER_PAGE = 1000
        private const val FILE_PATH = "filePath"
        private const val VIDEO_URI = "videoUri"
        private const val CHAT_TYPE = "chatType"
        private const val MESSAGE_TO_SEND_HOLDER = "messageToSendHolder"
        /**
         * Intent actions; onStartCommand dispatches on them, and the stored action later also
         * picks the attachment types, whether a duration is read and the notification wording.
         */
        private const val ACTION_AUDIO_UPLOAD = "audio_upload_action"
        private const val ACTION_IMAGE_UPLOAD = "image_upload_action"
        private const val ACTION_VIDEO_UPLOAD = "video_upload_action"
        private const val ACTION_CANCEL = "cancel"
        /**
         * Cap on tryToCompressVideo calls: the counter is incremented before the check, so
         * compression can start on calls 1 to 4 and the fifth call stops retrying.
         */
        private const val MAX_NUMBER_OF_COMPRESSION_TRIES = 5
        /**
         * Private-chat image start: carries the message, path, chat user and dialog but no
         * MessageToSendHolder extra.
         */
        fun startServiceForImageUpload(context: Context, qBChatMessage: QBChatMessage, filePath: String?, chatUser: UserResponse, qbChatDialog: QBChatDialog) {
            val intent = Intent(context, ChatAttachmentService::class.java)
            intent.putExtra(QB_CHAT_MESSAGE, qBChatMessage)
            intent.putExtra(FILE_PATH, filePath)
            intent.putExtra(QB_CHAT_USER, chatUser)
            intent.putExtra(QB_CHAT_DIALOG, qbChatDialog)
            intent.putExtra(CHAT_TYPE, ChatType.PRIVATE_CHAT)
            intent.action = ACTION_IMAGE_UPLOAD
            context.startService(intent)
        }

        /**
         * Path-based private video start; the holder travels along so a request response can be
         * accepted after sending.
         */
        fun startServiceForVideoUpload(context: Context, qBChatMessage: QBChatMessage, filePath: String?, chatUser: UserResponse, qbChatDialog: QBChatDialog, messageToSendHolder: MessageToSendHolder?) {
            val intent = Intent(context, ChatAttachmentService::class.java)
            intent.putExtra(QB_CHAT_MESSAGE, qBChatMessage)
            intent.putExtra(FILE_PATH, filePath)
            intent.putExtra(QB_CHAT_USER, chatUser)
            intent.putExtra(QB_CHAT_DIALOG, qbChatDialog)
            intent.putExtra(CHAT_TYPE, ChatType.PRIVATE_CHAT)
            intent.putExtra(MESSAGE_TO_SEND_HOLDER, messageToSendHolder)
            intent.action = ACTION_VIDEO_UPLOAD
            context.startService(intent)
        }

        /**
         * Private audio start, built like the path-based video start but with ACTION_AUDIO_UPLOAD.
         */
        fun startServiceForAudioUpload(context: Context, qBChatMessage: QBChatMessage, filePath: String?, chatUser: UserResponse, qbChatDialog: QBChatDialog, messageToSendHolder: MessageToSendHolder?) {
            val intent = Intent(context, ChatAttachmentService::class.java)
            intent.putExtra(QB_CHAT_MESSAGE, qBChatMessage)
            intent.putExtra(FILE_PATH, filePath)
            intent.putExtra(QB_CHAT_USER, chatUser)
            intent.putExtra(QB_CHAT_DIALOG, qbChatDialog)
            intent.putExtra(CHAT_TYPE, ChatType.PRIVATE_CHAT)
            intent.putExtra(MESSAGE_TO_SEND_HOLDER, messageToSendHolder)
            intent.action = ACTION_AUDIO_UPLOAD
            context.startService(intent)
        }

        /**
         * Overload taking a content Uri instead of a path; onStartCommand derives the path with
         * GeneralMethods.getPathFromUri and keeps the Uri for the video thumbnail.
         */
        fun startServiceForVideoUpload(context: Context, qBChatMessage: QBChatMessage, videoUri: Uri?, chatUser: UserResponse, qbChatDialog: QBChatDialog, messageToSendHolder: MessageToSendHolder?) {
            val intent = Intent(context, ChatAttachmentService::class.java)
            intent.putExtra(VIDEO_URI, videoUri)
            intent.putExtra(QB_CHAT_MESSAGE, qBChatMessage)
            intent.putExtra(QB_CHAT_USER, chatUser)
            intent.putExtra(QB_CHAT_DIALOG, qbChatDialog)
            intent.putExtra(CHAT_TYPE, ChatType.PRIVATE_CHAT)
            intent.putExtra(MESSAGE_TO_SEND_HOLDER, messageToSendHolder)
            intent.action = ACTION_VIDEO_UPLOAD
            context.startService(intent)
        }

        /**
         * Subscriber-chat starters put only the message, the file or Uri and SUBS_CHAT;
         * onStartCommand then requires just the message, and the finished message is sent to every
         * dialog returned by getDialogs.
         */
        fun startServiceForImageUploadForSubs(context: Context, qBChatMessage: QBChatMessage, filePath: String?) {
            val intent = Intent(context, ChatAttachmentService::class.java)
            intent.putExtra(QB_CHAT_MESSAGE, qBChatMessage)
            intent.putExtra(FILE_PATH, filePath)
            intent.putExtra(CHAT_TYPE, ChatType.SUBS_CHAT)
            intent.action = ACTION_IMAGE_UPLOAD
            context.startService(intent)
        }

        fun startServiceForVideoUploadForSubs(context: Context, qBChatMessage: QBChatMessage, filePath: String?) {
            val intent = Intent(context, ChatAttachmentService::class.java)
            intent.putExtra(QB_CHAT_MESSAGE, qBChatMessage)
            intent.putExtra(FILE_PATH, filePath)
            intent.putExtra(CHAT_TYPE, ChatType.SUBS_CHAT)
            intent.action = ACTION_VIDEO_UPLOAD
            context.startService(intent)
        }

        fun startServiceForVideoUploadForSubs(context: Context, qBChatMessage: QBChatMessage, videoUri: Uri?) {
            val intent = Intent(context, ChatAttachmentService::class.java)
            intent.putExtra(VIDEO_URI, videoUri)
            intent.putExtra(QB_CHAT_MESSAGE, qBChatMessage)
            intent.putExtra(CHAT_TYPE, ChatType.SUBS_CHAT)
            intent.action = ACTION_VIDEO_UPLOAD
            context.startService(intent)
        }

        fun startServiceForAudioUploadForSubs(context: Context, qBChatMessage: QBChatMessage, filePath: String?) {
            val intent = Intent(context, ChatAttachmentService::class.java)
            intent.putExtra(QB_CHAT_MESSAGE, qBChatMessage)
            intent.putExtra(FILE_PATH, filePath)
            intent.putExtra(CHAT_TYPE, ChatType.SUBS_CHAT)
            intent.action = ACTION_AUDIO_UPLOAD
            context.startService(intent)
        }

        /**
         * Sends ACTION_CANCEL to the service. If it is running, onStartCommand keeps the message
         * and chat state from the earlier start and calls onCancelUploadClicked; if it was not
         * running, the default private-chat check finds no message and the service stops with the
         * failure notification, posting no event.
         */
        fun cancelService(context: Context) {
            val intent = Intent(context, ChatAttachmentService::class.java)
            intent.action = ACTION_CANCEL
            context.startService(intent)
        }

        private const val TAG = "ChatServicelTag"
    }


    /**
     * Backing field for the message; the qbMessage getter throws NullPointerException until
     * onStartCommand stores one, which its chat-type check ensures before any action runs.
     */
    private var _qbMessage: QBChatMessage? = null
    internal val qbMessage: QBChatMessage
        get() = _qbMessage!!

    /**
     * Only required for private chats; chatUser and qbChatDialog are read only on the private
     * path.
     */
    private var _chatUser: UserResponse? = null
    private val chatUser: UserResponse
        get() = _chatUser!!

    private var _qbChatDialog: QBChatDialog? = null
    private val qbChatDialog: QBChatDialog
        get() = _qbChatDialog!!

    /**
     * Kept from the last start intent when the extra is absent, as in a cancel intent.
     */
    private var chatType = ChatType.PRIVATE_CHAT
    private var messageToSendHolder: MessageToSendHolder? = null

    // general
    internal var originalAttachmentFilePath: String? = null
    /**
     * Video content Uri; when only a path was given it stays null until a video thumbnail upload
     * builds one through FileProvider.
     */
    private var videoUri: Uri? = null
    /**
     * Current action; a cancel intent overwrites it, which suppresses the video upload and
     * compression progress events that check for ACTION_CANCEL.
     */
    private var action = ACTION_IMAGE_UPLOAD
    /**
     * Handle of the running QuickBlox upload, kept so a cancel can stop it.
     */
    private var fileUploadPerformer: Performer<QBFile>? = null
    /**
     * Counts tryToCompressVideo calls against MAX_NUMBER_OF_COMPRESSION_TRIES; onStartCommand does
     * not reset it.
     */
    private var compressionTryCount = 0

    // uploaded files
    internal var thumbnailQBFile: QBFile? = null
    /**
     * Result of the main upload; in a private chat a null value makes doWhenUploadCompleted stop
     * with the failure notification, while thumbnailQBFile above only decides whether a thumbnail
     * attachment is added.
     */
    internal var mainQBFile: QBFile? = null

    // video
    private var compressedVideoFile: File? = null
    /**
     * Reset to MEDIUM on each start; tryToCompressVideo may lower it by source size, and
     * continueAfterCompressionCompleted lowers it one step per oversized result.
     */
    private var videoCompressQuality = VideoQuality.MEDIUM
    /**
     * Last compression percent posted on EventBus, used to limit onProgress events to
     * whole-percent increases.
     */
    var videoCompressionLastUpdate = 0


    /**
     * Used only to accept a message request after a successful send.
     */
    @Inject
    lateinit var chatRepository: ChatRepository

    /**
     * super.onCreate runs the Hilt injection, so chatRepository is set from here on.
     */
    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Validates and unpacks the start intent, then routes by action. Every rejection stops the
     * service with the failure notification and returns START_NOT_STICKY, so the system does not
     * restart it with a null intent. Extras are copied into fields only when present, so a sparse
     * intent such as a cancel leaves earlier values in place.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Each start begins compression at MEDIUM; the size checks and retries lower it from
        // there.
        videoCompressQuality = VideoQuality.MEDIUM

        if (intent == null) {
            killServiceWithNotification()
            return START_NOT_STICKY
        }
        action = intent.action ?: ACTION_IMAGE_UPLOAD
        val extras = intent.extras
        // A missing or null extra leaves the matching field as it was.
        if (extras != null && extras.containsKey(QB_CHAT_MESSAGE) && extras[QB_CHAT_MESSAGE] != null && extras[QB_CHAT_MESSAGE] is Serializable) {
            _qbMessage = extras.getSerializable(QB_CHAT_MESSAGE) as QBChatMessage
        }
        if (extras != null && extras.containsKey(QB_CHAT_USER) && extras[QB_CHAT_USER] != null && extras[QB_CHAT_USER] is UserResponse) {
            _chatUser = extras.getParcelable(QB_CHAT_USER)
        }
        if (extras != null && extras.containsKey(QB_CHAT_DIALOG) && extras[QB_CHAT_DIALOG] != null && extras[QB_CHAT_DIALOG] is Serializable) {
            _qbChatDialog = extras.getSerializable(QB_CHAT_DIALOG) as QBChatDialog
        }
        if (extras != null && extras.containsKey(CHAT_TYPE) && extras[CHAT_TYPE] != null && extras[CHAT_TYPE] is Serializable) {
            chatType = extras.getSerializable(CHAT_TYPE) as ChatType
        }
        if (extras != null && extras.containsKey(MESSAGE_TO_SEND_HOLDER) && extras[MESSAGE_TO_SEND_HOLDER] != null && extras[MESSAGE_TO_SEND_HOLDER] is MessageToSendHolder) {
            messageToSendHolder = extras.getParcelable(MESSAGE_TO_SEND_HOLDER)
        }

        // Private chats need user, dialog and message; subscriber chats need only the message.
        // Passing this check is what lets the !! getters be read later without throwing.
        when (chatType) {
            ChatType.PRIVATE_CHAT -> {
                if (_chatUser == null || _qbChatDialog == null || _qbMessage == null) {
                    killServiceWithNotification()
                    return START_NOT_STICKY
                }
            }

            ChatType.SUBS_CHAT -> {
                if (_qbMessage == null) {
                    killServiceWithNotification()
                    return START_NOT_STICKY
                }
            }
        }

        when (action) {
            ACTION_CANCEL -> {
                onCancelUploadClicked()
            }

            // Audio and image need a non-empty path; uploadFileToQuickblox checks it again before
            // uploading.
            ACTION_AUDIO_UPLOAD -> {
                originalAttachmentFilePath = extras?.getString(FILE_PATH)
                if (originalAttachmentFilePath.isNullOrEmpty()) {
                    killServiceWithNotification()
                    return START_NOT_STICKY
                }
                uploadFileToQuickblox(UploadingType.TYPE_AUDIO)
            }

            ACTION_IMAGE_UPLOAD -> {
                originalAttachmentFilePath = extras?.getString(FILE_PATH)
                if (originalAttachmentFilePath.isNullOrEmpty()) {
                    killServiceWithNotification()
                    return START_NOT_STICKY
                }
                uploadFileToQuickblox(UploadingType.TYPE_IMAGE)
            }

            ACTION_VIDEO_UPLOAD -> {
                // A Uri extra wins over a path: the path is derived from it, and the Uri is kept
                // for thumbnail creation.
                if (extras?.containsKey(VIDEO_URI) == true && extras[VIDEO_URI] is Uri) {
                    videoUri = extras[VIDEO_URI] as Uri
                    originalAttachmentFilePath = GeneralMethods.getPathFromUri(this, videoUri!!)
                } else {
                    originalAttachmentFilePath = extras?.getString(FILE_PATH)
                }

                // With a Uri present an empty derived path is not rejected here; the empty-path
                // check in uploadFileToQuickblox stops the service in that case.
                if (videoUri == null) {
                    if (originalAttachmentFilePath.isNullOrEmpty()) {
                        killServiceWithNotification()
                        return START_NOT_STICKY
                    }
                }
                // Videos always go through the compression stage first; tryToCompressVideo decides
                // whether compression is actually needed.
                uploadFileToQuickblox(UploadingType.TYPE_VIDEO_COMPRESSION)
            }
        }
        return START_NOT_STICKY
    }


    /**
     * Stops compression and any running upload, tears the service down, then tells listeners the
     * message was canceled. No result notification is posted, and stopForeground removes the
     * progress one.
     */
    private fun onCancelUploadClicked() {
        VideoCompressor.cancel()
        fileUploadPerformer?.cancel()
        killService()
        EventBus.getDefault().post(ChatAttachmentEvent.AttachmentUploadCanceled(qbMessage))
    }


    // region general

    enum class UploadingType {
        /**
         * Upload stages: TYPE_VIDEO_COMPRESSION is not an upload itself but routes a video into
         * tryToCompressVideo, and the two thumbnail types build their file before uploading.
         */
        TYPE_IMAGE,
        TYPE_IMAGE_THUMBNAIL,
        TYPE_AUDIO,
        TYPE_VIDEO,
        TYPE_VIDEO_THUMBNAIL,
        TYPE_VIDEO_COMPRESSION,
    }

    /**
     * Chooses which extras are required and whether the finished message goes to one private
     * dialog or to every fetched dialog.
     */
    enum class ChatType {
        PRIVATE_CHAT,
        SUBS_CHAT,
    }

    /**
     * Resolves the file for one stage and starts its upload. Compression and image thumbnails
     * return early because they continue asynchronously; every other stage falls through to
     * uploadFile. An empty original path stops the service before anything else.
     */
    internal fun uploadFileToQuickblox(uploadingType: UploadingType) {
        if (originalAttachmentFilePath.isNullOrEmpty()) {
            killServiceWithNotification()
            return
        }

        var fileToUpload: File? = null
        when (uploadingType) {
            UploadingType.TYPE_VIDEO_COMPRESSION -> {
                fileToUpload = File(originalAttachmentFilePath!!)
                // Compression takes over the rest of the video flow and later comes back here with
                // TYPE_VIDEO.
                tryToCompressVideo(fileToUpload!!)
                return
            }

            UploadingType.TYPE_VIDEO_THUMBNAIL -> {
                // With only a path, a content Uri is built from the app's FileProvider authority,
                // the package name plus ".provider".
                if (videoUri == null) {
                    if (!originalAttachmentFilePath.isNullOrEmpty()) {
                        val authority = applicationContext.packageName + ".provider"
                        videoUri = FileProvider.getUriForFile(this, authority, File(originalAttachmentFilePath!!))
                    }
                }
                // If no Uri could be made, fileToUpload stays null and uploadFile receives null.
                videoUri?.let {
                    fileToUpload = ThumbUtils.createVideoThumbnail(this, it, originalAttachmentFilePath, 24L, 600, 600)
                }
            }

            UploadingType.TYPE_VIDEO -> {
                // Prefers the compressed output; when compression failed or was not needed it is
                // null and the original file is sent.
                fileToUpload = compressedVideoFile ?: File(originalAttachmentFilePath!!)
            }

            UploadingType.TYPE_IMAGE -> {
                fileToUpload = File(originalAttachmentFilePath!!)
            }

            UploadingType.TYPE_AUDIO -> {
                fileToUpload = File(originalAttachmentFilePath!!)
            }

            UploadingType.TYPE_IMAGE_THUMBNAIL -> {
                val file = File(originalAttachmentFilePath!!)
                // Thumbnail creation runs in a lifecycleScope coroutine, and the early return
                // keeps the shared uploadFile call below from also running with a null file.
                lifecycleScope.launch {
                    uploadFile(uploadingType, ThumbUtils.createImageThumbnail(this@ChatAttachmentService, file))
                }
                return
            }
        }

        uploadFile(uploadingType, fileToUpload)
    }

    /**
     * Creates the QuickBlox upload task, routes its percent callbacks to doWhenFileUploading and
     * hands completion to UploadFileCallback together with this service. The new performer
     * replaces any earlier one, so a cancel stops only the latest upload.
     */
    private fun uploadFile(uploadingType: UploadingType, fileToUpload: File?) {
        fileUploadPerformer = QBContent.uploadFileTask(fileToUpload, false, null) { percent ->
            SnappLog.log("ChatAttachmentService: uploadFileToQuickblox uploadingType $uploadingType progress in percents: $percent%")
            doWhenFileUploading(uploadingType, percent)
        }

        fileUploadPerformer?.performAsync(UploadFileCallback(uploadingType, this))
    }

    /**
     * Posts an AttachmentDuringUpload event tagged with the message type for the stage, then
     * refreshes the foreground notification. startForeground runs for every stage, including those
     * with no event, so the service is in the foreground from the first progress tick. Example: an
     * image at 40% posts IMAGE_ATTACHMENT with 40 and shows "40%".
     */
    private fun doWhenFileUploading(uploadingType: UploadingType, uploadPercent: Int) {
        when (uploadingType) {
            UploadingType.TYPE_IMAGE -> {
                EventBus.getDefault().post(
                    ChatAttachmentEvent.AttachmentDuringUpload(
                        BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload(
                            qbMessage, uploadPercent, uploadingType,
                            originalAttachmentFilePath, BaseChatViewModel.EMessageType.IMAGE_ATTACHMENT
                        )
                    )
                )
            }

            UploadingType.TYPE_AUDIO -> {
                EventBus.getDefault().post(
                    ChatAttachmentEvent.AttachmentDuringUpload(
                        BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload(
                            qbMessage, uploadPercent, uploadingType,
                            originalAttachmentFilePath, BaseChatViewModel.EMessageType.AUDIO_ATTACHMENT
                        )
                    )
                )
            }

            UploadingType.TYPE_VIDEO -> {
                // Skips the event once a cancel has replaced the action.
                if (action != ACTION_CANCEL) {
                    EventBus.getDefault().post(
                        ChatAttachmentEvent.AttachmentDuringUpload(
                            BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload(
                                qbMessage, uploadPercent, uploadingType,
                                originalAttachmentFilePath, BaseChatViewModel.EMessageType.VIDEO_ATTACHMENT
                            )
                        )
                    )
                }
            }

            UploadingType.TYPE_VIDEO_THUMBNAIL -> {
                EventBus.getDefault().post(
                    ChatAttachmentEvent.AttachmentDuringUpload(
                        BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload(
                            qbMessage, uploadPercent, uploadingType,
                            originalAttachmentFilePath, BaseChatViewModel.EMessageType.VIDEO_ATTACHMENT
                        )
                    )
                )
            }

            // Image thumbnail progress posts no event but still updates the notification below.
            UploadingType.TYPE_IMAGE_THUMBNAIL -> {}
            UploadingType.TYPE_VIDEO_COMPRESSION -> {}
        }

        startForeground(NOTIFICATION_ID, updateProgressNotification(uploadPercent, uploadingType))
    }

    /**
     * Sends the chat message after the uploads. If the chat connection is down it logs in first
     * and re-enters on success or while a login is already in progress; a login error ends the
     * service with the failure notification. Success continues in
     * doAfterUploadedCompletedAndMessageSuccessfullySent, failures in killServiceWithNotification.
     */
    internal fun doWhenUploadCompleted() {
        SnappLog.log("ChatAttachmentService: doWhenUploadCompleted")

        if (!ChatManager.isLoginToChatService()) {
            SnappLog.log("ChatAttachmentService: doWhenUploadCompleted - NOT LOGIN TO CHAT SERVICE!")

            ChatManager.loginToChat(object : ChatManager.ChatLoginCallback {
                override fun onSuccess() {
                    SnappLog.log("ChatAttachmentService: doWhenUploadCompleted-> loginToChat - > onSuccess")
                    doWhenUploadCompleted()
                }

                override fun duringLoginAttempt() {
                    SnappLog.log("ChatAttachmentService: doWhenUploadCompleted-> loginToChat -> duringLoginAttempt")
                    // Re-entry checks the login state again, so if the login is still pending this
                    // asks ChatManager to log in once more.
                    doWhenUploadCompleted()
                }

                override fun onError(e: QBResponseException) {
                    SnappLog.log("ChatAttachmentService: doWhenUploadCompleted- > loginToChat ->  onError: ${e.message}")
                    killServiceWithNotification()
                }
            })

        } else {
            SnappLog.log("ChatAttachmentService: doWhenUploadCompleted sending message")

            // Maps the action to attachment type names and the "type" property: image "1", video
            // "3", audio "4". Any other action, such as a cancel that replaced it, keeps the image
            // defaults.
            var qbAttachmentType = "image"
            var vanyAttachmentType = "image"
            var vanyMessageType = "1"
            when (action) {
                ACTION_VIDEO_UPLOAD -> {
                    qbAttachmentType = "video"
                    vanyAttachmentType = "video"
                    vanyMessageType = "3"
                }

                ACTION_AUDIO_UPLOAD -> {
                    qbAttachmentType = "audio"
                    vanyAttachmentType = "audio"
                    vanyMessageType = "4"
                }

                ACTION_IMAGE_UPLOAD -> {
                    qbAttachmentType = "image"
                    vanyAttachmentType = "image"
                    vanyMessageType = "1"
                }
            }

            // The thumbnail attachment is always created but only gets id, size, name and content
            // type when a thumbnail was uploaded; in a private chat it is attached only then.
            val localThumbnailQBFile = thumbnailQBFile
            val thumbnailAttachment = QBAttachment("image")
            if (localThumbnailQBFile != null) {
                thumbnailAttachment.id = localThumbnailQBFile.uid
                thumbnailAttachment.type = "thumbnailImage"
                thumbnailAttachment.size = localThumbnailQBFile.size
                thumbnailAttachment.name = localThumbnailQBFile.name
                thumbnailAttachment.contentType = localThumbnailQBFile.contentType
            }

            if (chatType == ChatType.PRIVATE_CHAT) {

                if (thumbnailQBFile != null) {
                    qbMessage.addAttachment(thumbnailAttachment)
                }

                // Without the main file the send is abandoned; a thumbnail attachment added just
                // above stays on the message.
                val mainQbFile = mainQBFile ?: return killServiceWithNotification()

                qbMessage.setProperty("senderName", UserManager.getFullName())
                qbMessage.setProperty("type", vanyMessageType)

                val attachment = QBAttachment(qbAttachmentType)
                attachment.id = mainQbFile.uid
                attachment.type = vanyAttachmentType
                attachment.size = mainQbFile.size
                attachment.name = mainQbFile.name
                attachment.contentType = mainQbFile.contentType
                // Duration is read from the original file, not the compressed one, and narrowed to
                // Int milliseconds.
                if (isVideoOrAudioFile()) {
                    attachment.duration = FilesUtils.getFileDurationInMilliseconds(
                        this,
                        originalAttachmentFilePath
                    ).toInt()
                }
                qbMessage.addAttachment(attachment)

                qbMessage.setProperty("chat_type", "private")

                // This catch covers only exceptions thrown directly in this block, such as from
                // sending on the open dialog; the getDialogById callback has its own handler.
                try {
                    SnappLog.log("ChatAttachmentService doWhenUploadCompleted Sending Message with ID: ${qbMessage.id}" )

                    // checking if the current open chatActivity is from the same dialog, so we can send the message there
                    if (ChatManager.isChatActivityOnFront() && isCurrentChatUserSameAsServiceChatUser()) {
                        SnappLog.log("ChatAttachmentService: doWhenUploadCompleted - SAME CHAT DIALOG!! - sending event bus to chat activity")

                        // sending the message from here directly
                        ChatManager.currentQbChatDialog?.sendMessage(qbMessage)

                        // Sending an event to the bus
                        EventBus.getDefault().post(ChatAttachmentEvent.AttachmentUploadSuccessfully(qbMessage))

                        // Only this path posts AttachmentUploadSuccessfully; the fetched-dialog
                        // path below does not. If currentQbChatDialog was null, the safe call
                        // above sent nothing but this still runs.
                        doAfterUploadedCompletedAndMessageSuccessfullySent()

                    } else {
                        SnappLog.log("ChatAttachmentService: doWhenUploadCompleted - NOT!!! THE SAME CHAT DIALOG!! - fetching the dialog and sending the message after")

                        // getting the chat dialog by id, so we can send the message
                        ChatManager.getDialogById(qbChatDialog.dialogId!!,
                            object : QBEntityCallback<QBChatDialog> {
                                // A null dialog skips the send through the safe call but still
                                // reaches the success follow-up.
                                override fun onSuccess(qbChatDialog: QBChatDialog?, bundle: Bundle?) {
                                    SnappLog.log("ChatAttachmentService: getDialogByIdFlow: onSuccess: qbChatDialog: $qbChatDialog")
                                    try {
                                        qbChatDialog?.sendMessage(qbMessage)
                                    } catch (e: SmackException.NotConnectedException) {
                                        SnappLog.log("ChatAttachmentService: getDialogByIdFlow: sendMessage error: ${e.message}")
                                        killServiceWithNotification()
                                        return
                                    }
                                    doAfterUploadedCompletedAndMessageSuccessfullySent()
                                }

                                override fun onError(e: QBResponseException?) {
                                    SnappLog.log("ChatAttachmentService: getDialogByIdFlow: onError: ${e?.message}")
                                    killServiceWithNotification()
                                }
                            })
                    }
                } catch (e: SmackException.NotConnectedException) {
                    SnappLog.log("ChatAttachmentService: doWhenUploadCompleted ERRORRRRRRRRRRRRRRR: ${e.message}")
                    killServiceWithNotification()
                }
            } else {
                // SUBS CHAT
                val requestBuilder = QBRequestGetBuilder()
                requestBuilder.limit = DIALOGS_PER_PAGE
                requestBuilder.skip = 0

                // Subscriber messages go to every dialog in a single page of up to
                // DIALOGS_PER_PAGE, starting at skip 0.
                ChatManager.getDialogs(requestBuilder, object : QBEntityCallback<java.util.ArrayList<QBChatDialog>> {
                    // sendMessagesToDialogs runs in a lifecycleScope coroutine and receives the
                    // thumbnail attachment, filled or not, with the type names; a
                    // NotConnectedException from it ends the service with the failure
                    // notification.
                    override fun onSuccess(dialogs: java.util.ArrayList<QBChatDialog>?, bundle: Bundle?) {
                        lifecycleScope.launch {
                            try {
                                sendMessagesToDialogs(dialogs, thumbnailAttachment, vanyMessageType, qbAttachmentType, vanyAttachmentType)
                            } catch (e: SmackException.NotConnectedException) {
                                SnappLog.log("ChatToSubsViewModel: sendChatMessageFlow ERRORRRRRRRRRRRRRR: ${e.message}")
                                killServiceWithNotification()
                            }
                        }
                    }

                    override fun onError(p0: QBResponseException?) {
                        SnappLog.log("ChatAttachmentService: doWhenUploadCompleted getDialogs ERRORRRRRRRRRRRRRR: ${p0?.message}")
                        killServiceWithNotification()
                    }
                })
            }
        }
    }

    /**
     * True for audio and video actions; decides whether a duration is added to the attachment.
     */
    internal fun isVideoOrAudioFile(): Boolean {
        return (action == ACTION_AUDIO_UPLOAD || action == ACTION_VIDEO_UPLOAD)
    }

    private fun killServiceWithCanceledNotification() {
        val contentText = getString(R.string.uploading_file_canceled_message)
        killServiceWithNotification(contentText)
    }

    /**
     * Generic failure exit used for missing input, login errors and send errors.
     */
    internal fun killServiceWithNotification() {
        val contentText = getString(R.string.uploading_file_failed_message)
        killServiceWithNotification(contentText)
    }

    /**
     * Posts a separate result notification with a time-derived id, so the stopForeground(true) in
     * killService, which removes only the foreground notification, leaves it visible. Setting
     * FLAG_AUTO_CANCEL after build replaces the builder's flags, the ongoing flag included, so the
     * user can dismiss it. The error event is posted only when a message was stored, then the
     * service stops.
     */
    private fun killServiceWithNotification(errorMessage: String?) {
        val notificationIntent = Intent(action)
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0)

        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val builder = NotificationCompat.Builder(this, "uploading_channel")
            .setContentTitle(errorMessage)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentIntent(pendingIntent)
            .setOngoing(true)

        val notification = builder.build()
        notification.flags = Notification.FLAG_AUTO_CANCEL

        // The millisecond clock is truncated to Int; two notifications in the same millisecond
        // would share an id and the second would replace the first.
        mNotificationManager.notify(System.currentTimeMillis().toInt(), notification)

        // Sending an event to the bus
        _qbMessage?.let {
            EventBus.getDefault().post(ChatAttachmentEvent.AttachmentUploadError(it, errorMessage))
        }
        killService()
    }

    /**
     * Finishes a successful send. For a response to a request with a non-empty response message id
     * it accepts the request on an IO coroutine, passing the dialog id, that id, the replay type
     * as Int (0 when absent) and the message, then switches to the main thread for
     * showUploadCompletedAndKill. Without the respond flag it notifies success and stops. With the
     * flag but a null or empty id, this method neither notifies nor stops the service.
     */
    internal fun doAfterUploadedCompletedAndMessageSuccessfullySent() {
        SnappLog.log("ChatAttachmentService: doAfterUploadedCompletedAndMessageSuccessfullySent")

        if (messageToSendHolder?.isRespondToRequest == true) {
            SnappLog.log("ChatAttachmentService-> doAfterUploadedCompletedAndMessageSuccessfullySent-> isRespondToRequest!!")

            if (!messageToSendHolder!!.skillerResponseMessageId.isNullOrEmpty()) {
                // We are responding to the chat!
                lifecycleScope.launch(Dispatchers.IO) {
                    messageToSendHolder!!.apply {
                        chatRepository.acceptMessageRequest(
                            qbChatDialog.dialogId!!,
                            skillerResponseMessageId!!,
                            replayType?.replayType?.toInt() ?: 0,
                            message
                        )
                    }

                    withContext(Dispatchers.Main) {
                        showUploadCompletedAndKill()
                    }
                }
            }
        } else {
            showUploadCompletedNotification()
            killService()
        }
    }

    /**
     * Compares the open chat's user id with this upload's private-chat user; reading chatUser
     * throws if no user was stored.
     */
    private fun isCurrentChatUserSameAsServiceChatUser(): Boolean {
        return ChatManager.currentChatUser != null && ChatManager.currentChatUser?.id == chatUser.id
    }

    /**
     * Same notification shape as the failure one, with the success text and its own time-derived
     * id.
     */
    internal fun showUploadCompletedNotification() {
        val notificationIntent = Intent(action)
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0)

        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val builder = NotificationCompat.Builder(this, "uploading_channel")
            .setContentTitle(getString(R.string.uploading_file_success_message))
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentIntent(pendingIntent)
            .setOngoing(true)

        val notification = builder.build()
        notification.flags = Notification.FLAG_AUTO_CANCEL

        mNotificationManager.notify(System.currentTimeMillis().toInt(), notification)
    }

    /**
     * Builds the foreground progress notification: the title is the percent, so 37 gives "37%" and
     * a bar at 37 of 100, and the text names the stage. The cancel action targets this service
     * with ACTION_CANCEL, which reaches onCancelUploadClicked through onStartCommand.
     */
    private fun updateProgressNotification(progress: Int, uploadingType: UploadingType): Notification {
        val notificationIntent = Intent(action)
        val pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(this, "uploading_channel")

        val contentText: String = when (uploadingType) {
            UploadingType.TYPE_IMAGE -> {
                getString(R.string.push_title_uploading_image)
            }

            UploadingType.TYPE_AUDIO -> {
                getString(R.string.push_title_uploading_video)
            }

            UploadingType.TYPE_VIDEO -> {
                getString(R.string.push_title_uploading_video)
            }

            UploadingType.TYPE_VIDEO_COMPRESSION -> {
                getString(R.string.push_message_compressing_video)
            }

            UploadingType.TYPE_VIDEO_THUMBNAIL -> {
                getString(R.string.push_title_uploading_thumbnail)
            }

            UploadingType.TYPE_IMAGE_THUMBNAIL -> {
                getString(R.string.push_title_uploading_thumbnail)
            }
        }

        val cancelIntent = Intent(applicationContext, ChatAttachmentService::class.java)
        cancelIntent.action = ACTION_CANCEL
        val cancelPendingIntent = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val contentTitle = "$progress%"

        builder
            .addAction(R.drawable.ic_outline_cancel_24, getString(R.string.cancel), cancelPendingIntent)

            .setContentTitle(contentTitle)
            .setTicker(contentTitle)
            .setContentText(contentText)

            .setVibrate(longArrayOf(0L))
            .setProgress(100, progress, false)

            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentIntent(pendingIntent)
            .setOngoing(true)

        return builder.build()
    }

    /**
     * Shared teardown: deletes any compressed output, cancels compression, removes the foreground
     * notification and stops the service. It runs again from onDestroy, where the compressed file
     * is already gone.
     */
    internal fun killService() {
        compressedVideoFile?.delete()
        VideoCompressor.cancel()
        stopForeground(true)
        stopSelf()
    }

    override fun onDestroy() {
        SnappLog.log("ChatAttachmentService: onDestroy")
        killService()
        super.onDestroy()
    }

    /**
     * Events posted on the default EventBus: progress during compression and upload, success for
     * the open-dialog send, error with the notification text, and cancel.
     */
    sealed class ChatAttachmentEvent {
        data class AttachmentDuringUpload(val data: BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload) : ChatAttachmentEvent()
        data class AttachmentUploadSuccessfully(val qBChatMessage: QBChatMessage) : ChatAttachmentEvent()
        data class AttachmentUploadError(val qBChatMessage: QBChatMessage, val errorMessage: String? = null) : ChatAttachmentEvent()
        data class AttachmentUploadCanceled(val qBChatMessage: QBChatMessage) : ChatAttachmentEvent()
    }

    // endregion general


    // region video compression
    internal fun tryToCompressVideo(fileToUpload: File) {
        // Counts this call; see MAX_NUMBER_OF_COMPRESSION_TRIES for how many compressions can
        // start.
        compressionTryCount++
        SnappLog.log("ChatAttachmentService: tryToCompressVideo-> try number: $compressionTryCount")
        // At the cap the compressed file is dropped, so continueAfterCompressionCompleted finds
        // null and stops the service with the failure notification.
        if (compressionTryCount >= MAX_NUMBER_OF_COMPRESSION_TRIES) {
            SnappLog.log("ChatAttachmentService: tryToCompressVideo: MAXIMUM NUMBER OF TRIES!")
            compressedVideoFile?.delete()
            compressedVideoFile = null
            continueAfterCompressionCompleted()
            return
        }

        // Files up to 10 MiB (10485760 bytes) skip compression and are uploaded as they are.
        if (fileToUpload.length() > 10485760L) {
            SnappLog.log("ChatAttachmentService: CompressVideo - Need to compress! file size is: ${fileToUpload.length()} file name: ${fileToUpload.name}")
            // Size picks the starting quality: 300 to 400 MiB lowers MEDIUM to LOW, 400 to 500 MiB
            // forces VERY_LOW, and other sizes keep the current quality. A file of exactly 400 MiB
            // matches the first range, because when takes the first match; a retry of a 450 MiB
            // file stays at VERY_LOW.
            when (fileToUpload.length()) {
                in 314572800L..419430400L -> {
                    if (videoCompressQuality == VideoQuality.MEDIUM) videoCompressQuality = VideoQuality.LOW
                }

                in 419430400L..524288000L -> {
                    videoCompressQuality = VideoQuality.VERY_LOW
                }
            }
            SnappLog.log("ChatAttachmentService-> CompressVideo: video quality: $videoCompressQuality ")
            // Output name: "clip.mov" becomes "compressed_<millis>_clip.mp4" in the videos album
            // directory. A name with no dot makes lastIndexOf return -1 and substring throw.
            var fileName = fileToUpload.name
            fileName = fileName.substring(0, fileName.lastIndexOf("."))
            fileName = "compressed_" + System.currentTimeMillis() + "_" + fileName + ".mp4"
            SnappLog.log("ChatAttachmentService-> CompressVideo file name: $fileName")

            // Output from any earlier attempt is removed before a new target file is chosen.
            compressedVideoFile?.delete()
            compressedVideoFile = File(VideoUtils.getVideosAlbumDir(), fileName)
            SnappLog.log("ChatAttachmentService-> CompressVideo compressedVideoFile absolutePath: ${compressedVideoFile!!.absolutePath}")
            // The source is the original path, so every retry compresses from the original rather
            // than from the previous output.
            VideoCompressor.start(
                null,
                null,
                originalAttachmentFilePath!!,
                compressedVideoFile!!.absolutePath,

                null,
                object : CompressionListener {
                    // Every callback refreshes the foreground notification, but an event is posted
                    // only when the whole percent rises by at least one over the last posted
                    // value: after 12, 12.8 is skipped and 13.1 posts 13. Events stop once a
                    // cancel has replaced the action.
                    override fun onProgress(percent: Float) {
                        val percentInt = percent.toInt()
                        startForeground(NOTIFICATION_ID, updateProgressNotification(percentInt, UploadingType.TYPE_VIDEO_COMPRESSION))
                        if (action != ACTION_CANCEL) {
                            if (percentInt >= videoCompressionLastUpdate + 1) {
                                videoCompressionLastUpdate = percentInt

                                SnappLog.log("ChatAttachmentService: CompressVideo - onProgress: $videoCompressionLastUpdate")
                                EventBus.getDefault().post(
                                    ChatAttachmentEvent.AttachmentDuringUpload(
                                        BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload(
                                            qbMessage, percentInt, UploadingType.TYPE_VIDEO_COMPRESSION,
                                            originalAttachmentFilePath, BaseChatViewModel.EMessageType.VIDEO_ATTACHMENT
                                        )
                                    )
                                )
                            }
                        }
                    }

                    // Posts 0% so listeners show the compression stage before the first progress
                    // callback.
                    override fun onStart() {
                        SnappLog.log("ChatAttachmentService: CompressVideo - onStart")
                        EventBus.getDefault().post(
                            ChatAttachmentEvent.AttachmentDuringUpload(
                                BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload(
                                    qbMessage, 0, UploadingType.TYPE_VIDEO_COMPRESSION,
                                    originalAttachmentFilePath, BaseChatViewModel.EMessageType.VIDEO_ATTACHMENT
                                )
                            )
                        )
                    }

                    override fun onSuccess() {
                        SnappLog.log("ChatAttachmentService: CompressVideo - onSuccess compressedVideoFile size: ${compressedVideoFile?.length()}")
                        if (compressedVideoFile == null) {
                            killServiceWithNotification()
                            return
                        }

                        // Output under 600 bytes counts as a failed compression and is retried
                        // through delayThenCompressVideo in a coroutine.
                        if (compressedVideoFile!!.length() < 600L) {
                            SnappLog.log("ChatAttachmentService: CompressVideo - Error compressing! file too small")
                            lifecycleScope.launch {
                                delayThenCompressVideo(this@ChatAttachmentService, fileToUpload)
                            }
                        } else {
                            // got compressed video!
                            continueAfterCompressionCompleted()
                        }
                    }

                    // A compression failure falls back to uploading the original file: with
                    // compressedVideoFile null, TYPE_VIDEO picks the original path.
                    override fun onFailure(failureMessage: String) {
                        SnappLog.log("ChatAttachmentService: CompressVideo - onFailure: $failureMessage")
                        compressedVideoFile?.delete()
                        compressedVideoFile = null
                        uploadFileToQuickblox(UploadingType.TYPE_VIDEO)
                    }

                    // Nothing happens here; a cancel is handled by onCancelUploadClicked.
                    override fun onCancelled() {
                        SnappLog.log("ChatAttachmentService: CompressVideo - onCancelled")
                    }
                }, Configuration(videoCompressQuality, null, false, null)
            )
        } else {
            SnappLog.log("ChatAttachmentService: CompressVideo - No need to compress")
            uploadFileToQuickblox(UploadingType.TYPE_VIDEO)
        }
    }

    /**
     * Checks the compressed size against 40 MiB (41943040 bytes). At or above it, quality drops
     * one step and compression restarts from the original: MEDIUM to LOW, LOW to VERY_LOW, and at
     * VERY_LOW the service stops with the too-large message. Example: 55 MiB at MEDIUM retries at
     * LOW, and 42 MiB at VERY_LOW fails. Below 40 MiB the compressed file is uploaded.
     */
    private fun continueAfterCompressionCompleted() {
        SnappLog.log("ChatAttachmentService: continueAfterCompressionCompleted")
        if (compressedVideoFile == null) {
            killServiceWithNotification()
            return
        }

        if (compressedVideoFile!!.length() >= 41943040L) {
            when (videoCompressQuality) {
                VideoQuality.MEDIUM -> {
                    videoCompressQuality = VideoQuality.LOW
                    tryToCompressVideo(File(originalAttachmentFilePath!!))
                }

                VideoQuality.LOW -> {
                    videoCompressQuality = VideoQuality.VERY_LOW
                    tryToCompressVideo(File(originalAttachmentFilePath!!))
                }

                VideoQuality.VERY_LOW -> {
                    val contentText = getString(R.string.file_upload_error_file_too_large)
                    killServiceWithNotification(contentText)
                }

                else -> {}
            }
        } else {
            uploadFileToQuickblox(UploadingType.TYPE_VIDEO)
        }
    }
    // endregion video
}
