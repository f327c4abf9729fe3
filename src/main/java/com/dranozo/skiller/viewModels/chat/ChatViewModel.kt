/*
 * Drives one chat screen: it finds the chat partner and the chat dialog, logs in to the chat
 * service when needed, loads message requests and paged history, and turns each outgoing text,
 * tip, attachment or request reply into a MessageToSendHolder. Setting messageToSend is the single
 * send path, because chatMessageResponse runs a ChatMessageResponseBlock for each new holder, so
 * setting the same holder again runs the block again. Init runs startChatInitFlow, then
 * doAfterChatUserRetrieved, then doAfterDialogReceived and getMessageRequestByDialog, and hands
 * repository flows to collector classes that get this view model back. chatFlowStatus stops inits
 * from overlapping and decides whether upload progress is shown. The current user and dialog are
 * also written into ChatManager, and a held skiller message turns sends into replies to that
 * message request.
 */
package com.dranozo.skiller.viewModels.chat

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.stripe.android.model.PaymentMethod
import com.dranozo.skiller.R
import com.dranozo.skiller.liveData.SingleLiveEvent
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.managers.wallet.StripeManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.requests.ChatRequestForMessageRequest
import com.dranozo.skiller.network.pojos.responses.MessageRequestResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.objects.push.PushObject
import com.dranozo.skiller.repositories.ChatRepository
import com.dranozo.skiller.repositories.UserRepository
import com.dranozo.skiller.services.ChatAttachmentService
import com.dranozo.skiller.ui.chat.ChatAdapterHelper
import com.dranozo.skiller.ui.chat.dataClasses.MessageToSendHolder
import com.dranozo.skiller.utils.SnappLog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ChatViewModel @Inject constructor(
    private val application: Application,
    internal val chatRepository: ChatRepository,
    internal val userRepository: UserRepository,
    private val savedStateHandle: SavedStateHandle
): BaseChatViewModel() {

    /**
     * Stage of the init flow. The two DURING values make startChatInitFlow drop a new request, and
     * DURING_CHAT_RE_INIT or CHAT_INIT_FINISH_SUCCESS, for the same dialog, let upload progress
     * reach the UI.
     */
    enum class ChatFlowStatus{
        IDLE,
        DURING_CHAT_FIRST_INIT,
        DURING_CHAT_RE_INIT,
        CHAT_INIT_FINISH_SUCCESS,
        CHAT_INIT_ERROR
    }

    /**
     * Tells the add-payment-method screen which flow asked for it. In this class only
     * FROM_CONTENT_SUBSCRIPTION is sent.
     */
    enum class EAddPaymentMethodFromType{
        FROM_CONTENT_SUBSCRIPTION,
        FROM_MESSAGE_REQUEST
    }

    init {
        // Starts fetching payment methods as soon as the view model is built, so paymentMethods
        // may already be filled when the user opens the subscription dialog.
        StripeManager.getPaymentMethods()
    }

    //chat data
    internal var pushObject: PushObject? = null
    /**
     * Chat partner. It is kept in step with ChatManager.currentChatUser through setChatData.
     */
    internal var chatUser: UserResponse? = null
    /**
     * Dialog being shown. It is null until found, and every load method checks it before use.
     */
    internal var qbChatDialog: QBChatDialog? = null
    /**
     * Number of messages to skip when loading the next history page. Each init sets it back to 0.
     */
    internal var skipPagination: Int = 0
    /**
     * Taken at the start of each init and passed to every history page of that init.
     */
    private var chatLoadTimestamp: Long = 0

    /**
     * Each init replaces this list with a new empty one, and incoming messages are appended to it.
     */
    internal var chatList: ArrayList<ChatMessageClass> = arrayListOf()

    internal var chatFlowStatus: ChatFlowStatus = ChatFlowStatus.IDLE

    /**
     * A background refresh keeps this map. Other inits and resetDataAfterPush start a new empty
     * one.
     */
    internal var messagesRequestMap: HashMap<String, MessageRequestResponse> = HashMap()

    /**
     * Message request that the skiller is answering. When set, the video, audio and request-text
     * sends are marked as replies to its id.
     */
    private var skillerHolderChatMessage: QBChatMessage? = null

    /**
     * One-shot flag read in onAttachmentDuringUploadEventReceived. It forces a scroll to the
     * bottom once and is then cleared.
     */
    internal var didChatFinishedInitForUploading = false

    // my billing methods
    internal val paymentMethods get() = StripeManager.paymentMethods

    private fun getOfferTypeFrom(): Int{
        // Navigation argument. If it is missing, -1 is used, which never equals the 101 that
        // isNeedContentSubscribtion checks for.
        return savedStateHandle.get<Int>("offerType") ?: -1
    }

    //region - chat image clicked
    private val _chatImageClick = SingleLiveEvent<QBChatMessage>()
    /**
     * SingleLiveEvent hands each click to one observer delivery, so the image does not open again
     * on rotation.
     */
    val chatImageClick: LiveData<QBChatMessage> get() = _chatImageClick

    fun onChatImageClicked(qBChatMessage: QBChatMessage){
        _chatImageClick.value = qBChatMessage
    }
    //endregion -chat image clicked

    //region - chat video clicked
    private val _chatVideoClick = SingleLiveEvent<QBChatMessage>()
    val chatVideoClick: LiveData<QBChatMessage> get() = _chatVideoClick

    fun onChatVideoClicked(qBChatMessage: QBChatMessage){
        _chatVideoClick.value = qBChatMessage
    }
    //endregion - chat video clicked


    //region get user by quickblox id

    private val userToFetchQuickbloxId = MutableLiveData<Int>()
    /**
     * A null id is ignored. The same id set twice still sets the value twice.
     */
    fun fetchUserByQuickbloxId(callerID: Int?) {

        if (callerID == null){
            return
        }

        userToFetchQuickbloxId.value = callerID
    }

    //endregion -get user by quickblox id

    //region - on toolbar subscribe button clicked
    fun onToolbarSubscribeButtonClicked(){
        // The toolbar button reuses the same dialog event that doAfterChatUserRetrieved sends when
        // a subscription is required.
        sendChannelEvent(ChatFlowEvent.ShowSubscribeToContentDialog)
    }
    //endregion - on toolbar subscribe button clicked

    //region set chat data

    internal fun setChatData(chatUser: UserResponse?){
        // Writes to the ChatManager global as well, so code outside this view model sees which
        // chat user is open.
        this.chatUser = chatUser
        ChatManager.currentChatUser = chatUser
    }

    internal fun setChatData(qbChatDialog: QBChatDialog?){
        this.qbChatDialog = qbChatDialog
        // Same mirroring for the dialog. resetDataAfterPush clears both the field and
        // ChatManager's copy.
        ChatManager.currentQbChatDialog = qbChatDialog
    }

    fun setChatData(chatUser: UserResponse?, qbChatDialog: QBChatDialog?){
        setChatData(chatUser)
        setChatData(qbChatDialog)
    }

    /**
     * Clears the chat partner, dialog, paging and request map so a chat opened from a push does
     * not reuse the previous chat's state.
     */
    fun resetDataAfterPush(){
        chatUser = null
        qbChatDialog = null
        skipPagination = 0
        chatLoadTimestamp = 0

        messagesRequestMap = HashMap()

        ChatManager.clearCurrentChatUser()
        ChatManager.clearCurrentQbChatDialog()
    }

    //endregion -set chat data

    //region - send message

    fun sendTipMessage(tipSum: Int?){

        // Builds the text from a string resource with the amount as its argument. The number
        // itself goes separately in tipAmount.
        val messageText = application.getString(R.string.dollar_place_holder, tipSum?.toString())

        messageToSend.value = MessageToSendHolder(
            message = messageText,
            tipAmount = tipSum,
            type = EMessageType.TIP_MESSAGE
        )
    }

    /**
     * Only called from startChatInitFlow for a new subscriber, before init starts.
     */
    private fun sendNewSubscriptionMessage(){
        messageToSend.value = MessageToSendHolder(
            message=application.getString(R.string.new_sub),
            type = EMessageType.NEW_SUBSCRIPTION
        )
    }

    /**
     * Runs after an attachment upload succeeds. The held request reply is cleared before the map
     * is published, so the next send is a plain message.
     */
    fun sendMessageAfterAttachmentUploaded(event: ChatAttachmentService.ChatAttachmentEvent.AttachmentUploadSuccessfully){

        SnappLog.log("ChatViewModel: sendMessageAfterAttachmentUploaded")

        // Clearing here means a second attachment is not linked to the request that the first one
        // answered.
        resetValuesForMessageResponseBySkiller()
        sendChannelEvent(ChatFlowEvent.MessageRequestMapUpdated(messagesRequestMap))

        messageToSend.value = MessageToSendHolder(
            qbTempMessage = event.qBChatMessage,
            type = EMessageType.SUCCESSFULLY_SEND_MESSAGE
        )
    }

    /**
     * Images are never sent as request replies, unlike video and audio. Null or empty paths do
     * nothing.
     */
    fun sendChatImageAttachmentMessage(imageFilePath: String?, message: String?){

        if(imageFilePath.isNullOrEmpty()){
            return
        }

        // Disabled here to block a second attachment during the upload. The error and cancel
        // handlers enable it again.
        enableChatBarAttachmentButton(false)

        messageToSend.value = MessageToSendHolder(
            filePath = imageFilePath,
            message = message,
            type = EMessageType.IMAGE_ATTACHMENT
        )
    }

    fun sendChatVideoAttachmentMessage(videoFilePath: String?, message: String?){

        if(videoFilePath.isNullOrEmpty()){
            return
        }

        enableChatBarAttachmentButton(false)

        // No held request, so this is a normal video message.
        if (skillerHolderChatMessage == null){
             messageToSend.value = MessageToSendHolder(
                filePath = videoFilePath,
                message = message,
                type = EMessageType.VIDEO_ATTACHMENT,
            )
        }else{
            // Held request present, so the video is sent as a video-format reply linked to that
            // request's id.
            messageToSend.value = MessageToSendHolder(
                filePath = videoFilePath,
                message = message,
                type = EMessageType.VIDEO_ATTACHMENT,
                replayType = EReplayType.REPLAY_TYPE_VIDEO,
                replayPrice = "fake",
                isRespondToRequest = true,
                skillerResponseMessageId  = skillerHolderChatMessage?.id
            )
        }
    }

    /**
     * Same as the path-based overload, but for a content Uri, which is put in videoUri instead of
     * filePath.
     */
    fun sendChatVideoAttachmentMessage(videoUri: Uri?, message: String?){
        if(videoUri == null){
            return
        }

        enableChatBarAttachmentButton(false)

        if (skillerHolderChatMessage == null){
            messageToSend.value = MessageToSendHolder(
                videoUri = videoUri,
                message = message,
                type = EMessageType.VIDEO_ATTACHMENT,
            )
        }else{
            messageToSend.value = MessageToSendHolder(
                videoUri = videoUri,
                message = message,
                type = EMessageType.VIDEO_ATTACHMENT,
                replayType = EReplayType.REPLAY_TYPE_VIDEO,
                replayPrice = "fake",
                isRespondToRequest = true,
                skillerResponseMessageId  = skillerHolderChatMessage?.id
            )
        }
    }


    /**
     * With a held request, audio goes out as a voice-format reply. Otherwise it is a plain audio
     * attachment.
     */
    fun sendChatAudioAttachmentMessage(audioFilePath: String?){

        if(audioFilePath.isNullOrEmpty()){
            return
        }

        enableChatBarAttachmentButton(false)

        if (skillerHolderChatMessage == null){
            messageToSend.value = MessageToSendHolder(
                filePath = audioFilePath,
                type = EMessageType.AUDIO_ATTACHMENT
            )
        }else{
            messageToSend.value = MessageToSendHolder(
                filePath = audioFilePath,
                type = EMessageType.AUDIO_ATTACHMENT,
                replayType = EReplayType.REPLAY_TYPE_VOICE,
                replayPrice = "fake",
                isRespondToRequest = true,
                skillerResponseMessageId  = skillerHolderChatMessage?.id
            )
        }
    }

    /**
     * Empty or null text is dropped. Longer text is cut to 1000 characters, so 1500 characters
     * send the first 1000.
     */
    fun sendChatMessage(message: String?){

        var messageCopy = message
        if (!messageCopy.isNullOrEmpty() ){
            if (messageCopy.length > 1000){
                messageCopy = messageCopy.substring(0, 1000)
            }

            // Turns off the send button so the same text cannot be sent twice while the block
            // runs.
            enableChatSendButtonEvent(false)

            messageToSend.value = MessageToSendHolder(
                message = messageCopy,
                type = EMessageType.CHAT_MESSAGE
            )
        }
    }

    /**
     * Changes the holder already in messageToSend and sets it again, so switchMap runs the send
     * block again with the chosen format and price. If nothing is pending, nothing happens.
     */
    fun sendChatMessageAfterFormatSelected(replayType: EReplayType, replayPrice: String){

        val messageToSendCopy = messageToSend.value

        if(messageToSendCopy != null){
            messageToSendCopy.replayType = replayType
        }

        if(messageToSendCopy != null){
            messageToSendCopy.replayPrice = replayPrice
        }

        if(messageToSendCopy != null){
            messageToSend.value = messageToSendCopy
        }
    }

    /**
     * Same 1000-character cut and empty check as sendChatMessage, but the text is marked as a
     * text-format reply to the held request.
     */
    fun sendChatMessageRequestText(respondMessage: String?){

        var messageCopy = respondMessage
        if (!messageCopy.isNullOrEmpty() ){
            if (messageCopy.length > 1000){
                messageCopy = messageCopy.substring(0, 1000)
            }

            enableChatSendButtonEvent(false)

            messageToSend.value = MessageToSendHolder(
                message = messageCopy,
                type = EMessageType.CHAT_MESSAGE,
                replayType = EReplayType.REPLAY_TYPE_TEXT,
                replayPrice = "fake",
                isRespondToRequest = true,
                skillerResponseMessageId  = skillerHolderChatMessage?.id
            )
        }
    }

    /**
     * Sets the pending holder again so the send block runs a second time now that a payment method
     * exists. If nothing is pending, nothing is sent.
     */
    fun sendMessageAfterPaymentMethodAdded(paymentMethod_: PaymentMethod){

        val messageToSendCopy = messageToSend.value

        if (messageToSendCopy != null){
            messageToSend.value = messageToSendCopy
        }
    }

    //endregion -send message

    // after send message process
    internal val messageToSend = MutableLiveData<MessageToSendHolder?>()
    /**
     * switchMap builds a fresh liveData block for every value set on messageToSend, and it stops
     * forwarding results from the previous block. The block runs only while
     * chatMessageResponse is observed, so setting messageToSend with no observer sends
     * nothing.
     */
    val chatMessageResponse: LiveData<ResultItem<Any?>> = messageToSend.switchMap { messageToSend ->
        liveData<ResultItem<Any?>> {
            // A null holder makes a block that emits nothing, so setting null clears the pending
            // send without sending.
            if (messageToSend == null){
                return@liveData
            }

            // The send logic lives in ChatMessageResponseBlock. It gets the holder, this view
            // model and the liveData scope it emits into.
            ChatMessageResponseBlock(messageToSend, this@ChatViewModel)(this)
        }
    }

    //region - respond to message request payment flow =

    internal val _respondToMessageRequestState = MutableStateFlow<ResultItem<Boolean?>>(ResultItem.Idle)
    /**
     * Read-only view of the reply-to-request state. It starts at Idle.
     */
    val respondToMessageRequestState: StateFlow<ResultItem<Boolean?>> = _respondToMessageRequestState

    //endregion - respond to message request payment flow

    // chat flow ================================================================

    fun startChatInitFlow(chatUser: UserResponse?, qbChatDialog: QBChatDialog?,
                          pushObject: PushObject?, isNewSubscriber: Boolean = false){
        // The data has to be set before the init call below, because the init reads chatUser,
        // qbChatDialog and pushObject.
        setChatData(chatUser, qbChatDialog)
        this.pushObject = pushObject
        if (isNewSubscriber){
            SnappLog.log("ChatViewModel-> isNewSubscriber")
            // Queued before init starts. It is sent once chatMessageResponse is observed.
            sendNewSubscriptionMessage()
        }
        // First init from the screen, so isFromInit is true.
        startChatInitFlow(true, isNewSubscriber)
    }

    /**
     * Resets the timestamp, paging and list before starting, so every history page in this init
     * shares one chatLoadTimestamp and starts from skip 0.
     */
    fun startChatInitFlow(isFromInit: Boolean, isNewSubscriber: Boolean = false, isFromBackgroundRefresh: Boolean = false){
        SnappLog.log("ChatViewModel-> startChatInitFlow")

        chatLoadTimestamp = System.currentTimeMillis()
        skipPagination = 0
        chatList = arrayListOf()

        // A background refresh keeps the known message requests. Any other start drops them.
        if (!isFromBackgroundRefresh) {
            messagesRequestMap = HashMap()
        }

        // A dialog id from a push lets doAfterChatUserRetrieved fetch the dialog directly instead
        // of searching all dialogs.
        val dialogId = pushObject?.chatMessageObject?.dialogId

        viewModelScope.launch {
            // an init flow is already running
            if(chatFlowStatus == ChatFlowStatus.DURING_CHAT_FIRST_INIT
                || chatFlowStatus == ChatFlowStatus.DURING_CHAT_RE_INIT){
                return@launch
            }

            // Hands off to the overload that takes the dialog id taken from the push above.
            startChatInitFlow(isFromInit, dialogId, isNewSubscriber)
        }
    }

    /**
     * Chooses the next step from what is known. With no chat user, only loading stops. If a
     * subscription is required, it stops and waits. Otherwise it finds the dialog by searching, by
     * push id, or from the field, then goes on to doAfterDialogReceived.
     */
    internal suspend fun doAfterChatUserRetrieved(dialogId: String?, isFromInit: Boolean, isNewSubscriber: Boolean = false){
        if (chatUser == null){
            chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))
        }else{
            chatFlowEventChannel.send(ChatFlowEvent.ChatUserRetrievedSuccess(chatUser))
            
            // Only true for a content-enabled skiller the user has not subscribed to, on the offer
            // type 101 screen.
            if (isNeedContentSubscribtion()){
                SnappLog.log("ChatViewModel: doAfterDialogReceived SkillerNeedDmSubscription")
                showNeedContentSubscriptionDialog()
                sendChannelEvent(ChatFlowEvent.EnableToolbarSubscriptionButton(true))
                // The flow stops here until the user subscribes, which starts it again.
                chatFlowStatus = ChatFlowStatus.IDLE
            }else{
                // The toolbar subscribe button is enabled while the user is not subscribed to this
                // chat user. The second argument passes the content flag.
                sendChannelEvent(ChatFlowEvent.EnableToolbarSubscriptionButton(
                    !UserManager.isSubscribeToSkiller(chatUser?.id),
                    chatUser!!.isContentEnabled))
                if (qbChatDialog == null){
                    SnappLog.log("ChatViewModel: doAfterChatUserRetrieved-> qbChatDialog is NULL")
                    if (dialogId.isNullOrEmpty()){
                        SnappLog.log("ChatViewModel: doAfterChatUserRetrieved-> dialogId is empty! we need to find the dialog from quickblox dialogs list")

                        // No dialog and no id, so the dialog is found by listing the user's
                        // dialogs. The collector presumably matches one with
                        // findChatDialogInDialogsList.
                        chatRepository.getAllUserDialogs().collect(DoAfterChatUserRetrievedCollector(this, isFromInit))
                    }else{
                        SnappLog.log("ChatViewModel: doAfterChatUserRetrieved-> from push - the dialog id is: $dialogId")
                        // Push path. The dialog is fetched by id, and the flow runs on the main
                        // dispatcher.
                        chatRepository.getDialogByIdFlow(dialogId).flowOn(Dispatchers.Main).collect(ChatViewModelDoAfterChatUserRetrievedCollector(this, isFromInit))
                    }
                }else{
                    SnappLog.log("ChatViewModel: doAfterChatUserRetrieved-> qbChatDialog is valid")
                    // The dialog is already known, so the UI is told and loading goes on directly.
                    chatFlowEventChannel.send(ChatFlowEvent.PrivateDialogRetrievedSuccess(qbChatDialog))

                    doAfterDialogReceived(isFromInit)
                }
            }
        }
    }

    //region - chat data load event
    fun showNeedContentSubscriptionDialog(){
        // Sends both events in a coroutine because the channel send suspends. The order shows the
        // dialog before turning loading off.
        viewModelScope.launch {
            chatFlowEventChannel.send(ChatFlowEvent.ShowSubscribeToContentDialog)
            chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))
        }
    }

    /**
     * The order is: log in to the chat service if needed, then load message requests and
     * history.
     */
    internal suspend fun doAfterDialogReceived(isFromInit: Boolean){

        SnappLog.log("ChatViewModel: doAfterDialogReceived starting point")

        // A missing dialog ends the flow as a success with loading off, not as an error.
        if (qbChatDialog != null){
            SnappLog.log("ChatViewModel: doAfterDialogReceived GET CHAT DIALOG HISTORY")
            if (!ChatManager.isLoginToChatService()){

                SnappLog.log("ChatViewModel doAfterDialogReceived: NOT login to chat service")
                //before getting chat history we need to login to chat service first
                chatRepository.loginToQuickbloxChatFlow().flowOn(Dispatchers.Main).collect(ChatViewModelDoAfterDialogReceivedCollector(this, isFromInit))

            }else{
                // Already logged in, so message requests load at once.
                getMessageRequestByDialog(isFromInit)
            }
        }else{
            SnappLog.log("ChatViewModel: doAfterDialogReceived qbChatDialog == null")
            chatFlowEventChannel.send(ChatFlowEvent.OnChatFlowFinishSuccess)
            chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))
            chatFlowStatus = ChatFlowStatus.CHAT_INIT_FINISH_SUCCESS
        }
    }

    /**
     * The two BooleanRef holders outlive a single emission, so handleMessageRequestByDialogResult
     * can see whether this is the first result and whether history still needs fetching across all
     * emissions of the flow.
     */
    internal suspend fun getMessageRequestByDialog(isFromInit: Boolean, isNeedToFetchChatHistory_: Boolean = true) {

        if (qbChatDialog != null) {

            val isFirstReceivedData = Ref.BooleanRef().apply { element = true }
            val isNeedToFetchChatHistory = Ref.BooleanRef().apply { element = isNeedToFetchChatHistory_ }
            // collectLatest cancels the handling of an earlier emission, including a history load
            // still running, when a new one arrives.
            chatRepository.getMessageRequestByDialog(qbChatDialog!!).collectLatest { result ->
                handleMessageRequestByDialogResult(result, isFirstReceivedData, isNeedToFetchChatHistory, isFromInit)
            }
        } else {
            SnappLog.log("ChatViewModel: getMessageRequestByDialog-> qbChatDialog is null")
            // No dialog is an error here, unlike in doAfterDialogReceived. The status becomes
            // CHAT_INIT_ERROR.
            chatFlowEventChannel.send(
                ChatFlowEvent.OnChatFlowFinishFailure(
                    547,
                    "dialog is null"
                )
            )
            chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))
            chatFlowStatus = ChatFlowStatus.CHAT_INIT_ERROR
        }
    }

    /**
     * Loads one page using the current skipPagination and the init's chatLoadTimestamp. The
     * collector gets whether this is the first load or a paging load.
     */
    internal suspend fun getChatHistoryByDialog(isFromInit: Boolean){

        if (qbChatDialog != null) {

            chatRepository.loadChatHistory(qbChatDialog!!, skipPagination, chatLoadTimestamp)
                .collect(ChatViewModelGetChatHistoryByDialogCollector(this, isFromInit))
        } else {
            SnappLog.log("ChatViewModel: getChatHistoryByDialog-> qbChatDialog is null")
            chatFlowEventChannel.send(
                ChatFlowEvent.OnChatFlowFinishFailure(
                    547,
                    "dialog is null"
                )
            )
            chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))
            chatFlowStatus = ChatFlowStatus.CHAT_INIT_ERROR
        }
    }

    //endregion - chat data load event

    //region - chat history load paging
    fun loadPagingChatHistory(){
        // Paging calls always pass isFromInit false, so the collector can tell them apart from the
        // first page.
        viewModelScope.launch {
            getChatHistoryByDialog(false)
        }
    }
    //endregion - chat history load paging

    //region - checks

    private fun isNeedContentSubscribtion(): Boolean{

        // All four must hold. A null chatUser, content turned off, an existing subscription or any
        // other offer type means no subscription is needed.
        return (chatUser != null
                && chatUser!!.isContentEnabled
                && !UserManager.isSubscribeToSkiller(chatUser?.id)
                && getOfferTypeFrom() == 101)
    }

    /**
     * True only for a message-request type when the chat partner's isSkiller is true. A null or
     * false isSkiller returns false.
     */
    internal fun isMessageRequestTypeByUserToSkiller(chatMessage: MessageToSendHolder?): Boolean{
        if (chatMessage == null){
            return false
        }

        return (ChatAdapterHelper.isMessageRequestType(chatMessage.type)
                && chatUser != null && chatUser!!.isSkiller == true)
    }

    /**
     * Returns the first occupant that differs from the current user's voip id. For occupants [5,
     * 9] with current id 5 the result is "9". With no dialog, or no other occupant, it returns
     * null.
     */
    internal fun tryGetChatUserVoipFromChatDialog(): String?{
        val currentVoipId = UserManager.voipId
        qbChatDialog?.occupants?.let {
            for (voipId in it) {

                if (currentVoipId != voipId) {
                    return voipId.toString()
                }
            }
        }

        return null
    }


    //region - incoming chat message
    fun onIncomingChatMessage(qbChatMessage: QBChatMessage?){
        // Null messages are ignored. The list changes at once, and the event goes out later in a
        // coroutine.
        if(qbChatMessage != null){
            val chatMessage = ChatMessageClass.ChatMessage(qbChatMessage)
            chatList.add(chatMessage)
            viewModelScope.launch {
                chatFlowEventChannel.send(ChatFlowEvent.IncomingChatMessage(chatMessage))
            }
        }
    }


    /**
     * Finds the one-to-one dialog between the current user and chatUser. A missing id on either
     * side is a Failure. An empty or unmatched list is Success(null).
     */
    internal fun findChatDialogInDialogsList(dialogs: java.util.ArrayList<QBChatDialog>?): ResultItem<QBChatDialog?>{

        // check if there is a dialog that is associated
        // this chatUser to the current logged in user
        val currentVoipId = UserManager.voipId
        val recipientVoipId = chatUser?.voip_id

        if(recipientVoipId == null || currentVoipId == null){
            return ResultItem.Failure(1023, "user id is null")
        }

        if (dialogs.isNullOrEmpty()){
            return ResultItem.Success(null)
        }

        for (chatDialog in dialogs) {
            // Only dialogs with exactly two occupants count. With current id 5 and recipient 9,
            // both [5, 9] and [9, 5] match, and [5, 9, 12] is skipped.
            if (chatDialog.occupants.size == 2) {

                val userId1 = chatDialog.occupants[0]
                val userId2 = chatDialog.occupants[1]

                if (currentVoipId == userId1) {
                    if (recipientVoipId == userId2) {
                        return ResultItem.Success(chatDialog)
                    }
                } else if (recipientVoipId == userId1 && currentVoipId == userId2) {
                    return ResultItem.Success(chatDialog)
                }
            }
        }

        return ResultItem.Success(null)
    }


    //endregion -incoming chat message

    fun isIncomingChatMessageEqualsCurrentDialog(chatMessageObject: ChatManager.QbChatMessageObject?): Boolean{
        // A null object passes a null id on to the dialog comparison.
        return isIncomingChatMessageEqualsCurrentDialog(chatMessageObject?.dialogID)
    }

    fun isIncomingChatMessageEqualsCurrentDialog(dialogID: String?): Boolean{
        return ChatAdapterHelper.isSameDialog(qbChatDialog, dialogID)
    }

    //endregion - checks

    //region on attachment error
    fun onAttachmentUploadError(qBChatMessage: QBChatMessage, errorMessage: String?){
        // Runs when an upload fails. The map is published, the held request reply is cleared, and
        // the attachment button comes back before the error is reported.
        sendChannelEvent(ChatFlowEvent.MessageRequestMapUpdated(messagesRequestMap))

        resetValuesForMessageResponseBySkiller()

        enableChatBarAttachmentButton(true)
        viewModelScope.launch {
            sendAttachmentUploadError(qBChatMessage, errorMessage)
        }
    }
    //endregion- on attachment error

    //region on attachment canceled
    fun onAttachmentUploadCanceled(qBChatMessage: QBChatMessage){

        // Same steps as the error handler, but the UI gets a cancel event for the message.
        sendChannelEvent(ChatFlowEvent.MessageRequestMapUpdated(messagesRequestMap))

        resetValuesForMessageResponseBySkiller()

        enableChatBarAttachmentButton(true)
        viewModelScope.launch {
            chatFlowEventChannel.send(ChatFlowEvent.AttachmentUploadCanceled(ChatMessageClass.ChatMessage(qBChatMessage)))
        }
    }
    //endregion- on attachment canceled

    //region - on cancel upload clicked
    fun onCancelUploadClicked(){
        // Stops the upload service, which should then report the cancel through the upload events.
        ChatAttachmentService.cancelService(application)
    }
    //endregion

    //region- on attachment during upload

    fun onAttachmentDuringUploadEventReceived(event: ChatAttachmentService.ChatAttachmentEvent.AttachmentDuringUpload){
        // The empty map is sent before the status check below, so it reaches the UI even when the
        // progress item is not shown.
        sendChannelEvent(ChatFlowEvent.MessageRequestMapUpdated(HashMap()))

        enableChatBarAttachmentButton(false)

        // we only want to show the loading item
        // only in case we are during messages flow
        // since this function could be called before the dialog has finished loading
        // we need to validate the chat flow status and the dialog id
        // the dialog id we check is from the dialog we have
        // the messages flow is on the progress of (or just finished)
        val dialogId = event.data.qbTempMessage.dialogId

        //check if chat flow is during chat init or has just finished
        val isReInitSameDialog = chatFlowStatus == ChatFlowStatus.DURING_CHAT_RE_INIT
                && dialogId == qbChatDialog?.dialogId

        // The loading item is shown only during a re-init or after a successful init of the dialog
        // the upload belongs to. For example, while IDLE or during the first init it returns
        // early.
        val isNeedToBreak =
            !isReInitSameDialog &&
            !(chatFlowStatus == ChatFlowStatus.CHAT_INIT_FINISH_SUCCESS
            && dialogId == qbChatDialog?.dialogId)

        if(isNeedToBreak){
            return
        }

        viewModelScope.launch {
            chatFlowEventChannel.send(ChatFlowEvent.AttachmentDuringUpload(event.data))
        }

        // The scroll is forced once after init. Clearing the flag stops later progress events from
        // pulling the list down again.
        if (didChatFinishedInitForUploading) {
            viewModelScope.launch {
                chatFlowEventChannel.send(ChatFlowEvent.ForceScrollDownToBottom)
            }
            didChatFinishedInitForUploading = false
        }
    }
    //endregion - on attachment during upload

    //region - message request reject flow

    fun onRejectMessageRequestClick(qBChatMessage: QBChatMessage?){
        // Only asks the UI to confirm. The real reject starts with rejectMessageRequestFlow.
        if(qBChatMessage == null){
            return
        }
        sendChannelEvent(ChatFlowEvent.ShowMessageRequestRejectDialog(qBChatMessage))
    }

    /**
     * Sends a response for this dialog and message with false as the first argument. The result is
     * handled by collectMessageRequestResponse.
     */
    fun rejectMessageRequestFlow(qBChatMessage: QBChatMessage?){
        if(qBChatMessage == null){
            return
        }
        val dialogId = qBChatMessage.dialogId
        val chatMessageId = qBChatMessage.id
        respondToMessageRequest(ChatRequestForMessageRequest(
            false,
            dialogId,
            chatMessageId
        ))
    }

    private fun respondToMessageRequest(chatRequestForMessageRequest: ChatRequestForMessageRequest){

        viewModelScope.launch {
            collectMessageRequestResponse(chatRequestForMessageRequest)
        }
    }

    //endregion - message request reject flow

    //region - message request choose format event
    fun onMessageRequestChooseFormatDialogExitClicked(){
        // Closing the format dialog gives back the attachment button, which a send may have
        // disabled.
        enableChatBarAttachmentButton(true)
    }
    //endregion - message request choose format event

    //region - is message response by skiller

    fun holdValuesForMessageResponseBySkiller(qBChatMessage: QBChatMessage){
        // Held until an upload succeeds, fails or is cancelled. Until then, video, audio and
        // request-text sends reply to this message.
        skillerHolderChatMessage = qBChatMessage
    }

    fun resetValuesForMessageResponseBySkiller(){
        skillerHolderChatMessage = null
    }

    //endregion - is message response by skiller

    //region - subscription declaime dialog

    fun onSubscribeToContentSubscriptionClickedFromDialog() {
        // With no saved payment method, the user is sent to add one and the request is tagged as
        // coming from the content subscription. Otherwise the first method is offered in the
        // disclaimer dialog.
        if (paymentMethods.isNullOrEmpty()) {
            val eAddPaymentMethodFromType_ = EAddPaymentMethodFromType.FROM_CONTENT_SUBSCRIPTION
            sendChannelEvent(ChatFlowEvent.ShowStripeAddPaymentMethodForMessageRequest(eAddPaymentMethodFromType_))
        } else {
            sendChannelEvent(ChatFlowEvent.ShowSubscriptionDeclaimerDialog(paymentMethods!![0]))
        }
    }

    //endregion - subscription decliame dialog
}
