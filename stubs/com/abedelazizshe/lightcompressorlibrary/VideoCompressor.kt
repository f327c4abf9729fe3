// Stand-in for LightCompressor's VideoCompressor (not served by the registry): copies the source video to the output file (no codec work) and reports on the main thread.
package com.abedelazizshe.lightcompressorlibrary

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

interface CompressionListener {
    fun onStart()
    fun onSuccess()
    fun onFailure(failureMessage: String)
    fun onProgress(percent: Float)
    fun onCancelled()
}

enum class VideoQuality { MEDIUM, LOW, VERY_LOW }

object VideoCompressor {
    private val mainHandler = Handler(Looper.getMainLooper())

    // The running copy; a copy that no longer finds itself here stops as cancelled.
    @Volatile
    private var running: Thread? = null

    /**
     * Configuration and streamableFile are never read and destPath gets a plain byte copy, so
     * quality, frame rate and bitrate have no effect and no streamable file is written, whereas
     * LightCompressor re-encodes the video by these settings.
     */
    fun start(
        context: Context?, srcUri: Uri?, srcPath: String?, destPath: String, streamableFile: String?,
        listener: CompressionListener, configuration: Configuration
    ) {
        val worker = Thread {
            val self = Thread.currentThread()
            val dest = File(destPath)
            mainHandler.post { listener.onStart() }
            try {
                val (input, total) = if (srcUri != null && context != null) {
                    val fd = context.contentResolver.openAssetFileDescriptor(srcUri, "r")
                        ?: throw IllegalArgumentException("Cannot open $srcUri")
                    fd.createInputStream() to fd.length
                } else {
                    val file = File(srcPath ?: throw IllegalArgumentException("No source video"))
                    FileInputStream(file) to file.length()
                }
                dest.parentFile?.mkdirs()
                input.use { inp ->
                    FileOutputStream(dest).use { out ->
                        val buffer = ByteArray(64 * 1024)
                        var copied = 0L
                        var lastPercent = -1
                        while (true) {
                            if (running !== self) {
                                dest.delete()
                                mainHandler.post { listener.onCancelled() }
                                return@Thread
                            }
                            val read = inp.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            copied += read
                            if (total > 0) {
                                val percent = (copied * 100 / total).toInt()
                                if (percent != lastPercent) {
                                    lastPercent = percent
                                    mainHandler.post { listener.onProgress(percent.toFloat()) }
                                }
                            }
                        }
                    }
                }
                if (running === self) running = null
                mainHandler.post { listener.onSuccess() }
            } catch (e: Exception) {
                if (running === self) running = null
                dest.delete()
                mainHandler.post { listener.onFailure(e.message ?: e.toString()) }
            }
        }
        running = worker
        worker.start()
    }

    fun cancel() {
        running = null
    }
}
