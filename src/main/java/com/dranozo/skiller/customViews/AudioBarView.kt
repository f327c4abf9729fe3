/*
 * Shows a playable audio message: a play/stop button, a loading spinner, a time bar and a duration
 * label that react to playback. The audio file is looked up in the audio album directory by its
 * attachment id. If the file is missing, it is downloaded through QBContent, copied to disk on an
 * IO coroutine, and then played from the main thread with MediaPlayer. The state enum sets which
 * of the button and spinner are shown, and the type enum sets their colours. The player, the file
 * path, the download flag and two coroutine scopes are shared state; each scope is rebuilt before
 * reuse because stopping cancels it.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.exoplayer2.ui.TimeBar
import com.quickblox.chat.model.QBAttachment
import com.quickblox.chat.model.QBChatMessage
import com.quickblox.content.QBContent
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.core.server.Performer
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutAudioBarBinding
import com.dranozo.skiller.helpers.PermissionsHelper
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.utils.AudioUtils
import com.dranozo.skiller.utils.FilesUtils
import com.dranozo.skiller.utils.SnappLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Three constructors cover code and XML inflation; each one calls init so the binding exists
 * before any other member touches it.
 */
class AudioBarView: FrameLayout, MediaPlayer.OnPreparedListener, TimeBar.OnScrubListener {

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private lateinit var binding: LayoutAudioBarBinding

    /**
     * Blocks startPlaying(qbMessage) while a download is running. It is cleared when the download
     * fails or when playback is stopped.
     */
    private var isDuringFileDownload: Boolean = false
    /**
     * Kept so stopPlaying can cancel a download that is still running.
     */
    private var fileDownloadPerformer: Performer<InputStream>? = null
    private var mediaPlayer: MediaPlayer? = null
    private var audioFilePath: String? = null
    private var callback: Callback? = null
    private var audioBarType: EAudioBarType = EAudioBarType.TYPE_CURRENT_USER
    /**
     * Main-thread scope for sampling the time bar. It is replaced with a new scope each time
     * sampling starts, because cancel leaves the old one unusable.
     */
    private var audioBarScope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * IO scope for writing downloaded bytes to disk. The copy cancels it when done, so
     * startPlaying makes a new one before each download.
     */
    private var downloadedFileScope = CoroutineScope(Job() + Dispatchers.IO)
    private var audioBarState: EAudioBarState = EAudioBarState.IDLE

