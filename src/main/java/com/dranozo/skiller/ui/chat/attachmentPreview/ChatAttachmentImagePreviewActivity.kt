/*
 * Shows a picked image file in a preview with a chat bar, so the user can add text and send both
 * back to the launching activity. The path arrives in the bundle under FILE_PATH, and a missing or
 * empty path finishes the activity. Glide loads the file into the preview view. Sending returns
 * RESULT_OK with the path and typed text. The back arrow set up by the base class finishes without
 * a result, so the caller gets RESULT_CANCELED.
 */
package com.dranozo.skiller.ui.chat.attachmentPreview

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.dranozo.skiller.databinding.ActivityChatImageAttachmentPreviewBinding
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.viewModels.chat.ChatViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChatAttachmentImagePreviewActivity : Hilt_ChatAttachmentImagePreviewActivity() {
    private lateinit var binding: ActivityChatImageAttachmentPreviewBinding

    private val chatViewModel by viewModels<ChatViewModel>()

    // Path of the image received in the bundle
    private var filePath: String? = null
    private var imageBitmap: Bitmap? = null

    override fun setRootView(): View {
        binding = ActivityChatImageAttachmentPreviewBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {
        // Do nothing
    }

    override fun getBundle(bundle: Bundle?) {
        bundle?.let {
            // The path is set only when a bundle is present; otherwise it stays null and
            // setDefaultViewsBehaviour finishes the activity.
            filePath = bundle.getString(FILE_PATH)
        }
    }

    override fun setDefaultViewsBehaviour() {
        // If file path is not valid, finish the activity
        if (filePath.isNullOrEmpty()) {
            finish()
        }
    }

    override fun initViews() {
        // Do nothing, everything is initialized at after init
    }

    override fun afterInit() {
        initToolbar(binding.toolbarInclude)
        initChatBar(binding.chatBar)
        loadImageWithGlide()
        binding.root.requestFocus()
    }

    override fun setViewsClickListener() {
    }

    override fun subscribeToViewModel() {
    }

    private fun loadImageWithGlide() {
        GlideHelper.loadBitmapImageFilePathCenterCropWithGlide(
            this,
            binding.imgPreview,
            filePath,
            object : GlideHelper.IBitmapImageLoadingCallback {
                override fun onResourceReady(bitmap: Bitmap) {
                    // Holds the decoded bitmap until onDestroy clears the reference.
                    imageBitmap = bitmap
                }

                override fun onLoadingFailed() {
                }
            }
        )
    }

    /**
     * The caller reads the path under "imageFromPreview" and the chat bar text under
     * "attachmentExtraText", with RESULT_OK.
     */
    override fun onSendButtonClicked(message: String) {
        Intent().also {
            it.putExtra("imageFromPreview", filePath)
            it.putExtra("attachmentExtraText", message)
            setResult(Activity.RESULT_OK, it)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        imageBitmap = null
    }

    companion object {
        private const val TAG = "ChatAttachmentVideoTag"
        private const val FILE_PATH = "filePath"

        /**
         * Start the ChatAttachmentImagePreviewActivity with a String filePath
         *
         * @param activity
         * @param filePath
         * **/
        fun startActivity(activity: Activity, filePath: String) {
            Intent(activity, ChatAttachmentImagePreviewActivity::class.java).also {
                it.putExtra(FILE_PATH, filePath)
                // Request code 257 lets the caller's onActivityResult tell this result apart from
                // the video preview, which uses 258.
                activity.startActivityForResult(it, 257)
            }
        }
    }
}
