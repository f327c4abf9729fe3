/*
 * Drives a record-then-send audio screen: the fragment reports clicks and lifecycle stops, and the
 * view model answers with FragmentEvent values emitted through a channel exposed as a flow. A
 * click toggles between starting a MediaRecorder that writes an AAC .m4a file and stopping it. A
 * coroutine also stops the recording by itself after RECORDING_TIME_OUT. isDuringRecording,
 * recorder and audioFilePath are shared by these paths, and audioFilePath stays null until the
 * first startRecording.
 */
package com.dranozo.skiller.ui.chat.recordAudio

import android.app.Application
import android.media.CamcorderProfile
import android.media.MediaRecorder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranozo.skiller.R
import com.dranozo.skiller.helpers.PermissionsHelper
import com.dranozo.skiller.utils.AudioUtils
import com.dranozo.skiller.utils.SnappLog
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class RecordAudioViewModel @Inject constructor(
    private val application: Application
) : ViewModel() {

    private var recorder: MediaRecorder? = null

    private var audioFilePath: String? = null

    /**
     * The default channel has no buffer, so each send waits until the collector takes the event;
     * receiveAsFlow hands each event to one collector, not to all of them.
     */
    private val fragmentChannel = Channel<FragmentEvent>()
    private val fragmentEvent: Flow<FragmentEvent> = fragmentChannel.receiveAsFlow()
    fun getFragmentEvent(): Flow<FragmentEvent> = fragmentEvent

    /**
     * Kotlin runs initialisers in declaration order, so this block must stay below
     * fragmentChannel, or sendFragmentEvent would find the channel uninitialised.
     */
    init {
        sendFragmentEvent(FragmentEvent.RecordingTextAction(R.string.press_to_record))
        sendFragmentEvent(FragmentEvent.AudioBarVisibility(false))
        sendFragmentEvent(FragmentEvent.RecordingAnimationVisibility(false))
    }

    private var isDuringRecording = false

    /**
     * Without the permission it only asks the fragment to request it and leaves the recording
     * state unchanged.
     */
    fun onRecordAudioClicked() {
        if (PermissionsHelper.hasRecordAudioPermission()) {
            if (isDuringRecording) {
                isDuringRecording = false
                stopRecording()
            } else {
                isDuringRecording = true
                sendFragmentEvent(FragmentEvent.RecordingTextAction(R.string.recording))
                sendFragmentEvent(FragmentEvent.AudioBarVisibility(false))
                sendFragmentEvent(FragmentEvent.RecordingAnimationVisibility(true))
                startRecording()
            }
        } else {
            sendFragmentEvent(FragmentEvent.RequestRecordAudioPermission)
        }
    }

    private var recordingTimeoutJob: Job? = null

    // region Recording
    private fun startRecording() {
        // The timeout is armed before the recorder exists, which is why the prepare failure path
        // below has to cancel it.
        startRecordingTimeOut()

        // A millisecond timestamp names the file, so each recording gets its own .m4a in the audio
        // album directory.
        audioFilePath =
            AudioUtils.getAudioAlbumDir()?.absolutePath + "/" + System.currentTimeMillis() + ".m4a"
        SnappLog.log("RecordAudioViewModel-> startRecording-> fileName: $audioFilePath")

        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, all before prepare().
        recorder = MediaRecorder().apply {
            // region config for m4a extension
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(audioFilePath)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            // Bit rate and sampling rate come from the device's high-quality camcorder profile,
            // not from fixed numbers.
            val profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH)
            setAudioEncodingBitRate(profile.audioBitRate)
            setAudioSamplingRate(profile.audioSampleRate)
            // endregion

            try {
                prepare()
            } catch (e: IOException) {
                SnappLog.log("RecordAudioViewModel->  startRecording-> Error: ${e.message}")
                cancelRecordingTimeOut()
                isDuringRecording = false
                sendFragmentEvent(FragmentEvent.RecordingTextAction(R.string.press_to_record))
                sendFragmentEvent(FragmentEvent.RecordingAnimationVisibility(false))
                // an unprepared recorder cannot be started
                release()
                // apply is inline, so this return leaves startRecording itself; the assignment to
                // recorder never completes and recorder keeps its previous value.
                return
            }

            start()
        }
    }

    private fun startRecordingTimeOut() {
        // Runs on the main thread like the click handlers; after 120000 ms it calls stopRecording
        // directly.
        recordingTimeoutJob = viewModelScope.launch(Dispatchers.Main) {
            delay(RECORDING_TIME_OUT)
            stopRecording()
        }
    }

    private fun cancelRecordingTimeOut() {
        recordingTimeoutJob?.cancel()
    }

    private fun stopRecording() {
        cancelRecordingTimeOut()

        sendFragmentEvent(FragmentEvent.RecordingTextAction(R.string.press_to_record_again))
        sendFragmentEvent(FragmentEvent.AudioBarVisibility(true))
        sendFragmentEvent(FragmentEvent.RecordingAnimationVisibility(false))

        recorder?.apply {
            // The recorder is stopped before release so the file is finalized. stop() throws when
            // no audio was captured yet, e.g. right after start().
            try { stop() } catch (e: RuntimeException) { SnappLog.log("RecordAudioViewModel->  stopRecording-> Error: ${e.message}") }
            release()
        }
        recorder = null

        // Sent after release, so the file is closed by the time the fragment receives its path.
        sendFragmentEvent(FragmentEvent.RecordFinished(audioFilePath))
    }

    /**
     * No playback happens here; the call only emits PlayAudio for the collector.
     */
    fun startPlaying() {
        sendFragmentEvent(FragmentEvent.PlayAudio)
    }

    fun stopPlaying() {
        sendFragmentEvent(FragmentEvent.PlayAudio)
    }
    // endregion

    fun sendButtonClicked() {
        sendFragmentEvent(FragmentEvent.SendButtonClicked(audioFilePath))
    }

    fun onActivityStop() {
        // An ongoing recording is stopped and finalized before the recorder is released.
        if (isDuringRecording) {
            isDuringRecording = false
            stopRecording()
        }
        // After stopRecording this does nothing because recorder is already null; it only frees a
        // recorder left while no recording was flagged.
        recorder?.release()
        recorder = null
    }

    private fun sendFragmentEvent(event: FragmentEvent) {
        // Each event gets its own coroutine, so callers never suspend while the unbuffered channel
        // waits for the fragment to collect.
        viewModelScope.launch { fragmentChannel.send(event) }
    }

    // region data class & constants
    sealed class FragmentEvent {
        data class RecordingTextAction(val stringRes: Int) : FragmentEvent()
        data class AudioBarVisibility(val isVisible: Boolean) : FragmentEvent()
        data class RecordingAnimationVisibility(val isVisible: Boolean) : FragmentEvent()
        data class RecordButtonEnabled(val isEnabled: Boolean) : FragmentEvent()

        object PlayAudio : FragmentEvent()
        /**
         * The path is null when no recording has been started since the view model was created.
         */
        data class RecordFinished(val audioFilePath: String?) : FragmentEvent()
        object RequestRecordAudioPermission : FragmentEvent()
        data class SendButtonClicked(val audioFilePath: String?) : FragmentEvent()

    }

    companion object {
        private const val RECORDING_TIME_OUT = 120000L //2min
    }
    // endregion
}
