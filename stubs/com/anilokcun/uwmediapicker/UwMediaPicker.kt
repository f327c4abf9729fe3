// Stand-in for UwMediaPicker (not served by the registry): opens the system picker and hands back the picked items as local files.
package com.anilokcun.uwmediapicker

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.anilokcun.uwmediapicker.model.UwMediaPickerMediaModel
import com.anilokcun.uwmediapicker.model.UwMediaPickerMediaType
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class UwMediaPicker private constructor(private val activity: AppCompatActivity) {

    enum class GalleryMode { ImageGallery, VideoGallery, ImageAndVideoGallery }

    private var galleryMode = GalleryMode.ImageGallery
    private var maxSelectableMediaCount = 1

    fun setGalleryMode(galleryMode: GalleryMode) = apply { this.galleryMode = galleryMode }

    // The system picker lays out its own grid and status bar.
    fun setGridColumnCount(columnCount: Int) = this

    fun setLightStatusBar(lightStatusBar: Boolean) = this

    fun setMaxSelectableMediaCount(count: Int) = apply { maxSelectableMediaCount = count }

    /** Calls back on the main thread with the picked items, or null when nothing was picked. */
    fun launch(onMediaSelected: (List<UwMediaPickerMediaModel>?) -> Unit) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
        when (galleryMode) {
            GalleryMode.ImageGallery -> intent.type = "image/*"
            GalleryMode.VideoGallery -> intent.type = "video/*"
            GalleryMode.ImageAndVideoGallery -> {
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            }
        }
        // The system picker has no count limit, so the user can pick more than
        // maxSelectableMediaCount and the extra items are dropped later by take(); the library's
        // own gallery stops selection at the limit.
        if (maxSelectableMediaCount > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        val context = activity.applicationContext
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = activity.activityResultRegistry.register(
            "UwMediaPicker#" + keys.getAndIncrement(), ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher?.unregister()
            val data = result.data
            if (result.resultCode != Activity.RESULT_OK || data == null) {
                onMediaSelected(null)
                return@register
            }
            val clip = data.clipData
            val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
            // Content is copied off the main thread; videos can be large.
            Thread {
                val models = uris.take(maxSelectableMediaCount).mapNotNull { runCatching { toModel(context, it) }.getOrNull() }
                mainHandler.post { onMediaSelected(models) }
            }.start()
        }
        launcher.launch(intent)
    }

    private fun toModel(context: Context, uri: Uri): UwMediaPickerMediaModel? {
        val resolver = context.contentResolver
        val mimeMap = MimeTypeMap.getSingleton()
        val mime = resolver.getType(uri) ?: mimeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
        val type = if (mime?.startsWith("video/") == true || (mime == null && galleryMode == GalleryMode.VideoGallery))
            UwMediaPickerMediaType.VIDEO else UwMediaPickerMediaType.IMAGE
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path?.let { UwMediaPickerMediaModel(it, type) }

        val extension = mime?.let { mimeMap.getExtensionFromMimeType(it) }
            ?: if (type == UwMediaPickerMediaType.VIDEO) "mp4" else "jpg"
        // Each picked item is copied into cacheDir under a fresh name, so mediaPath names a
        // private copy that stays until deleted, not the media's own path as the library returns
        // it.
        val file = File(context.cacheDir, "picked_${System.currentTimeMillis()}_${keys.getAndIncrement()}.$extension")
        resolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
        return UwMediaPickerMediaModel(file.absolutePath, type)
    }

    companion object {
        private val keys = AtomicInteger()
        private val mainHandler = Handler(Looper.getMainLooper())

        fun with(activity: AppCompatActivity) = UwMediaPicker(activity)
    }
}
