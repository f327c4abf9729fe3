/*
 * Shows the status of a message request under a chat message, with optional action and reject
 * buttons. setData decides everything from the message and a map of requests keyed by message id,
 * and it sets the visibility of the view and both buttons on every path. Because of this, repeated
 * calls with different messages leave no stale visibility behind. The click setters only forward
 * to caller lambdas and can be called once, independently of setData.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.quickblox.chat.model.QBChatMessage
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutMessageRequestActionViewBinding
import com.dranozo.skiller.network.pojos.responses.MessageRequestResponse
import com.dranozo.skiller.ui.chat.ChatAdapterHelper
import java.util.HashMap

class MessageRequestActionView : FrameLayout {
    private lateinit var binding: LayoutMessageRequestActionViewBinding

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    /**
     * Because the root is added without params, FrameLayout gives it match-parent width and
     * height.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        binding = LayoutMessageRequestActionViewBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {

    }

    fun setData(item: QBChatMessage, messagesRequestMap: HashMap<String, MessageRequestResponse>?) {

        // Messages for which isChatTypeSubs is true never show this view, whatever the map holds.
        if (ChatAdapterHelper.isChatTypeSubs(item)) {
            visibility = GONE
        } else {
            val messageRequestReplayType = ChatAdapterHelper.getMessageRequestReplayType(item)

            val messageReplayPrice = ChatAdapterHelper.getMessageRequestReplayPrice(item)

            // The view is shown only when both the reply type and the price strings are non-empty.
            // Otherwise it is hidden.
            if (messageRequestReplayType.isNotEmpty() && messageReplayPrice.isNotEmpty()) {
                visibility = VISIBLE

                // An expired request shows only the expired label in orangey red. A live one shows
                // the placeholder string filled with the reply type, price and expiry date, in
                // greyish brown.
                if (ChatAdapterHelper.didRequestExpired(item)) {
                    binding.tvMessageRequestInfo.text = context.getString(R.string.expired)
                    binding.tvMessageRequestInfo.setTextColor(ContextCompat.getColor(context, R.color.orangey_red))
                } else {
                    val messageRequestReplayTypeSpanned = ChatAdapterHelper.getMessageRequestReplayTypeToString(context, item)

                    val messageReplayPriceSpanned = ChatAdapterHelper.getMessageRequestReplayPriceFormat(item)

                    val messageRequestExpiredDate = ChatAdapterHelper.getMessageRequestExpiredDate(context, item)

                    binding.tvMessageRequestInfo.text = context.getString(
                        R.string.message_request_info_place_holder,
                        messageRequestReplayTypeSpanned,
                        messageReplayPriceSpanned,
                        messageRequestExpiredDate
                    )
                    binding.tvMessageRequestInfo.setTextColor(ContextCompat.getColor(context, R.color.greyish_brown))
                }

                // A null map, an empty map and a missing id all yield null, and each of these
                // hides both buttons.
                val messageRequest = messagesRequestMap?.let {
                    if (it.isEmpty()) {
                        null
                    } else {
                        it[item.id]
                    }
                }

                // The buttons depend only on whether the map has an entry for this message, not on
                // expiry. An expired request with an entry still shows them.
                if (messageRequest == null) {
                    binding.contentActionButton.visibility = GONE
                    binding.tvReject.visibility = GONE
                } else {
                    binding.contentActionButton.visibility = VISIBLE
                    binding.tvReject.visibility = VISIBLE
                }
            } else {
                visibility = GONE
            }
        }
    }

    /**
     * setData toggles only the buttons' visibility, so a listener set here stays attached across
     * later setData calls.
     */
    fun setActionButtonClickListener(onClickListener: () -> Unit) {
        binding.contentActionButton.setOnClickListener { onClickListener.invoke() }
    }

    fun setOnRejectButtonClickListener(onClickListener: () -> Unit) {
        binding.tvReject.setOnClickListener { onClickListener.invoke() }
    }
}
