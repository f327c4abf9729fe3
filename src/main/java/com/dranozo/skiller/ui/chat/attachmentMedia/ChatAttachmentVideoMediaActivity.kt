/*
 * Plays a chat video attachment in a full-screen ExoPlayer once a local copy of the file exists.
 * After the entry checks, afterInit builds the player and then calls
 * downloadVideoToAppMoviesScopeIfNeeded. That method names the file from the attachment id plus an
 * extension derived from the MIME type. An existing file is played at once; otherwise QBContent
 * streams the download into the file on an IO coroutine, and the main thread then prepares the
 * player. A player error deletes the file and re-runs the download, a limited number of times. The
 * save button goes through the storage permission hooks to FilesUtils, and a dialog can then open
 * the saved video elsewhere.
 */
package com.dranozo.skiller.ui.chat.attachmentMedia

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.quickblox.chat.model.QBChatMessage
import com.quickblox.content.QBContent
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityChatMediaViewVideoBinding
import com.dranozo.skiller.helpers.PermissionsHelper
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.utils.FilesUtils
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.utils.VideoUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Overrides template hooks of its base class; only setRootView, setDefaultViewsBehaviour,
 * getBundle and afterInit carry work, while the other hook overrides are empty.
 */
@AndroidEntryPoint
class ChatAttachmentVideoMediaActivity : Hilt_ChatAttachmentVideoMediaActivity() {

    private lateinit var binding: ActivityChatMediaViewVideoBinding

    private lateinit var exoPlayer: SimpleExoPlayer

    /**
     * Incremented after each retry in onPlayerError, so the first and second errors trigger a new
     * download (counter 0 and 1 pass the "> 1" guard) and the third error is ignored (counter 2).
     */
    private var attemptToPlayVideo = 0


    /**
     * Assigned by the download method before any file is handed to the player; saveMediaToStorage
     * and getMimeTypeFromFile check isInitialized because it may still be unset.
     */
    private lateinit var videoFile: File

    /**
     * Filled from the "videoId" and "mimeType" extras in getBundle; when non-empty these win over
     * values derived from qbChatMessage.
     */
    private var videoAttachmentId: String? = null
    private var videoAttachmentMimeType: String? = null

