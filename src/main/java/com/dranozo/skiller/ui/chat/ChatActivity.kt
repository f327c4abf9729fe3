/*
 * Runs a one-to-one chat screen. It collects the chat partner, the dialog or the push payload from
 * the launching intent and passes them to ChatViewModel.startChatInitFlow, then reacts to what the
 * view model reports through flow collectors, LiveData observers and direct calls such as
 * doAfterChatUserReceived and doWhenChatFlowFinishSuccessfully. Messages arrive as
 * ChatMessageClass items that go into ChatAdapter, and scrolling and app-bar collapsing depend on
 * the kind of item. Attachments, replies to message requests and card entry run in other
 * activities, whose results come back through onActivityResult to the view model. EventBus
 * delivers incoming messages, upload progress and background events on the main thread from
 * beforeInit until onDestroy unregisters the activity.
 */
package com.dranozo.skiller.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import com.anilokcun.uwmediapicker.UwMediaPicker
import com.google.android.material.appbar.AppBarLayout
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.stripe.android.model.PaymentMethod
import com.stripe.android.view.AddPaymentMethodActivityStarter
import com.dranozo.skiller.R
import com.dranozo.skiller.customClasses.WrapContentLinearLayoutManager
import com.dranozo.skiller.customViews.ChatBar
import com.dranozo.skiller.customViews.TipView
import com.dranozo.skiller.databinding.ActivityChatBinding
import com.dranozo.skiller.helpers.DialogHelper
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.helpers.NotificationHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHandlerHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHelper
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.managers.wallet.StripeManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.objects.BackgroundEvent
import com.dranozo.skiller.objects.push.PushObject
import com.dranozo.skiller.services.ChatAttachmentService
import com.dranozo.skiller.ui.activities.EditTextActivity
import com.dranozo.skiller.ui.chat.attachmentMedia.ChatAttachmentImageMediaActivity
import com.dranozo.skiller.ui.chat.attachmentMedia.ChatAttachmentVideoMediaActivity
import com.dranozo.skiller.ui.chat.attachmentPreview.ChatAttachmentImagePreviewActivity
import com.dranozo.skiller.ui.chat.attachmentPreview.ChatAttachmentVideoPreviewActivity
import com.dranozo.skiller.ui.chat.recordAudio.RecordAudioActivity
import com.dranozo.skiller.ui.dialogs.ChatInfoDialog
import com.dranozo.skiller.ui.dialogs.MessageRequestChooseFormatDialog
import com.dranozo.skiller.ui.dialogs.SubscribeToContentDialog
import com.dranozo.skiller.ui.dialogs.SubscribeToDmDisclaimerDialog
import com.dranozo.skiller.utils.GeneralMethods
import com.dranozo.skiller.utils.KeyboardUtils
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.utils.VideoUtils
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel
import com.dranozo.skiller.viewModels.chat.ChatViewModel
import com.dranozo.skiller.viewModels.WalletViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements DialogHelper.IImageHelperDialog so the attachment picker and ImageHandlerHelper can
 * call back into this activity. Of those callbacks, only onFilePathReceived, onRecordAudioClick
 * and onPermissionsNeeded do any work here; the other picker and permission callbacks have empty
 * bodies.
 */
@AndroidEntryPoint
class ChatActivity : Hilt_ChatActivity(), DialogHelper.IImageHelperDialog {
    private lateinit var binding: ActivityChatBinding

    /**
     * The three dialog references are kept so that each show method can return early while its
     * dialog is still showing, instead of stacking a second copy.
     */
    private var contentSubscribeDialog: SubscribeToContentDialog? = null
    private var messageRequestChooseFormatDialog: MessageRequestChooseFormatDialog? = null
    private var chatInfoDialog: ChatInfoDialog? = null

    /**
     * Chat partner for this screen. It is read from the userItem extra, set to null when a push
     * for a different dialog arrives, and read by the header, tip, adapter and dialogs, several of
     * which accept it as null.
     */
    var chatUser: UserResponse? = null
    /**
     * Assigned in initViews; any method that touches the chat bar before that throws, because the
     * property is lateinit.
     */
    internal lateinit var chatBar: ChatBar
    private lateinit var tipView: TipView
    /**
     * Set only when the keyboard opens, so the close branch of the keyboard listener runs once per
     * open and not on unrelated hide events.
     */
    private var didKeyboardOpened = false
    /**
     * True after onNewIntent switched to a different dialog and false after a push for the same
     * dialog; onBackgroundEvent restarts the init flow only while this is false.
     */
    private var isNeedToFetchDataAfterPushNotification = false
    /**
     * Kept so that initToolbar can detach the previous listener before adding a new one.
     * doAfterChatUserReceived, and so initToolbar, can run several times, including after
     * card-entry results.
     */
    private var offsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * Remembers why card entry was opened, so onActivityResult and onPaymentMethodResult can route
     * the result; it stays at content subscription until openAddPaymentMethodActivityForResult
     * changes it.
     */
    private var addPaymentMethodFrom = ChatViewModel.EAddPaymentMethodFromType.FROM_CONTENT_SUBSCRIPTION

    val walletViewModel: WalletViewModel by viewModels()
    val chatViewModel: ChatViewModel by viewModels()
    /**
     * Created in initRecyclerView; onNewIntent, onPause and every message handler use it, so it
     * must exist before the chat flow delivers anything.
     */
    lateinit var chatAdapter: ChatAdapter

    companion object {
        /**
         * The payload travels under the pushObjectData key, the same key onNewIntent reads back
         * when the activity receives a new intent.
         */
        fun startActivity(context: Context, pushObject: PushObject?) {
            Intent(context, ChatActivity::class.java).apply {
                putExtra("pushObjectData", pushObject)
                context.startActivity(this)
            }
        }

        /**
         * The user travels under the userItem key, which getBundle reads into chatUser.
         */
        fun startActivity(context: Context, userResponse: UserResponse, offerType: Int) {
            Intent(context, ChatActivity::class.java).apply {
                putExtra("userItem", userResponse)
                putExtra("offerType", offerType)
                context.startActivity(this)
            }
        }

        /**
         * The dialog is stored as an extra under qbDialogItem; getBundleDataAndInitChat reads it
         * back with getSerializable and a nullable cast.
         */
        fun startActivity(context: Context, qBChatDialog: QBChatDialog) {
            Intent(context, ChatActivity::class.java).apply {
                putExtra("qbDialogItem", qBChatDialog)
                context.startActivity(this)
            }
        }
    }

