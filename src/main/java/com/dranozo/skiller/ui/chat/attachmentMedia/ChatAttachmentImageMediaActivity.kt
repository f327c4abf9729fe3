/*
 * Shows a chat image attachment full screen and lets the user save it to the public Pictures
 * folder. The image URL comes either from an "imageUrl" extra or from the chat message that the
 * base getBundle reads, and loadImage prefers the extra. When the bitmap loads, it is kept in
 * imageBitmap and the save button is enabled, so a save can only write a bitmap that is already on
 * screen. A save tap first passes the storage-permission check. Then saveMediaToStorage writes a
 * JPEG through MediaStore on Android Q and later, or as a plain file below Q, and offers to open
 * the result in a viewer.
 */
package com.dranozo.skiller.ui.chat.attachmentMedia

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.quickblox.chat.model.QBChatMessage
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityChatMediaViewImageBinding
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.helpers.PermissionsHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHelper
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.utils.SnappLog
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

@AndroidEntryPoint
class ChatAttachmentImageMediaActivity : Hilt_ChatAttachmentImageMediaActivity() {

    companion object {

        private const val TAG = "ChatActivityTag"

        //Full Path: /storage/emulated/0/Pictures/Dranozo
        val PICTURES_DIR = Environment.DIRECTORY_PICTURES + File.separator + "Dranozo"

        /**
         * Sends the whole message as a serializable extra. If starting the activity that way
         * throws, it starts again with only the attachment URL that ChatManager resolves, under
         * "imageUrl", which getBundle reads directly.
         */
        fun startActivity(context: Context, qbMessage: QBChatMessage?) {

            val intent = Intent(context, ChatAttachmentImageMediaActivity::class.java).apply {
                putExtra("qbChatMessage", qbMessage)
            }
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                SnappLog.log("ChatAttachmentImageMediaActivity: getBundle Error: ${e.message}")

                val intent = Intent(context, ChatAttachmentImageMediaActivity::class.java).apply {
                    putExtra("imageUrl", ChatManager.getAttachmentImageUrl(qbMessage))
                }
                context.startActivity(intent)
            }
        }
    }

    private lateinit var binding: ActivityChatMediaViewImageBinding

    private var imageAttachmentUrl: String? = null
    private var imageBitmap: Bitmap? = null

    override fun setRootView(): View {
        binding = ActivityChatMediaViewImageBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Reads the URL extra first, then lets the base restore the message. afterInit needs at least
     * one of the two to be present.
     */
    override fun getBundle(bundle: Bundle?) {
        imageAttachmentUrl = bundle?.getString("imageUrl")
        super.getBundle(bundle)
    }

    /**
     * Save starts disabled and dimmed. Only onResourceReady turns it on, so saveMediaToStorage
     * never runs before a bitmap exists.
     */
    override fun setDefaultViewsBehaviour() {
        binding.toolbarInclude.saveFrame.isEnabled = false
        binding.toolbarInclude.saveFrame.alpha = 0.4f
    }

    override fun beforeInit() {

    }

    override fun initViews() {

    }

    override fun setViewsClickListener() {

    }

    override fun subscribeToViewModel() {

    }

    override fun afterInit() {
        // Neither the message nor a URL arrived, so there is nothing to load and the screen closes
        // before the toolbar is set up.
        if (qbChatMessage == null && imageAttachmentUrl == null) {
            toastDebug("qbMessage is null!!")
            finish()
            return
        }

        initToolbar()
        loadImage(binding.imgChatMedia)
    }

    private fun initToolbar() {
        binding.toolbarInclude.imgBack.setOnClickListener {
            this@ChatAttachmentImageMediaActivity.finish()
        }

        binding.toolbarInclude.saveFrame.setOnClickListener {
            checkForPermissions()
        }
    }

    /**
     * Shared by the save tap and the permission callbacks. With permission it saves at once;
     * otherwise it shows the permission dialog.
     */
    private fun checkForPermissions() {
        if (PermissionsHelper.hasStoragePermissions())
            saveMediaToStorage()
        else
            askStoragePermissionsDialog()
    }

    override fun doAfterAllPermissionsGranted() {
        saveMediaToStorage()
    }

    /**
     * A denial checks again instead of stopping, so the permission dialog comes back for as long
     * as permission is missing.
     */
    override fun doWhenAllPermissionsDenied() {
        checkForPermissions()
    }

    override fun doWhenPermissionStatusMightChanged() {
        checkForPermissions()
    }

    private fun loadImage(imgChatMedia: ImageView) {

        showPlaceHolder(true)

        // An empty extra counts as absent, so the URL is then resolved from the message through
        // getImageUrl.
        val url = if (imageAttachmentUrl.isNullOrEmpty()) {
            getImageUrl()
        } else
            imageAttachmentUrl

        GlideHelper.loadImageBitmapFitCenterWithGlide(this,
            imgChatMedia,
            url, object : GlideHelper.IBitmapImageLoadingCallback {
                // Keeping the bitmap here is what lets saveMediaToStorage compress it later
                // without downloading it again.
                override fun onResourceReady(bitmap: Bitmap) {
                    imageBitmap = bitmap

                    binding.toolbarInclude.saveFrame.isEnabled = true
                    binding.toolbarInclude.saveFrame.alpha = 1.0f

                    showPlaceHolder(false)
                }

                // Save stays disabled on failure because imageBitmap was never set.
                override fun onLoadingFailed() {
                    toast("loading image failed")
                    showPlaceHolder(false)
                }
            })

    }

    private fun showPlaceHolder(isShow: Boolean) {
        if (isShow)
            binding.imgPlaceHolder.visibility = View.VISIBLE
        else
            binding.imgPlaceHolder.visibility = View.GONE
    }

    private fun saveMediaToStorage() {
        // Returns silently if the image has not loaded yet.
        val imageBitmap = imageBitmap ?: return

        // The attachment id names the file, so saving the same attachment twice gives the same
        // name. A null id produces "null.jpg".
        val fileName = "${getImageId()}.jpg"

        var fileUri: Uri? = null
        var fileDir: String? = null
        var outputStream: OutputStream? = null

        // >= Android Q (Support Scoped Storage)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q on, the image goes through MediaStore. RELATIVE_PATH places it under
            // Pictures/Dranozo, and no file path is needed.
            val resolver = contentResolver ?: return

            val imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
            values.put(MediaStore.Images.Media.RELATIVE_PATH, PICTURES_DIR)

            // insert may return null. In that case no stream is opened, the write block below is
            // skipped, and no dialog appears.
            fileUri = resolver.insert(imageCollection, values)
            outputStream = if (fileUri == null)
                null
            else
                resolver.openOutputStream(fileUri)

        } else {
            //Folder that we want to save our image inside it
            val imagesDir = Environment.getExternalStoragePublicDirectory(PICTURES_DIR)

            //Create our required directory if not exists
            if (!imagesDir.exists())
                // Below Q the folder may not exist yet. The FileOutputStream below needs it to
                // exist.
                imagesDir.mkdirs()

            // Below Q, the file is written directly into the public Pictures/Dranozo folder.
            val file = File(imagesDir, fileName)

            //Get a content Uri from a physical file to use it
            fileUri = FileProvider.getUriForFile(
                this,
                "${applicationContext.packageName}.provider",
                file
            )
            // Kept only for the gallery update below Q, which works from the file path instead of
            // the content Uri.
            fileDir = file.absolutePath

            outputStream = FileOutputStream(file)

        }

        //Let`s Store our image now
        outputStream?.use { out ->
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            // Runs only when a stream was opened, and runs while the stream is still open inside
            // use.
            showImageSaveDialog(fileUri)
        }

        // On Q and later the MediaStore insert already registered the image, so only older
        // versions trigger a scan. Errors here are only logged, and the file that was already
        // written remains.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                //Below api 29 we should use file directly for instant updating our gallery
                ImageHelper.updateGalleryAfterFileAdded(fileDir, this)

                //This Intent is broadcasting the scanning system processes
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = fileUri
                sendBroadcast(intent)
            } catch (e: java.lang.Exception) {
                Log.d(TAG, "saveMediaToStorage: Error: ${e.message}")
            }
        }

    }

    /**
     * The action button opens the saved image; the other button only closes the dialog.
     */
    private fun showImageSaveDialog(fileUri: Uri?) {
        val title = getString(R.string.dialog_title_media_saved_to_gallery)
        val message = getString(R.string.dialog_message_media_saved_to_gallery)
        val okButtonText = getString(R.string.dialog_action_button_save_to_gallery)
        val noButtonText = getString(R.string.dialog_cancel_button_save_to_gallery)

        showSimpleAlertDialog(title, message, okButtonText, noButtonText, object :
            IAlertDialogCallback {
            override fun onActionButtonClick() {
                openGallery(fileUri)
            }

            // Declining does nothing and leaves the user on this screen.
            override fun oNegativeButtonClick() {
            }
        })
    }

    private fun openGallery(fileUri: Uri?) {
        // Without a Uri there is nothing to hand to a viewer.
        if (fileUri == null)
            return
        try {
            //Open Gallery
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.setDataAndType(fileUri, "image/*")
            // NEW_TASK together with the read grant below lets another app open this content Uri,
            // which it could not read without the temporary permission.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)

        } catch (e: Exception) {
            // startActivity throws when no installed app handles ACTION_VIEW for images, so that
            // case becomes a toast.
            toast("No app found to show this image")
        }

    }
}
