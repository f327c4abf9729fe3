/*
 * Shows the upload-completed notification, then stops the service, in that order.
 */
package com.dranozo.skiller.services

internal suspend fun ChatAttachmentService.showUploadCompletedAndKill() {
	showUploadCompletedNotification()
	killService()
}
