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

class ChatViewModel @Inject constructor(
    private val application: Application,
    private val chatRepository: ChatRepository,
    private val userRepository: UserRepository,
    private val savedStateHandle: SavedStateHandle
): BaseChatViewModel() {

    /**
     * Lifecycle of the init flow. Both DURING_ values block a second init, and only a re-init or a
     * successful finish allows upload placeholders.
     */
    enum class ChatFlowStatus{
        IDLE,
        DURING_CHAT_FIRST_INIT,
        DURING_CHAT_RE_INIT,
        CHAT_INIT_FINISH_SUCCESS,
        CHAT_INIT_ERROR
    }

    enum class EAddPaymentMethodFromType{
        FROM_CONTENT_SUBSCRIPTION,
        FROM_MESSAGE_REQUEST
    }

    /**
     * Payment methods are requested up front. paymentMethods reads StripeManager on every access,
     * so it sees whatever has loaded by the time it is used.
     */
    init {
        StripeManager.getPaymentMethods()
    }

    //chat data
    private var pushObject: PushObject? = null
    private var chatUser: UserResponse? = null
    private var qbChatDialog: QBChatDialog? = null
    /**
     * Passed as skip to the history load. It is reset to 0 at each init.
     */
    private var skipPagination: Int = 0
    /**
     * Taken at the start of each init and passed as contentId to every history page of that init.
     */
    private var chatLoadTimestamp: Long = 0

    private var chatList: ArrayList<ChatMessageClass> = arrayListOf()

    private var chatFlowStatus: ChatFlowStatus = ChatFlowStatus.IDLE

    /**
     * Message requests of the open dialog, keyed by chat message id. Replaced with a new map on
     * each non-background init and after a push.
     */
    private var messagesRequestMap: HashMap<String, MessageRequestResponse?> = HashMap()

    /**
     * Set while the current user answers a message request. Replies sent meanwhile carry this
     * message's id and are marked as responses.
     */
    private var skillerHolderChatMessage: QBChatMessage? = null

    private var didChatFinishedInitForUploading = false

    // my billing methods
    private val paymentMethods get() = StripeManager.paymentMethods

    private fun getOfferTypeFrom(): Int{
        // Returns -1 when the screen was opened without an offerType argument.
        return savedStateHandle.get<Int>("offerType") ?: -1
    }

    //region - chat image clicked
    private val _chatImageClick = SingleLiveEvent<QBChatMessage>()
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
    fun fetchUserByQuickblockId(callerID: Int?) {

        if (callerID == null){
            return
        }

        userToFetchQuickbloxId.value = callerID
    }

    //endregion -get user by quickblox id

    //region - on toolbar subscribe button clicked
    fun onToolbarSubscribeButtonClicked(){
        sendChannelEvent(ChatFlowEvent.ShowSubscribeToContentDialog)
    }
    //endregion - on toolbar subscribe button clicked

    //region set chat data

    private fun setChatData(chatUser: UserResponse?){
        this.chatUser = chatUser
        ChatManager.setCurrentChatUser(chatUser)
    }

    private fun setChatData(qbChatDialog: QBChatDialog?){
        this.qbChatDialog = qbChatDialog
        ChatManager.setCurrentQbChatDialog(qbChatDialog)
    }

    /**
     * Each setter also mirrors the value into ChatManager, so both always hold the same user and
     * dialog.
     */
    fun setChatData(chatUser: UserResponse?, qbChatDialog: QBChatDialog?){
        setChatData(chatUser)
        setChatData(qbChatDialog)
    }

    /**
     * Clears the ChatManager mirrors as well as the local state, so the next init starts from the
     * push data.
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

        val messageText = application.getString(R.string.dollar_place_holder, tipSum?.toString())

        messageToSend.value = MessageToSendHolder(
            message = messageText,
            amount = tipSum,
            type = EMessageType.TIP_MESSAGE
        )
    }

    private fun sendNewSubscriptionMessage(){
        messageToSend.value = MessageToSendHolder(
            message=application.getString(R.string.new_sub),
            type = EMessageType.NEW_SUBSCRIPTION
        )
    }

    fun sendMessageAfterAttachmentUploaded(event: ChatAttachmentService.ChatAttachmentEvent.AttachmentUploadSuccessfully){

        SnappLog.log("ChatViewModel: sendMessageAfterAttachmentUploaded")

        // The held message is cleared first, so the next attachment is not sent as a response to
        // the same request.
        resetValuesForMessageResponseBySkiller()
        sendChannelEvent(ChatFlowEvent.MessageRequestMapUpdated(messagesRequestMap))

        messageToSend.value = MessageToSendHolder(
            qbChatMessage = event.qBChatMessage,
            type = EMessageType.SUCCESSFULLY_SEND_MESSAGE
        )
    }

    fun sendChatImageAttachmentMessage(imageFilePath: String?, message: String?){

        if(imageFilePath.isNullOrEmpty()){
            return
        }

        // The attachment button stays disabled until the upload finishes, fails or is canceled, or
        // the format dialog is closed.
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

        // A held message means this attachment answers a message request. The holder then carries
        // the request's message id, the video replay type and the response flag.
        if (skillerHolderChatMessage == null){
             messageToSend.value = MessageToSendHolder(
                filePath = videoFilePath,
                message = message,
                type = EMessageType.VIDEO_ATTACHMENT,
            )
        }else{
            messageToSend.value = MessageToSendHolder(
                filePath = videoFilePath,
                message = message,
                type = EMessageType.VIDEO_ATTACHMENT,
                replayType = EReplayType.REPLAY_TYPE_VIDEO,
                replayPrice = "fake",
                isMessageResponse = true,
                skillerHolderMsgId  = skillerHolderChatMessage?.id
            )
        }
    }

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
                isMessageResponse = true,
                skillerHolderMsgId  = skillerHolderChatMessage?.id
            )
        }
    }


    fun sendChatAudioAttachmentMessage(audioFilePath: String?){

        if(audioFilePath.isNullOrEmpty()){
            return
        }

        enableChatBarAttachmentButton(false)

        // Uses the same split as the video senders, with the voice replay type.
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
                isMessageResponse = true,
                skillerHolderMsgId  = skillerHolderChatMessage?.id
            )
        }
    }

    fun sendChatMessage(message: String?){

        var messageCopy = message
        if (!messageCopy.isNullOrEmpty() ){
            // Text is capped at 1000 UTF-16 chars; a 1200-char input sends only its first 1000.
            // Null or empty input sends nothing and leaves the send button enabled.
            if (messageCopy.length > 1000){
                messageCopy = messageCopy.substring(0, 1000)
            }

            enableChatSendButtonEvent(false)

            messageToSend.value = MessageToSendHolder(
                message = messageCopy,
                type = EMessageType.CHAT_MESSAGE
            )
        }
    }

    fun sendChatMessageAfterFormatSelected(replayType: EReplayType, replayPrice: String){

        // The pending holder is mutated in place and then reassigned, which re-runs the send with
        // the chosen format and price. It is a no-op when no message is pending.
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

    fun sendChatMessageRequestText(respondMessage: String?){

        var messageCopy = respondMessage
        if (!messageCopy.isNullOrEmpty() ){
            // Uses the same 1000-char cap as sendChatMessage. The reply carries the held message
            // id; it is null if no message is held.
            if (messageCopy.length > 1000){
                messageCopy = messageCopy.substring(0, 1000)
            }

            enableChatSendButtonEvent(false)

            messageToSend.value = MessageToSendHolder(
                message = messageCopy,
                type = EMessageType.CHAT_MESSAGE,
                replayType = EReplayType.REPLAY_TYPE_TEXT,
                replayPrice = "fake",
                isMessageResponse = true,
                skillerHolderMsgId  = skillerHolderChatMessage?.id
            )
        }
    }

    fun sendMessageAfterPaymentMethodAdded(paymentMethod_: PaymentMethod){

        val messageToSendCopy = messageToSend.value

        if (messageToSendCopy != null){
            // Reassigning the same holder re-triggers the switchMap, so the pending message is
            // sent again through a new block. Nothing happens when no message is pending.
            messageToSend.value = messageToSendCopy
        }
    }

    //endregion -send message

    // after send message process
    private val messageToSend = MutableLiveData<MessageToSendHolder?>()
    /**
     * switchMap builds a fresh liveData block for every value set on messageToSend, and it stops
     * forwarding results from the previous block. The block runs only while
     * getChatMessageResponse() is observed, so setting messageToSend with no observer sends
     * nothing.
     */
    private val chatMessageResponse: LiveData<ResultItem<Any?>> = messageToSend.switchMap { messageToSend ->
        liveData<ResultItem<Any?>> {
            if (messageToSend == null){
                return@liveData
            }

            when (messageToSend.type) {
                // Nothing is emitted for an already-sent message. The only effect is resubscribing
                // pushes to the dialog's other occupant when this was a message request to a
                // skiller.
                EMessageType.SUCCESSFULLY_SEND_MESSAGE -> {
                    // resubscribe to quickblox
                    if (this@ChatViewModel.isMessageRequestTypeByUserToSkiller(messageToSend)) {
                        subscribeToQuickblox(
                            recipientId = this@ChatViewModel.tryGetChatUserVoipFromChatDialog()
                        )
                    }
                }

                EMessageType.IMAGE_ATTACHMENT, EMessageType.VIDEO_ATTACHMENT, EMessageType.AUDIO_ATTACHMENT -> {

                    if (this@ChatViewModel.isMessageRequestTypeByUserToSkiller(messageToSend)) {
                        sendChannelEvent(ChatFlowEvent.MessageRequestMapUpdated(messagesRequestMap))

                        if (this@ChatViewModel.isMessageRequestTypeByUserToSkiller(messageToSend)) {
                            // A Failure with STATUS_ERROR is emitted before the upload starts. The
                            // real outcome arrives through the ChatAttachmentService events
                            // handled by sendMessageAfterAttachmentUploaded,
                            // onAttachmentUploadError and onAttachmentUploadCanceled.
                            emit(ResultItem.Failure(STATUS_ERROR, ""))
                            //send attachment through service
                            ChatAttachmentService.start(
                                application = application,
                                imageUrl = if (messageToSend.type == EMessageType.IMAGE_ATTACHMENT) messageToSend.filePath else null,
                                videoUrl = if (messageToSend.type == EMessageType.VIDEO_ATTACHMENT) messageToSend.filePath else null,
                                videoUri = messageToSend.videoUri,
                                audioUrl = if (messageToSend.type == EMessageType.AUDIO_ATTACHMENT) messageToSend.filePath else null,
                                dialog = qbChatDialog,
                                caption = messageToSend.message
                            )

                            // Makes the next matching during-upload event force a scroll to
                            // bottom.
                            this@ChatViewModel.didChatFinishedInitForUploading = true
                        }
                    }else{
                        sendChannelEvent(ChatFlowEvent.MessageRequestMapUpdated(
                            messagesRequestMaps = this@ChatViewModel.messagesRequestMap,
                            scrollDownToBottom = true)
                        )
                        emit(ResultItem.Failure(STATUS_ERROR, ""))
                        //send attachment through service
                        ChatAttachmentService.start(
                            application = application,
                            imageUrl = if (messageToSend.type == EMessageType.IMAGE_ATTACHMENT) messageToSend.filePath else null,
                            videoUrl = if (messageToSend.type == EMessageType.VIDEO_ATTACHMENT) messageToSend.filePath else null,
                            videoUri = messageToSend.videoUri,
                            audioUrl = if (messageToSend.type == EMessageType.AUDIO_ATTACHMENT) messageToSend.filePath else null,
                            dialog = qbChatDialog,
                            caption = messageToSend.message
                        )
                    }
                }

                EMessageType.CHAT_MESSAGE, EMessageType.TIP_MESSAGE, EMessageType.NEW_SUBSCRIPTION-> {

                    if (messageToSend.type == EMessageType.CHAT_MESSAGE){

                        // Payment runs only when chatUser.isSkiller is exactly false; a null
                        // chatUser or null isSkiller skips it. It also needs a held message id,
                        // replay type and price; without them the text is sent as a plain message.
                        if (this@ChatViewModel.chatUser?.isSkiller == false
                            && messageToSend.skillerHolderMsgId != null
                            && messageToSend.replayType != null
                            && messageToSend.replayPrice != null){

                            emit(ResultItem.Loading())
                            doPaymentForReplay(
                                skillerHolderMsgId = messageToSend.skillerHolderMsgId,
                                replayType = messageToSend.replayType,
                                customString = "fake"
                            ).collect{
                                // Idle is emitted for every payment emission, including Loading,
                                // before the result is inspected. Loading and other non-final
                                // results emit nothing further.
                                this.emit(ResultItem.Idle)
                                if(it is ResultItem.Success){
                                    val replayRequest = it.data
                                    // A Success with no data sends a plain message. Non-null data
                                    // sends the message with the replay price attached, addressed
                                    // to chatUser.id.
                                    if (replayRequest == null) {
                                        chatRepository.sendChatMessage(qbChatDialog, messageToSend.message).collect{
                                            emit(it)
                                        }
                                    }else{
                                        chatRepository.sendChatMessageWithReplayPrice(
                                            qbChatDialog = qbChatDialog,
                                            message = messageToSend.message,
                                            replayPrice = messageToSend.replayPrice,
                                            recipientId = this@ChatViewModel.chatUser?.id,
                                        ).collect {
                                            this.emit(it)
                                        }
                                    }
                                }else if(it is ResultItem.Failure){
                                    emit(it)
                                }
                            }
                        }else{
                            chatRepository.sendChatMessage(qbChatDialog, messageToSend.message).collect{
                                emit(it)
                            }
                        }

                    }else if  (messageToSend.type == EMessageType.NEW_SUBSCRIPTION){
                        // chatUser.id is used for both the subscriber and the dm id.
                        emit(ResultItem.Loading())
                        doPostNewSubscriber(
                            subscriberId = this@ChatViewModel.chatUser?.id,
                            dmId = this@ChatViewModel.chatUser?.id
                        ).collect{
                            emit(it)
                        }
                    }else{
                        // Only TIP_MESSAGE reaches this branch. It uses the paymentMethodId
                        // carried in the holder.
                        chatRepository.sendChatMessageWithAmount(
                            qbChatDialog = qbChatDialog,
                            message = messageToSend.message,
                            paymentMethodId = messageToSend.paymentMethodId,
                        ).collect{
                            emit(it)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    fun getChatMessageResponse(): LiveData<ResultItem<Any?>> {
        return chatMessageResponse
    }

    //region - respond to message request payment flow =

    private val _respondToMessageRequestState = MutableStateFlow<ResultItem<Boolean?>>(ResultItem.Idle)
    val respondToMessageRequestState: StateFlow<ResultItem<Boolean?>> = _respondToMessageRequestState

    //endregion - respond to message request payment flow

    // chat flow ================================================================

    fun startChatInitFlow(chatUser: UserResponse?, qbChatDialog: QBChatDialog?,
                          pushObject: PushObject?, isNewSubscriber: Boolean = false){
        setChatData(chatUser, qbChatDialog)
        this.pushObject = pushObject
        if (isNewSubscriber){
            SnappLog.log("ChatViewModel-> isNewSubscriber")
            // Queued before init starts. It is sent once getChatMessageResponse() is observed.
            sendNewSubscriptionMessage()
        }
        startChatInitFlow(true, isNewSubscriber)
    }

    fun startChatInitFlow(isFromInit: Boolean, isNewSubscriber: Boolean = false, isFromBackgroundRefresh: Boolean = false){
        SnappLog.log("ChatViewModel-> startChatInitFlow")

        // These resets run before the in-progress check below, so they also apply when this call
        // returns early because another init is running.
        chatLoadTimestamp = System.currentTimeMillis()
        skipPagination = 0
        chatList = arrayListOf()

        // A background refresh keeps the known message requests, so the request UI survives the
        // reload.
        if (!isFromBackgroundRefresh) {
            messagesRequestMap = HashMap()
        }

        val dialogId = pushObject?.chatMessageObject?.dialogId

        viewModelScope.launch {
            // an init flow is already running
            if(chatFlowStatus == ChatFlowStatus.DURING_CHAT_FIRST_INIT
                || chatFlowStatus == ChatFlowStatus.DURING_CHAT_RE_INIT){
                return@launch
            }

            getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(true))

            // onAttachmentDuringUploadEventReceived reads this status to decide whether an upload
            // placeholder can be shown.
            chatFlowStatus = if (isFromInit){
                ChatFlowStatus.DURING_CHAT_FIRST_INIT
            }else{
                ChatFlowStatus.DURING_CHAT_RE_INIT
            }

            if (chatUser == null){
                // A push carries only a dialog id. The dialog is looked up among all of the user's
                // dialogs, and the chat user is the occupant who is not the current user.
                if (pushObject != null && !dialogId.isNullOrEmpty()){
                    // find the chat user from the occupants of the dialog in the push
                    chatRepository.getAllUserDialogs().collect { dialogsResult ->
                        when(dialogsResult){
                            is ResultItem.Success -> {
                                val dialogFound = ChatAdapterHelper.findDialogInDialogsListById(dialogsResult.data, dialogId)

                                if (dialogFound != null){
                                    qbChatDialog = dialogFound

                                    var userIdToFetch: Int? = null

                                    // find the skiller voip
                                    for (voipId in dialogFound.occupants) {
                                        if (UserManager.voipId != voipId){
                                            userIdToFetch = voipId
                                        }
                                    }

                                    if (userIdToFetch == null){
                                        getChatFlowEventChannel().send(ChatFlowEvent.OnDialogFinishFailure(ErrorCauses.ERROR_CAUSE_NO_CHAT_USER_FOUND.code!!, "user id is null"))
                                        getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
                                    }else{
                                        userRepository.getUserByQuickBloxId(userIdToFetch).collect {

                                            when(it){
                                                is ResultItem.Success -> {
                                                    val chatUser_ = it.data
                                                    this@ChatViewModel.chatUser = chatUser_
                                                    doAfterChatUserRetrieved(dialogId, isFromInit, isNewSubscriber)
                                                }

                                                is ResultItem.Failure -> {
                                                    getChatFlowEventChannel().send(ChatFlowEvent.ShowError(it.errorMessage ?: ""))
                                                    getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
                                                }

                                                else -> {}
                                            }
                                        }
                                    }
                                }else{
                                    SnappLog.log("ChatViewModel startChatInitFlow: dialogFound is null")
                                }
                            }
                            is ResultItem.Failure -> {
                                getChatFlowEventChannel().send(ChatFlowEvent.ShowError(dialogsResult.errors[KEY_ERROR_MESSAGE] as String? ?: ""))
                                getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
                                chatFlowStatus = ChatFlowStatus.CHAT_INIT_ERROR
                            }
                            else -> {}
                        }
                    }
                    // Returns so the ChatManager recipient lookup below does not run as well.
                    return@launch
                }
                // Without a push dialog id, the recipient comes from
                // ChatManager.currentChatRecipientId. Non-Success results are ignored here.
                chatRepository.getRecipientById(ChatManager.currentChatRecipientId).collect {

                    when(it){
                        is ResultItem.Success -> {
                            val chatUser_ = it.data
                            this@ChatViewModel.chatUser = chatUser_
                            doAfterChatUserRetrieved(dialogId, isFromInit)
                        }
                        else -> {}
                    }
                }
            }else{
                doAfterChatUserRetrieved(dialogId, isFromInit, isNewSubscriber)
            }
        }
    }

    /**
     * Requires chatUser. If the content subscription gate applies, the flow stops at the subscribe
     * dialog. Otherwise the dialog is taken as already set, searched for in the dialog list when
     * there is no id, or fetched by the id from the push.
     */
    private suspend fun doAfterChatUserRetrieved(dialogId: String?, isFromInit: Boolean, isNewSubscriber: Boolean = false){
        if (chatUser == null){
            getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
        }else{
            getChatFlowEventChannel().send(ChatFlowEvent.ChatUserRetrievedSuccess(chatUser))
            
            if (isNeedContentSubscribtion()){
                SnappLog.log("ChatViewModel: doAfterDialogReceived SkillerNeedDmSubscription")
                showNeedContentSubscriptionDialog()
                sendChannelEvent(ChatFlowEvent.EnableToolbarSubscriptionButton(true))
            }else{
                sendChannelEvent(ChatFlowEvent.EnableToolbarSubscriptionButton(
                    !UserManager.isSubscribeToSkiller(chatUser?.id),
                    chatUser!!.isContentEnabled))
                if (qbChatDialog == null){
                    SnappLog.log("ChatViewModel: doAfterChatUserRetrieved-> qbChatDialog is NULL")
                    if (dialogId.isNullOrEmpty()){
                        SnappLog.log("ChatViewModel: doAfterChatUserRetrieved-> dialogId is empty! we need to find the dialog from quickblox dialogs list")

                        chatRepository.getAllUserDialogs().collect {

                            when (it) {
                                is ResultItem.Success -> {
                                    val dialogFound = findChatDialogInDialogsList(it.data)
                                    // Success(null), meaning no matching dialog, also lands here
                                    // and leaves qbChatDialog null. doAfterDialogReceived then
                                    // ends the flow as CHAT_INIT_FINISH_SUCCESS without history.
                                    when (dialogFound) {
                                        is ResultItem.Success -> {
                                            qbChatDialog = dialogFound.data
                                            doAfterDialogReceived(isFromInit)
                                        }

                                        else -> {
                                            SnappLog.log("ChatViewModel: can't find the dialog")
                                            getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
                                        }
                                    }
                                }
                                is ResultItem.Failure -> {
                                    getChatFlowEventChannel().send(
                                        ChatFlowEvent.OnDialogFinishFailure(
                                            it.errorCode,
                                            it.errorMessage
                                        )
                                    )
                                    getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
                                    chatFlowStatus = ChatFlowStatus.CHAT_INIT_ERROR
                                }

                                else -> {}
                            }
                        }
                    }else{
                        SnappLog.log("ChatViewModel: doAfterChatUserRetrieved-> from push - the dialog id is: $dialogId")
                        chatRepository.getDialogByIdFlow(dialogId).flowOn(Dispatchers.Main).collect {

                            when (it) {
                                is ResultItem.Success -> {
                                    qbChatDialog = it.data
                                    doAfterDialogReceived(isFromInit)
                                }
                                is ResultItem.Failure -> {
                                    getChatFlowEventChannel().send(
                                        ChatFlowEvent.OnDialogFinishFailure(
                                            it.errorCode,
                                            it.errorMessage
                                        )
                                    )
                                    getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
                                    chatFlowStatus = ChatFlowStatus.CHAT_INIT_ERROR
                                }

                                else -> {}
                            }
                        }
                    }
                }else{
                    SnappLog.log("ChatViewModel: doAfterChatUserRetrieved-> qbChatDialog is valid")
                    getChatFlowEventChannel().send(ChatFlowEvent.PrivateDialogRetrievedSuccess(qbChatDialog))

                    doAfterDialogReceived(isFromInit)
                }
            }
        }
    }

    //region - chat data load event
    fun showNeedContentSubscriptionDialog(){
        viewModelScope.launch {
            getChatFlowEventChannel().send(ChatFlowEvent.ShowSubscribeToContentDialog)
            getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
        }
    }

    /**
     * The order is: log in to the chat service if needed, then join the dialog, then load message
     * requests and history. Each failure ends the flow with CHAT_INIT_ERROR.
     */
    private suspend fun doAfterDialogReceived(isFromInit: Boolean){

        SnappLog.log("ChatViewModel: doAfterDialogReceived starting point")

        if (qbChatDialog != null){
            SnappLog.log("ChatViewModel: doAfterDialogReceived GET CHAT DIALOG HISTORY")
            if (!ChatManager.isLoginToChatService()){

                SnappLog.log("ChatViewModel doAfterDialogReceived: NOT login to chat service")
                //before getting chat history we need to login to chat service first
                chatRepository.loginToQuickbloxChatFlow().flowOn(Dispatchers.Main).collect { loginException ->

                    if (loginException == null) {

                        //after login
                        //join dialog
                        chatRepository.joinDialog(qbChatDialog).collect { joinResult ->
                            when(joinResult){
                                is ResultItem.Success -> {
                                    getMessageRequestByDialog(isFromInit)
                                }
                                is ResultItem.Failure -> {
                                    SnappLog.log("ChatViewModel: joinDialog-> FAILURE!")
                                    getChatFlowEventChannel().send(ChatFlowEvent.ShowError(getErrorMessage(joinResult.errorCode)))
                                    getChatFlowEventChannel().send(ChatFlowEvent.OnChatFlowFinishFailure(joinResult.errorCode, joinResult.errorMessage))
                                    getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
                                    chatFlowStatus = ChatFlowStatus.CHAT_INIT_ERROR
                                }
                                else -> {
                                    SnappLog.log("ChatViewModel: joinDialog-> ElSE => $joinResult")
                                }
                            }
                        }
                    } else {
                        getChatFlowEventChannel().send(ChatFlowEvent.ShowError(loginException.message ?: ""))
                        getChatFlowEventChannel().send(ChatFlowEvent.OnChatFlowFinishFailure(loginException.httpStatusCode, loginException.message))
                        getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
                        chatFlowStatus = ChatFlowStatus.CHAT_INIT_ERROR
                    }
                }

            }else{
                getMessageRequestByDialog(isFromInit)
            }
        }else{
            // Having no dialog is treated as a successful, empty init rather than an error.
            SnappLog.log("ChatViewModel: doAfterDialogReceived qbChatDialog == null")
            getChatFlowEventChannel().send(ChatFlowEvent.OnChatFlowFinishSuccess)
            getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
            chatFlowStatus = ChatFlowStatus.CHAT_INIT_FINISH_SUCCESS
        }
    }

    private suspend fun getMessageRequestByDialog(isFromInit: Boolean, isNeedToFetchChatHistory_: Boolean = true) {

        var isNeedToFetchChatHistory = isNeedToFetchChatHistory_

        if (qbChatDialog != null) {

            var isFirstResult = true

            // collectLatest cancels work still running for an earlier emission when a new one
            // arrives. That includes the nested updateChatMessageRequestFlow collection, so only
            // the latest result's handling runs to completion.
            chatRepository.getMessageRequestByDialog(qbChatDialog!!).collectLatest { result ->
                when (result) {
                    is ResultItem.Success -> {

                        // Non-null data is a pending message request, which is stored in the map.
                        // A Success with null data means the recipient has already answered, so
                        // the request state is refreshed from the server instead.
                        if (result.data != null) {

                            // show the message request ellipses bar only on the first result
                            if (isFirstResult){
                                // The null-dialog ellipses event is sent only for the first
                                // emission of this collection. Refreshes after an answered request
                                // send it with the dialog instead.
                                sendChannelEvent(ChatFlowEvent.ShowMessageRequestToolbarEllipses(null))
                            }

                            val messageRequestResponse = result.data
                            messageRequestResponse!!.questions =
                                parseMessageRequestQuestions(result.data!!.questionsString)
                            // Entries are keyed by chatMessageId, so a second result for the same
                            // message replaces the earlier entry. A null chatMessageId throws
                            // here.
                            messagesRequestMap[messageRequestResponse.chatMessageId!!] =
                                messageRequestResponse
                        } else {
                            //recipient responses message request
                            chatRepository.updateChatMessageRequestFlow(qbChatDialog).flowOn(Dispatchers.IO).collect{

                                if (it !is ResultItem.Loading) {
                                    when (it) {
                                        is ResultItem.Success -> {
                                            if (qbChatDialog != null) {
                                                sendChannelEvent(
                                                    ChatFlowEvent.ShowMessageRequestToolbarEllipses(
                                                        qbChatDialog
                                                    )
                                                )
                                            }
                                            sendChannelEvent(ChatFlowEvent.MessageRequestMapUpdated(messagesRequestMap))
                                            sendChannelEvent(ChatFlowEvent.EnableChat)
                                        }
                                        else -> {
                                            if (qbChatDialog != null) {
                                                sendChannelEvent(
                                                    ChatFlowEvent.ShowMessageRequestToolbarEllipses(
                                                        qbChatDialog
                                                    )
                                                )
                                            }
                                            sendChannelEvent(
                                                ChatFlowEvent.MessageRequestMapUpdated(
                                                    messagesRequestMap,
                                                    false,
                                                    false
                                                )
                                            )
                                            sendChannelEvent(ChatFlowEvent.EnableChat)
                                        }
                                    }
                                }

                            }
                        }
                        // After any Success, later non-Success, non-Failure emissions in this
                        // collection no longer load the chat history. Chat history is fetched at
                        // most once per call, and only if no Success came first.
                        isNeedToFetchChatHistory = false

                        sendChannelEvent(ChatFlowEvent.MessageRequestMapUpdated(messagesRequestMap))
                        sendChannelEvent(ChatFlowEvent.EnableChat)
                    }
                    is ResultItem.Failure -> {
                        getChatFlowEventChannel().send(
                            ChatFlowEvent.OnChatFlowFinishFailure(
                                result.errorCode,
                                result.errorMessage
                            )
                        )
                        getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
                        chatFlowStatus = ChatFlowStatus.CHAT_INIT_ERROR
                    }
                    else -> {
                        sendChannelEvent(ChatFlowEvent.EnableChat)

                        // no message request available - get the chat history
                        if(isNeedToFetchChatHistory) {
                            isNeedToFetchChatHistory = false
                            getChatHistoryByDialog(isFromInit)
                        }
                    }
                }
                isFirstResult = false
            }
        } else {
            SnappLog.log("ChatViewModel: getMessageRequestByDialog-> qbChatDialog is null")
            getChatFlowEventChannel().send(
                ChatFlowEvent.OnChatFlowFinishFailure(
                    547,
                    "dialog is null"
                )
            )
            getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
            chatFlowStatus = ChatFlowStatus.CHAT_INIT_ERROR
        }
    }

    /**
     * Loads one history page using skipPagination and chatLoadTimestamp, which are both reset at
     * the start of each init flow.
     */
    private suspend fun getChatHistoryByDialog(isFromInit: Boolean){

        if (qbChatDialog != null) {

            chatRepository.loadChatHistory(
                dialog = qbChatDialog,
                skip = skipPagination,
                contentId = chatLoadTimestamp
            ).collect {

                when (it) {
                    is ResultItem.Success -> {
                        val newChatMessageList = it.data
                        // An init load replaces the list. Paging calls pass false and keep what is
                        // already loaded.
                        if (isFromInit) {
                            chatList = arrayListOf()
                        }
                        // Older pages are prepended. For example, a list of [m3, m4] plus a page
                        // [m1, m2] becomes [m1, m2, m3, m4]. Incoming messages are appended at the
                        // end instead.
                        chatList.addAll(0, newChatMessageList!!.map { chatMessage -> ChatMessageClass.ChatMessage(chatMessage) })

                        getChatFlowEventChannel().send(
                            ChatFlowEvent.DataLoadedSuccess(
                                chatList,
                                false,
                                isFromInit,
                                false
                            )
                        )

                        getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))

                    }
                    is ResultItem.Failure -> {
                        getChatFlowEventChannel().send(
                            ChatFlowEvent.OnChatFlowFinishFailure(
                                it.errorCode,
                                it.errorMessage
                            )
                        )
                        getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
                        chatFlowStatus = ChatFlowStatus.CHAT_INIT_ERROR
                    }
                    else -> {}
                }
            }
        } else {
            SnappLog.log("ChatViewModel: getChatHistoryByDialog-> qbChatDialog is null")
            getChatFlowEventChannel().send(
                ChatFlowEvent.OnChatFlowFinishFailure(
                    547,
                    "dialog is null"
                )
            )
            getChatFlowEventChannel().send(ChatFlowEvent.LoadingData(false))
            chatFlowStatus = ChatFlowStatus.CHAT_INIT_ERROR
        }
    }

    //endregion - chat data load event

    //region - chat history load paging
    fun loadPagingChatHistory(){
        viewModelScope.launch {
            // Passes false so the loaded page is added to the existing list instead of replacing
            // it.
            getChatHistoryByDialog(false)
        }
    }
    //endregion - chat history load paging

    //region - checks

    private fun isNeedContentSubscribtion(): Boolean{

        // All four conditions must hold. offerType comes from saved state and is -1 when absent,
        // so a missing key never matches 101.
        return (chatUser != null
                && chatUser!!.isContentEnabled
                && !UserManager.isSubscribeToSkiller(chatUser?.id)
                && getOfferTypeFrom() == 101)
    }

    private fun isMessageRequestTypeByUserToSkiller(chatMessage: MessageToSendHolder?): Boolean{
        if (chatMessage == null){
            return false
        }

        // isSkiller must be exactly true; null counts as false.
        return (ChatAdapterHelper.isMessageRequestType(chatMessage.type)
                && chatUser != null && chatUser!!.isSkiller == true)
    }

    /**
     * Returns the first occupant that is not the current user, as a String. Returns null when
     * there is no dialog or no other occupant.
     */
    private fun tryGetChatUserVoipFromChatDialog(): String?{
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
        if(qbChatMessage != null){
            val chatMessage = ChatMessageClass.ChatMessage(qbChatMessage)
            // Appended at the end, after all loaded history.
            chatList.add(chatMessage)
            viewModelScope.launch {
                getChatFlowEventChannel().send(ChatFlowEvent.IncomingChatMessage(chatMessage))
            }
        }
    }


    /**
     * Only dialogs with exactly two occupants are matched, with the current user and chatUser in
     * either order. Returns Failure(1023) when either voip id is missing, and Success(null) when
     * the list is empty or nothing matches.
     */
    private fun findChatDialogInDialogsList(dialogs: java.util.ArrayList<QBChatDialog>?): ResultItem<QBChatDialog?>{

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
        return isIncomingChatMessageEqualsCurrentDialog(chatMessageObject?.dialogID)
    }

    fun isIncomingChatMessageEqualsCurrentDialog(dialogID: String?): Boolean{
        return ChatAdapterHelper.isSameDialog(qbChatDialog, dialogID)
    }

    //endregion - checks

    //region on attachment error
    fun onAttachmentUploadError(qBChatMessage: QBChatMessage, errorMessage: String?){
        sendChannelEvent(ChatFlowEvent.MessageRequestMapUpdated(messagesRequestMap))

        // Clears the held request message so a retry is not sent as a response.
        resetValuesForMessageResponseBySkiller()

        // Re-enabled because every attachment send disables the button.
        enableChatBarAttachmentButton(true)
        viewModelScope.launch {
            handleAttachmentUploadError(qBChatMessage, errorMessage)
        }
    }
    //endregion- on attachment error

    //region on attachment canceled
    fun onAttachmentUploadCanceled(qBChatMessage: QBChatMessage){

        sendChannelEvent(ChatFlowEvent.MessageRequestMapUpdated(messagesRequestMap))

        resetValuesForMessageResponseBySkiller()

        enableChatBarAttachmentButton(true)
        viewModelScope.launch {
            getChatFlowEventChannel().send(ChatFlowEvent.AttachmentUploadCanceled(ChatMessageClass.ChatMessage(qBChatMessage)))
        }
    }
    //endregion- on attachment canceled

    //region - on cancel upload clicked
    fun onCancelUploadClicked(){
        ChatAttachmentService.cancelService(application)
    }
    //endregion

    //region- on attachment during upload

    fun onAttachmentDuringUploadEventReceived(event: ChatAttachmentService.ChatAttachmentEvent.AttachmentDuringUpload){
        // Sends an empty map rather than messagesRequestMap, which clears the request UI while the
        // upload is in progress. The stored map itself is kept.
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

        // The upload placeholder is forwarded only when the event's dialog matches the loaded
        // dialog and the status is DURING_CHAT_RE_INIT or CHAT_INIT_FINISH_SUCCESS. During a first
        // init, after an error, or for another dialog it is dropped, so it never lands in a list
        // that is about to be replaced.
        val isNeedToBreak =
            !isReInitSameDialog &&
            !(chatFlowStatus == ChatFlowStatus.CHAT_INIT_FINISH_SUCCESS
            && dialogId == qbChatDialog?.dialogId)

        if(isNeedToBreak){
            return
        }

        viewModelScope.launch {
            getChatFlowEventChannel().send(ChatFlowEvent.AttachmentDuringUpload(event.data))
        }

        // This flag is set when a message-request attachment is handed to the upload service. The
        // forced scroll to bottom therefore happens once, on the first during-upload event after
        // that hand-off.
        if (didChatFinishedInitForUploading) {
            viewModelScope.launch {
                getChatFlowEventChannel().send(ChatFlowEvent.ForceScrollDownToBottom)
            }
            didChatFinishedInitForUploading = false
        }
    }
    //endregion - on attachment during upload

    //region - message request reject flow

    fun onRejectMessageRequestClick(qBChatMessage: QBChatMessage?){
        if(qBChatMessage == null){
            return
        }
        sendChannelEvent(ChatFlowEvent.ShowMessageRequestRejectDialog(qBChatMessage))
    }

    fun rejectMessageRequestFlow(qBChatMessage: QBChatMessage?){
        if(qBChatMessage == null){
            return
        }
        val dialogId = qBChatMessage.dialogId
        val chatMessageId = qBChatMessage.id
        // False marks this as a rejection of the request.
        respondToMessageRequest(ChatRequestForMessageRequest(
            false,
            dialogId,
            chatMessageId
        ))
    }

    private fun respondToMessageRequest(chatRequestForMessageRequest: ChatRequestForMessageRequest){

        viewModelScope.launch {
            performRespondToMessageRequest(chatRequestForMessageRequest)
        }
    }

    //endregion - message request reject flow

    //region - message request choose format event
    fun onMessageRequestChooseFormatDialogExitClicked(){
        enableChatBarAttachmentButton(true)
    }
    //endregion - message request choose format event

    //region - is message response by skiller

    fun holdValuesForMessageResponseBySkiller(qBChatMessage: QBChatMessage){
        skillerHolderChatMessage = qBChatMessage
    }

    fun resetValuesForMessageResponseBySkiller(){
        skillerHolderChatMessage = null
    }

    //endregion - is message response by skiller

    //region - subscription declaime dialog

    fun onSubscribeToContentSubscriptionClickedFromDialog() {
        // With no saved payment method, the add-card flow starts, tagged so the caller can tell it
        // came from content subscription.
        if (paymentMethods.isNullOrEmpty()) {
            val eAddPaymentMethodFromType_ = EAddPaymentMethodFromType.FROM_CONTENT_SUBSCRIPTION
            sendChannelEvent(ChatFlowEvent.ShowStripeAddPaymentMethodForMessageRequest(eAddPaymentMethodFromType_))
        } else {
            // Only the first saved payment method is offered in the disclaimer.
            sendChannelEvent(ChatFlowEvent.ShowSubscriptionDeclaimerDialog(paymentMethods!![0]))
        }
    }

    //endregion - subscription decliame dialog
}
