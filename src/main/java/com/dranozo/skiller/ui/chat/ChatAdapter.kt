/*
 * Shows one chat conversation in a RecyclerView, built from a list of
 * BaseChatViewModel.ChatMessageClass items that can be confirmed QuickBlox messages, local
 * attachment-upload placeholders or paging rows. getItemViewType reads adapterState and each
 * item's sender and media kind to pick a row-type constant. onCreateViewHolder turns that constant
 * into a binding and an inner view holder, and onBindViewHolder fills the holder from either the
 * item's QBChatMessage or the whole item. The public mutators (setMessages, addMessages,
 * addMessage, removeMessage and the state setters) change chatList or adapterState and then send
 * the matching notify call. Clicks, paging and permission requests go out through ICallback, and
 * playback keeps track of the last AudioBarView that was started so that the previous bar can be
 * stopped.
 */
package com.dranozo.skiller.ui.chat

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quickblox.chat.model.QBChatMessage
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.AudioBarView
import com.dranozo.skiller.databinding.RowChatAudioCurrentUserBinding
import com.dranozo.skiller.databinding.RowChatAudioOtherUserBinding
import com.dranozo.skiller.databinding.RowChatImageCurrentUserBinding
import com.dranozo.skiller.databinding.RowChatImageOtherUserBinding
import com.dranozo.skiller.databinding.RowChatInfoBinding
import com.dranozo.skiller.databinding.RowChatMessageCurrentUserBinding
import com.dranozo.skiller.databinding.RowChatMessageForContentSubscriptionOnlyBinding
import com.dranozo.skiller.databinding.RowChatMessageOtherUserBinding
import com.dranozo.skiller.databinding.RowChatNewSubscribeUserIsSkillerBinding
import com.dranozo.skiller.databinding.RowChatNewSubscribeUserIsSubscriberBinding
import com.dranozo.skiller.databinding.RowChatTipBinding
import com.dranozo.skiller.databinding.RowChatVideoCurrentUserBinding
import com.dranozo.skiller.databinding.RowChatVideoOtherUserBinding
import com.dranozo.skiller.databinding.RowErrorLottieBinding
import com.dranozo.skiller.databinding.RowLoadingPagingBinding
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.helpers.PermissionsHelper
import com.dranozo.skiller.interfaces.IBaseAdapterCallback
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.network.pojos.responses.MessageRequestResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.services.ChatAttachmentService
import com.dranozo.skiller.ui.viewHolders.ErrorViewHolder
import com.dranozo.skiller.ui.viewHolders.LoadingPagingViewHolder
import com.dranozo.skiller.ui.viewHolders.LoadingViewHolder
import com.dranozo.skiller.ui.viewHolders.NoDataViewHolder
import com.dranozo.skiller.utils.DateTimeUtils
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel

import java.io.File

/**
 * The view holders are inner classes, so they read the adapter's callback, chatRecipientUser,
 * messagesRequestMap, radius and activity when they bind or are clicked. A change to any of those
 * fields shows up in a row only when that row is next bound.
 */
class ChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list reference without copying it, and addMessage,
     * removeMessage, addMessages and setMessages change that same instance in place. clearData and
     * resetList swap in a new ArrayList, and after that the link to the caller's list is gone.
     */
    var chatList: ArrayList<BaseChatViewModel.ChatMessageClass>? = null


    /**
     * Gets the row clicks and the load-more trigger. It is also handed to ErrorViewHolder, which
     * is why ICallback extends IBaseAdapterCallback.
     */
    internal var callback: ICallback
    /**
     * Starts in LOADING_MAIN_DATA_STATE, so an empty list shows no rows at all, not even the
     * chat-info row, until a setter moves the adapter to another state.
     */
    private var adapterState: EAdapterState = EAdapterState.LOADING_MAIN_DATA_STATE
    var isAttachmentDuringUpload: Boolean = false
    /**
     * Passed as is to messageRequestActionView.setData in every other-user row, and replaced as a
     * whole by setMessageRequestMap.
     */
    private var messagesRequestMap: HashMap<String, MessageRequestResponse>? = HashMap()

    /**
     * Used to inflate the no-data layouts, start Glide loads and resolve strings. When it is null,
     * the Glide loads are skipped and the strings taken from it come out null.
     */
    val activity: Activity?
    private var chatRecipientUser: UserResponse? = null

    /**
     * Corner radius in pixels, read once in the constructor. With a value of 0 the upload previews
     * get CenterCrop alone, because RoundedCorners is added only when radius > 0.
     */
    @Px
    private var radius = 0

    /**
     * The AudioBarView that playAudio started last. Holders are recycled, so this points to a view
     * and not to a message.
     */
    private var previousAudioBar: AudioBarView? = null

    /**
     * In GENERAL_ERROR_STATE and NO_NETWORK_STATE the whole list is replaced by one row.
     * LOADING_MAIN_DATA_STATE hides the empty-list info row, and LOADING_PAGING_STATE adds one row
     * to the count.
     */
    enum class EAdapterState {
        IDLE_STATE,
        LOADING_MAIN_DATA_STATE,
        LOADING_PAGING_STATE,
        GENERAL_ERROR_STATE,
        NO_NETWORK_STATE

    }

    /**
     * The recipient passed here feeds the names and avatars of the other-user rows and the
     * subscription check in getItemViewType.
     */
    constructor(
        activity: Activity?,
        chatList: ArrayList<BaseChatViewModel.ChatMessageClass>?,
        userResponse: UserResponse?,
        callback: ICallback
    ) {
        this.activity = activity
        this.chatList = chatList
        this.chatRecipientUser = userResponse
        this.callback = callback


        // Falls back to 0 when either activity or its resources is null, which also turns off
        // corner rounding for upload previews.
        radius =
            activity?.resources?.getDimensionPixelOffset(R.dimen.chat_image_radius) ?: 0

    }

    /**
     * The upload row types share a holder class with their finished counterparts, so bind has to
     * tell the two apart by the item's subclass. TYPE_NO_DATA and TYPE_NO_NETWORK are layout
     * resource ids, so the view type itself is inflated for them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == TYPE_CHAT_INFO) {
            ChatInfoViewHolder(
                RowChatInfoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == TYPE_NO_DATA || viewType == TYPE_NO_NETWORK) {
            // viewType is a layout id on this branch, so a no-network row is still wrapped in a
            // NoDataViewHolder.
            val view = LayoutInflater.from(activity).inflate(viewType, parent, false)
            NoDataViewHolder(view)
        } else when (viewType) {
            TYPE_CHAT_MESSAGE_CURRENT_USER -> {
                val binding = RowChatMessageCurrentUserBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                CurrentUserMessageViewHolder(binding)
            }
            TYPE_CHAT_MESSAGE_OTHER_USER -> {
                val binding = RowChatMessageOtherUserBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                OtherUserMessageViewHolder(binding)
            }
            // Both the sent image and the image still uploading use CurrentUserImageViewHolder.
            // The view types differ only so that RecyclerView treats the rows as different kinds.
            TYPE_CHAT_IMAGE_CURRENT_USER, TYPE_CHAT_IMAGE_UPLOADING_CURRENT_USER -> {
                val binding = RowChatImageCurrentUserBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                CurrentUserImageViewHolder(binding)
            }
            TYPE_CHAT_IMAGE_OTHER_USER -> {
                val binding = RowChatImageOtherUserBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                OtherUserImageViewHolder(binding)
            }

            // Same sharing as for images. CurrentUserVideoViewHolder shows or hides its progress
            // and cancel views depending on the item.
            TYPE_CHAT_VIDEO_CURRENT_USER, TYPE_CHAT_VIDEO_UPLOADING_CURRENT_USER -> {
                val binding = RowChatVideoCurrentUserBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                CurrentUserVideoViewHolder(binding)
            }
            TYPE_CHAT_VIDEO_OTHER_USER -> {
                val binding = RowChatVideoOtherUserBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                OtherUserVideoViewHolder(binding)
            }
            TYPE_CHAT_TIP -> {
                val binding = RowChatTipBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                TipMessageViewHolder(binding)
            }
            // A paging row gets its own holder, and binding it triggers the load-more callback in
            // onBindViewHolder.
            TYPE_LOADING_PAGING -> {
                val binding = RowLoadingPagingBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                LoadingPagingViewHolder(binding)
            }
            TYPE_ERROR -> {
                val binding = RowErrorLottieBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ErrorViewHolder(binding, callback)
            }

            // The finished audio row and the uploading audio row share CurrentUserAudioViewHolder,
            // and its bind switches on the item's subclass.
            TYPE_CHAT_AUDIO_CURRENT_USER, TYPE_CHAT_AUDIO_UPLOADING_CURRENT_USER -> {
                val binding = RowChatAudioCurrentUserBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                CurrentUserAudioViewHolder(binding)
            }
            TYPE_CHAT_AUDIO_OTHER_USER -> {
                val binding = RowChatAudioOtherUserBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                OtherUserAudioViewHolder(binding)
            }

            TYPE_CHAT_NEW_SUBSRIBE_USER_IS_THE_SKILLER -> {
                val binding = RowChatNewSubscribeUserIsSkillerBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                NewSubscribersCurrentUserIsSkillerViewHolder(binding)
            }
            TYPE_CHAT_NEW_SUBSRIBE_USER_IS_THE_SUBSCRIBER -> {
                val binding = RowChatNewSubscribeUserIsSubscriberBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                NewSubscribersCurrentUserIsSubscriberViewHolder(binding)
            }
            TYPE_CHAT_MESSAGE_FOR_CONTENT_SUBSRIPTION_ONLY -> {
                val binding = RowChatMessageForContentSubscriptionOnlyBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ContentSubscriptionOnlyMessageViewHolder(binding)
            }

            else -> {
                // default
                val binding = RowChatMessageCurrentUserBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                CurrentUserMessageViewHolder(binding)
            }
        }
    }

    /**
     * The QBChatMessage is read once for every position. It is null for paging rows, upload
     * placeholders and out-of-range positions, so each holder that takes a QBChatMessage returns
     * early on null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // qb chat message extracted here just for messages!
        val qbChatMessage = getQbChatMessage(position)

        when (holder) {
            is ChatInfoViewHolder -> {
                holder.bind()
            }
            is LoadingViewHolder -> {
                holder.bind()
            }
            is LoadingPagingViewHolder -> {
                // The load-more callback runs on every bind of the paging row, including rebinds
                // caused by notify calls, and not only the first time the row comes into view.
                holder.bind()
                callback.onPagingLoadMoreDataCallback()
            }
            is NoDataViewHolder -> {
                // Both the no-data row and the no-network row arrive here, because
                // onCreateViewHolder builds both as NoDataViewHolder.
                holder.bind(null)
            }
            is ErrorViewHolder -> {
                holder.bind(null)
            }
            is CurrentUserMessageViewHolder -> {
                holder.bind(qbChatMessage)
            }
            is CurrentUserImageViewHolder -> {
                // The current-user image, video and audio holders get the whole item and not just
                // its QBChatMessage, because they also have to draw AttachmentDuringUpload
                // placeholders, which hold no confirmed message.
                holder.bind(getItem(position))
            }
            is CurrentUserVideoViewHolder -> {
                holder.bind(getItem(position))
            }
            is OtherUserMessageViewHolder -> {
                holder.bind(qbChatMessage)
            }
            is OtherUserImageViewHolder -> {
                holder.bind(qbChatMessage)
            }
            is OtherUserVideoViewHolder -> {
                holder.bind(qbChatMessage)
            }
            is TipMessageViewHolder -> {
                holder.bind(qbChatMessage)
            }
            is CurrentUserAudioViewHolder -> {
                holder.bind(getItem(position))
            }
            is OtherUserAudioViewHolder -> {
                holder.bind(qbChatMessage)
            }
            is NewSubscribersCurrentUserIsSkillerViewHolder -> {
                holder.bind(qbChatMessage)
            }
            is NewSubscribersCurrentUserIsSubscriberViewHolder -> {
                holder.bind(qbChatMessage)
            }
            is ContentSubscriptionOnlyMessageViewHolder -> {
                holder.bind(qbChatMessage)
            }
        }

    }

    /**
     * Unwraps only ChatMessage items. Upload placeholders, paging rows and positions outside the
     * list all give null.
     */
    private fun getQbChatMessage(position: Int): QBChatMessage? {
        var qbChatMessage: QBChatMessage? = null
        val item = getItem(position)
        if (item is BaseChatViewModel.ChatMessageClass.ChatMessage) {
            qbChatMessage = item.qBChatMessage
        }
        return qbChatMessage
    }

    /**
     * Checks the bounds instead of throwing. For example, with 3 items, positions 3 and -1 both
     * return null, and so does any position when the list is null or empty.
     */
    private fun getItem(position: Int): BaseChatViewModel.ChatMessageClass? {
        return if (chatList.isNullOrEmpty()) {
            null
        } else if (position >= 0 && position < chatList!!.size) chatList!![position] else null
    }

    /**
     * Examples: 20 items in LOADING_PAGING_STATE give 21. An empty list gives 0 in
     * LOADING_MAIN_DATA_STATE but 1 in IDLE_STATE, and that one row is the chat-info row. Either
     * error state gives 1 whatever the list holds.
     */
    override fun getItemCount(): Int {
        return when (adapterState) {
            EAdapterState.GENERAL_ERROR_STATE, EAdapterState.NO_NETWORK_STATE -> {
                1
            }
            EAdapterState.LOADING_PAGING_STATE -> {
                chatList!!.size + 1
            }
            else -> {
                if (chatList.isNullOrEmpty()) {
                    if (adapterState == EAdapterState.LOADING_MAIN_DATA_STATE) {
                        0
                    } else {
                        1
                    }
                } else {
                    chatList!!.size
                }
            }
        }
    }

    /**
     * The checks run in a fixed order: error states first, then paging row, empty list, tip, new
     * subscription, other-user message, upload placeholder, and finally current-user media or
     * text. Tips and subscription notices are matched before the sender check, so each of them
     * uses one row type for both senders.
     */
    override fun getItemViewType(position: Int): Int {
        when (adapterState) {
            EAdapterState.GENERAL_ERROR_STATE -> {
                return TYPE_ERROR
            }
            EAdapterState.NO_NETWORK_STATE -> {
                return TYPE_NO_NETWORK
            }
            else -> {}
        }

        // Null for placeholders and paging rows, so the ChatAdapterHelper type checks below can
        // receive null.
        val qbChatMessage = getQbChatMessage(position)
        return if (isPagingRowType(position)) {
            TYPE_LOADING_PAGING
        } else if (chatList.isNullOrEmpty() && adapterState != EAdapterState.LOADING_MAIN_DATA_STATE) {
            TYPE_CHAT_INFO
        } else if (ChatAdapterHelper.isMessageTypeTip(qbChatMessage)) {
            TYPE_CHAT_TIP
        } else if (ChatAdapterHelper.isMessageTypeNewSubscribe(qbChatMessage)) {
            // A message with no sender is the current user's own, as everywhere in the chat.
            if (!ChatAdapterHelper.didCurrentUserSendThisMessage(qbChatMessage!!)) {
                // the new subscriber is not current user -> current user is the skiller
                TYPE_CHAT_NEW_SUBSRIBE_USER_IS_THE_SKILLER
            } else {
                TYPE_CHAT_NEW_SUBSRIBE_USER_IS_THE_SUBSCRIBER
            }
        } else if (isOtherUserChatMessage(position)) {
            // Another user's subscription-type message is replaced by a subscribe prompt unless
            // UserManager reports a subscription to the current recipient's id.
            // setChatRecipentUser does not notify, so after the recipient changes this decision is
            // redone only on the next full refresh.
            if (ChatAdapterHelper.isChatTypeSubs(qbChatMessage) && !UserManager.isSubscribeToSkiller(
                    chatRecipientUser?.id
                )
            ) {
                TYPE_CHAT_MESSAGE_FOR_CONTENT_SUBSRIPTION_ONLY
            } else if (ChatAdapterHelper.isMessageTypeImage(qbChatMessage)) {
                // image from other
                TYPE_CHAT_IMAGE_OTHER_USER
            } else if (ChatAdapterHelper.isMessageTypeVideo(qbChatMessage)) {
                // video from other
                TYPE_CHAT_VIDEO_OTHER_USER
            } else if (ChatAdapterHelper.isMessageTypeAudio(qbChatMessage)) {
                // audio from other
                TYPE_CHAT_AUDIO_OTHER_USER
            } else {
                // message from other
                TYPE_CHAT_MESSAGE_OTHER_USER
            }
        } else if (isMessageTypeImageUploading(getItem(position))) {
            val messageType =
                getAttachmentDuringUploadMessage(getItem(position))?.messageType
            when (messageType) {
                BaseChatViewModel.EMessageType.IMAGE_ATTACHMENT -> {
                    // image from current user
                    TYPE_CHAT_IMAGE_UPLOADING_CURRENT_USER
                }
                BaseChatViewModel.EMessageType.VIDEO_ATTACHMENT -> {
                    // video from current user
                    TYPE_CHAT_VIDEO_UPLOADING_CURRENT_USER
                }
                BaseChatViewModel.EMessageType.AUDIO_ATTACHMENT -> {
                    // audio from current user
                    TYPE_CHAT_AUDIO_UPLOADING_CURRENT_USER
                }
                else -> TYPE_CHAT_IMAGE_UPLOADING_CURRENT_USER
            }
        } else {
            // Reached for confirmed messages sent by the current user and also for ChatMessage
            // items with a null senderId, because isOtherUserChatMessage returns false for those.
            if (ChatAdapterHelper.isMessageTypeImage(qbChatMessage)) {
                // image from current user
                TYPE_CHAT_IMAGE_CURRENT_USER
            } else if (ChatAdapterHelper.isMessageTypeVideo(qbChatMessage)) {
                // video from current user
                TYPE_CHAT_VIDEO_CURRENT_USER
            } else if (ChatAdapterHelper.isMessageTypeAudio(qbChatMessage)) {
                // audio from current user
                TYPE_CHAT_AUDIO_CURRENT_USER
            } else {
                // message from current user
                TYPE_CHAT_MESSAGE_CURRENT_USER
            }
        }
    }

    /**
     * Despite the name, this returns true for every AttachmentDuringUpload, whatever the media
     * type. getItemViewType makes the split by media type.
     */
    private fun isMessageTypeImageUploading(chatMessage: BaseChatViewModel.ChatMessageClass?): Boolean {
        return chatMessage is BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload

    }

    /**
     * Works as a safe cast: it returns the placeholder itself, or null for any other subclass or
     * for null.
     */
    private fun getAttachmentDuringUploadMessage(chatMessage: BaseChatViewModel.ChatMessageClass?): BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload? {
        return if (chatMessage is BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload) {
            chatMessage
        } else {
            null
        }
    }

    /**
     * Only an item of subclass PagingRow counts, so an out-of-range position gives false here.
     */
    private fun isPagingRowType(position: Int): Boolean {
        return getItem(position) is BaseChatViewModel.ChatMessageClass.PagingRow
    }

    private fun isOtherUserChatMessage(position: Int): Boolean {
        return isOtherUserChatMessage(getItem(position))
    }

    /**
     * True only for a ChatMessage whose senderId is set and differs from the current QuickBlox
     * user's id. Because && short-circuits, the current user is looked up only when a senderId
     * exists, and at that point the !! requires a logged-in user.
     */
    private fun isOtherUserChatMessage(chatMessage: BaseChatViewModel.ChatMessageClass?): Boolean {

        // user is other user!
        return (chatMessage is BaseChatViewModel.ChatMessageClass.ChatMessage && chatMessage.qBChatMessage.senderId != null && chatMessage.qBChatMessage.senderId!! != QuickbloxManager.getCurrentUser()!!.id)

    }

    /**
     * Switching to IDLE_STATE is what lets an empty chatList produce the single chat-info row
     * instead of no rows at all.
     */
    fun updateAdapterWhenListIsEmpty() {
        adapterState = EAdapterState.IDLE_STATE
        notifyDataSetChanged()
    }

    /**
     * Any call moves the adapter to IDLE_STATE and creates chatList if it is null, so the first
     * message can arrive before any setMessages call.
     */
    fun addMessage(item: BaseChatViewModel.ChatMessageClass) {
        adapterState = EAdapterState.IDLE_STATE

        if (chatList == null) {
            chatList = ArrayList()
        }

        when (item) {
            is BaseChatViewModel.ChatMessageClass.ChatMessage -> {
                var isInsertedAsNewRow = true

                // Current-user media is matched against an upload placeholder because the
                // confirmed message keeps the temporary message's id. Example: with [text, text,
                // placeholder(id X)], a confirmed media message with id X replaces index 2 in
                // place and notifies item 2. With no match it is appended at index 3.
                if (!isOtherUserChatMessage(item)) {
                    // user is current user
                    if (ChatAdapterHelper.isMessageTypeMedia(item.qBChatMessage)) {
                        // we are after successful upload!
                        isInsertedAsNewRow = false

                        val indexToUpdate = findTempAttachmentRowIndexByMessageId(item)
                        if (indexToUpdate != null) {
                            // no need to make null because we are going to update relevant indexToUpdate row
                            chatList?.set(indexToUpdate, item)
                            // The item is sent as a payload, but only the two-argument
                            // onBindViewHolder is overridden, so the row is bound in full.
                            notifyItemChanged(indexToUpdate, item)
                        } else {
                            // No placeholder carries this id, for example because the list was
                            // replaced meanwhile, so the confirmed message is appended instead of
                            // being lost.
                            isInsertedAsNewRow = true
                        }
                    }
                }

                if (isInsertedAsNewRow) {
                    // The item is added before notifyAdapterItemInserted runs, because that method
                    // uses the new last index as the inserted position.
                    chatList?.add(item)
                    notifyAdapterItemInserted()
                }


            }
            is BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload -> {
                // Progress updates for one upload keep the same temporary id, so each update
                // replaces its placeholder in place. For example, a progress value going from 40
                // to 60 rebinds only that row.
                val indexToUpdate = findTempAttachmentRowIndex(item)
                if (indexToUpdate != null) {
                    chatList?.set(indexToUpdate, item)
                    notifyItemChanged(indexToUpdate, item)
                } else {
                    SnappLog.log("ChatAdapter-> : addMessage indexToUpdate DID NOT $$$$$$$$$$$$$ found we are now adding it to the list!!!!!!!!!!!!")
                    SnappLog.log("ChatAdapter-> addMessage : ${item.qbTempMessage}")
                    // A placeholder not yet in the list is appended and followed by a full refresh
                    // rather than a single-item insert.
                    chatList?.add(item)
                    notifyDataSetChanged()
                }
            }
            else -> {}
        }

    }

    /**
     * Rows of either subclass are matched by id, newest first. An empty list, an id that is
     * missing or empty, or no match all leave the list unchanged and only write a log line.
     * adapterState is not touched.
     */
    fun removeMessage(item: BaseChatViewModel.ChatMessageClass) {
        SnappLog.log("ChatAdapter-> removeMessage: $item ")
        if (chatList.isNullOrEmpty()) {
            return
        }

        val indexToRemove = findMessageRowIndexById(item)
        SnappLog.log("ChatAdapter-> removeMessage: indexToRemove $indexToRemove ")

        // The size is checked again right before removeAt, so an index that is out of range is
        // logged instead of throwing.
        if (indexToRemove != null && chatList!!.size > indexToRemove) {
            SnappLog.log("ChatAdapter-> removeMessage: REMOVING ")
            chatList!!.removeAt(indexToRemove)
            notifyItemRemoved(indexToRemove)
        } else {
            SnappLog.log("ChatAdapter-> removeMessage: DID NOT FOUND ")
        }
    }

    /**
     * Must follow an add to the end of chatList, since it reports the last index: with 5 items
     * after the add it notifies position 4.
     */
    private fun notifyAdapterItemInserted() {
        notifyItemInserted(chatList!!.size - 1)
    }

    /**
     * Scans from the start and stops at the first placeholder whose temporary id matches.
     * Confirmed ChatMessage rows are never returned.
     */
    private fun findTempAttachmentRowIndex(item: BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload): Int? {
        var retVal: Int? = null

        if (!chatList.isNullOrEmpty()) {
            for (i in chatList!!.indices) {
                val chatMessageClassItem = chatList!![i]
                if (chatMessageClassItem is BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload &&
                    chatMessageClassItem.qbTempMessage.id == item.qbTempMessage.id
                ) {
                    retVal = i
                    break
                }
            }
        }
        return retVal
    }

    /**
     * Scans a reversed copy so that the newest matching placeholder is found first, then uses
     * indexOf to map that element back to its index in chatList.
     */
    private fun findTempAttachmentRowIndexByMessageId(item: BaseChatViewModel.ChatMessageClass.ChatMessage): Int? {
        var retVal: Int? = null

        if (!chatList.isNullOrEmpty()) {
            for (chatMessageClassItem in chatList!!.reversed()) {
                if (chatMessageClassItem is BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload &&
                    chatMessageClassItem.qbTempMessage.id == item.qBChatMessage.id
                ) {
                    // we found the the relevant message attachment is in the list already so we need to reassign it with the updated
                    // returned from the server QBChatMessage
                    retVal = chatList!!.indexOf(chatMessageClassItem)
                    break
                }
            }
        }
        return retVal
    }

    private fun findChatMessageRowIndexByMessageId(item: BaseChatViewModel.ChatMessageClass.ChatMessage): Int? {
        var retVal: Int? = null

        if (!chatList.isNullOrEmpty()) {
            for (chatMessageClassItem in chatList!!.reversed()) {
                if (chatMessageClassItem is BaseChatViewModel.ChatMessageClass.ChatMessage &&
                    chatMessageClassItem.qBChatMessage.id == item.qBChatMessage.id
                ) {
                    retVal = chatList!!.indexOf(chatMessageClassItem)
                    break
                }
            }
        }
        return retVal
    }

    /**
     * The id comes from whichever subclass the item is. A PagingRow gives null and therefore no
     * match. Rows of both subclasses are compared against that id, so a confirmed message can
     * match a placeholder that has the same temporary id.
     */
    private fun findMessageRowIndexById(item: BaseChatViewModel.ChatMessageClass): Int? {
        var retVal: Int? = null

        if (!chatList.isNullOrEmpty()) {
            val itemId = when (item) {
                is BaseChatViewModel.ChatMessageClass.ChatMessage -> {
                    item.qBChatMessage.id
                }
                is BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload -> {
                    item.qbTempMessage.id
                }
                else -> null
            }
            // A null or empty id skips the scan entirely, so such an item never matches a row.
            if (!itemId.isNullOrEmpty()) {
                for (chatMessageClassItem in chatList!!.reversed()) {
                    when {
                        chatMessageClassItem is BaseChatViewModel.ChatMessageClass.ChatMessage && chatMessageClassItem.qBChatMessage.id == itemId -> {
                            retVal = chatList!!.indexOf(chatMessageClassItem)
                            break
                        }

                        chatMessageClassItem is BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload && chatMessageClassItem.qbTempMessage.id == itemId -> {
                            retVal = chatList!!.indexOf(chatMessageClassItem)
                            break
                        }
                    }
                }
            }
        }
        return retVal
    }

    /**
     * Prepends an older page. Example: [PagingRow, a, b] plus 10 new items first removes index 0,
     * then inserts the 10 at positions 0 to 9, which gives 12 rows. When data or chatList is null
     * or empty, nothing is added and only a full refresh runs. setMessages is what fills an empty
     * list.
     */
    fun addMessages(data: ArrayList<BaseChatViewModel.ChatMessageClass>?) {
        adapterState = EAdapterState.IDLE_STATE

        if (!data.isNullOrEmpty() && !chatList.isNullOrEmpty()) {
            // The leading paging row is taken out before the insert, so the new page takes the top
            // of the list in its place. data may bring its own PagingRow at index 0.
            if (isPagingRowType(0)) {
                chatList!!.removeAt(0)
                notifyItemRemoved(0)
            }
            chatList!!.addAll(0, data)
            notifyItemRangeInserted(0, data.size)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the request map used by the other-user rows. Passing false lets a caller batch this
     * with another change and notify once.
     */
    fun setMessageRequestMap(
        messageRequestMap: HashMap<String, MessageRequestResponse>?,
        isNeedToNotifyAdapter: Boolean = true
    ) {
        this.messagesRequestMap = messageRequestMap
        if (isNeedToNotifyAdapter) {
            notifyDataSetChanged()
        }
    }

    /**
     * Refills the same list instance with clear and addAll instead of reassigning it. Null or
     * empty data leaves the current contents as they are, but the state still becomes IDLE_STATE
     * and the full refresh runs, so an empty chat then shows the info row.
     */
    fun setMessages(data: ArrayList<BaseChatViewModel.ChatMessageClass>?) {
        adapterState = EAdapterState.IDLE_STATE

        if (!data.isNullOrEmpty()) {
            if (chatList == null) {
                chatList = ArrayList()
            }
            chatList!!.clear()
            chatList!!.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * The list contents are kept. The count drops to one error row until setIdleState or a data
     * setter brings the rows back.
     */
    fun showErrorMode() {
        adapterState = EAdapterState.GENERAL_ERROR_STATE
        notifyDataSetChanged()
    }

    /**
     * Like showErrorMode, but getItemViewType returns TYPE_NO_NETWORK, which is inflated directly
     * from its layout id.
     */
    fun showNoNetworkError() {
        adapterState = EAdapterState.NO_NETWORK_STATE
        notifyDataSetChanged()
    }

    fun setIdleState() {
        adapterState = EAdapterState.IDLE_STATE
        notifyDataSetChanged()
    }

    /**
     * Does not notify. Names, avatars and the subscription gate change only when rows are next
     * bound or their view types are recalculated.
     */
    fun setChatRecipentUser(userResponse: UserResponse?) {
        this.chatRecipientUser = userResponse
    }

    /**
     * Sets a new empty list and clears the recipient, then refreshes. adapterState stays as it
     * was, so the count is 0 or 1 depending on it, and the chat-info row returns early without a
     * recipient.
     */
    fun clearData() {
        this.chatList = ArrayList()
        this.chatRecipientUser = null
        notifyDataSetChanged()
    }

    /**
     * Swaps the list without notifying and without changing state. RecyclerView must be notified
     * before it next reads the count.
     */
    fun resetList() {
        chatList = ArrayList()
    }

    /**
     * Stops the last started bar only when it is a different view, so pressing play again on the
     * same bar does not stop it first. Both callers pass adapterPosition, and a position of -1
     * makes getQbChatMessage return null, as it does for an upload placeholder.
     */
    private fun playAudio(audioBarView: AudioBarView?, adapterPosition: Int) {
        if (previousAudioBar != null && previousAudioBar != audioBarView) {
            stopAudioRows()
        }

        audioBarView!!.startPlaying(getQbChatMessage(adapterPosition))
        previousAudioBar = audioBarView
    }

    /**
     * Stops only the bar that was started last. previousAudioBar is not cleared afterwards, so a
     * later call calls stopPlaying on the same view again.
     */
    fun stopAudioRows() {
        previousAudioBar?.stopPlaying()
    }

    /**
     * onPagingLoadMoreDataCallback can fire again whenever the paging row is rebound, and
     * onStoragePermissionsNeeded fires instead of playback when storage permission is missing.
     */
    interface ICallback : IBaseAdapterCallback {
        fun onRowClick()
        fun onImageClick(qbChatMessage: QBChatMessage?)
        fun onVideoClick(qbChatMessage: QBChatMessage?)
        fun onAudioClick(qbChatMessage: QBChatMessage?)
        fun onAcceptMessageRequestClick(data: QBChatMessage?)
        fun onRejectMessageRequestClick(data: QBChatMessage?)
        fun onCancelUploadClicked(item: BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload)
        fun onSubscribeToSkillerContentClicked()
        fun onPagingLoadMoreDataCallback()
        fun onStoragePermissionsNeeded()
    }


    /**
     * Incoming text bubble. bind sets both the background and the subscription indicator on every
     * call, so a recycled holder does not keep the look of its previous message.
     */
    inner class OtherUserMessageViewHolder(val binding: RowChatMessageOtherUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: QBChatMessage?) {
            if (item == null) {
                return
            }

            binding.apply {
                if (ChatAdapterHelper.isChatTypeSubs(item)) {
                    tvMessage.setBackgroundResource(R.drawable.shape_chat_message_other_user_type_subs)
                    tvSubsMessageIndication.visibility = View.VISIBLE
                } else {
                    tvMessage.setBackgroundResource(R.drawable.shape_chat_message_other_user)
                    tvSubsMessageIndication.visibility = View.GONE
                }

                // The accept and reject listeners are built again on every bind, around this
                // adapter and this message, so a recycled holder always acts on the message it is
                // currently showing.
                messageRequestActionView.setData(item, messagesRequestMap)
                messageRequestActionView.setActionButtonClickListener(OtherUserMessageAcceptClick(this@ChatAdapter, item))
                messageRequestActionView.setOnRejectButtonClickListener(OtherUserMessageRejectClick(this@ChatAdapter, item))
                val theOtherPersonFullName = chatRecipientUser?.fullName

                profileView.setDetails(
                    activity, theOtherPersonFullName, chatRecipientUser?.profile_image_url
                )
                tvMessageDate.text =
                    DateTimeUtils.getChatMessageTimeStamp(item.dateSent)
                tvMessage.text = item.body

            }
        }
    }

    /**
     * The click listener is attached once in init and looks up the message from adapterPosition at
     * click time, so it stays correct after the holder is recycled.
     */
    inner class OtherUserImageViewHolder(val binding: RowChatImageOtherUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.imgMessage.setOnClickListener {
                callback.onImageClick(getQbChatMessage(adapterPosition))
            }
        }

        fun bind(item: QBChatMessage?) {
            if (item == null) {
                return
            }

            binding.apply {
                if (ChatAdapterHelper.isChatTypeSubs(item)) {
                    imageContent.setBackgroundResource(R.drawable.shape_chat_message_other_user_type_subs)
                    tvSubsMessageIndication.visibility = View.VISIBLE
                } else {
                    imageContent.setBackgroundResource(R.drawable.shape_chat_message_other_user)
                    tvSubsMessageIndication.visibility = View.GONE
                }

                messageRequestActionView.setData(item, messagesRequestMap)
                messageRequestActionView.setActionButtonClickListener(OtherUserImageAcceptClick(this@ChatAdapter, item))
                messageRequestActionView.setOnRejectButtonClickListener(OtherUserImageRejectClick(this@ChatAdapter, item))
                val theOtherPersonFullName = chatRecipientUser?.fullName
                profileView.setDetails(
                    activity, theOtherPersonFullName, chatRecipientUser?.profile_image_url
                )
                tvMessageDate.text =
                    DateTimeUtils.getChatMessageTimeStamp(item.dateSent)

                ChatAdapterHelper.loadThumbnailWithGlide(activity, radius, imgMessage, item)

                val text = item.body
                // A body holding the literal text "null" is hidden just like a null or empty body.
                if (text.isNullOrEmpty() || text == "null") {
                    tvMessage.visibility = View.GONE
                } else {
                    tvMessage.text = text
                    tvMessage.visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * Current user's text bubble. It has no accept or reject view, only the optional request-info
     * text set by ChatAdapterHelper.
     */
    inner class CurrentUserMessageViewHolder(val binding: RowChatMessageCurrentUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(chatMessage: QBChatMessage?) {
            if (chatMessage == null) {
                return
            }

            binding.apply {
                if (ChatAdapterHelper.isChatTypeSubs(chatMessage)) {
                    tvMessage.setBackgroundResource(R.drawable.shape_chat_message_current_user_type_subs)
                    tvSubsMessageIndication.visibility = View.VISIBLE
                } else {
                    tvMessage.setBackgroundResource(R.drawable.shape_chat_message_current_user)
                    tvSubsMessageIndication.visibility = View.GONE
                }

                ChatAdapterHelper.showTextRequestInfoForCurrentIfNeeded(
                    context = itemView.context,
                    item = chatMessage,
                    tvMessageRequestInfo = tvMessageRequestInfo
                )

                tvMessage.text = chatMessage.body
                tvMessageDate.text =
                    DateTimeUtils.getChatMessageTimeStamp(chatMessage.dateSent)
            }
        }
    }

    /**
     * Draws either a confirmed image or an upload placeholder. The progress views are first reset
     * to hidden so that a recycled holder does not keep showing a spinner.
     */
    inner class CurrentUserImageViewHolder(val binding: RowChatImageCurrentUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.imgMessage.setOnClickListener {
                callback.onImageClick(getQbChatMessage(adapterPosition))
            }
        }

        fun bind(item: BaseChatViewModel.ChatMessageClass?) {
            if (item == null) {
                return
            }
            binding.apply {
                circleProgressBar.visibility = View.GONE
                progressUploading.visibility = View.GONE
                // Confirmed image: the thumbnail comes through ChatAdapterHelper from the
                // QBChatMessage, not from a local file.
                if (item is BaseChatViewModel.ChatMessageClass.ChatMessage) {
                    val qbChatMessage = item.qBChatMessage

                    if (ChatAdapterHelper.isChatTypeSubs(qbChatMessage)) {
                        imageContent.setBackgroundResource(R.drawable.shape_chat_message_current_user_type_subs)
                        tvSubsMessageIndication.visibility = View.VISIBLE
                    } else {
                        imageContent.setBackgroundResource(R.drawable.shape_chat_message_current_user)
                        tvSubsMessageIndication.visibility = View.GONE
                    }

                    ChatAdapterHelper.showTextRequestInfoForCurrentIfNeeded(
                        context = itemView.context,
                        item = qbChatMessage,
                        tvMessageRequestInfo = tvMessageRequestInfo
                    )

                    tvMessageDate.text =
                        DateTimeUtils.getChatMessageTimeStamp(qbChatMessage.dateSent)

                    ChatAdapterHelper.loadThumbnailWithGlide(activity, radius, imgMessage, qbChatMessage)


                    val text = qbChatMessage.body
                    if (text.isNullOrEmpty() || text == "null") {
                        tvMessage.visibility = View.GONE
                    } else {
                        tvMessage.text = text
                        tvMessage.visibility = View.VISIBLE
                    }
                } else if (item is BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload) {
                    val qbChatMessage = item.qbTempMessage

                    if (ChatAdapterHelper.isChatTypeSubs(qbChatMessage)) {
                        imageContent.setBackgroundResource(R.drawable.shape_chat_message_current_user_type_subs)
                        tvSubsMessageIndication.visibility = View.VISIBLE
                    } else {
                        imageContent.setBackgroundResource(R.drawable.shape_chat_message_current_user)
                        tvSubsMessageIndication.visibility = View.GONE
                    }

                    ChatAdapterHelper.showTextRequestInfoForCurrentIfNeeded(
                        context = itemView.context,
                        item = qbChatMessage,
                        tvMessageRequestInfo = tvMessageRequestInfo
                    )

                    progressUploading.visibility = View.VISIBLE
                    // With no filePath no load is started. Transformations are applied in list
                    // order, so the bitmap is center-cropped first and then its corners are
                    // rounded.
                    item.filePath?.let {

                        val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
                        if (radius > 0) {
                            transformations.add(RoundedCorners(radius))
                        }

                        activity?.let { context ->
                            Glide.with(context).load(File(it))
                                .placeholder(R.drawable.ic_image_square_outline)
                                .transform(*transformations.toTypedArray())
                                .into(imgMessage)
                        }
                    }

                    val text = qbChatMessage.body
                    if (text.isNullOrEmpty() || text == "null") {
                        tvMessage.visibility = View.GONE
                    } else {
                        tvMessage.text = text
                        tvMessage.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Incoming video row. Like the image holder, its click resolves the message from
     * adapterPosition at click time.
     */
    inner class OtherUserVideoViewHolder(val binding: RowChatVideoOtherUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.imgMessage.setOnClickListener {
                callback.onVideoClick(getQbChatMessage(adapterPosition))
            }
        }

        fun bind(item: QBChatMessage?) {
            if (item == null) {
                return
            }
            binding.apply {
                if (ChatAdapterHelper.isChatTypeSubs(item)) {
                    videoContent.setBackgroundResource(R.drawable.shape_chat_message_other_user_type_subs)
                    tvSubsMessageIndication.visibility = View.VISIBLE
                } else {
                    videoContent.setBackgroundResource(R.drawable.shape_chat_message_other_user)
                    tvSubsMessageIndication.visibility = View.GONE
                }

                messageRequestActionView.setData(item, messagesRequestMap)
                messageRequestActionView.setActionButtonClickListener(OtherUserVideoAcceptClick(this@ChatAdapter, item))
                messageRequestActionView.setOnRejectButtonClickListener(OtherUserVideoRejectClick(this@ChatAdapter, item))
                ChatAdapterHelper.loadThumbnailWithGlide(
                    activity, radius, imgMessage, item
                )
                val theOtherPersonFullName = chatRecipientUser?.fullName
                profileView.setDetails(
                    activity, theOtherPersonFullName, chatRecipientUser?.profile_image_url
                )

                tvMessageDate.text =
                    DateTimeUtils.getChatMessageTimeStamp(item.dateSent)

                val text = item.body
                if (text.isNullOrEmpty() || text == "null") {
                    tvMessage.visibility = View.GONE
                } else {
                    tvMessage.text = text
                    tvMessage.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Draws a confirmed video or a video placeholder. The first five visibility lines reset every
     * view that only the upload state shows, so recycled holders start from the state of a sent
     * video.
     */
    inner class CurrentUserVideoViewHolder(val binding: RowChatVideoCurrentUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.imgMessage.setOnClickListener {
                callback.onVideoClick(getQbChatMessage(adapterPosition))
            }
        }

        fun bind(item: BaseChatViewModel.ChatMessageClass?) {
            if (item == null) {
                return
            }
            binding.apply {
                imgPlayIcon.visibility = View.VISIBLE
                circleProgressBar.visibility = View.GONE
                frameCancelUpload.visibility = View.GONE
                progressUploading.visibility = View.GONE
                tvUploadingStatus.visibility = View.GONE
                if (item is BaseChatViewModel.ChatMessageClass.ChatMessage) {
                    val qbChatMessage = item.qBChatMessage

                    if (ChatAdapterHelper.isChatTypeSubs(qbChatMessage)) {
                        videoContent.setBackgroundResource(R.drawable.shape_chat_message_current_user_type_subs)
                        tvSubsMessageIndication.visibility = View.VISIBLE
                    } else {
                        videoContent.setBackgroundResource(R.drawable.shape_chat_message_current_user)
                        tvSubsMessageIndication.visibility = View.GONE
                    }

                    ChatAdapterHelper.showTextRequestInfoForCurrentIfNeeded(
                        context = itemView.context,
                        item = qbChatMessage,
                        tvMessageRequestInfo = tvMessageRequestInfo
                    )

                    tvMessageDate.text =
                        DateTimeUtils.getChatMessageTimeStamp(qbChatMessage.dateSent)

                    ChatAdapterHelper.loadThumbnailWithGlide(
                        activity, radius, imgMessage, qbChatMessage
                    )

                    val text = qbChatMessage.body
                    if (text.isNullOrEmpty() || text == "null") {
                        tvMessage.visibility = View.GONE
                    } else {
                        tvMessage.text = text
                        tvMessage.visibility = View.VISIBLE
                    }
                } else if (item is BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload) {
                    val qbChatMessage = item.qbTempMessage

                    tvUploadingStatus.visibility = View.VISIBLE

                    if (ChatAdapterHelper.isChatTypeSubs(qbChatMessage)) {
                        videoContent.setBackgroundResource(R.drawable.shape_chat_message_current_user_type_subs)
                        tvSubsMessageIndication.visibility = View.VISIBLE
                    } else {
                        videoContent.setBackgroundResource(R.drawable.shape_chat_message_current_user)
                        tvSubsMessageIndication.visibility = View.GONE
                    }

                    // Upload and compression show the circular progress bar set to uploadPercent,
                    // with null counting as 0. The thumbnail phase hides it and shows
                    // progressUploading. Any other type keeps the reset defaults apart from the
                    // status text view.
                    when (item.uploadingFileType) {
                        ChatAttachmentService.UploadingType.TYPE_VIDEO -> {
                            imgPlayIcon.visibility = View.GONE
                            circleProgressBar.visibility = View.VISIBLE
                            circleProgressBar.progress = item.uploadPercent ?: 0
                            item.filePath?.let {
                                GlideHelper.loadImageFileCenterCropWithGlide(
                                    activity, imgMessage, it
                                )
                            }
                            tvUploadingStatus.text =
                                activity?.getString(R.string.uploading_status_uploading_video)
                        }
                        ChatAttachmentService.UploadingType.TYPE_VIDEO_COMPRESSION -> {
                            imgPlayIcon.visibility = View.GONE
                            circleProgressBar.visibility = View.VISIBLE
                            circleProgressBar.progress = item.uploadPercent ?: 0
                            item.filePath?.let {
                                GlideHelper.loadImageFileCenterCropWithGlide(
                                    activity, imgMessage, it
                                )
                            }
                            tvUploadingStatus.text =
                                activity?.getString(R.string.uploading_status_compressing_video)
                        }
                        ChatAttachmentService.UploadingType.TYPE_VIDEO_THUMBNAIL -> {
                            circleProgressBar.visibility = View.GONE
                            progressUploading.visibility = View.VISIBLE
                            tvUploadingStatus.text =
                                activity?.getString(R.string.uploading_status_finishing_video)
                        }
                        else -> {}
                    }

                    // The cancel button is shown for every placeholder, whatever its phase, and
                    // its listener passes this exact item back so that the caller can find the
                    // upload.
                    frameCancelUpload.visibility = View.VISIBLE
                    frameCancelUpload.setOnClickListener {
                        callback.onCancelUploadClicked(item)
                    }

                    // A Glide into() on imgMessage replaces any earlier request for that view, so
                    // this rounded local preview is the image that stays.
                    item.filePath?.let {

                        val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
                        if (radius > 0) {
                            transformations.add(RoundedCorners(radius))
                        }

                        activity?.let { context ->
                            Glide.with(context).load(File(it))
                                .placeholder(R.drawable.ic_image_square_outline)
                                .transform(*transformations.toTypedArray())
                                .into(imgMessage)
                        }
                    }

                    val text = qbChatMessage.body
                    if (text.isNullOrEmpty() || text == "null") {
                        tvMessage.visibility = View.GONE
                    } else {
                        tvMessage.text = text
                        tvMessage.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * The audio holder shared by the finished and uploading rows. Playback is checked against
     * storage permission before anything else happens.
     */
    inner class CurrentUserAudioViewHolder(val binding: RowChatAudioCurrentUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.audioBarView.setOnPlayClickListener {
                if (!PermissionsHelper.hasStoragePermissions()) {
                    callback.onStoragePermissionsNeeded()
                    return@setOnPlayClickListener
                }
                // The callback hears about the click before playAudio starts the bar, and both use
                // the position read at click time.
                callback.onAudioClick(getQbChatMessage(adapterPosition))
                playAudio(
                    binding.audioBarView, adapterPosition
                )
            }
        }

        fun bind(item: BaseChatViewModel.ChatMessageClass?) {
            if (item == null) {
                return
            }

            when (item) {
                is BaseChatViewModel.ChatMessageClass.ChatMessage -> {
                    val qbChatMessage = item.qBChatMessage
                    binding.apply {
                        audioBarView.initAudioBarWithQbMessage(qbChatMessage)
                        if (ChatAdapterHelper.isChatTypeSubs(qbChatMessage)) {
                            audioBarView.setAudioBarType(AudioBarView.EAudioBarType.TYPE_SUBS_MESSAGE)
                            tvSubsMessageIndication.visibility = View.VISIBLE
                        } else {
                            audioBarView.setAudioBarType(AudioBarView.EAudioBarType.TYPE_CURRENT_USER)
                            tvSubsMessageIndication.visibility = View.GONE
                        }
                        tvMessageDate.text =
                            DateTimeUtils.getChatMessageTimeStamp(qbChatMessage.dateSent)

                        ChatAdapterHelper.showTextRequestInfoForCurrentIfNeeded(
                            context = itemView.context,
                            item = qbChatMessage,
                            tvMessageRequestInfo = tvMessageRequestInfo
                        )

                    }
                }
                is BaseChatViewModel.ChatMessageClass.AttachmentDuringUpload -> {
                    val qbChatMessage = item.qbTempMessage
                    binding.apply {
                        if (ChatAdapterHelper.isChatTypeSubs(qbChatMessage)) {
                            audioBarView.setAudioBarType(AudioBarView.EAudioBarType.TYPE_SUBS_MESSAGE)
                            tvSubsMessageIndication.visibility = View.VISIBLE
                        } else {
                            audioBarView.setAudioBarType(AudioBarView.EAudioBarType.TYPE_CURRENT_USER)
                            tvSubsMessageIndication.visibility = View.GONE
                        }

                        ChatAdapterHelper.showTextRequestInfoForCurrentIfNeeded(
                            context = itemView.context,
                            item = qbChatMessage,
                            tvMessageRequestInfo = tvMessageRequestInfo
                        )

                        // Only TYPE_AUDIO puts the bar into the DOWNLOADING state, and
                        // placeholders never call initAudioBarWithQbMessage, so the bar holds no
                        // message until the confirmed row replaces the placeholder.
                        when (item.uploadingFileType) {
                            ChatAttachmentService.UploadingType.TYPE_AUDIO -> {
                                this.audioBarView.setAudioBarState(AudioBarView.EAudioBarState.DOWNLOADING)
                            }
                            else -> {}
                        }
                    }
                }
                else -> {}
            }

        }
    }

    /**
     * Unlike the current-user audio holder, its play click calls playAudio directly and never
     * calls onAudioClick.
     */
    inner class OtherUserAudioViewHolder(val binding: RowChatAudioOtherUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.audioBarView.setOnPlayClickListener {
                if (!PermissionsHelper.hasStoragePermissions()) {
                    callback.onStoragePermissionsNeeded()
                    return@setOnPlayClickListener
                }
                playAudio(binding.audioBarView, adapterPosition)
            }
        }

        fun bind(chatMessage: QBChatMessage?) {
            if (chatMessage == null) {
                return
            }

            binding.apply {
                audioBarView.initAudioBarWithQbMessage(chatMessage)
                if (ChatAdapterHelper.isChatTypeSubs(chatMessage)) {
                    audioBarView.setAudioBarType(AudioBarView.EAudioBarType.TYPE_SUBS_MESSAGE)
                    tvSubsMessageIndication.visibility = View.VISIBLE
                } else {
                    audioBarView.setAudioBarType(AudioBarView.EAudioBarType.TYPE_OTHER_USER)
                    tvSubsMessageIndication.visibility = View.GONE
                }

                // Same request-action wiring as the other incoming rows: new listeners are built
                // on every bind around this message.
                messageRequestActionView.setData(chatMessage, messagesRequestMap)
                messageRequestActionView.setActionButtonClickListener(OtherUserAudioAcceptClick(this@ChatAdapter, chatMessage))
                messageRequestActionView.setOnRejectButtonClickListener(OtherUserAudioRejectClick(this@ChatAdapter, chatMessage))

                tvMessageDate.text =
                    DateTimeUtils.getChatMessageTimeStamp(chatMessage.dateSent)

                val theOtherPersonFullName = chatRecipientUser?.fullName
                profileView.setDetails(
                    activity, theOtherPersonFullName, chatRecipientUser?.profile_image_url
                )
            }
        }
    }

    /**
     * Chosen when the subscription notice was not sent by the current user. The name shown is the
     * chat recipient's.
     */
    inner class NewSubscribersCurrentUserIsSkillerViewHolder(val binding: RowChatNewSubscribeUserIsSkillerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(chatMessage: QBChatMessage?) {
            if (chatMessage == null) {
                return
            }

            binding.apply {
                tvMessageDate.text =
                    DateTimeUtils.getChatMessageTimeStamp(chatMessage.dateSent)

                tvSubscriberName.text = chatRecipientUser?.fullName
            }
        }
    }

    /**
     * Chosen when the current user sent the subscription notice. It also shows the recipient's
     * name, here as the skiller.
     */
    inner class NewSubscribersCurrentUserIsSubscriberViewHolder(val binding: RowChatNewSubscribeUserIsSubscriberBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(chatMessage: QBChatMessage?) {
            if (chatMessage == null) {
                return
            }

            binding.apply {
                tvMessageDate.text =
                    DateTimeUtils.getChatMessageTimeStamp(chatMessage.dateSent)

                chatRecipientUser?.fullName
                tvSkillerName.text = chatRecipientUser?.fullName
            }
        }
    }

    /**
     * Stands in for another user's subscription-only message when the current user is not
     * subscribed. Its single click target asks the callback to start a subscription.
     */
    inner class ContentSubscriptionOnlyMessageViewHolder(val binding: RowChatMessageForContentSubscriptionOnlyBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.layoutSubscribe.setOnClickListener {
                callback.onSubscribeToSkillerContentClicked()
            }
        }

        fun bind(chatMessage: QBChatMessage?) {
            if (chatMessage == null) {
                return
            }

            binding.apply {
                tvMessageDate.text =
                    DateTimeUtils.getChatMessageTimeStamp(chatMessage.dateSent)

                // The fallback to "" keeps the placeholder string from showing the word "null"
                // when no recipient is set.
                val theOtherPersonFullName = chatRecipientUser?.fullName ?: ""

                profileView.setDetails(
                    activity, theOtherPersonFullName, chatRecipientUser?.profile_image_url
                )

                tvMainContentMessage.text =
                    itemView.context.getString(
                        R.string.chat_adapter_content_subscription_only_message_place_holder,
                        theOtherPersonFullName
                    )
            }
        }
    }

    inner class TipMessageViewHolder(val binding: RowChatTipBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * One row type serves tips from both sides. The sender check here picks a fixed string for
         * the current user, or the recipient's name for the other side.
         */
        fun bind(item: QBChatMessage?) {
            if (item == null) {
                return
            }

            val theOtherPersonFullName = chatRecipientUser?.fullName

            binding.apply {
                tvMessageDate.text =
                    DateTimeUtils.getChatMessageTimeStamp(item.dateSent)

                if (ChatAdapterHelper.didCurrentUserSendThisMessage(item)) {
                    tvTipSenderName.text = activity?.getString(R.string.current_user_left_tip)
                } else {
                    tvTipSenderName.text =
                        activity?.getString(
                            R.string.left_tip_place_holder,
                            theOtherPersonFullName
                        )
                }

                // The raw tipAmount property value goes straight into the dollar format string,
                // with no parsing or rounding in this method.
                tvTipSum.text = activity?.getString(
                    R.string.dollar_place_holder,
                    item.getProperty("tipAmount")
                )
            }
        }
    }

    /**
     * Shown only for an empty list outside the loading state. Without a recipient, bind returns
     * before touching any view.
     */
    inner class ChatInfoViewHolder(val binding: RowChatInfoBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            if (chatRecipientUser == null) {
                return
            }

            binding.apply {
                // The subscribe label is visible only when the recipient has content enabled. Both
                // branches set it, so a recycled holder cannot keep the old visibility.
                if (chatRecipientUser!!.isContentEnabled) {
                    tvSubscribe.visibility = View.VISIBLE
                } else {
                    tvSubscribe.visibility = View.GONE
                }

                val userFullName = chatRecipientUser?.fullName ?: ""
                tvTitle.text = itemView.context.getString(
                    R.string.dialog_chat_info_title, userFullName
                )
            }
        }
    }

    /**
     * Every row type must have a distinct value, because RecyclerView pools holders by view type.
     * The last two types reuse layout resource ids so that onCreateViewHolder can inflate them
     * directly.
     */
    companion object {
        private const val TYPE_CHAT_MESSAGE_CURRENT_USER = 1
        private const val TYPE_CHAT_MESSAGE_OTHER_USER = 2
        private const val TYPE_CHAT_IMAGE_CURRENT_USER = 3
        private const val TYPE_CHAT_IMAGE_OTHER_USER = 4
        private const val TYPE_CHAT_VIDEO_CURRENT_USER = 5
        private const val TYPE_CHAT_VIDEO_OTHER_USER = 6
        private const val TYPE_CHAT_TIP = 7
        private const val TYPE_LOADING_PAGING = 8
        private const val TYPE_ERROR = 9
        /**
         * The upload types are kept separate from the finished ones (3, 5 and 100). When
         * addMessage swaps a placeholder for its confirmed message, the row's view type therefore
         * changes, for example from 30 to 3.
         */
        private const val TYPE_CHAT_IMAGE_UPLOADING_CURRENT_USER = 30
        private const val TYPE_CHAT_VIDEO_UPLOADING_CURRENT_USER = 31
        private const val TYPE_CHAT_AUDIO_UPLOADING_CURRENT_USER = 32
        private const val TYPE_CHAT_AUDIO_CURRENT_USER = 100
        private const val TYPE_CHAT_AUDIO_OTHER_USER = 101
        private const val TYPE_CHAT_NEW_SUBSRIBE_USER_IS_THE_SKILLER = 102
        private const val TYPE_CHAT_NEW_SUBSRIBE_USER_IS_THE_SUBSCRIBER = 103
        private const val TYPE_CHAT_MESSAGE_FOR_CONTENT_SUBSRIPTION_ONLY = 104
        private const val TYPE_CHAT_INFO = 200
        private val TYPE_NO_DATA = R.layout.row_no_data_lottie
        private val TYPE_NO_NETWORK = R.layout.row_no_network_lottie

        const val ATTACHMENT_THUMBNAIL = "thumbnailImage"
    }
}
