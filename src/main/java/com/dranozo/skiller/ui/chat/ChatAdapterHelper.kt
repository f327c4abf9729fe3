/*
 * Reads custom properties from QuickBlox chat messages ("type", "chat_type", "reply_type",
 * "reply_price") and turns them into flags and display text for chat rows. Every property read
 * goes through the private two-argument getMessageProperty, which returns an empty string for a
 * null message or a missing property, so each type check is a plain string comparison that is
 * false when data is absent. showTextRequestInfoForCurrentIfNeeded combines these readers into the
 * request info label. The rest compares dialogs, checks the sender and loads attachment thumbnails
 * with Glide.
 */
package com.dranozo.skiller.ui.chat

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.quickblox.content.model.QBFile
import com.dranozo.skiller.R
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.utils.DateTimeUtils
import com.dranozo.skiller.utils.GeneralMethods
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel

object ChatAdapterHelper {
    /**
     * Each branch sets visibility, and the visible branches also set text and color, so a recycled
     * label never keeps state from an earlier row.
     */
    fun showTextRequestInfoForCurrentIfNeeded(
        context: Context,
        item: QBChatMessage,
        tvMessageRequestInfo: TextView
    ) {
        if (isChatTypeSubs(qbChatMessage = item)) {
            tvMessageRequestInfo.isGone = true
            return
        }
        // Both values must be non-empty, so a message with reply_type "1" but no reply_price hides
        // the label.
        val replayType = getMessageRequestReplayType(qbChatMessage = item)
        val replayPrice = getMessageRequestReplayPrice(qbChatMessage = item)
        if (replayType.isEmpty() || replayPrice.isEmpty()) {
            tvMessageRequestInfo.isGone = true
            return
        }
        tvMessageRequestInfo.isVisible = true
        // Expiry is judged only from dateSent, with the rule held in DateTimeUtils.
        if (didRequestExpired(item = item)) {
            tvMessageRequestInfo.text = context.getString(R.string.expired)
            tvMessageRequestInfo.setTextColor(
                ContextCompat.getColor(context, R.color.orangey_red)
            )

        } else {
            // The placeholder gets three arguments in order: the reply type label, the
            // "$"-prefixed price and the expiry text; the price part is empty if the stored price
            // does not parse.
            tvMessageRequestInfo.text = context.getString(
                R.string.message_request_info_place_holder,
                getMessageRequestReplayTypeToString(
                    context = context,
                    qbChatMessage = item
                ),
                getMessageRequestReplayPriceFormat(item),
                getMessageRequestExpiredDate(context = context, item = item)
            )
            tvMessageRequestInfo.setTextColor(
                ContextCompat.getColor(context, R.color.greyish_brown)
            )
        }


    }

    fun didRequestExpired(item: QBChatMessage): Boolean {
        return DateTimeUtils.isMessageRequestExpired(item.dateSent)
    }

    /**
     * Formats the expiry moment that DateTimeUtils derives from dateSent into the expires
     * placeholder.
     */
    fun getMessageRequestExpiredDate(context: Context, item: QBChatMessage): String{
      val dateSent = item.dateSent
      val string =  context.getString(R.string.expires_place_holder,DateTimeUtils.parseMessageRequestExpiredDateBaseOnSentDate(dateSent))
        return string
    }

    /**
     * Subscription chats are marked by a "chat_type" property equal to "subs"; any other or
     * missing value is false.
     */
    fun isChatTypeSubs(qbChatMessage: QBChatMessage?): Boolean {
        return getMessageProperty(
            qbChatMessage = qbChatMessage, property = "chat_type"
        ) == "subs"
    }

    fun isMessageTypeTip(qbChatMessage: QBChatMessage?): Boolean {
        return getMessageProperty(qbChatMessage = qbChatMessage) == "2"
    }

    fun isMessageTypeNewSubscribe(qbChatMessage: QBChatMessage?): Boolean {
        return getMessageProperty(qbChatMessage = qbChatMessage) == "5"
    }

    /**
     * True for type codes "1", "3" and "4"; tips ("2") and new subscriptions ("5") are not media.
     */
    fun isMessageTypeMedia(qbChatMessage: QBChatMessage?): Boolean =
        isMessageTypeImage(qbChatMessage = qbChatMessage) ||
                isMessageTypeVideo(qbChatMessage = qbChatMessage) ||
                isMessageTypeAudio(qbChatMessage = qbChatMessage)


    fun isMessageTypeImage(qbChatMessage: QBChatMessage?): Boolean {
        return getMessageProperty(qbChatMessage = qbChatMessage) == "1"
    }

    fun isMessageTypeVideo(qbChatMessage: QBChatMessage?): Boolean {
        return getMessageProperty(qbChatMessage = qbChatMessage) == "3"
    }

    fun isMessageTypeAudio(qbChatMessage: QBChatMessage?): Boolean {
        return getMessageProperty(qbChatMessage = qbChatMessage) == "4"
    }

