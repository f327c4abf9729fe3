/*
 * Runs a chat screen that sends text, image, video and recorded-audio messages through
 * ChatToSubsViewModel and shows them in a bottom-anchored list. Text typed in the chat bar goes
 * straight to the view model. Attachments go through the attachment dialog and a preview screen,
 * and their results reach the view model from onActivityResult. Upload progress from
 * ChatAttachmentService arrives over EventBus and is forwarded to the view model, and the
 * collector in subscribeToViewModel is the only place in this class that turns the resulting
 * ChatFlowEvents into chat-bar state and list rows. chatBar and chatAdapter are lateinit, so the
 * hooks that set them (initViews, afterInit) must run before any event or onPause touches them.
 */
package com.dranozo.skiller.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.anilokcun.uwmediapicker.UwMediaPicker
import com.quickblox.chat.model.QBChatMessage
import com.dranozo.skiller.R
import com.dranozo.skiller.customClasses.WrapContentLinearLayoutManager
import com.dranozo.skiller.customViews.ChatBar
import com.dranozo.skiller.databinding.ActivityChatToAllSubscriptionsBinding
import com.dranozo.skiller.helpers.DialogHelper
import com.dranozo.skiller.helpers.NotificationHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHandlerHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHelper
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.objects.BackgroundEvent
import com.dranozo.skiller.services.ChatAttachmentService
import com.dranozo.skiller.ui.chat.attachmentPreview.ChatAttachmentImagePreviewActivity
import com.dranozo.skiller.ui.chat.attachmentPreview.ChatAttachmentVideoPreviewActivity
import com.dranozo.skiller.ui.chat.recordAudio.RecordAudioActivity
import com.dranozo.skiller.utils.GeneralMethods
import com.dranozo.skiller.utils.KeyboardUtils
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatFlowEvent
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatMessageClass
import com.dranozo.skiller.viewModels.chat.ChatToSubsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hilt-injected chat activity that also serves as the attachment dialog's callback, so picker,
 * capture and permission results come back to its IImageHelperDialog overrides.
 */
@AndroidEntryPoint
class ChatToAllSubscriptionsActivity : Hilt_ChatToAllSubscriptionsActivity(), DialogHelper.IImageHelperDialog {

