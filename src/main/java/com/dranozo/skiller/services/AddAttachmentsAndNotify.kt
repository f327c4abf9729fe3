package com.dranozo.skiller.services

import com.quickblox.chat.model.QBAttachment
import com.dranozo.skiller.managers.chat.ChatManager
import org.greenrobot.eventbus.EventBus

internal suspend fun ChatAttachmentService.addAttachmentsAndNotify(
	thumbnailAttachment: QBAttachment,
	attachment: QBAttachment
) {
	// When the chat subs screen is not in front, the shared qbMessage stays unchanged and no event
	// is posted.
	if (ChatManager.isChatSubsActivityOnFront()) {
		if (thumbnailQBFile != null) {
			qbMessage.addAttachment(thumbnailAttachment)
		}
		qbMessage.addAttachment(attachment)
		EventBus.getDefault().post(ChatAttachmentService.ChatAttachmentEvent.AttachmentUploadSuccessfully(qbMessage))
	}
	// Runs in either case, after any event has been posted.
	doAfterUploadedCompletedAndMessageSuccessfullySent()
}
