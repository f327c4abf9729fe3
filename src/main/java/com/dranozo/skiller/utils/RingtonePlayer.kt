package com.dranozo.skiller.utils

import android.content.Context
import android.media.MediaPlayer
import android.media.RingtoneManager
import androidx.annotation.RawRes

/**
 * Plays the given raw sound, or the device's default ringtone when none is given.
 */
class RingtonePlayer(private val context: Context, @RawRes private val soundRes: Int? = null) {

    private var mediaPlayer: MediaPlayer? = null

    fun play(looping: Boolean) {
        stop()
        // MediaPlayer.create returns null when the sound can't be prepared, so nothing plays then.
        mediaPlayer = if (soundRes != null) {
            MediaPlayer.create(context, soundRes)
        } else {
            MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
        }
        mediaPlayer?.apply {
            isLooping = looping
            start()
        }
    }

    fun stop() {
        mediaPlayer?.apply {
            if (isPlaying) stop()
            release()
        }
        mediaPlayer = null
    }
}