    override fun setRootView(): View {
        binding = ActivityChatMediaViewVideoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setDefaultViewsBehaviour() {
        // Save stays dimmed and disabled until doWhenDownloadedFileCreated has a local file to
        // offer.
        binding.toolbarInclude.saveFrame.isEnabled = false
        binding.toolbarInclude.saveFrame.alpha = 0.4f

    }

    override fun afterInit() {

        // qbChatMessage comes from the base class; either it or the fallback id from the extras is
        // enough to continue.
        if (qbChatMessage == null && videoAttachmentId == null) {
            toastDebug("qbMessage is null!!")
            finish()
            return
        }
        initToolbar()
        initializePlayer()
        downloadVideoToAppMoviesScopeIfNeeded()

    }

    private fun initializePlayer() {

        exoPlayer = SimpleExoPlayer.Builder(this).build()

        binding.exoPlayerView.player = exoPlayer


        // Set before any media exists so playback starts as soon as doWhenDownloadedFileCreated
        // calls prepare.
        exoPlayer.playWhenReady = true
        exoPlayer.addListener(object : Player.Listener {
            // Buffering shows the loading overlay and READY hides it; ENDED brings the controls
            // back so the user can replay.
            override fun onPlaybackStateChanged(state: @Player.State Int) {
                when (state) {
                    Player.STATE_BUFFERING -> {
                        showLoading()
                    }

                    /**
                     * The player is able to immediately play from its current position. The player will be playing if [.getPlayWhenReady] is true, and paused otherwise.
                     */

                    Player.STATE_READY -> {
                        hideLoading()
                    }
                }

                /**
                 * The player has finished playing the media.
                 */
                if (state == Player.STATE_ENDED) {
                    binding.exoPlayerView.showController()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // Treats the cached file as unusable, so the retry below finds no file and
                // downloads it again.
                videoFile.delete()
                downloadVideoToAppMoviesScopeIfNeeded()

                attemptToPlayVideo++
                toast("Error while playing video: " + error.message)


            }
        })

    }

    private fun buildMediaSource(file: File): MediaItem {
        // Gives a content URI under the authority packageName + ".provider"; FileProvider throws
        // if the file lies outside that provider's configured paths.
        var uri = FileProvider.getUriForFile(
            this,
            this.applicationContext.packageName + ".provider",
            file
        )
        val mediaItem = MediaItem.fromUri(uri)
        val mediaItem2 = mediaItem.buildUpon().setUri(uri).build()
        return mediaItem2

    }



    /**
     * Example: id "abc" with an extension of "mp4" from ChatManager gives "abc.mp4" in
     * VideoUtils.getVideosAlbumDir(); a null extension gives "abc.mov".
     */
    private fun downloadVideoToAppMoviesScopeIfNeeded() {
        Log.d(TAG, "downloadVideo: ")

        if (attemptToPlayVideo > 1) {
            return
        }
        //Prepare Video file
        val attachmentId = videoAttachmentId
        // An empty id from the extras counts as missing, just like null.
        val id = if (attachmentId.isNullOrEmpty()) getVideoId() else attachmentId
        val videoAttachmentFileName = id + getVideoAttachmentFileExtension()
        videoFile = File(VideoUtils.getVideosAlbumDir(), videoAttachmentFileName)

        // A file left by an earlier visit is reused as a cache and not downloaded again.
        if (videoFile.exists()) {
            doWhenDownloadedFileCreated(videoFile)

        } else {
            //Download Video
            QBContent.downloadFile(id)
                .performAsync(object : QBEntityCallback<InputStream> {
                    // A null stream is ignored, leaving the player without media.
                    override fun onSuccess(inputStream: InputStream?, bundle: Bundle?) {
                        inputStream?.let {

                            // Save the InputStream to a file
                            copyInputStreamToFile(it, videoFile)

                        }
                    }

                    // Hides the overlay because no file will arrive to move the player out of
                    // buffering.
                    override fun onError(exception: QBResponseException?) {
                        hideLoading()
                        toast("Error: ${exception?.message}")
                    }
                })
        }
    }


    private fun getVideoAttachmentMimeType(): String {
        val mimeType = videoAttachmentMimeType
        // Null or empty MIME type from the extras falls back to the lookup on the chat message.
        return if (mimeType.isNullOrEmpty()) {
            ChatManager.getQbVideoAttachmentMimeType(qbChatMessage)
        } else {
            mimeType
        }
    }

    private fun getVideoAttachmentFileExtension(): String {
        val extension = ChatManager.getVideoAttachmentFileExtensionFromMimeType(getVideoAttachmentMimeType())
        // The dot is added here, so callers can append the result directly to the id.
        return if (extension != null) ".$extension" else ".mov"
    }

    // Function to copy the InputStream to a file
    private fun copyInputStreamToFile(inputStream: InputStream, file: File) {

        // Copies off the main thread; the coroutine is tied to the activity's lifecycle and is
        // cancelled when it is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {

            var outputStream: FileOutputStream? = null
            try {
                // Copy the bytes from the InputStream to the file
                outputStream = FileOutputStream(file)
                // use closes both streams whether or not the copy succeeds.
                inputStream.use { input ->
                    outputStream.use { output ->
                        input.copyTo(output)
                    }
                }
            } catch (e: Exception) {
                toast("Error: ${e.message}")
                Log.d(TAG, "copyInputStreamToFile: ${e.message}")
                // Removing the partial file makes the finally block hide the loading overlay
                // instead of playing a truncated video, and lets the next visit download again.
                file.delete()
            } finally {
                // Always close the streams; only a complete copy is played
                try {
                    outputStream?.close()
                    inputStream.close()
                    // Switches to Main because the player and views are touched; a file that
                    // exists after the copy is played.
                    withContext(Dispatchers.Main) {
                        if (file.exists()) doWhenDownloadedFileCreated(file) else hideLoading()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

    }

    private fun doWhenDownloadedFileCreated(videoFile: File) {
        // From here on a complete local file exists, so saving is allowed.
        binding.toolbarInclude.saveFrame.isEnabled = true
        binding.toolbarInclude.saveFrame.alpha = 1f

        val videoSource: MediaItem = buildMediaSource(videoFile)

        exoPlayer.setMediaItem(videoSource)
        exoPlayer.prepare()

    }

    private fun getQbVideoAttachmentMimeType(): String {
        val qbVideoAttachment = ChatManager.getQbVideoAttachment(qbChatMessage)
        // Attachment content type, or "video/quicktime" when no attachment is found.
        return qbVideoAttachment?.contentType ?: "video/quicktime"
    }

    private fun getVideoAttachmentFileExtensionFromMimeType(): String? {
        return getQbVideoAttachmentMimeType().let {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(it)
        }
    }

    private fun showLoading() {
        // Hides the playback controls so they do not sit over the loading animation.
        binding.exoPlayerView.hideController()
        binding.loadingAnimation.setVisibility(View.VISIBLE)
    }

    private fun hideLoading() {
        binding.loadingAnimation.setVisibility(View.GONE)
    }

    private fun initToolbar() {
        binding.toolbarInclude.imgBack.setOnClickListener {
            finish()
        }

        binding.toolbarInclude.saveFrame.setOnClickListener {
            checkForPermissions()
        }
    }

    private fun checkForPermissions() {
        // Results of the permission request come back through the three hooks below.
        if (PermissionsHelper.hasStoragePermissions())
            saveMediaToStorage()
        else
            askStoragePermissionsDialog()
    }

    override fun doAfterAllPermissionsGranted() {
        saveMediaToStorage()
    }

    /**
     * A denial re-runs the check, which asks again while permission is still missing.
     */
    override fun doWhenAllPermissionsDenied() {
        checkForPermissions()
    }

    override fun doWhenPermissionStatusMightChanged() {
        checkForPermissions()
    }


    private fun saveMediaToStorage() {
        // Nothing to save before a file name has been chosen.
        if (!::videoFile.isInitialized) {
            return
        }
        FilesUtils.saveFileToMediaStorage(
            context = this,
            videoFile,
            FilesUtils.EFileType.TYPE_VIDEO,
            object : FilesUtils.FileSaveCallback {
                override fun onSaveComplete(fileUri: Uri) {
                    showVideoSaveDialog(fileUri)
                }
            }
        )
    }

    private fun showVideoSaveDialog(fileUri: Uri) {
        val title = getString(R.string.dialog_title_media_saved_to_gallery)
        val message = getString(R.string.dialog_message_media_saved_to_gallery)
        val actionButtonText = getString(R.string.dialog_action_button_save_to_gallery)
        val cancelButtonText = getString(R.string.dialog_cancel_button_save_to_gallery)
        // The action button opens the saved video; the cancel button does nothing.
        showSimpleAlertDialog(
            title,
            message,
            actionButtonText,
            cancelButtonText,
            object : IAlertDialogCallback {
                override fun onActionButtonClick() {
                    openGallery(fileUri)
                }

                override fun oNegativeButtonClick() {

                }

            }
        )
    }


    private fun openGallery(fileUri: Uri) {


        val intent = Intent(Intent.ACTION_VIEW)

        // Lets the receiving app read the content URI returned by the save.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(fileUri, getMimeTypeFromFile())

        try {
            startActivity(intent)
        } catch (e: Exception) {
            // Also covers ActivityNotFoundException when no app handles the URI and type.
            toast("No app found to handle this video")
        }
    }

    private fun getMimeTypeFromFile(): String? {
        if (!::videoFile.isInitialized) {
            return "video/quicktime"
        }
        // Takes the text after the last dot, e.g. "abc.mp4" gives "mp4"; a name without a dot
        // yields the whole name, and an unknown extension makes the MIME type null.
        val extension = videoFile.name.substring(videoFile.name.lastIndexOf(".") + 1)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    private fun getMimeTypeFromUrl(url: String): String? {
        // Extension from the URL mapped through MimeTypeMap; null when no extension is returned.
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return if (extension != null) {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        } else {
            null
        }
    }

    override fun onResume() {
        super.onResume()

        hideSystemUI()
        // Keeps the screen awake only while the activity is in the foreground; onPause clears the
        // flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The player may never have been built if afterInit finished early.
        if (::exoPlayer.isInitialized) {
            exoPlayer.playWhenReady = true
        }
    }

    override fun onStop() {
        super.onStop()

        if (::exoPlayer.isInitialized) {
            exoPlayer.playWhenReady = false
            // Releases only when leaving for good, so returning from the background reuses the
            // same player.
            if (isFinishing)
                releasePlayer()
        }
    }

    private fun releasePlayer() {
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
        }
    }

    override fun onPause() {
        super.onPause()

        showSystemUI()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Covers destruction without finishing, where onStop kept the player.
        releasePlayer()

        showSystemUI()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun beforeInit() {

    }



    override fun initViews() {

    }

    override fun setViewsClickListener() {

    }

    override fun subscribeToViewModel() {

    }

    override fun getBundle(bundle: Bundle?) {
        // Fallback extras written by the catch branch of startActivity below.
        videoAttachmentId = bundle?.getString("videoId")
        videoAttachmentMimeType = bundle?.getString("mimeType")
        super.getBundle(bundle)
    }

    companion object {
        private const val TAG = "ChatVideoViewTag"

        /**
         * Relative path under the public Movies directory.
         */
        val VIDEOS_DIR =
            Environment.DIRECTORY_MOVIES + File.separator + "SampleApp"

        fun startActivity(context: Context, qbMessage: QBChatMessage?) {
            val intent = Intent(context, ChatAttachmentVideoMediaActivity::class.java)

            intent.putExtra("qbChatMessage", qbMessage)
            // First tries to pass the whole message; if starting fails, it relaunches with only
            // the attachment id and MIME type, which getBundle reads.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                SnappLog.log("ChatAttachmentVideoMediaActivity: getBundle Error: ${e.message}")
                val intent =
                    Intent(context, ChatAttachmentVideoMediaActivity::class.java).apply {
                        putExtra("videoId", ChatManager.getAttachmentVideoId(qbMessage))
                        putExtra(
                            "mimeType",
                            ChatManager.getQbVideoAttachmentMimeType(qbMessage)
                        )
                    }
                context.startActivity(intent)

            }
        }

    }


}
