package com.dranozo.skiller.ui.chat.attachmentPreview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityChatVideoAttachmentPreviewBinding
import com.dranozo.skiller.utils.FilesUtils
import com.dranozo.skiller.utils.KeyboardUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

@AndroidEntryPoint
class ChatAttachmentVideoPreviewActivity : Hilt_ChatAttachmentVideoPreviewActivity() {
    private lateinit var binding: ActivityChatVideoAttachmentPreviewBinding

    private var exoPlayer: SimpleExoPlayer? = null

    // Store the file path and the video uri
    private var filePath: String? = null
    private var videoUri: Uri? = null

    // Attribute to keep track of the keyboard state
    private var didKeyboardOpened = false

    override fun setRootView(): View {
        binding = ActivityChatVideoAttachmentPreviewBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {
        // Do nothing
    }

    override fun getBundle(bundle: Bundle?) {
        bundle?.let {
            filePath = bundle.getString(FILE_PATH)
            videoUri = bundle.getParcelable(VIDEO_URI)
        }
    }

    override fun setDefaultViewsBehaviour() {
        if (!filePath.isNullOrEmpty()) {
            // Has file path, convert to Uri, else has the Uri
            filePath?.let { filePath ->
                videoUri = FileProvider.getUriForFile(
                    this,
                    "${applicationContext.packageName}.provider",
                    File(filePath)
                )
            }
        }

        if (videoUri == null) {
            toastDebug("Error converting file path to video uri")
            finish()
        }
    }

    override fun initViews() {
        // Do nothing, everything is initialized at after init
    }

    override fun afterInit() {
        initToolbar(binding.toolbarInclude)
        initChatBar(binding.chatBar)
        binding.chatBar.setEditTextTextColor(ContextCompat.getColor(this, R.color.white))
        initializePlayer()
        initKeyboardListener()
    }

    override fun setViewsClickListener() {
        // Do nothing
    }

    override fun subscribeToViewModel() {
        // Do nothing
    }

    private fun initializePlayer() {
        /** Checks the video length first; a video that is too long finishes the activity
         * with an error code instead of being played.
         * **/
        val duration = FilesUtils.getFileDurationInMilliseconds(this, videoUri.toString())

        // If duration is greater than 3:00 minutes, finish with error
        if (duration > MAX_VIDEO_TIME_MILLIS) {
            // Set the return to "cancelled"
            Intent().also {
                it.putExtra(
                    "attachmentError",
                    VIDEO_ERROR_TOO_LONG
                )
                setResult(Activity.RESULT_CANCELED, it)
            }
            finish()
            return
        }

        // Create a new ExoPlayer instance
        exoPlayer = SimpleExoPlayer.Builder(this).build()
        // Set the exoPlayer
        binding.exoPlayerView.player = exoPlayer
        exoPlayer?.playWhenReady = true
        exoPlayer?.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                toast("Error while playing video: ${error.message}")
            }
        })
        val mediaItem = buildMediaSource()
        exoPlayer?.setMediaItem(mediaItem)
        exoPlayer?.prepare()
    }

    private fun buildMediaSource(): MediaItem {
        val defaultMediaItem = MediaItem.Builder().setUri(videoUri).build()
        return defaultMediaItem.buildUpon().setUri(videoUri).build()
    }

    override fun onSendButtonClicked(message: String) {
        // Check if we have a file path, if not return the URI
        if (filePath == null) {
            Intent().also {
                it.putExtra("videoFromPreview", videoUri)
                it.putExtra("attachmentExtraText", message)
                setResult(Activity.RESULT_OK, it)
            }
            finish()
        } else {
            Intent().also {
                it.putExtra("videoFromPreview", filePath)
                it.putExtra("attachmentExtraText", message)
                setResult(Activity.RESULT_OK, it)
            }
            finish()
        }
    }

    /**
     * Tracks whether the keyboard has been opened
     * **/
    private fun initKeyboardListener() {
        KeyboardUtils.addKeyboardToggleListener(
            this
        ) { isVisible ->
            if (isVisible) {
                // Keyboard is shown
                didKeyboardOpened = true
            } else {
                // Keyboard was hidden after having been opened
                if (didKeyboardOpened) {
                    // Reset the flag
                    didKeyboardOpened = false
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        hideSystemUI()
        exoPlayer?.playWhenReady = true
    }

    override fun onStop() {
        super.onStop()
        exoPlayer?.playWhenReady = false

        if (isFinishing) {
            releasePlayer()
        }
    }

    private fun releasePlayer() {
        exoPlayer?.release()
        exoPlayer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.removeAllKeyboardToggleListeners()
        releasePlayer()
    }

    companion object {
        private const val TAG = "ChatAttachmentVideoTag"

        // Bundle keys
        private const val FILE_PATH = "filePath"
        private const val VIDEO_URI = "videoUri"

        // Longest accepted video, in milliseconds
        private const val MAX_VIDEO_TIME_MILLIS = 180000L

        // Response error code when the picked video is greater than 3:00 minutes
        const val VIDEO_ERROR_TOO_LONG = 100

        /**
         * Start the ChatAttachmentVideoPreviewActivity with a String filePath
         *
         * @param activity
         * @param filePath
         * **/
        fun startActivityForResult(activity: Activity, filePath: String) {
            Intent(activity, ChatAttachmentVideoPreviewActivity::class.java).also {
                it.putExtra(FILE_PATH, filePath)
                activity.startActivityForResult(it, 258)
            }
        }

        /**
         * Start the ChatAttachmentVideoPreviewActivity with a Uri
         *
         * @param activity
         * @param videoUri
         * **/
        fun startActivityForResult(activity: Activity, videoUri: Uri) {
            Intent(activity, ChatAttachmentVideoPreviewActivity::class.java).also {
                it.putExtra(VIDEO_URI, videoUri)
                activity.startActivityForResult(it, 258)
            }
        }
    }
}
