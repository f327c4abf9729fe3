package com.dranozo.skiller.ui.chat.attachmentPreview

import android.view.View
import com.dranozo.skiller.customViews.ChatBar
import com.dranozo.skiller.databinding.ToolbarMediaBinding
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.utils.SnappLog
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base activity for both ChatAttachmentImagePreviewActivity and ChatAttachmentVideoPreviewActivity
 * Handles basics methods for Chat and links to the ChatManager
 * **/
@AndroidEntryPoint
abstract class ChatBaseAttachmentPreviewActivity : Hilt_ChatBaseAttachmentPreviewActivity() {
    // The chat message bar to send messages and chat attachments
    private var chatBar: ChatBar? = null

    override fun onResume() {
        super.onResume()
        SnappLog.log("ChatBaseAttachmentPrevi: onResume")
        // Update ChatBar button state
        if (ChatManager.isLoginToChatService()) {
            chatBar?.enableChatButton()
        } else {
            chatBar?.disableChatButton()
        }
        ChatManager.setFrontActivity(ChatManager.EFrontActivity.CHAT_ATTACHMENT_PREVIEW_ACTIVITY)
    }

    override fun onPause() {
        super.onPause()
        ChatManager.setFrontActivity(ChatManager.EFrontActivity.NONE)
    }

    /**
     * Initialize the toolbar
     *
     * @param toolbar
     * **/
    protected fun initToolbar(toolbar: ToolbarMediaBinding) {
        toolbar.imgBack.setOnClickListener {
            finish()
        }
        toolbar.saveFrame.visibility = View.GONE
    }

    /**
     * Initialize the ChatBar
     *
     * @param chatBar
     * **/
    protected fun initChatBar(chatBar: ChatBar) {
        this.chatBar = chatBar
        chatBar.initByType(ChatBar.ChatBarType.AttachmentType)
        chatBar.setCallback(object : ChatBar.ChatBarCallback {
            override fun onSendMessageClicked(message: String) {
                hideKeyboard()
                onSendButtonClicked(message)
            }

            // Unused at this Activity
            override fun onChatAttachmentClicked() {
                // Do nothing
            }
        })
    }

    abstract fun onSendButtonClicked(message: String)
}