    /**
     * For a push about the dialog already open, only the flag changes and the screen keeps its
     * state. For any other dialog, the adapter, the partner, the header and the view-model state
     * are reset, and the init flow restarts without a dialog, so the view model must resolve the
     * chat from the new pushObject.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Replaced even when the new intent has no payload, in which case dialogId below is null.
        pushObject = intent?.extras?.getParcelable("pushObjectData")

        val dialogId = pushObject?.chatMessageObject?.dialogId

        if (chatViewModel.isIncomingChatMessageEqualsCurrentDialog(dialogId)) {
            SnappLog.log("ChatActivity: onNewIntent SAME CHAT")
            isNeedToFetchDataAfterPushNotification = false
        } else {
            SnappLog.log("ChatActivity: onNewIntent DIFFERENT CHAT")

            isNeedToFetchDataAfterPushNotification = true
            //clear adapter and reset data
            chatAdapter.clearData()
            chatUser = null
            chatViewModel.resetDataAfterPush()

            binding.imgCoverPicture.setImageResource(R.drawable.place_holder_blue_shape)
            binding.tvToolbarUserName.text = ""
            binding.tvUserName.text = ""
            binding.appBar.setExpanded(true, true)

            //hide all other views initially
            setDefaultViewsBehaviour()
            hideKeyboard()

            // The layout listener detaches itself after its first collapse, so it is attached
            // again here; otherwise the new chat would never collapse the app bar on its own once
            // the list outgrows the view.
            binding.recyclerView.addOnLayoutChangeListener(layoutChangeListener)

            startChatInitFlow()
        }
    }

    override fun setRootView(): View {
        binding = ActivityChatBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Registers with EventBus before any other setup, so the Subscribe methods below can receive
     * events from this point until onDestroy unregisters.
     */
    override fun beforeInit() {
        isEventBusOverride = true
        EventBus.getDefault().register(this)

        // The splash screen is opened with the current push payload when UserManager reports
        // invalid data. There is no return here, so the caller's remaining setup still runs.
        if (UserManager.isDataValid.not()) {
            startSplashActivity(pushObject)
        }
    }

    /**
     * Only the partner is read here; the dialog extra is read in getBundleDataAndInitChat and the
     * push payload in onNewIntent.
     */
    override fun getBundle(bundle: Bundle?) {
        chatUser = bundle?.getParcelable("userItem")
    }

    override fun initViews() {
        chatBar = binding.chatBar
        tipView = binding.tipView
    }

    /**
     * showChatViews runs first and sets the subscribe layout to VISIBLE or GONE, and the next
     * lines override it to INVISIBLE, so the button keeps its space but stays hidden until
     * doSubscriptionButtonLogic decides.
     */
    override fun setDefaultViewsBehaviour() {
        showChatViews()
        showTipText(false)
        binding.layoutSubscribe.visibility = View.INVISIBLE
        chatBar.showHintAndHideEditText()
        chatBar.showMessageLoading(false)
    }

    /**
     * The order matters: the adapter and tip view must exist before getBundleDataAndInitChat
     * starts the flow whose results are written into them.
     */
    override fun afterInit() {
        initRecyclerView()
        initTipView()
        getBundleDataAndInitChat()
    }

    /**
     * After reading the dialog, all extras of the launching intent are cleared, so any later read
     * of this intent's extras finds nothing. The flow then starts with the dialog, or with null
     * when the extra was missing.
     */
    private fun getBundleDataAndInitChat() {
        var qbChatDialog: QBChatDialog? = null
        if (intent != null && intent.extras != null) {
            qbChatDialog =
                intent.extras?.getSerializable("qbDialogItem") as QBChatDialog?
            intent.extras?.clear()
        }
        startChatInitFlow(qbChatDialog)
    }

    /**
     * Thin bridge that combines the current chatUser and pushObject with the given dialog and
     * subscriber flag; it is internal so other classes in this module can restart the flow.
     */
    internal fun startChatInitFlow(
        qbChatDialog: QBChatDialog? = null,
        isNewSubscriber: Boolean = false
    ) {
        chatViewModel.startChatInitFlow(chatUser, qbChatDialog, pushObject, isNewSubscriber)
    }


    /**
     * Fills the header and adapter with the partner, rebuilds the toolbar listener and the tip
     * visibility, and then asks UserManager to observe the user. The card-entry result paths also
     * call it to restore the screen.
     */
    fun doAfterChatUserReceived() {
        setSkillerData()
        updateAdapterWithSkillerObject()

        //init toolbar
        initToolbar()
        //init tip view visibility
        checkIfTipViewIsNeeded()
        //register observer
        UserManager.observeUser()
    }

    /**
     * Only a missing dialog changes the UI, by switching the adapter to its idle state; a non-null
     * dialog needs nothing here.
     */
    fun doAfterDialogReceived(qbChatDialog: QBChatDialog?) {
        if (qbChatDialog == null) {
            //custom designed message for when you don't have dialog yet
            chatAdapter.setIdleState()
        }
    }


    /**
     * Example: a skiller chatting with another skiller sees the tip control, a skiller chatting
     * with a non-skiller does not, and a non-skiller always sees it. In the skiller branch
     * chatUser must already be set, because of the non-null assertion.
     */
    private fun checkIfTipViewIsNeeded() = when {
        UserManager.isSkiller -> {
            //current user is Skiller. Can't tip myself.
            if (chatUser?.isSkiller!!) {
                showTipText(true)
            } else {
                showTipText(false)
            }
        }
        else -> {
            //Viewer can tip to other viewers and skillers as well
            showTipText(true)
        }
    }

