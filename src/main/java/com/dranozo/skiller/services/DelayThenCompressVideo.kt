/*
 * Waits half a second, launches an empty main-thread coroutine, then compresses the video on the
 * calling coroutine without waiting for that launch.
 */
package com.dranozo.skiller.services

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.delayThenCompressVideo(service: ChatAttachmentService, fileToUpload: File) {
	delay(500)
	launch(Dispatchers.Main) {
		emptySuspendAction()
	}
	service.tryToCompressVideo(fileToUpload)
}
