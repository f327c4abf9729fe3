package com.dranozo.skiller.utils

import android.os.Environment
import com.dranozo.skiller.BaseApplication
import java.io.File

object AudioUtils {
    const val MIME_TYPE_M4A = "audio/m4a"
    const val M4A_SUFFIX = ".m4a"


    /**
     * Null when external storage isn't mounted or the directory can't be created.
     */
    fun getAudioAlbumDir(): File? {
            // To be safe, you should check that the SDCard is mounted
            // using Environment.getExternalStorageState() before doing this.
            return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                getAudioAlbumStorageDir().apply {
                    // mkdirs() is also false when the directory already exists, so exists()
                    // decides; this return leaves getAudioAlbumDir itself, not just apply.
                    if (!mkdirs() && !exists()) {
                        // audio album directory was not able to be created
                        return null
                    }
                }
            } else null
        }

        private fun getAudioAlbumStorageDir() = File(
            BaseApplication.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).toString()
        )
}