    /**
     * Showing or hiding the tip also toggles the whole layoutToolbar, not only the label. The
     * label becomes INVISIBLE, so it keeps its space, while the toolbar layout becomes GONE.
     */
    private fun showTipText(isShow: Boolean) {
        val tvTip = binding.tvTip
        val frameTip = binding.frameTip
        when {
            isShow -> {
                binding.layoutToolbar.visibility = View.VISIBLE
                tvTip.visibility = View.VISIBLE
                tvTip.isEnabled = true
                frameTip.isEnabled = true
            }
            else -> {
                binding.layoutToolbar.visibility = View.GONE
                tvTip.visibility = View.INVISIBLE
                tvTip.isEnabled = false
                frameTip.isEnabled = false
            }
        }
    }


    /**
     * A new dialog is built on every call unless the previous one is still showing, and it
     * receives chatUser even when that is null.
     */
    private fun showChatInfoDialog() {
        if (chatInfoDialog != null) {
            if (chatInfoDialog!!.isShowing()) {
                return
            }
        }
        chatInfoDialog = ChatInfoDialog.newInstance(chatUser)
        chatInfoDialog!!.show(supportFragmentManager, "chatInfoDialog")

    }


    /**
     * All three format choices forward the same call and differ only in the replayType and
     * replayPrice the dialog passes; exiting is reported to the view model separately.
     */
    fun showMessageRequestChooseFormatDialog() {
        if (messageRequestChooseFormatDialog != null) {
            if (messageRequestChooseFormatDialog!!.isShowing()) {
                return
            }
        }

        messageRequestChooseFormatDialog = MessageRequestChooseFormatDialog.newInstance(chatUser)
            .also {
                it.callback = object : MessageRequestChooseFormatDialog.Callback {
                    override fun onVideoFormatSelected(replayType: BaseChatViewModel.EReplayType, replayPrice: String) {
                        chatViewModel.sendChatMessageAfterFormatSelected(replayType, replayPrice)
                    }

                    override fun onVoiceFormatSelected(replayType: BaseChatViewModel.EReplayType, replayPrice: String) {
                        chatViewModel.sendChatMessageAfterFormatSelected(replayType, replayPrice)
                    }

                    override fun onTextFormatSelected(replayType: BaseChatViewModel.EReplayType, replayPrice: String) {
                        chatViewModel.sendChatMessageAfterFormatSelected(replayType, replayPrice)
                    }

                    override fun onExitClicked() {
                        chatViewModel.onMessageRequestChooseFormatDialogExitClicked()
                    }
                }
            }
        messageRequestChooseFormatDialog!!.show(supportFragmentManager, "dialog")

    }


    /**
     * Pressing back in this dialog finishes the whole activity, so declining the subscription
     * leaves the chat.
     */
    fun showContentSubscriptionDialog() {
        if (contentSubscribeDialog != null) {
            if (contentSubscribeDialog!!.isShowing()) {
                return
            }
        }
        contentSubscribeDialog = SubscribeToContentDialog.newInstance(chatUser).also {
            it.callback = object : SubscribeToContentDialog.Callback {
                override fun onSubscribeToDmClick() {
                    chatViewModel.onSubscribeToContentSubscriptionClickedFromDialog()
                }

                override fun onBackClick() {
                    finish()
                }
            }
        }
        contentSubscribeDialog!!.show(supportFragmentManager, "dialog")
    }


    private fun updateAdapterWithSkillerObject() {
        chatAdapter.setChatRecipentUser(chatUser)
    }

    /**
     * The title shows the partner's full name, or stays empty when there is no partner. The offset
     * listener below shows that name only when the app bar is fully collapsed.
     */
    private fun initToolbar() {
        val toolbar: Toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        if (chatUser == null) {
            binding.tvToolbarUserName.text = ""
        } else {
            binding.tvToolbarUserName.text = chatUser!!.fullName
        }

        // Both locals are captured by the listener below, so every initToolbar call starts them
        // fresh; scrollRange stays -1 until the first offset callback.
        var isShow = true
        var scrollRange = -1
        offsetChangedListener?.let { binding.appBar.removeOnOffsetChangedListener(it) }
        // Example: with a totalScrollRange of 300, the offset runs from 0 to -300. At -300 the sum
        // is 0 and the name appears. At any other offset it is hidden once, and the isShow guard
        // skips repeated GONE calls while the user keeps scrolling.
        val listener = AppBarLayout.OnOffsetChangedListener { layout, i ->
            if (scrollRange == -1) scrollRange = layout.totalScrollRange

            if (scrollRange + i == 0) {
                binding.tvToolbarUserName.visibility = View.VISIBLE
                isShow = true
            } else if (isShow) {
                binding.tvToolbarUserName.visibility = View.GONE
                isShow = false
            }

        }
        offsetChangedListener = listener
        binding.appBar.addOnOffsetChangedListener(listener)
    }

    /**
     * When the keyboard opens, the list scrolls to its last row and the app bar collapses. When it
     * closes after an open with an empty draft, the chat bar drops focus and returns to its hint
     * state. A draft with text keeps the edit field.
     */
    private fun initKeyboardListener() {
        KeyboardUtils.addKeyboardToggleListener(this) { isVisible ->
            if (isVisible) {
                didKeyboardOpened = true
                scrollMessageListDown()
                //collapse appBar if it is needed to
                collapseAppBar()
            } else if (didKeyboardOpened) {
                didKeyboardOpened = false
                if (chatBar.getMessageText().isEmpty()) {
                    chatBar.apply {
                        clearEditTextFocus()
                        showHintAndHideEditText()
                    }
                }
            }
        }
    }


    /**
     * When there is no partner the method returns early and leaves the header as it was reset. The
     * view-profile link is enabled and shown only when the partner is a skiller.
     */
    private fun setSkillerData() {
        val skillerObject = chatUser
        if (skillerObject == null) return

        binding.tvUserName.text = skillerObject.fullName

        val coverOrProfileImage = skillerObject.coverOrProfileImage
        GlideHelper.loadImageCenterCropWithGlide(this, binding.imgCoverPicture, coverOrProfileImage)

        when {
            skillerObject.isSkiller -> {
                binding.tvViewProfile.isEnabled = true
                binding.tvViewProfile.visibility = View.VISIBLE
            }
            else -> {
                binding.tvViewProfile.isEnabled = false
                binding.tvViewProfile.visibility = View.GONE
            }
        }
    }


