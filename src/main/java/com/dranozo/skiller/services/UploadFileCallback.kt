/*
 * Receives QuickBlox upload results for a ChatAttachmentService and moves its upload sequence
 * forward according to uploadingType. Images and videos upload in two steps: when the main file
 * succeeds, its result is stored in mainQBFile and the matching thumbnail upload starts, and that
 * thumbnail's result finishes the job through doWhenUploadCompleted. Audio finishes after a single
 * upload. If a main upload fails, the service stops with a notification. A failed thumbnail still
 * completes the upload, leaving thumbnailQBFile unset by this callback.
 */
package com.dranozo.skiller.services

import android.os.Bundle
import com.quickblox.content.model.QBFile
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.dranozo.skiller.utils.SnappLog

/**
 * uploadingType is fixed per instance, so one callback handles only one step of the sequence.
 */
class UploadFileCallback(private val uploadingType: ChatAttachmentService.UploadingType, private val service: ChatAttachmentService) : QBEntityCallback<QBFile?> {
    override fun onSuccess(qbFile: QBFile?, bundle: Bundle?) {
        // qbFile can be null; the null is logged and still stored in the service field below.
        SnappLog.log("ChatAttachmentService: uploadFileToQuickblox uploadingType " + uploadingType + " : " + "name: " + qbFile?.name + " " + "id: " + qbFile?.uid + " " + "contentType: " + qbFile?.contentType)
        when (uploadingType) {
            ChatAttachmentService.UploadingType.TYPE_IMAGE -> {
                service.mainQBFile = qbFile
                service.uploadFileToQuickblox(ChatAttachmentService.UploadingType.TYPE_IMAGE_THUMBNAIL)
            }
            ChatAttachmentService.UploadingType.TYPE_IMAGE_THUMBNAIL -> {
                service.thumbnailQBFile = qbFile

                //Thumbnail completed. Everything is completed.
                service.doWhenUploadCompleted()
            }
            ChatAttachmentService.UploadingType.TYPE_AUDIO -> {
                service.mainQBFile = qbFile

                //Audio uploaded! Everything is completed.
                service.doWhenUploadCompleted()
            }
            ChatAttachmentService.UploadingType.TYPE_VIDEO -> {
                service.mainQBFile = qbFile
                service.uploadFileToQuickblox(ChatAttachmentService.UploadingType.TYPE_VIDEO_THUMBNAIL)
            }
            ChatAttachmentService.UploadingType.TYPE_VIDEO_THUMBNAIL -> {
                service.thumbnailQBFile = qbFile

                //Thumbnail of video uploaded! Everything is completed.
                service.doWhenUploadCompleted()
            }
            else -> {
            }
        }
    }

    override fun onError(e: QBResponseException?) {
        SnappLog.log("ChatAttachmentService: uploadFileToQuickblox uploadingType " + uploadingType + " " + "ERROR: " + e?.message)
        when (uploadingType) {
            ChatAttachmentService.UploadingType.TYPE_IMAGE -> //TODO: Handle the image error.
                service.killServiceWithNotification()
            ChatAttachmentService.UploadingType.TYPE_IMAGE_THUMBNAIL -> //Thumbnail failed. No big issues. Finishing the upload anyway!
                service.doWhenUploadCompleted()
            ChatAttachmentService.UploadingType.TYPE_AUDIO -> //TODO: Handle the audio error.
                service.killServiceWithNotification()
            ChatAttachmentService.UploadingType.TYPE_VIDEO -> //TODO: Handle the video error.
                service.killServiceWithNotification()
            ChatAttachmentService.UploadingType.TYPE_VIDEO_THUMBNAIL -> //video thumbnail failed. No big issues. Finishing the upload anyway!
                service.doWhenUploadCompleted()
            else -> {
            }
        }
    }

}
