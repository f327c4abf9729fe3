/*
 * Makes small JPEG thumbnails in the app cache dir, either from a video frame or from an image
 * file. Both paths shrink the bitmap with scaleToFit, which never enlarges it, and write it
 * through saveThumb, which names the file by prefix and current time.
 */
package com.dranozo.skiller.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

object ThumbUtils {

    private const val THUMB_QUALITY = 70
    private const val IMAGE_THUMB_MAX_SIZE = 600

    /**
     * A JPEG of the frame at timeUs, scaled to fit maxWidth x maxHeight, in the cache dir. The uri
     * is read first and the file path is the fallback; null when no frame can be read.
     */
    fun createVideoThumbnail(context: Context, uri: Uri, path: String?, timeUs: Long, maxWidth: Int, maxHeight: Int): File? {
        val retriever = MediaMetadataRetriever()
        return try {
            try {
                retriever.setDataSource(context, uri)
            } catch (e: Exception) {
                // An early return still runs the finally block, so the retriever is released on
                // every path.
                if (path.isNullOrEmpty()) return null
                retriever.setDataSource(path)
            }
            val frame = retriever.getFrameAtTime(timeUs) ?: return null
            saveThumb(context, scaleToFit(frame, maxWidth, maxHeight), "video_thumb_")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            retriever.release()
        }
    }

    fun createImageThumbnail(context: Context, file: File): File? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        var sampleSize = 1
        // Doubles the sample size while both sides stay at least 600 after one more halving. A
        // 4000x3000 image goes 1, 2, 4 and stops, since 4000/8 is 500. It decodes at about
        // 1000x750, and scaleToFit then takes it to 600x450.
        while (options.outWidth / (sampleSize * 2) >= IMAGE_THUMB_MAX_SIZE && options.outHeight / (sampleSize * 2) >= IMAGE_THUMB_MAX_SIZE) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, options) ?: return null
        return saveThumb(context, scaleToFit(bitmap, IMAGE_THUMB_MAX_SIZE, IMAGE_THUMB_MAX_SIZE), "image_thumb_")
    }

    private fun scaleToFit(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        // The smaller ratio keeps both sides within bounds and keeps the aspect ratio;
        // coerceAtLeast stops a very thin image rounding to zero.
        val ratio = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        if (ratio >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt().coerceAtLeast(1),
            (bitmap.height * ratio).toInt().coerceAtLeast(1), true)
    }

    private fun saveThumb(context: Context, bitmap: Bitmap, prefix: String): File? {
        val file = File(context.cacheDir, prefix + System.currentTimeMillis() + ".jpg")
        return try {
            // use closes the stream even when compress throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, it) }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