    /**
     * Back finishes the screen. View-profile opens the partner's page. The tip frame toggles
     * between tip mode and chat mode, and tip mode also collapses the app bar.
     */
    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener { finish() }

        binding.tvViewProfile.setOnClickListener {
            openSkillerPageActivity(chatUser)
        }

        binding.frameTip.setOnClickListener {
            when {
                isTipViewVisible() -> showChatViews()
                else -> showTipViews(true)
            }
        }

        binding.imgInfo.setOnClickListener {
            showChatInfoDialog()
        }

        binding.layoutSubscribe.setOnClickListener {
            chatViewModel.onToolbarSubscribeButtonClicked()
        }
    }


    /**
     * The picker offers video and audio recording and a combined image-and-video gallery, without
     * a delete option. Its results come back through handleOnAttachmentActivityResult and the
     * IImageHelperDialog callbacks on this activity.
     */
    fun showAttachmentDialog() {
        DialogHelper.AttachmentDialogMaker.Builder()
            .withActivity(this)
            .withFragment(null)
            .hasVideoOptions(true)
            .hasRecordingAudioOption(true)
            .galleryMode(UwMediaPicker.GalleryMode.ImageAndVideoGallery)
            .hasDeleteImageOption(false)
            .isAutoMode(true)
            .callback(this)
            .build()
            .let {
                DialogHelper.showImageDialog(it)
            }
    }



    /**
     * Both flows are collected only while the activity is at least STARTED; repeatOnLifecycle
     * cancels collection when it drops below that state and starts a new collector when it
     * returns.
     */
    override fun subscribeToViewModel() {
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) {
            chatViewModel.chatFlowEvent.collect(ChatFlowEventCollector(this@ChatActivity))
        } }

        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) {
            chatViewModel.respondToMessageRequestState.collect(
                ChatMessageRequestCollector(this@ChatActivity)
            )
        } }

        // Loading needs no action here because onApprove in the disclaimer dialog already called
        // blockUI before subscribeToDm. Failure passes ChatFinishCallback to the error dialog, and
        // success passes ChatInitRestartCallback to the success animation.
        walletViewModel.subscribeToDmResponse.observe(this) { response ->
            response ?: return@observe

            when (response) {
                is ResultItem.NetworkError -> {
                    showNetworkDialog(null)
                }

                is ResultItem.Failure -> {
                    showErrorAlertDialog(response.errorMessage, ChatFinishCallback(this))
                }

                is ResultItem.Success -> {
                    showSimpleSuccessAnimation(ChatInitRestartCallback(this@ChatActivity))
                }

                is ResultItem.Loading -> {

                }

                ResultItem.Idle -> {}
            }
        }


        // Loading blocks the UI, and every finished outcome calls showUI before showing its dialog
        // or animation, so the block is always lifted once a result arrives.
        walletViewModel.tipSkillerResponse.observe(this) { response ->
            response ?: return@observe

            when (response) {
                is ResultItem.NetworkError -> {
                    showUI()
                    showNetworkDialog(null)
                }

                is ResultItem.Failure -> {
                    showUI()
                    showErrorAlertDialog(response.errorMessage, null)
                }

                is ResultItem.Success -> {
                    showUI()
                    showSimpleSuccessAnimation(TipSentCallback(response, this@ChatActivity))
                }

                is ResultItem.Loading -> {
                    blockUI()
                }

                ResultItem.Idle -> {}
            }
        }

        // Loading shows the chat bar's spinner. Failure and success both re-enable the send
        // button. A successful result that is not a ChatMessageClass is only reported in a debug
        // toast and adds nothing to the list.
        chatViewModel.chatMessageResponse.observe(this) { response ->
            response ?: return@observe

            when (response) {
                is ResultItem.NetworkError -> {
                    showNetworkDialog(null)
                }
                is ResultItem.Failure -> {
                    val errorCode = response.statusCode

                    showErrorAlertDialog(response.errorMessage, null)

                    chatBar.enableChatButton()
                }
                is ResultItem.Loading -> {
                    chatBar.showMessageLoading(true)
                }
                is ResultItem.Success -> {
                    chatBar.enableChatButton()

                    val data = response.data

                    if (data is BaseChatViewModel.ChatMessageClass) {
                        addMessageToAdapter(data)
                    } else {
                        toastDebug("ERRORRRRR: response data is: $data")
                    }
                }
                else -> {

                }
            }
        }

        // The view model turns adapter clicks on image and video rows into these events, and each
        // one opens the matching full-screen media activity.
        chatViewModel.chatImageClick.observe(this) { qbChatMessage ->
            ChatAttachmentImageMediaActivity.startActivity(this, qbChatMessage)
        }

        chatViewModel.chatVideoClick.observe(this) { qbChatMessage ->
            ChatAttachmentVideoMediaActivity.startActivity(this, qbChatMessage)
        }
    }


    /**
     * The source is stored before launch so the result, which arrives in onActivityResult under
     * the starter's request code, can be routed. The card is requested with attachment to the
     * customer enabled.
     */
    fun openAddPaymentMethodActivityForResult(from: ChatViewModel.EAddPaymentMethodFromType) {
        addPaymentMethodFrom = from

        AddPaymentMethodActivityStarter(this).startForResult(
            AddPaymentMethodActivityStarter.Args.Builder()
                .setPaymentMethodType(PaymentMethod.Type.Card)
                .setShouldAttachToCustomer(true)
                .build()
        )
    }

    /**
     * Only the action button starts rejectMessageRequestFlow for the given message; the negative
     * button does nothing.
     */
    fun showMessageRequestRejectDialog(qBChatMessage: QBChatMessage) {
        val title = getString(R.string.dialog_reject_message_request_title)
        val message = getString(R.string.dialog_reject_message_request_message)
        val actionButton = getString(R.string.dialog_reject_message_request_action_button)
        val negativeButton = getString(R.string.dialog_reject_message_request_negative_button)

        showSimpleAlertDialog(
            title,
            message,
            actionButton,
            negativeButton,
            object : IAlertDialogCallback {
                override fun onActionButtonClick() {
                    chatViewModel.rejectMessageRequestFlow(qBChatMessage)
                }

                override fun oNegativeButtonClick() {

                }
            })
    }


    /**
     * When visible is false the layout is GONE whatever enabled says. When it is visible, enabled
     * decides between the active style with an arrow and clicks on, and the muted style with no
     * arrow and clicks off.
     */
    fun doSubscriptionButtonLogic(
        enabled: Boolean,
        visible: Boolean
    ) {
        when {
            visible -> {
                binding.layoutSubscribe.visibility = View.VISIBLE
                when {
                    enabled -> {
                        binding.layoutSubscribe.setBackgroundColor(ContextCompat.getColor(this, R.color.clear_blue))
                        binding.tvSubscribeText.setTextColor(ContextCompat.getColor(this, R.color.white))
                        binding.imgSubscribeArrow.visibility = View.VISIBLE
                        binding.layoutSubscribe.isEnabled = true
                    }
                    else -> {
                        binding.layoutSubscribe.setBackgroundColor(ContextCompat.getColor(this, R.color.very_light_pink_three))
                        binding.tvSubscribeText.setTextColor(ContextCompat.getColor(this, R.color.mushroom))
                        binding.imgSubscribeArrow.visibility = View.GONE
                        binding.layoutSubscribe.isEnabled = false
                    }
                }
            }
            else -> {
                binding.layoutSubscribe.visibility = View.GONE
            }
        }
    }

    fun enableAttachmentButton(enabled: Boolean) {
        if (enabled) {
            chatBar.enableChatAttachmentButton()
        } else {
            chatBar.disableChatAttachmentButton()
        }
    }

    /**
     * The keyboard listener and the chat bar callback are attached only after the flow finishes
     * successfully, so until then send and attachment taps reach nothing in this activity.
     */
    fun doWhenChatFlowFinishSuccessfully() {
        initKeyboardListener()
        initChatBar()
    }

    private fun initChatBar() {
        chatBar.apply {
            setCallback(object : ChatBar.ChatBarCallback {
                override fun onSendMessageClicked(message: String) {
                    chatViewModel.sendChatMessage(message)
                }

                override fun onChatAttachmentClicked() {
                    showAttachmentDialog()
                }
            })
        }
    }


    /**
     * stackFromEnd keeps a short conversation at the bottom of the list. The adapter is built with
     * whatever chatUser holds at this moment, possibly null, and receives the partner later
     * through setChatRecipentUser.
     */
    private fun initRecyclerView() {
        val linearLayoutManager = WrapContentLinearLayoutManager(this)
        linearLayoutManager.stackFromEnd = true
        binding.recyclerView.layoutManager = linearLayoutManager
        chatAdapter = ChatAdapter(this, null, chatUser, object : ChatAdapter.ICallback {
            override fun onImageClick(qbChatMessage: QBChatMessage?) {
                qbChatMessage?.let { chatViewModel.onChatImageClicked(it) }
            }

            override fun onVideoClick(qbChatMessage: QBChatMessage?) {
                qbChatMessage?.let { chatViewModel.onChatVideoClicked(it) }
            }

            // Walks only the rows currently attached to the RecyclerView and stops every audio bar
            // among them, whether it belongs to the current user or the other user; rows that are
            // not attached are not visited.
            override fun onAudioClick(qbChatMessage: QBChatMessage?) {
                //other audio must be stopped after one is played
                val viewGroup: ViewGroup = binding.recyclerView
                val childCount = viewGroup.childCount
                when {
                    childCount > 0 -> {
                        for (i in 0 until childCount) {
                            val child = binding.recyclerView.getChildAt(i)
                            val viewHolder =
                                binding.recyclerView.getChildViewHolder(child)
                            if (viewHolder is ChatAdapter.CurrentUserAudioViewHolder) {
                                viewHolder.binding.audioBarView.stopPlaying()
                            }
                            if (viewHolder is ChatAdapter.OtherUserAudioViewHolder) {
                                viewHolder.binding.audioBarView.stopPlaying()
                            }
                        }
                    }
                }
            }

            override fun onPagingLoadMoreDataCallback() {
                chatViewModel.loadPagingChatHistory()
            }

            // The clicked item is ignored, because the view model cancels the current upload as a
            // whole.
            override fun onCancelUploadClicked(item: BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload) {
                chatViewModel.onCancelUploadClicked()
            }

            override fun onStoragePermissionsNeeded() {
                askStoragePermissionsDialog()
            }

            override fun onAcceptMessageRequestClick(qbChatMessage: QBChatMessage?) {
                //start response attachment flow from Skiller
                qbChatMessage?.let { doOnAcceptMessageRequestClick(it) }
            }

            override fun onRejectMessageRequestClick(qbChatMessage: QBChatMessage?) {
                chatViewModel.onRejectMessageRequestClick(qbChatMessage)
            }

            override fun onSubscribeToSkillerContentClicked() {
                chatViewModel.onToolbarSubscribeButtonClicked()
            }

            override fun onErrorTryAgainClick() {
            }

            override fun onNoNetworkButtonClick() {
            }

            override fun onRowClick() {
            }
        })
        binding.recyclerView.adapter = chatAdapter
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Replies are blocked while the adapter reports an upload in progress. Otherwise the view
     * model holds the request values before any reply screen opens, and onActivityResult resets
     * them when that screen does not return RESULT_OK.
     */
    private fun doOnAcceptMessageRequestClick(qbChatMessage: QBChatMessage) {
        if (chatAdapter.isAttachmentDuringUpload) {
            toast("Cant respond during media upload")
            return
        }

        chatViewModel.holdValuesForMessageResponseBySkiller(qbChatMessage)

        // The reply screen is chosen by the replay type string stored on the request message; a
        // value other than these three launches nothing.
        when (ChatAdapterHelper.getMessageRequestReplayType(qbChatMessage)) {
            //video reply
            "0" -> {
                VideoUtils.onVideoCapture(this, null, this)
            }
            //audio reply
            "1" -> {
                RecordAudioActivity.startActivityForResult(this)
            }
            //text reply
            "2" -> {
                val hint = getString(R.string.respond_to_text_message_request_hint)
                val messageText = chatBar.getMessageText()
                val actionButton =
                    getString(R.string.respond_to_text_message_request_action_button)
                // The text editor opens prefilled with the chat bar's current draft; its result
                // comes back under EditTextActivity.EDIT_TEXT_REQUEST_CODE and is sent as the
                // request reply.
                EditTextActivity.startActivityForResult(
                    this,
                    this,
                    null,
                    hint,
                    messageText,
                    null,
                    1000,
                    actionButton,
                    true
                )
            }
        }
    }

    private fun removeOnLayoutChangeListener() {
        binding.recyclerView.removeOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Example: with a scroll range of 2400 and a list height of 1600, the app bar collapses and
     * the listener detaches itself, so the collapse happens at most once for each time the
     * listener is attached.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        //collapse app bar when the recycler view content is taller than the recycler view
        if (binding.recyclerView.computeVerticalScrollRange() > binding.recyclerView.height) {
            collapseAppBar()
            removeOnLayoutChangeListener()
        }
    }

    /**
     * Submitting a tip first shows a confirmation dialog carrying chatUser and the amount, which
     * may be null. A balance that is too low opens the wallet instead.
     */
    private fun initTipView() {
        binding.tipView.setCallback(object : TipView.IViewCallback {
            override fun onSubmitClicked(tipSum: Int?) {

                showSubmitTipDialog(chatUser, tipSum, TipSubmitCallback(this@ChatActivity, tipSum))
            }

            override fun onNotEnoughFounds() {
                openMyWalletActivity()
            }
        })
    }


    /**
     * Plain messages always scroll to the end. For uploads, the thumbnail check comes first, so a
     * video thumbnail at any percent other than -1 never scrolls. Example: a new upload row at 0
     * and a finished or failed row at -1 scroll after a delay, while progress such as 45 does not
     * scroll.
     */
    fun addMessageToAdapter(chatMessage: BaseChatViewModel.ChatMessageClass?) {
        chatMessage ?: return

        chatAdapter.addMessage(chatMessage)

        when (chatMessage) {
            is BaseChatViewModel.ChatMessageClass.ChatMessage -> {
                scrollMessageListDown()
            }
            is BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload -> {
                val uploadPercent = chatMessage.uploadPercent
                when {
                    chatMessage.uploadingFileType == ChatAttachmentService.UploadingType.TYPE_VIDEO_THUMBNAIL && uploadPercent != -1 -> {
                        //don't scroll down when video thumbnail is added
                    }
                    uploadPercent == 0 -> {
                        //new row added
                        scrollMessageListDownWithDelay()
                    }
                    uploadPercent == -1 -> {
                        scrollMessageListDownWithDelay()
                    }
                }
            }
            BaseChatViewModel.ChatMessageClass.PagingRow -> {}
        }

    }

    fun removeMessageFromAdapter(chatMessage: BaseChatViewModel.ChatMessageClass?) {
        chatMessage ?: return

        chatAdapter.removeMessage(chatMessage)
    }


    /**
     * An empty or null batch shows the empty state whatever the flags say. With reset, the request
     * map is updated without notifying the adapter, so the following setMessages refresh covers
     * both changes. Without reset, the batch is appended.
     */
    fun doWhenChatHistoryRetrievedSuccess(chatEvent: BaseChatViewModel.ChatFlowEvent.ChatHistoryRetrievedSuccess) {
        SnappLog.log("ChatActivity: doWhenChatHistoryRetrievedSuccess chatEvent: $chatEvent")

        val chatHistoryMessages = chatEvent.chatMessages
        val messagesRequestMap = chatEvent.messagesRequestMap
        val isNeedForceBottomScroll = chatEvent.isNeedForceBottomScroll
        val isNeedToResetChatList = chatEvent.isNeedToResetChatList

        when {
            chatHistoryMessages.isNullOrEmpty() -> {
                //empty state when no messaged received
                chatAdapter.updateAdapterWhenListIsEmpty()
            }
            else -> {
                when (isNeedToResetChatList) {
                    true -> {
                        chatAdapter.setMessageRequestMap(
                            messagesRequestMap,
                            isNeedToNotifyAdapter = false
                        )//update map
                        chatAdapter.setMessages(chatHistoryMessages)
                    }
                    false -> {
                        chatAdapter.addMessages(chatHistoryMessages)
                    }
                }

                // The target position comes from this batch's size, not from the adapter's total,
                // and the scroll is posted after a delay so it runs after the adapter and the
                // collapsing app bar have laid out.
                if (isNeedForceBottomScroll) {
                    //scroll down to last position
                    collapseAppBar()

                    GeneralMethods.customHandler({
                        binding.recyclerView.scrollToPosition(chatHistoryMessages.size - 1)
                    }, 300L)
                }
            }
        }
    }


    /**
     * Both scroll helpers do nothing for a null or empty list and aim at the adapter's last index.
     */
    private fun scrollMessageListDown() {
        val chatList = chatAdapter.chatList
        if (chatList.isNullOrEmpty()) return

        binding.recyclerView.scrollToPosition(chatList.size - 1)
    }

    fun scrollMessageListDownWithDelay() {
        val chatList = chatAdapter.chatList
        if (chatList.isNullOrEmpty()) return

        // The list size is read when the delayed block runs, so rows added to the same list in the
        // meantime are included.
        GeneralMethods.customHandler({
            binding.recyclerView.scrollToPosition(chatList.size - 1)
        }, 300L)
    }

    private fun smoothScrollMessageListDown() {
        val chatList = chatAdapter.chatList
        if (chatList.isNullOrEmpty()) return

        binding.recyclerView.smoothScrollToPosition(chatList.size - 1)
    }


    /**
     * Tip mode hides the keyboard, the message list and the chat bar, relabels the tip control as
     * back, and makes the subscribe and info views INVISIBLE so the toolbar keeps its layout.
     */
    private fun showTipViews(collapseAppBarNeeded: Boolean = false) {
        hideKeyboard()
        tipView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        chatBar.visibility = View.GONE
        binding.tvTip.text = getString(R.string.back)
        binding.layoutSubscribe.visibility = View.INVISIBLE
        binding.imgInfo.visibility = View.INVISIBLE

        if (collapseAppBarNeeded) collapseAppBar()
    }

    private fun collapseAppBar() {
        binding.appBar.setExpanded(false, true)
    }

    /**
     * Restores chat mode. The subscribe button follows the partner's isContentEnabled flag, and a
     * null partner or a false flag gives GONE.
     */
    fun showChatViews() {
        hideKeyboard()
        tipView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        chatBar.visibility = View.VISIBLE
        binding.tvTip.text = getString(R.string.tip)


        if (chatUser?.isContentEnabled == true) {
            binding.layoutSubscribe.visibility = View.VISIBLE
        } else {
            binding.layoutSubscribe.visibility = View.GONE
        }

        binding.imgInfo.visibility = View.VISIBLE
    }


    fun showChatBarMessageLoading() {
        chatBar.showMessageLoading(true)
    }

    fun hideChatBarMessageLoading() {
        chatBar.showMessageLoading(false)
    }

    private fun isTipViewVisible(): Boolean {
        return tipView.visibility == View.VISIBLE
    }


    /**
     * Both hooks forward to ImageHandlerHelper with this activity as the callback, so picked or
     * captured files come back through onFilePathReceived.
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

    override fun handleOnAttachmentRequestPermissionsResult(requestCode: Int) {
        ImageHandlerHelper.handleOnRequestPermissionsResult(requestCode, this, null, this)
    }

    override fun onRecordAudioClick() {
        RecordAudioActivity.startActivityForResult(this)
    }

    /**
     * An empty path only shows a toast. Images open the image preview, and every other file type,
     * video included, opens the video preview for a result.
     */
    override fun onFilePathReceived(
        filePath: String?,
        fileType: ImageHelper.GalleryFileType
    ) {
        when {
            filePath.isNullOrEmpty() -> {
                //file path is null -> show error file loading failed
                toast("File loading failed")
            }
            fileType == ImageHelper.GalleryFileType.TYPE_IMAGE -> {
                ChatAttachmentImagePreviewActivity.startActivity(this, filePath)
            }
            else -> {
                ChatAttachmentVideoPreviewActivity.startActivityForResult(this, filePath)
            }
        }
    }

    override fun onPermissionsNeeded(permissionRequest: Int) {
        askPermissionByType(permissionRequest)
    }

    override fun doAfterAllPermissionsGranted() {

    }

    override fun doWhenAllPermissionsDenied() {

    }

    override fun doWhenPermissionStatusMightChanged() {

    }


    /**
     * A RESULT_OK result is routed by request code to the matching send or follow-up step. Any
     * other result first resets the values held for a skiller's reply, whatever the request code
     * was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when(requestCode) {
                    //edited text from EditTextActivity
                    EditTextActivity.EDIT_TEXT_REQUEST_CODE -> {
                        val editedText = data?.extras?.getString("editTextResult")
                        chatBar.setMessageText(editedText)
                        //send message request response
                        chatViewModel.sendChatMessageRequestText(editedText)
                    }

                    //image preview
                    257 -> {
                        val imagePath = data?.extras?.getString("imageFromPreview")
                        val attachmentExtraText = data?.extras?.getString("attachmentExtraText")
                        chatViewModel.sendChatImageAttachmentMessage(imagePath, attachmentExtraText)
                    }
                    //video preview
                    258 -> {
                        val attachmentExtraText = data?.extras?.getString("attachmentExtraText")


                        // The video preview may return the video under the same key either as a
                        // Uri or as a String path; each form goes to its own overload, and any
                        // other type is ignored.
                        if (data !=null && data.extras?.containsKey("videoFromPreview") == true) {
                            when {
                                data.extras?.get("videoFromPreview") is Uri -> {
                                    val videoUri : Uri? = data.extras?.getParcelable("videoFromPreview")
                                    chatViewModel.sendChatVideoAttachmentMessage(videoUri, attachmentExtraText)
                                }
                                data.extras?.get("videoFromPreview") is String -> {
                                    val videoPath = data.extras?.getString("videoFromPreview")

                                    chatViewModel.sendChatVideoAttachmentMessage(videoPath, attachmentExtraText)
                                }
                            }
                        }

                    }
                    //recorded audio
                    259 -> {
                        // The value read from recordedAudioFilePath is what gets sent as the audio
                        // attachment.
                        val attachmentExtraText = data?.extras?.getString("recordedAudioFilePath")
                        chatViewModel.sendChatAudioAttachmentMessage(attachmentExtraText)
                    }
                    //captured video
                    ImageHelper.REQUEST_CODE_VIDEO_CAPTURE -> {
                        // A captured video is not sent directly; it goes through the video preview
                        // first, whose own result arrives later under the video preview request
                        // code.
                        val videoUri = data?.data
                        if (videoUri != null) {
                            ChatAttachmentVideoPreviewActivity.startActivityForResult(this, videoUri)
                        }
                    }
                    //added payment method
                    AddPaymentMethodActivityStarter.REQUEST_CODE -> {
                        // Any outcome other than success, even under RESULT_OK, rebuilds the
                        // header, and the content subscription dialog is shown again when card
                        // entry started from that flow.
                        when (val result = AddPaymentMethodActivityStarter.Result.fromIntent(data)) {
                            is AddPaymentMethodActivityStarter.Result.Success -> {
                                onPaymentMethodResult(result.paymentMethod)
                            }
                            else -> {
                                doAfterChatUserReceived()

                                when (addPaymentMethodFrom) {
                                    ChatViewModel.EAddPaymentMethodFromType.FROM_CONTENT_SUBSCRIPTION -> {
                                        chatViewModel.showNeedContentSubscriptionDialog()
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                chatViewModel.resetValuesForMessageResponseBySkiller()

                when(requestCode) {
                    258 -> {
                        if (data != null) {
                            // When the extra is missing, the default of -1 is used, and only the
                            // too-long code produces an error dialog.
                            val attachmentErrorCode = data.extras?.getInt("attachmentError", -1)
                            if (attachmentErrorCode == ChatAttachmentVideoPreviewActivity.VIDEO_ERROR_TOO_LONG) {
                                showErrorAlertDialog(getString(R.string.attachment_video_error_duration_too_long), null)
                            }
                        }
                    }
                    AddPaymentMethodActivityStarter.REQUEST_CODE -> {
                        doAfterChatUserReceived()
                    }
                }
            }
        }
    }

    /**
     * The stored payment methods are refreshed and the new card is added by hand. Then a content
     * subscription goes on to the disclaimer, and any other source resumes sending the pending
     * message with this card.
     */
    private fun onPaymentMethodResult(paymentMethod: PaymentMethod) {
        StripeManager.getPaymentMethods()

        StripeManager.addPaymentMethodManually(paymentMethod)

        when (addPaymentMethodFrom) {
            ChatViewModel.EAddPaymentMethodFromType.FROM_CONTENT_SUBSCRIPTION -> {
                showSubscriptionDeclaimerDialog(paymentMethod)
            }

            else -> {
                chatViewModel.sendMessageAfterPaymentMethodAdded(paymentMethod)
            }
        }
    }

    /**
     * Approving blocks the UI and starts the subscription, whose outcome the subscribeToDmResponse
     * observer handles. Cancelling finishes the activity.
     */
    fun showSubscriptionDeclaimerDialog(paymentMethod: PaymentMethod) {
        SubscribeToDmDisclaimerDialog.newInstance().also {
            it.callback = object : SubscribeToDmDisclaimerDialog.Callback {
                override fun onApprove() {
                    blockUI()
                    walletViewModel.subscribeToDm(paymentMethod, chatUser)
                }

                override fun onCancel() {
                    finish()
                }
            }
        }.show(supportFragmentManager, "dialog")
    }

    //Event Bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIncomingChatEvent(event: ChatManager.ChatManagerEvents) {
        // Only IncomingChatEvent is handled. A message for the open dialog goes to the view model,
        // and a message for any other dialog becomes a system notification.
        if (event is ChatManager.ChatManagerEvents.IncomingChatEvent) {
            val chatMessageObject = event.messageObject
            val qbChatMessage = chatMessageObject.qbChatMessage

            SnappLog.log("ChatActivity: Processing Received Message: ${qbChatMessage?.body}")

            if (chatViewModel.isIncomingChatMessageEqualsCurrentDialog(chatMessageObject)) {
                chatViewModel.onIncomingChatMessage(chatMessageObject.qbChatMessage)
            } else {
                NotificationHelper.buildChatMessageNotification(this, chatMessageObject)
            }
        }
    }

    /**
     * Progress, error and cancel events go to the view model. Success also clears the adapter flag
     * that doOnAcceptMessageRequestClick checks before allowing a reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onUploadingAttachmentEvents(event: ChatAttachmentService.ChatAttachmentEvent) {
        when (event) {
            is ChatAttachmentService.ChatAttachmentEvent.AttachmentDuringUpload -> {
                chatViewModel.onAttachmentDuringUploadEventReceived(event)
            }
            is ChatAttachmentService.ChatAttachmentEvent.AttachmentUploadSuccessfully -> {
                SnappLog.log("ChatActivity: onUploadingAttachmentEvents AttachmentUploadSuccessfully")
                chatViewModel.sendMessageAfterAttachmentUploaded(event)
                chatAdapter.isAttachmentDuringUpload = false
            }
            is ChatAttachmentService.ChatAttachmentEvent.AttachmentUploadError -> {
                SnappLog.log("ChatActivity: onUploadingAttachmentEvents AttachmentUploadError")
                chatViewModel.onAttachmentUploadError(event.qBChatMessage, event.errorMessage)
            }
            is ChatAttachmentService.ChatAttachmentEvent.AttachmentUploadCanceled -> {
                SnappLog.log("ChatActivity: onUploadingAttachmentEvents AttachmentUploadCanceled")
                chatViewModel.onAttachmentUploadCanceled(event.qBChatMessage)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackgroundEvent(event: BackgroundEvent) {
        SnappLog.log("ChatActivity: onBackgroundEvent: isFromPushNotificationNewIntent: $isNeedToFetchDataAfterPushNotification")
        // The init flow restarts as a new subscriber unless onNewIntent marked that a push for a
        // different dialog is being loaded.
        if (isNeedToFetchDataAfterPushNotification.not()) {
            chatViewModel.startChatInitFlow(false, isNewSubscriber = true)
            isNeedToFetchDataAfterPushNotification = false
        }
    }


    /**
     * Marks the chat as the front activity while it is resumed and clears all pending
     * notifications; onPause below resets the mark to NONE and stops any audio rows that are
     * playing.
     */
    override fun onResume() {
        super.onResume()
        ChatManager.setFrontActivity(ChatManager.EFrontActivity.CHAT_ACTIVITY)
        NotificationHelper.clearAllNotifications(this)
    }

    override fun onPause() {
        super.onPause()
        ChatManager.setFrontActivity(ChatManager.EFrontActivity.NONE)
        chatAdapter.stopAudioRows()
    }

    override fun onRestart() {
        super.onRestart()
        SnappLog.log("ChatActivity: onRestart")
    }

    override fun onResumeAfterChatLogin() {
        super.onResumeAfterChatLogin()
        SnappLog.log("ChatActivity: onResumeAfterChatLogin")
    }

    /**
     * Cleanup runs before super.onDestroy: keyboard listeners are removed, EventBus stops
     * delivering to this instance, and ChatManager forgets the current user and dialog.
     */
    override fun onDestroy() {
        KeyboardUtils.removeAllKeyboardToggleListeners()
        EventBus.getDefault().unregister(this)
        ChatManager.clearCurrentChatUser()
        ChatManager.clearCurrentQbChatDialog()

        super.onDestroy()
    }

    override fun onCancelClick() {

    }

    override fun onImageCaptureClick() {

    }

    override fun onGalleryClick() {

    }

    override fun onVideoCaptureClick() {

    }

    override fun onVideoCaptureResults(videoUri: Uri?, fileType: ImageHelper.GalleryFileType) {

    }

    override fun onDeleteImageClicked() {

    }

}
