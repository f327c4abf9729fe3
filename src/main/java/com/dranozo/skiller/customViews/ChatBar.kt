/*
 * A chat input bar that inflates its own binding layout, watches the message field, and passes
 * send and attachment taps to one registered callback. Each edit runs the text watcher, which
 * shows or hides the send icon and hint; how the empty field looks depends on the bar type.
 * ChatType hides and blocks the send icon, while other types keep it usable. Hosts call
 * setCallback and initByType after construction, and taps do nothing until a callback is set.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranozo.skiller.databinding.LayoutChatBarBinding

class ChatBar : ConstraintLayout {
    /**
     * Null until setCallback, so clicks before that are ignored through the safe call.
     */
    private var callback: ChatBarCallback? = null
    /**
     * Read only by showHintAndHideEditText; set it before that method runs or the old type's look
     * is applied.
     */
    private var barType: ChatBarType = ChatBarType.ChatType

    interface ChatBarCallback {
        fun onSendMessageClicked(message: String)
        fun onChatAttachmentClicked()
    }

    enum class ChatBarType {
        ChatType,
        AttachmentType
    }

    private lateinit var binding: LayoutChatBarBinding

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
     * The root is inflated without a parent, so it has no layout params, and addView falls back to
     * these: full width, height wrapping its content.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        binding = LayoutChatBarBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
        showMessageLoading(false)
        initEditTextListener()
        setOnViewsClickListeners()
    }

    private fun setOnViewsClickListeners() {
        binding.imgSendChatMessage.setOnClickListener {
            // The trim drops leading and trailing characters at or below a space, including
            // control characters, so "  hi\n" is sent as "hi". Empty text is still passed on as
            // "".
            callback?.onSendMessageClicked(binding.etChatMessage.text.toString().trim { it <= ' ' })
        }
        binding.imgChatAttachment.setOnClickListener {
            callback?.onChatAttachmentClicked()
        }
    }

    private fun initEditTextListener() {
        binding.etChatMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text counts, even plain whitespace. clearEditText and
                // setMessageText also fire this watcher.
                if (s.toString().isNotEmpty()) {
                    hideHintAndShowEditText()
                } else {
                    showHintAndHideEditText()
                }
            }
        })
    }

    fun showHintAndHideEditText() {
        when (barType) {
            ChatBarType.ChatType -> {
                binding.imgSendChatMessage.visibility = View.INVISIBLE
                binding.imgSendChatMessage.isClickable = false
                binding.frameSendChatMessage.isClickable = false
                binding.tvHint.visibility = View.VISIBLE
            }
            else -> {
                // Non-chat types leave send usable on an empty field, though the hint still shows.
                binding.imgSendChatMessage.visibility = View.VISIBLE
                binding.imgSendChatMessage.isClickable = true
                binding.frameSendChatMessage.isClickable = true
                binding.tvHint.visibility = View.VISIBLE
            }
        }
    }

    fun hideHintAndShowEditText() {
        binding.imgSendChatMessage.visibility = View.VISIBLE
        binding.imgSendChatMessage.isClickable = true
        binding.frameSendChatMessage.isClickable = true
        binding.tvHint.visibility = View.GONE
    }

    fun clearEditTextFocus() {
        binding.etChatMessage.clearFocus()
    }

    fun hideChatAttachmentImage() {
        binding.imgChatAttachment.visibility = View.GONE
    }

    fun showChatAttachmentImage() {
        binding.imgChatAttachment.visibility = View.VISIBLE
    }

    /**
     * Turning loading off only hides the spinner and does not bring the send icon back;
     * enableChatButton restores that on its own.
     */
    fun showMessageLoading(showLoading: Boolean) {
        if (showLoading) {
            binding.progressSending.visibility = View.VISIBLE
            binding.imgSendChatMessage.visibility = View.INVISIBLE
        } else {
            binding.progressSending.visibility = View.GONE
        }
    }

    fun clearEditText() {
        binding.etChatMessage.setText("")
    }

    fun getMessageText() : String {
        return binding.etChatMessage.text.toString()
    }

    fun setMessageText(input: String?) {
        // Null and empty both produce an empty field, which makes the watcher show the hint.
        if (input == null || input.isEmpty()) binding.etChatMessage.setText("")
        else binding.etChatMessage.setText(input)
    }

    /**
     * The icon stays visible but dimmed to 0.4 alpha; both the frame and the icon are disabled so
     * neither reacts.
     */
    fun disableChatButton() {
        binding.frameSendChatMessage.isEnabled = false
        binding.imgSendChatMessage.isEnabled = false
        binding.imgSendChatMessage.alpha = 0.4f
    }

    /**
     * Besides enabling, this ends loading and clears the message, so the watcher runs on empty
     * text afterwards.
     */
    fun enableChatButton() {
        binding.frameSendChatMessage.isEnabled = true
        binding.imgSendChatMessage.isEnabled = true
        binding.imgSendChatMessage.visibility = View.VISIBLE
        binding.imgSendChatMessage.alpha = 1f
        showMessageLoading(false)
        clearEditText()
    }

    fun disableChatAttachmentButton() {
        binding.imgChatAttachment.isEnabled = false
        binding.imgChatAttachment.alpha = 0.4f
    }

    fun enableChatAttachmentButton() {
        binding.imgChatAttachment.isEnabled = true
        binding.imgChatAttachment.alpha = 1f
    }

    fun setChatBarType(type: ChatBarType) {
        barType = type
    }

    fun setCallback(callback: ChatBarCallback) {
        this.callback = callback
    }

    /**
     * The type is set first so the hint logic uses it. enableChatButton runs last, and the empty
     * text it leaves is passed through the watcher, so the send icon's final state follows the new
     * type.
     */
    fun initByType(attachmentType: ChatBarType) {
        setChatBarType(attachmentType)
        showHintAndHideEditText()
        showMessageLoading(false)
        clearEditTextFocus()
        hideChatAttachmentImage()
        enableChatButton()
    }

    fun setEditTextTextColor(color: Int) {
        binding.etChatMessage.setTextColor(color)
    }
}