    companion object {

        private const val TAG = "ChatActivityTag"

        /**
         * Starts the screen with a bare intent and no extras.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ChatToAllSubscriptionsActivity::class.java))
        }

    }

    /**
     * Activity-scoped view model from the viewModels delegate, so it outlives configuration
     * changes while the views are rebuilt.
     */
    private val chatToSubsViewModel by viewModels<ChatToSubsViewModel>()

    /**
     * Set in initViews from the binding; reading it earlier throws because it is lateinit.
     */
    lateinit var chatBar: ChatBar
    /**
     * Created in initRecyclerView; onPause and the add/remove helpers rely on it already existing.
     */
    private lateinit var chatAdapter: ChatAdapter

    private lateinit var binding: ActivityChatToAllSubscriptionsBinding

    /**
     * Inflates the binding that initViews and every later view access read, so this must run
     * first.
     */
    override fun setRootView(): View {
        binding = ActivityChatToAllSubscriptionsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {
        isEventBusOverride = true
        // Registers for the two @Subscribe methods below, before the validity check, so
        // registration also happens when the splash redirect is taken; onDestroy unregisters.
        EventBus.getDefault().register(this)

        // Without valid user data the splash screen is started with pushObject, and intent extras
        // are not read.
        if (!UserManager.isDataValid) {
            startSplashActivity(pushObject)
            return
        }

        getIntentExtras()
    }

    override fun initViews() {
        chatBar = binding.chatBar
    }

    /**
     * Starting chat-bar state: hint shown instead of the edit text, no sending spinner, attachment
     * button enabled.
     */
    override fun setDefaultViewsBehaviour() {
        chatBar.showHintAndHideEditText()
        chatBar.showMessageLoading(false)
        chatBar.enableChatAttachmentButton()
    }

    override fun afterInit() {
        // The list is built before the chat bar gets its callback, so chatAdapter exists before
        // any send can produce a message row.
        initRecyclerView()
        initChatBar()
    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener { finish() }
    }

    /**
     * Offers video, audio recording and the combined image/video gallery with no delete option;
     * choices come back through onRecordAudioClick, onFilePathReceived and onPermissionsNeeded.
     */
    fun showAttachmentDialog() {
        val imageDialogHandler =
            DialogHelper.AttachmentDialogMaker.Builder().withActivity(this)
                .withFragment(null)
                .hasVideoOptions(true)
                .hasRecordingAudioOption(true)
                .galleryMode(UwMediaPicker.GalleryMode.ImageAndVideoGallery)
                .hasDeleteImageOption(false)
                .isAutoMode(true)
                .callback(this)
                .build()
        DialogHelper.showImageDialog(imageDialogHandler)
    }

    override fun subscribeToViewModel() {

        //region ***** Collect chat flow events ***** //
        lifecycleScope.launchWhenStarted {

            chatToSubsViewModel.chatFlowEvent.collect { event ->
                when (event) {

                    is ChatFlowEvent.EnableChatSendButton -> {
                        SnappLog.log("ChatAToAllSubscriptionsActivity: ChatViewModel.ChatFlowEvent.EnableChatButton ${event.isEnabled}")
                        if (event.isEnabled) {
                            chatBar.enableChatButton()
                        } else {
                            chatBar.disableChatButton()
                        }
                    }

                    is ChatFlowEvent.LoadingData -> {
                        SnappLog.log("ChatAToAllSubscriptionsActivity: ChatViewModel.ChatFlowEvent.LoadingData ${event.isLoading}")
                        // true blocks the whole UI; false also hides the chat-bar spinner before
                        // showing the UI again, so one false clears both kinds of loading.
                        if (event.isLoading) {
                            blockUI()
                        } else {
                            hideChatBarMessageLoading()
                            showUI()
                        }
                    }

                    is ChatFlowEvent.LoginToChatFailure -> {
                        SnappLog.log("ChatAToAllSubscriptionsActivity: ChatViewModel.ChatFlowEvent.LoginToChatFailure")
                        // Both failure events close the screen after a toast, using fixed text
                        // when errorMessage is null.
                        toast(event.errorMessage ?: "Error login to quickblox chat service")
                        finish()
                    }

                    is ChatFlowEvent.OnChatFlowFinishFailure -> {
                        SnappLog.log("ChatAToAllSubscriptionsActivity: ChatViewModel.ChatFlowEvent.OnChatFlowFinishFailure")
                        toast(event.errorMessage ?: "failed to init chat")
                        finish()
                    }

                    is ChatFlowEvent.ShowChatBarMessageLoading -> {
                        SnappLog.log("ChatAToAllSubscriptionsActivity: ChatViewModel.ChatFlowEvent.ShowChatBarMessageLoading ${event.isLoading}")
                        if (event.isLoading) {
                            showChatBarMessageLoading()
                        } else {
                            hideChatBarMessageLoading()
                        }
                    }

                    is ChatFlowEvent.EnableAttachmentButton -> {
                        SnappLog.log("ChatAToAllSubscriptionsActivity: ChatViewModel.ChatFlowEvent.EnableAttachmentButton")
                        enableAttachmentButton(event.isEnabled)
                    }

                    is ChatFlowEvent.AttachmentUploadCanceled -> {
                        SnappLog.log("ChatAToAllSubscriptionsActivity: ChatViewModel.ChatFlowEvent.AttachmentUploadCanceled")
                        // Canceled and failed uploads both remove the placeholder row that
                        // AttachmentDuringUpload added.
                        removeMessageFromAdapter(event.message)
                    }

                    is ChatFlowEvent.AttachmentUploadError -> {
                        SnappLog.log("ChatAToAllSubscriptionsActivity: ChatViewModel.ChatFlowEvent.AttachmentUploadError")
                        removeMessageFromAdapter(event.message)
                    }

                    is ChatFlowEvent.AttachmentDuringUpload -> {
                        SnappLog.log("ChatAToAllSubscriptionsActivity: ChatViewModel.ChatFlowEvent.AttachmentDuringUpload")
                        addMessageToAdapter(event.message)
                    }

                    is ChatFlowEvent.ShowErrorDialog -> {
                        SnappLog.log("ChatAToAllSubscriptionsActivity: ChatViewModel.ChatFlowEvent.ShowErrorDialog")
                        showErrorAlertDialog(event.message, null)
                    }

                    ChatFlowEvent.HideKeyboard -> {
                        hideKeyboard()
                    }

                    is ChatFlowEvent.MessageSendSuccessfully -> {
                        // A null message only produces a debug toast and adds no row.
                        when (val qbChatMessage = event.message) {
                            null -> {
                                toastDebug("ERRORRRRR: response data is: ${event.message}")
                            }
                            else -> {
                                addMessageToAdapter(qbChatMessage)
                            }
                        }
                    }

                    else -> {}
                }
            }

        }
        //endregion
    }

    /**
     * Shared by the EnableAttachmentButton event; true enables the chat bar's attachment button
     * and false disables it.
     */
    internal fun enableAttachmentButton(isEnabled: Boolean) {
        if (isEnabled) {
            chatBar.enableChatAttachmentButton()
        } else {
            chatBar.disableChatAttachmentButton()
        }
    }

    private fun initChatBar() {
        // Send passes the raw text to the view model, and the attachment button opens the
        // attachment dialog.
        chatBar.setCallback(object : ChatBar.ChatBarCallback {
            override fun onSendMessageClicked(message: String) {
                chatToSubsViewModel.sendChatMessage(message)
            }

            override fun onChatAttachmentClicked() {
                showAttachmentDialog()
            }

        })
    }

    private fun initRecyclerView() {
        val layoutManager = WrapContentLinearLayoutManager(this)
        // stackFromEnd anchors the content to the bottom, so a short conversation sits next to the
        // chat bar, not at the top.
        layoutManager.stackFromEnd = true
        binding.recyclerView.layoutManager = layoutManager

        // Only two callbacks act here: the storage permission request and canceling an upload. The
        // remaining row callbacks do nothing on this screen.
        chatAdapter = ChatAdapter(
            this,
            null,
            null,
            object : ChatAdapter.ICallback {

                override fun onRowClick() {

                }

                override fun onImageClick(item: QBChatMessage?) {

                }

                override fun onVideoClick(item: QBChatMessage?) {

                }

                override fun onAudioClick(item: QBChatMessage?) {

                }

                override fun onAcceptMessageRequestClick(item: QBChatMessage?) {

                }

                override fun onRejectMessageRequestClick(item: QBChatMessage?) {

                }

                override fun onSubscribeToSkillerContentClicked() {

                }

                override fun onStoragePermissionsNeeded() {
                    askStoragePermissionsDialog()
                }

                override fun onCancelUploadClicked(item: ChatMessageClass.AttachmentDuringUpload) {
                    // The tapped row is not passed on, because the view model's cancel call takes
                    // no argument.
                    chatToSubsViewModel.onCancelUploadClicked()
                }

                override fun onNoNetworkButtonClick() {

                }

                override fun onPagingLoadMoreDataCallback() {

                }

                override fun onErrorTryAgainClick() {

                }


            }
        )

        binding.recyclerView.adapter = chatAdapter
        // Rows differ in height and the list keeps growing, so the RecyclerView is not told its
        // size is fixed.
        binding.recyclerView.setHasFixedSize(false)
    }

    /**
     * Adds the row first, then decides whether to scroll, so the scroll target already includes
     * the new row.
     */
    internal fun addMessageToAdapter(message: ChatMessageClass?) {
        if (message == null) return
        chatAdapter.addMessage(message)
        when (message) {
            is ChatMessageClass.ChatMessage -> {
                scrollMessageListDown()
            }
            is ChatMessageClass.AttachmentDuringUpload -> {
                // (not thumbnail AND 0) OR -1. A non-thumbnail upload at 0 scrolls, a
                // TYPE_VIDEO_THUMBNAIL row at 0 does not, any row at -1 does, and an update such
                // as 40 never scrolls, so progress ticks leave the user's position alone.
                if ((message.uploadingFileType != ChatAttachmentService.UploadingType.TYPE_VIDEO_THUMBNAIL
                            && message.uploadPercent == 0) || message.uploadPercent == -1
                ) {
                    scrollMessageListDownWithDelay()
                }

            }
            // Paging rows are added without moving the list.
            ChatMessageClass.PagingRow -> {}
        }
    }

    internal fun removeMessageFromAdapter(message: ChatMessageClass?) {
        if (message == null) return
        chatAdapter.removeMessage(message)
    }

    /**
     * Jumps to the last index; for 5 items that is position 4. The null/empty guard keeps position
     * -1 from being requested.
     */
    private fun scrollMessageListDown() {
        val items = chatAdapter.chatList
        if (items.isNullOrEmpty()) return
        binding.recyclerView.scrollToPosition(items.size - 1)
    }

    /**
     * Same guard as scrollMessageListDown, but the scroll block is handed to
     * GeneralMethods.customHandler with 300 instead of running at once, giving the new upload row
     * time to be laid out.
     */
    private fun scrollMessageListDownWithDelay() {
        val items = chatAdapter.chatList
        if (items.isNullOrEmpty()) return

        GeneralMethods.customHandler(
            {
                binding.recyclerView.scrollToPosition(items.size - 1)
            }, 300
        )

    }

    /**
     * Animated form of scrollMessageListDown with the same empty-list guard.
     */
    private fun smoothScrollMessageListDown() {
        val items = chatAdapter.chatList
        if (items.isNullOrEmpty()) return
        binding.recyclerView.smoothScrollToPosition(items.size - 1)
    }

    internal fun showChatBarMessageLoading() {
        chatBar.showMessageLoading(true)
    }

    internal fun hideChatBarMessageLoading() {
        chatBar.showMessageLoading(false)
    }

    /**
     * Picker and capture results go to ImageHandlerHelper with this activity as both host and
     * callback and no fragment, matching the dialog built with withFragment(null).
     */
    override fun handleOnAttachmentActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        ImageHandlerHelper.handleOnActivityResult(
            requestCode,
            resultCode,
            data,
            this,
            null,
            this
        )
    }

    /**
     * Routes permission results the same way, so an approved request can resume the pending
     * attachment action through the callbacks below.
     */
    override fun handleOnAttachmentRequestPermissionsResult(requestCode: Int) {
        ImageHandlerHelper.handleOnRequestPermissionsResult(
            requestCode,
            this,
            null,
            this
        )
    }

    /**
     * The recording is handled later in onActivityResult, not here.
     */
    override fun onRecordAudioClick() {
        RecordAudioActivity.startActivityForResult(this)
    }

    override fun onFilePathReceived(filePath: String?, fileType: ImageHelper.GalleryFileType) {
        // A null or empty path stops with a toast, and no preview is opened.
        if (filePath == null || filePath.isEmpty()) {
            toast("File loading failed")
            return
        }

        // Images open their preview without waiting for a result; any other file type opens the
        // video preview for a result.
        if (fileType == ImageHelper.GalleryFileType.TYPE_IMAGE) {
            ChatAttachmentImagePreviewActivity.startActivity(this, filePath)
        } else {
            ChatAttachmentVideoPreviewActivity.startActivityForResult(this, filePath)
        }

    }

    override fun onVideoCaptureResults(videoUri: Uri?, fileType: ImageHelper.GalleryFileType) {

    }

    override fun onPermissionsNeeded(permissionRequest: Int) {
        // Passes the request code from ImageHandlerHelper unchanged to the base permission flow.
        askPermissionByType(permissionRequest)
    }

    override fun onVideoCaptureClick() {

    }

    override fun onImageCaptureClick() {

    }

    override fun onGalleryClick() {

    }

    override fun onDeleteImageClicked() {

    }

    override fun onCancelClick() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK leads to a send; among other results, only request 258 with data is
        // inspected, and only for an error code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // picked video, shown in the video preview first
                ImageHelper.REQUEST_CODE_VIDEO_CAPTURE -> {
                    // A captured video is not sent directly; it goes through the same preview as a
                    // gallery video, and a missing Uri is ignored.
                    val videoUri = data?.data
                    if (videoUri != null) {
                        ChatAttachmentVideoPreviewActivity.startActivityForResult(this, videoUri)
                    }
                }

                // image attachment preview
                257 -> {
                    // Either extra may be null; both are passed to the view model unchanged.
                    val imageFilePath = data?.extras?.getString("imageFromPreview")
                    val attachmentText = data?.extras?.getString("attachmentExtraText")
                    Log.d(
                        TAG,
                        "onActivityResult: REQUEST_CODE_IMAGE_ATTACHMENT-> imageFilePath: $imageFilePath"
                    )
                    chatToSubsViewModel.sendChatImageAttachmentMessage(imageFilePath, attachmentText)
                }

                // video attachment preview
                258 -> {
                    val attachmentText = data?.extras?.getString("attachmentExtraText")
                    var videoUri: Uri?
                    var videoFilePath: String?

                    if (data != null && data.extras?.containsKey("videoFromPreview") == true) {
                        // The preview may return the video as a Uri or as a file path String, and
                        // each goes to the matching sendChatVideoAttachmentMessage overload. A
                        // value of any other type sends nothing.
                        if (data.extras?.get("videoFromPreview") is Uri) {
                            videoUri = data.extras?.getParcelable<Uri>("videoFromPreview")
                            Log.d(
                                TAG,
                                "onActivityResult: REQUEST_CODE_VIDEO_ATTACHMENT-> videoUri: $videoUri"
                            )
                            chatToSubsViewModel.sendChatVideoAttachmentMessage(videoUri, attachmentText)
                        } else if (data.extras?.get("videoFromPreview") is String) {
                            videoFilePath = data.extras?.getString("videoFromPreview")
                            Log.d(
                                TAG,
                                "onActivityResult: REQUEST_CODE_VIDEO_ATTACHMENT-> videoFilePath: $videoFilePath"
                            )
                            chatToSubsViewModel.sendChatVideoAttachmentMessage(videoFilePath, attachmentText)
                        }
                    }
                }

                // recorded audio
                259 -> {
                    // The path is forwarded even when the extra is missing, so a null path reaches
                    // the view model.
                    val audioFilePath = data?.extras?.getString("recordedAudioFilePath")
                    chatToSubsViewModel.sendChatAudioAttachmentMessage(audioFilePath)
                }

            }
        } else if (requestCode == 258 && data != null) {
            // A missing extra or bundle falls back to -1, which matches no error code, so no
            // dialog is shown.
            val errorCode: Int = data.extras?.getInt("attachmentError") ?: -1
            // 100: video duration too long
            if (errorCode == ChatAttachmentVideoPreviewActivity.VIDEO_ERROR_TOO_LONG) {
                showErrorAlertDialog(getString(R.string.attachment_video_error_duration_too_long), null)
            }
        }
    }

    /**
     * Runs on the main thread, and each upload event type is forwarded to its own view model
     * method; rows change only when the view model answers with ChatFlowEvents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadingAttachmentEvents(event: ChatAttachmentService.ChatAttachmentEvent) {
        SnappLog.log("ChatAToAllSubscriptionsActivity: onIncomingChatEvent")
        when (event) {

            is ChatAttachmentService.ChatAttachmentEvent.AttachmentDuringUpload -> {
                SnappLog.log("ChatAToAllSubscriptionsActivity: onUploadingAttachmentEvents AttachmentDuringUpload")
                chatToSubsViewModel.onAttachmentDuringUploadEventReceived(event)
            }

            is ChatAttachmentService.ChatAttachmentEvent.AttachmentUploadSuccessfully -> {
                SnappLog.log("ChatAToAllSubscriptionsActivity: onUploadingAttachmentEvents AttachmentUploadSuccessfully")
                chatToSubsViewModel.sendMessageAfterAttachmentUploaded(event)
            }

            is ChatAttachmentService.ChatAttachmentEvent.AttachmentUploadError -> {
                SnappLog.log("ChatAToAllSubscriptionsActivity: onUploadingAttachmentEvents AttachmentUploadError")
                chatToSubsViewModel.onAttachmentUploadError(event.qBChatMessage, event.errorMessage)
            }

            is ChatAttachmentService.ChatAttachmentEvent.AttachmentUploadCanceled -> {
                SnappLog.log("ChatAToAllSubscriptionsActivity: onUploadingAttachmentEvents AttachmentUploadCanceled")
                chatToSubsViewModel.onAttachmentUploadCanceled(event.qBChatMessage)
            }

        }

    }

    //region ***** Lifecycle ***** //
    override fun onResume() {
        super.onResume()
        // Marks this screen as the front chat activity only while resumed (onPause resets it to
        // NONE) and clears every notification on each resume.
        ChatManager.setFrontActivity(ChatManager.EFrontActivity.CHAT_SUBS_ACTIVITY)
        NotificationHelper.clearAllNotifications(this)
    }

    override fun onPause() {
        super.onPause()
        ChatManager.setFrontActivity(ChatManager.EFrontActivity.NONE)
        // Audio rows are stopped whenever the screen leaves the foreground; this needs
        // chatAdapter, so afterInit must have run.
        chatAdapter.stopAudioRows()
    }

    override fun onRestart() {
        super.onRestart()
        SnappLog.log("ChatAToAllSubscriptionsActivity: onRestart")
    }

    override fun onResumeAfterChatLogin() {
        super.onResumeAfterChatLogin()
        SnappLog.log("ChatAToAllSubscriptionsActivity: onResumeAfterChatLogin")
    }

    /**
     * Keyboard listeners, the EventBus registration and ChatManager's current user and dialog are
     * cleared before super.onDestroy runs.
     */
    override fun onDestroy() {
        KeyboardUtils.removeAllKeyboardToggleListeners()
        EventBus.getDefault().unregister(this)
        ChatManager.clearCurrentChatUser()
        ChatManager.clearCurrentQbChatDialog()
        super.onDestroy()
    }
    //endregion

    private fun getIntentExtras() {}

    override fun doAfterAllPermissionsGranted() {}

    override fun doWhenAllPermissionsDenied() {}

    override fun doWhenPermissionStatusMightChanged() {}

    override fun getBundle(bundle: Bundle?) {}

    /**
     * Receives BackgroundEvent on the main thread and takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackgroundEvent(event: BackgroundEvent) {
    }

}
