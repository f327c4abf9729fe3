/*
 * Base for chat attachment viewers. It restores the QBChatMessage from the "qbChatMessage" extra
 * and resolves the image URL, image id and video id from it through ChatManager. ChatManager is
 * told the attachment view is in front on resume and is reset to NONE on pause.
 */
package com.dranozo.skiller.ui.chat.attachmentMedia

import android.os.Bundle
import com.quickblox.chat.model.QBChatMessage
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.ui.activities.BasePermissionsActivity

abstract class ChatBaseAttachmentMediaActivity : BasePermissionsActivity() {

    protected var qbChatMessage: QBChatMessage? = null

    override fun getBundle(bundle: Bundle?) {
        bundle?.apply {
            // A value under this key that is not a QBChatMessage is ignored, which leaves the
            // field null.
            getSerializable("qbChatMessage")?.let { obj ->
                if (obj is QBChatMessage) {
                    qbChatMessage = obj
                }
            }
        }
    }

    protected fun getImageUrl(): String? {
        return ChatManager.getAttachmentImageUrl(qbChatMessage)
    }

    protected fun getImageId(): String? {
        return ChatManager.getAttachmentImageId(qbChatMessage)
    }

    protected fun getVideoId(): String? {
        return ChatManager.getAttachmentVideoId(qbChatMessage)
    }

    override fun onPause() {
        super.onPause()
        ChatManager.setFrontActivity(ChatManager.EFrontActivity.NONE)
    }

    override fun onResume() {
        super.onResume()
        ChatManager.setFrontActivity(ChatManager.EFrontActivity.CHAT_ATTACHMENT_VIEW_ACTIVITY)
    }
}
