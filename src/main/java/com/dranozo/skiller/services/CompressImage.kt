package com.dranozo.skiller.services

import id.zelory.compressor.Compressor
import java.io.File
import kotlinx.coroutines.Dispatchers

/**
 * Compresses on the IO dispatcher with CompressionSettings and returns the resulting file.
 */
internal suspend fun ChatAttachmentService.compressImage(imageFile: File): File {
	return Compressor.compress(this, imageFile, Dispatchers.IO, CompressionSettings)
}