    /**
     * 1 photo
     * 2 tips
     * 3 video
     * 4 audio
     * 5 new subs
     * */
    private fun getMessageProperty(qbChatMessage: QBChatMessage?): String {
        // Shorthand for reading the "type" property, whose codes are listed above.
        return getMessageProperty(
            qbChatMessage = qbChatMessage,
            property = "type",
        )
    }

    /**
     * The property is turned into a string with toString, so a non-String value is compared by its
     * string form; the empty-string result for absent data matches no type code.
     */
    private fun getMessageProperty(qbChatMessage: QBChatMessage?, property: String): String {
        val replyType = qbChatMessage?.getProperty(property)
        return if (replyType == null) {
            ""
        } else {
            replyType.toString()
        }
    }

    fun getMessageRequestReplayType(qbChatMessage: QBChatMessage?): String {
        return getMessageProperty(
            qbChatMessage = qbChatMessage, property = "reply_type"
        )
    }

    /**
     * A message with no senderId is treated as sent by the current user; if there is no current
     * user, any non-null senderId gives false.
     */
    fun didCurrentUserSendThisMessage(item: QBChatMessage): Boolean {
        return if(item.senderId == null){
            true
        }else {
            item.senderId == QuickbloxManager.getCurrentUser()?.id
        }
    }

    /**
     * Two null dialogs, or two dialogs with null ids, count as the same here.
     */
    fun isSameDialog(currentDialog: QBChatDialog?, dialogToCheck: QBChatDialog?): Boolean {
        return currentDialog?.dialogId == dialogToCheck?.dialogId
    }

    /**
     * Unlike the overload above, a null id never matches.
     */
    fun isSameDialog(currentDialog: QBChatDialog?, dialogToCheck: String?): Boolean {
        return dialogToCheck != null && currentDialog?.dialogId == dialogToCheck
    }

    /**
     * Plain chat messages and image, video and audio attachments are the message types that count
     * as requests.
     */
    fun isMessageRequestType(messageType: BaseChatViewModel.EMessageType): Boolean {
        return messageType == BaseChatViewModel.EMessageType.CHAT_MESSAGE ||
                messageType == BaseChatViewModel.EMessageType.IMAGE_ATTACHMENT ||
                messageType == BaseChatViewModel.EMessageType.VIDEO_ATTACHMENT ||
                messageType == BaseChatViewModel.EMessageType.AUDIO_ATTACHMENT
    }

    fun getMessageRequestReplayPrice(qbChatMessage: QBChatMessage?): String {
        return getMessageProperty(
            qbChatMessage = qbChatMessage, property = "reply_price"
        )
    }

    fun getMessageRequestReplayPriceFormat(qbChatMessage: QBChatMessage?): String {
        return try {
            "$" + GeneralMethods.createMoneyTextWithDecimal(
                getMessageRequestReplayPrice(qbChatMessage = qbChatMessage).toDouble()
            )
        } catch (ex: Exception) {
            ""
        }

    }

    /**
     * Codes "0", "1" and "2" map to video, voice and text labels; anything else, including an
     * empty value, returns null.
     */
    fun getMessageRequestReplayTypeToString(context: Context, qbChatMessage: QBChatMessage?): String? {
        when (getMessageRequestReplayType(qbChatMessage = qbChatMessage)) {
            "0" -> {
                return context.getString(R.string.chat_message_request_relay_type_video)
            }

            "1" -> {
                return context.getString(R.string.chat_message_request_relay_type_voice)
            }

            "2" -> {
                return context.getString(R.string.chat_message_request_relay_type_text)
            }
        }
        return null
    }

    fun loadThumbnailWithGlide(
        activity: Activity?,
        radius: Int,
        imgMessage: ImageView,
        qbChatMessage: QBChatMessage?,
    ) {
        val imgUrl = getImageThumbnailUrl(qbChatMessage)
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap that
        // is shown.
        val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
        if (radius > 0)
            transformations.add(RoundedCorners(radius))
        // With a null activity nothing is loaded and the ImageView keeps what it already shows.
        activity?.let {
            Glide.with(it).load(imgUrl).placeholder(R.drawable.ic_image_square_outline).transform(
                *transformations.toTypedArray()
            ).into(imgMessage)
        }
    }

    /**
     * Returns the private URL of the first non-null attachment of type "thumbnailImage", or null
     * if there is none.
     */
    private fun getImageThumbnailUrl(item: QBChatMessage?): String? {
        if (item == null) return null
        item.attachments?.let {
            if (it.toMutableList().isNotEmpty()) {
                it.toMutableList().forEach { qbAttachment ->
                    if (qbAttachment != null && qbAttachment.type == "thumbnailImage")
                        return QBFile.getPrivateUrlForUID(qbAttachment.id)
                }
            }
        }
        return null
    }
}
