/*
 * Shows a tutorial screen that loops a bundled video behind two buttons, one leading to account
 * creation and one to login. setRootView inflates the binding, setViewsClickListener wires the
 * buttons, and afterInit builds and starts the player. The player is kept only on the view, and
 * onDestroy releases it from there.
 */
package com.dranozo.skiller.ui.loginFlow

import android.os.Bundle
import android.view.View
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityTutorialBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TutorialActivity : Hilt_TutorialActivity() {
    private val TAG = "TutorialActivity"
    /**
     * Assigned in setRootView; every other use here, onDestroy included, needs that to have run
     * first, or the lateinit access throws.
     */
    private lateinit var binding: ActivityTutorialBinding

    override fun getBundle(bundle: Bundle?) {

    }

    override fun beforeInit() {
    }

    override fun initViews() {
    }

    override fun setRootView(): View {
        binding = ActivityTutorialBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setDefaultViewsBehaviour() {
    }

    override fun setViewsClickListener() {
        binding.tvCreateAccount.setOnClickListener { startWelcomeActivity() }
        binding.tvLogin.setOnClickListener { startLoginActivity() }
    }

    override fun subscribeToViewModel() {
    }

    override fun afterInit() {
        initExoPlayer()
    }

    /**
     * Wraps a progressive source for the raw video in a looping source and gives a new player to
     * the view. It then sets the source and prepares; because playWhenReady is already true,
     * playback starts once buffering is done.
     */
    private fun initExoPlayer(){
        val dataSourceFactory = DefaultDataSourceFactory(this, "MyExoplayer")
        val defaultExtractorsFactory = DefaultExtractorsFactory()
        val progressiveMediaSource =
                ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory)
                        .createMediaSource(buildMediaSource())
        // Repeats the wrapped source without end, so the video restarts instead of stopping on its
        // last frame.
        val loopingMediaSource = LoopingMediaSource(progressiveMediaSource)
        val exoplayer = SimpleExoPlayer.Builder(this).build()

        binding.exoPlayerView.player = exoplayer
        // Fills the whole view while keeping the aspect ratio, cropping whatever does not fit.
        binding.exoPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        exoplayer.playWhenReady = true
        exoplayer.addListener(object : Player.Listener {
            // Playback errors only produce a toast with the exception message; nothing retries.
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                toast("Error while playing video: ${error.message}")
            }
        })

        exoplayer.setMediaSource(loopingMediaSource)
        exoplayer.prepare()
    }

    /**
     * Turns R.raw.tutorial into a raw resource URI and wraps it in a MediaItem; the buildUpon copy
     * keeps that same URI.
     */
    private fun buildMediaSource(): MediaItem {
        val source = RawResourceDataSource.buildRawResourceUri(R.raw.tutorial)
        val mediaItem = MediaItem.Builder()
            .setUri(source)
            .build()
        return mediaItem.buildUpon()
            .setUri(source)
            .build()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is reached only through the view; the ?. call skips release when no player
        // was attached.
        binding.exoPlayerView.player?.release()
    }
}
