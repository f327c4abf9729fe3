/*
 * Builds one QBChatMessage per dialog from the uploaded mainQBFile and sends each one in turn on
 * the calling coroutine. Each message carries the optional thumbnail, the sender name, the given
 * type properties and the shared qbMessage body when that body is not empty. After the last send,
 * addAttachmentsAndNotify is launched on the main dispatcher through lifecycleScope.
 */
package com.dranozo.skiller.services

import androidx.lifecycle.lifecycleScope
import com.quickblox.chat.model.QBAttachment
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.utils.FilesUtils
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun ChatAttachmentService.sendMessagesToDialogs(
	dialogs: ArrayList<QBChatDialog>?,
	thumbnailAttachment: QBAttachment,
	vanyMessageType: String?,
	qbAttachmentType: String?,
	vanyAttachmentType: String?,
) {
	// A null dialogs list sends nothing and never reaches addAttachmentsAndNotify; an empty list
	// does the same, since 0..-1 is an empty range.
	dialogs?.apply dialogsApply@{
		0.rangeTo(lastIndex).forEach { index ->
			val qbChatDialog = this@dialogsApply[index as Int]
			val chatMessage = QBChatMessage()
			chatMessage.isSaveToHistory = true
			chatMessage.isMarkable = true

			if (thumbnailQBFile != null) {
				chatMessage.addAttachment(thumbnailAttachment)
			}

			chatMessage.setProperty("senderName", UserManager.getFullName())
			chatMessage.setProperty("type", vanyMessageType)

			val attachment = QBAttachment(qbAttachmentType)
			// mainQBFile must be set before this call; a null value throws here.
			attachment.id = mainQBFile!!.uid
			attachment.type = vanyAttachmentType
			attachment.size = mainQBFile!!.size
			attachment.name = mainQBFile!!.name
			attachment.contentType = mainQBFile!!.contentType
			if (isVideoOrAudioFile())
				attachment.duration = FilesUtils.getFileDurationInMilliseconds(
					this@sendMessagesToDialogs,
					originalAttachmentFilePath
				).toInt()

			chatMessage.addAttachment(attachment)
			chatMessage.setProperty("chat_type", "subs")
			if (qbMessage.body.isNullOrEmpty().not()) {
				chatMessage.body = qbMessage.body
			}
			chatMessage.dialogId = qbChatDialog.dialogId
			SnappLog.log("ChatToSubsViewModel sendChatMessageFlow Sending Message with ID: ${chatMessage.id} messageSentDate: ${chatMessage.dateSent}  i=$index")
			qbChatDialog.sendMessage(chatMessage)
			delay(10)
			// Only the last iteration schedules the notification, and it passes that last dialog's
			// attachment.
			if (index == lastIndex) {
				lifecycleScope.launch(Dispatchers.Main) {
					addAttachmentsAndNotify(thumbnailAttachment, attachment)
				}
			}
		}
	}
}