    private fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflated without a parent and then added by hand, so the layout root becomes the only
        // child of this FrameLayout.
        binding = LayoutAudioBarBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        afterInit(context, attrs)
    }

    /**
     * Applies the default type and state styling, then wires scrubbing and the play click. A later
     * setOnPlayClickListener replaces this click handler, after which callback.onPlayClicked is no
     * longer called.
     */
    private fun afterInit(context: Context, attrs: AttributeSet?) {
        setAudioBarColorsByType()
        setAudioBarStyleByState()

        binding.audioTimeBar.addListener(this)

        binding.imgPlay.setOnClickListener {
            callback?.onPlayClicked()
        }
    }

    /**
     * One colour tints three things: the played part of the time bar, the spinner (SRC_ATOP keeps
     * its shape and swaps its colour), and the drawable chosen for the button background.
     */
    private fun setAudioBarColorsByType() {
        // These starting values only satisfy definite assignment; every branch of the exhaustive
        // when below overwrites them.
        @ColorRes var playedTrackColor: Int = R.color.clear_blue
        @DrawableRes var imgPideButtonBackgroundColor: Int = R.drawable.oval_shape_blue

        when(audioBarType) {
            EAudioBarType.TYPE_CURRENT_USER -> {
                playedTrackColor = R.color.clear_blue
                imgPideButtonBackgroundColor = R.drawable.oval_shape_blue
            }

            EAudioBarType.TYPE_SUBS_MESSAGE -> {
                playedTrackColor = R.color.green_apple
                imgPideButtonBackgroundColor = R.drawable.oval_shape_green
            }

            EAudioBarType.TYPE_OTHER_USER -> {
                playedTrackColor = R.color.greyish_brown
                imgPideButtonBackgroundColor = R.drawable.oval_shape_dark_grey
            }
        }

        binding.imgPlay.setBackgroundResource(imgPideButtonBackgroundColor)
        binding.progressBar.indeterminateDrawable
                .colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(context, playedTrackColor),
                        BlendModeCompat.SRC_ATOP
                )
        binding.audioTimeBar.setPlayedColor(ContextCompat.getColor(context, playedTrackColor))
    }

    private fun setAudioBarStyleByState() {
        when(audioBarState) {
            EAudioBarState.PLAYING -> {
                binding.imgPlay.apply {
                    setImageResource(R.drawable.ic_baseline_stop_24)
                    isEnabled = true
                    alpha = 1f
                    visibility = VISIBLE
                }

                binding.progressBar.visibility = GONE
            }

            // INVISIBLE, not GONE, keeps the button's space so the layout does not shift while the
            // spinner shows. Alpha is left unchanged here.
            EAudioBarState.DOWNLOADING -> {
                binding.progressBar.visibility = VISIBLE
                binding.imgPlay.apply {
                    isEnabled = false
                    visibility = INVISIBLE
                }
            }

            EAudioBarState.IDLE -> {
                binding.imgPlay.apply {
                    setImageResource(R.drawable.ic_baseline_play_arrow_24)
                    isEnabled = true
                    alpha = 1f
                    visibility = VISIBLE
                }
                binding.progressBar.visibility = GONE
            }
        }
    }

    /**
     * Shows the file's real duration and resets to IDLE. A null path leaves audioFilePath empty,
     * so a later startPlaying() only resets the style.
     */
    fun initAudioBarWithLocalFile(audioFilePath: String?) {
        this.audioFilePath = audioFilePath
        getRecordingDurationFromFilePath()
        audioBarState = EAudioBarState.IDLE
        setAudioBarStyleByState()
    }

    /**
     * Prefers the duration of a cached file. Otherwise it shows the attachment's duration
     * metadata, or 0:00 when that is missing. The bar state is not changed.
     */
    fun initAudioBarWithQbMessage(qbMessage: QBChatMessage?) {

        val audioFile = getAudioFileFromQbMessage(qbMessage)

        if (audioFile != null && audioFile.exists()) {
            audioFilePath = audioFile.absolutePath
            getRecordingDurationFromFilePath()
        } else {
            val attachment: QBAttachment? = ChatManager.getQbAudioAttachment(qbMessage)
            printRecordingDuration(attachment?.duration?.toLong() ?: 0L)
        }
    }

    /**
     * Toggles playback for a chat message. If it is playing, it stops. If the file is cached, it
     * plays at once. Otherwise it needs an attachment id and storage permission, shows
     * DOWNLOADING, and starts an async download. A successful download plays once its copy
     * finishes.
     */
    fun startPlaying(qbMessage: QBChatMessage?) {
        SnappLog.log("AudioBarView-> startPlaying->qbMessage: ${qbMessage.toString()}")
        if (isDuringFileDownload) {
            SnappLog.log("AudioBarView-> startPlaying-> isDuringFileDownload TRUE")
            return
        }

        if (isPlaying()) {
            stopPlaying()
        } else {

            val audioFile = getAudioFileFromQbMessage(qbMessage)
            if (audioFile == null) {
                SnappLog.log("AudioBarView-> startPlaying->audioFile is null or empty")
                return
            }

            if (audioFile.exists()) {
                doWhenDownloadedFileCreated(audioFile)
            }
            else {

                // Make sure downloadedFileScope is recreated after it was
                // cancelled on previous download
                downloadedFileScope = CoroutineScope(Job() + Dispatchers.IO)

                // Download ...
                val audioAttachmentId = ChatManager.getAttachmentAudioId(qbMessage)
                // The same id check already failed inside getAudioFileFromQbMessage when audioFile
                // is null, so this return is reached only if the id lookup changes between the two
                // calls.
                if (audioAttachmentId.isNullOrEmpty()) {
                    SnappLog.log("AudioBarView-> startPlaying-> audioAttachmentId NULL!")
                    return
                }

                if (!PermissionsHelper.hasStoragePermissions()) {
                    SnappLog.log("AudioBarView-> startPlaying-> hasStoragePermissions NO!")
                    return
                }

                // Set before the async call, so taps made while the download is running return
                // early at the top of this method.
                isDuringFileDownload = true
                SnappLog.log("AudioBarView-> startPlaying->audioFile: ${audioFile}")

                audioBarState = EAudioBarState.DOWNLOADING
                setAudioBarStyleByState()

                fileDownloadPerformer = QBContent.downloadFile(audioAttachmentId)
                fileDownloadPerformer?.performAsync(object : QBEntityCallback<InputStream> {
                    override fun onSuccess(inputStream: InputStream?, params: Bundle?) {

                        SnappLog.log("AudioBarView-> startPlaying->  downloadFile-> SUCCESS")

                        if (inputStream != null) {
                            // The copy runs on its own coroutine. The flag below is cleared as
                            // soon as the copy is launched, not when it ends.
                            copyInputStreamToFile(inputStream, audioFile)
                        }

                        isDuringFileDownload = false
                    }

                    override fun onError(exception: QBResponseException?) {

                        SnappLog.log("AudioBarView-> startPlaying->  downloadFile-> ERROR: ${exception?.message}")

                        isDuringFileDownload = false

                        // A failed download returns the bar to a tappable play button, so the user
                        // can retry.
                        audioBarState = EAudioBarState.IDLE
                        setAudioBarStyleByState()
                    }
                })
            }
        }
    }

    /**
     * Builds the cache path as <attachmentId>.<ext> inside the audio album directory. With no
     * extension from the mime type, the name ends in .m4a. Returns null when the message has no
     * audio attachment id.
     */
    private fun getAudioFileFromQbMessage(qbMessage: QBChatMessage?): File? {
        val audioAttachmentId = ChatManager.getAttachmentAudioId(qbMessage)
        if (audioAttachmentId.isNullOrEmpty())
            return null

        val fileName = "$audioAttachmentId${getAudioAttachmentFileExtension(qbMessage)}"
        return File(AudioUtils.getAudioAlbumDir(), fileName)
    }

    private fun getAudioAttachmentFileExtension(qbMessage: QBChatMessage?): String {
        return "." + (ChatManager.getAudioAttachmentFileExtensionFromMimeType(qbMessage) ?: "m4a")
    }

    /**
     * Copies on the IO scope and then hops to Main. On success it registers the file with media
     * storage and starts playback. On any exception it deletes the partial file and returns the
     * bar to IDLE. Either way it ends by cancelling downloadedFileScope.
     */
    private fun copyInputStreamToFile(inputStream: InputStream, file: File) {

        downloadedFileScope.launch {

            var outputStream: FileOutputStream? = null
            var copySucceeded = false

            try {
                outputStream = FileOutputStream(file)
                // The nested use blocks close both streams even when copyTo throws. The explicit
                // closes in finally are repeat closes.
                inputStream.use { input ->
                    outputStream.use { output ->
                        input.copyTo(output)
                    }
                }
                copySucceeded = true

            } catch (e: Exception) {
                SnappLog.log("AudioBarView-> copyInputStreamToFile Exception: ${e.message}")
                // Removing the partial file keeps a truncated file from passing the exists() check
                // on the next tap.
                file.delete()
            } finally {

                try {
                    outputStream?.close()
                    inputStream.close()

                    // Notify player that file copied successfully
                    withContext(Dispatchers.Main) {

                        // Make sure job is active
                        if (isActive && copySucceeded) {

                            // The media-storage save runs alongside playback. Its callback only
                            // logs the result, and playback does not wait for it.
                            FilesUtils.saveFileToMediaStorage(
                                context,
                                file,
                                FilesUtils.EFileType.TYPE_AUDIO,
                                object : FilesUtils.FileSaveCallback {
                                    override fun onSaveComplete(fileUri: Uri) {
                                        SnappLog.log("AudioBarView-> copyInputStreamToFile-> fileUri: $fileUri")
                                    }
                                })

                            doWhenDownloadedFileCreated(file)

                        } else if (!copySucceeded) {
                            // A failed copy leaves the view in DOWNLOADING unless it is reset
                            // here.
                            audioBarState = EAudioBarState.IDLE
                            setAudioBarStyleByState()
                        } else
                            SnappLog.log("AudioBarView-> copyInputStreamToFile-> SCOPE NOT ACTIVE")

                        // Cancel download scope
                        downloadedFileScope.cancel()
                    }

                } catch (e: IOException) {
                    SnappLog.log("AudioBarView-> copyInputStreamToFile IOException: ${e.message}")
                    downloadedFileScope.cancel()
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Points the player at the new file, refreshes the duration, and then starts playback through
     * the same toggle path used for local files.
     */
    internal fun doWhenDownloadedFileCreated(file: File) {
        audioFilePath = file.absolutePath
        getRecordingDurationFromFilePath()
        startPlaying()
    }

    /**
     * Toggles playback of audioFilePath. A missing path just restores the IDLE style. The player
     * is prepared synchronously, so start follows at once. On IOException the player is released
     * and the state returns to IDLE.
     */
    fun startPlaying() {
        if (isPlaying()) {
            stopPlaying()
        } else {

            if (audioFilePath.isNullOrEmpty()) {
                audioBarState = EAudioBarState.IDLE
                setAudioBarStyleByState()
                return
            }

            mediaPlayer = MediaPlayer().apply {
                try {
                    setDataSource(audioFilePath)
                    prepare()
                    start()
                    setOnPreparedListener(this@AudioBarView)
                    audioBarState = EAudioBarState.PLAYING
                    setAudioBarStyleByState()

                } catch (e: IOException) {
                    release()
                    audioBarState = EAudioBarState.IDLE
                    setAudioBarStyleByState()
                    SnappLog.log("RecordAudioViewModel->  startPlaying-> Error: ${e.message}")
                }
            }
            // apply has already assigned the player even after release() in the catch branch.
            // Clearing it here keeps isPlaying and stopPlaying from using a released player.
            if (audioBarState != EAudioBarState.PLAYING) mediaPlayer = null
        }
    }

    // Called once the player is prepared
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        SnappLog.log("AudioBarView-> onPrepared")

        // When playback completes, the same cleanup runs as for a manual stop: the button resets,
        // the player is released and the bar returns to zero.
        mediaPlayer?.setOnCompletionListener {
            stopPlaying()
        }

        mediaPlayer?.setOnInfoListener { mediaPlayer, what, extra ->
            SnappLog.log("AudioBarView-> : ")
            return@setOnInfoListener false
        }

        // Get current position, and update progress bar position accordingly
        startSamplingMediaPlayerPositionWithDelay()
    }

    /**
     * Polls the player every 10 ms for at most 10000 cycles, about 100 seconds of delays. It moves
     * the time bar only while the player reports playing.
     */
    private fun startSamplingMediaPlayerPositionWithDelay() {
        /**
         * Samples the player position in a coroutine on a fixed delay
         * and updates the time bar while the player is playing.
         */
        audioBarScope = CoroutineScope(Job() + Dispatchers.Main)
        audioBarScope.launch {

            // Sampling time in Milliseconds
            val samplingTime = 10L

            // Amount of sampling cycles
            val samplingCycles = 10000

            for (i in 0 until samplingCycles) {

                // Once the scope is cancelled, the remaining iterations do nothing and the loop
                // runs out.
                if (audioBarScope.isActive) {

                    // Synchronize the progress
                    delay(samplingTime)

                    if (mediaPlayer?.isPlaying == true) {
                        binding.audioTimeBar.setPosition(mediaPlayer!!.currentPosition.toLong())
                    }
                }
            }
        }
    }

    /**
     * Resets the UI before freeing resources, so the bar looks idle even if a cancel below throws.
     * It also cancels sampling, any copy and any network download, and clears the download guard.
     */
    fun stopPlaying() {

        audioBarState = EAudioBarState.IDLE
        setAudioBarStyleByState()

        mediaPlayer?.let {
            it.stop()
            it.release()
        }
        mediaPlayer = null
        binding.audioTimeBar.setPosition(0)

        try {
            audioBarScope.cancel()
            downloadedFileScope.cancel()
            fileDownloadPerformer?.cancel()
        } catch (e: Exception) {
            SnappLog.log("RecordAudioViewModel->  stopPlaying-> Try/Catch Error: ${e.message}")
        }

        isDuringFileDownload = false
    }

    private fun getRecordingDurationFromFilePath() {
        // Reads the duration from the file itself, so the label and the time bar length match what
        // MediaPlayer will play.
        val recordingMillis = FilesUtils.getFileDurationInMilliseconds(context, audioFilePath)
        printRecordingDuration(recordingMillis)
    }

    private fun printRecordingDuration(recordingMilliseconds: Long) {
        binding.tvTimeIndication.text = formatRecordingTime(recordingMilliseconds)
        binding.audioTimeBar.setDuration(recordingMilliseconds)
    }

    /**
     * Formats the time as minutes:seconds with two-digit seconds. For example, 125000 ms is 125 s,
     * giving 2:05. Hours are dropped, so 3725000 ms (3725 s) also gives 2:05.
     */
    private fun formatRecordingTime(timeToCount: Long): String {

        // The doubled percent signs escape the first format, so these produce the patterns %02d
        // and %01d.
        val formatSeconds = "%%0%dd".format(2)
        val formatMinutes = "%%0%dd".format(1)

        val seconds = timeToCount / 1000
        val timeStringSeconds = formatSeconds.format(seconds % 60)

        // Calculate minutes within the current hour
        val timeStringMinutes = formatMinutes.format(((seconds % 3600) / 60))

        return "${timeStringMinutes}:${timeStringSeconds}"
    }

    override fun onScrubStart(timeBar: TimeBar, position: Long) {

    }

    /**
     * Seeks only during playback. The position, in milliseconds, is narrowed to Int as seekTo
     * requires.
     */
    override fun onScrubMove(timeBar: TimeBar, position: Long) {

        if (isPlaying())
            mediaPlayer?.seekTo(position.toInt())
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {

    }

    fun setAudioBarType(audioBarType: EAudioBarType) {
        this.audioBarType = audioBarType

        setAudioBarColorsByType()
    }

    fun setAudioBarState(state: EAudioBarState) {
        this.audioBarState = state

        setAudioBarStyleByState()
    }

    /**
     * This replaces the default click handler set in afterInit.
     */
    fun setOnPlayClickListener(clickListener: View.OnClickListener) {
        binding.imgPlay.setOnClickListener(clickListener)
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Ends playback, sampling and any download when the view leaves the window, such as when a
     * list row is recycled. The player is never kept past that point.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopPlaying()
        downloadedFileScope.cancel()
        audioBarScope.cancel()
    }

    enum class EAudioBarState {
        IDLE, PLAYING, DOWNLOADING
    }

    enum class EAudioBarType {
        TYPE_CURRENT_USER, TYPE_OTHER_USER, TYPE_SUBS_MESSAGE,
    }

    /**
     * Called on a play tap while the default click handler is in place.
     */
    interface Callback {
        fun onPlayClicked()
    }
}
