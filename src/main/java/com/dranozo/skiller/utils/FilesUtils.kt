/*
 * Copies a finished local file into public media storage and reports its URI through a callback,
 * and reads media durations. Below Android 10 it copies into a public folder, rescans it and
 * returns a FileProvider URI. On Android 10 and later it inserts a pending MediaStore row, writes
 * the bytes, then clears the pending flag before calling back. The enum supplies each type's
 * folder, fallback MIME type and MediaStore collection.
 */
package com.dranozo.skiller.utils

import android.content.ContentValues
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.dranozo.skiller.helpers.imageHelper.ImageHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object FilesUtils {

    private val VIDEOS_DIR = Environment.DIRECTORY_MOVIES + File.separator + "SampleApp"
    private val AUDIO_DIR = Environment.DIRECTORY_MUSIC + File.separator + "SampleApp"

    enum class EFileType(
        val fileDir: String,
        val fileSuffix: String,
        val collection: Uri
    ) {

        /**
         * Despite its name, fileSuffix holds a MIME type used only as a fallback when no file is
         * given.
         */
        TYPE_VIDEO(
            fileDir = VIDEOS_DIR,
            fileSuffix = "video/quicktime",
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        ),

        TYPE_AUDIO(
            fileDir = AUDIO_DIR,
            fileSuffix = "audio/m4a",
            collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        )
    }

    fun saveFileToMediaStorage(
        context: Context,
        fileToSave: File?,
        fileType: EFileType,
        callback: FileSaveCallback
    ) {
        // A null file returns without calling the callback.
        if (fileToSave == null) return
        // If device is using android's less than 10
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            //Get movie device path based on file type
            val moviesDir = Environment.getExternalStoragePublicDirectory(fileType.fileDir)
            if (!moviesDir.exists()) {
                moviesDir.mkdirs()
            }
            // The copy keeps the source name, so two sources with the same name map to one
            // destination.
            val copiedFile = File(moviesDir, fileToSave.name)
            val copiedFileUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                copiedFile
            )
            // An existing destination is reported as saved without being copied again.
            if (copiedFile.exists()) {
                callback.onSaveComplete(copiedFileUri)
                SnappLog.log("FilesUtils-> saveMediaToStorage: file existed")
                return
            }

            FileOutputStream(copiedFile).use { output ->
                try {
                    FileInputStream(fileToSave).use { input ->
                        output.use {
                            input.copyTo(output)
                        }
                    }
                    callback.onSaveComplete(copiedFileUri)
                } catch (ex: Exception) {
                    SnappLog.log("FilesUtils-> saveMediaToStorage-> ERROR: ${ex.message}")
                    copiedFile.delete()
                } finally {
                    // Runs even when the copy failed; the callback is made only after a complete copy.
                    // listen on mediastore update
                    ImageHelper.updateGalleryAfterFileAdded(copiedFile.absolutePath, context)
                }
            }
        } else {
            val resolver = context.contentResolver
            resolver?.also { cResolver ->
                // Create a new media entry
                val cValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileToSave.name)
                    // The MIME type comes from the extension, for example clip.mp4 gives mp4 and
                    // then video/mp4; an unknown extension gives null.
                    put(MediaStore.MediaColumns.MIME_TYPE, getMimeTypeFromFile(fileToSave, fileType.fileSuffix))
                    put(MediaStore.MediaColumns.RELATIVE_PATH, fileType.fileDir)
                    // While IS_PENDING is 1, the entry stays hidden from other apps until the data
                    // is written.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }

                // Copy file to destination content URI
                cResolver.insert(fileType.collection, cValues)?.also { destinationContentUri ->
                    copyFileData(context, destinationContentUri, fileToSave)

                    // Mark file to indicate the file is now no longer pending to scan for the media store
                    cValues.clear()
                    cValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    cResolver.update(destinationContentUri, cValues, null, null)
                    callback.onSaveComplete(destinationContentUri)
                }
            }
        }
    }

    /**
     * Reads the whole source file into memory, then writes it through a stream that closes the
     * descriptor.
     */
    private fun copyFileData(context: Context, destinationContentUri: Uri, fileToExport: File) {
        context.contentResolver
            .openFileDescriptor(destinationContentUri, "w")
            .use { descriptor ->
                // Copy data to the output stream
                ParcelFileDescriptor.AutoCloseOutputStream(descriptor).write(fileToExport.readBytes())
            }
    }

    private fun getMimeTypeFromFile(fileToSave: File?, defaultFileSuffix: String?): String? =
        if (fileToSave == null) defaultFileSuffix
        else MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileToSave.name.substring(fileToSave.name.lastIndexOf(".") + 1))

    fun getFileDurationInMilliseconds(context: Context, file: File?): Long {
        if (file == null) return 0L
        return getFileDurationInMilliseconds(context, file.absolutePath)
    }

    /**
     * Returns 0 for a null path, for missing duration metadata, or when any step throws.
     */
    fun getFileDurationInMilliseconds(context: Context, absolutePath: String?) : Long{
        if (absolutePath == null) return 0L
        return try {
            val uri = Uri.parse(absolutePath)
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(context, uri)
                val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // The duration metadata is a string of milliseconds.
                durationStr?.toLong() ?: 0L
            } finally {
                mmr.release()
            }
        } catch (ex: Exception) { 0L }
    }

    interface FileSaveCallback {
        fun onSaveComplete(fileUri: Uri)
    }
}
