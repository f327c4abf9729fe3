/*
 * Records a voice clip, plays it back and returns its file path to the calling screen. Button
 * clicks and AudioBarView play taps are forwarded to RecordAudioViewModel. The view model answers
 * with FragmentEvent values, which this activity collects and applies to the layout. One such
 * event asks for the record-audio permission, and once it is granted the record action is
 * repeated. Sending ends the activity with RESULT_OK and the path in an intent extra, while
 * stopping the activity is reported to the view model through onActivityStop.
 */
package com.dranozo.skiller.ui.chat.recordAudio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.AudioBarView
import com.dranozo.skiller.databinding.ActivityRecordAudioBinding
import com.dranozo.skiller.utils.SnappLog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class RecordAudioActivity : Hilt_RecordAudioActivity(), AudioBarView.Callback {

    private val recordAudioViewModel: RecordAudioViewModel by viewModels()

    /**
     * Assigned only in setRootView, so every other hook that touches the views depends on that
     * having run first.
     */
    lateinit var binding: ActivityRecordAudioBinding

    override fun setRootView(): View {
        binding = ActivityRecordAudioBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {

    }

    override fun beforeInit() {
        initToolbar()
    }

    override fun initViews() {

    }

    override fun setDefaultViewsBehaviour() {

    }

    override fun afterInit() {
        // Registers this activity so that play taps on the audio bar reach onPlayClicked.
        binding.audioBarView.setCallback(this)
    }

    override fun setViewsClickListener() {
        binding.imgRecordAudio.setOnClickListener {
            recordAudioViewModel.onRecordAudioClicked()
        }

        binding.imgSend.setOnClickListener {
            recordAudioViewModel.sendButtonClicked()
        }
    }

    override fun subscribeToViewModel() {
        // Collection is suspended while the activity is below STARTED, so events are applied only
        // while the screen is started.
        lifecycleScope.launchWhenStarted {
            recordAudioViewModel.getFragmentEvent().collect {
                SnappLog.log("RecordAudioActivity-> subscribeToViewModel-> fragmentEvent: $it")
                when (it) {
                    is RecordAudioViewModel.FragmentEvent.RecordingTextAction -> {
                        binding.tvRecordingAction.text = getString(it.stringRes)
                    }

                    is RecordAudioViewModel.FragmentEvent.AudioBarVisibility -> {
                        if (it.isVisible)
                            binding.audioBarContainer.visibility = View.VISIBLE
                        else
                            binding.audioBarContainer.visibility = View.GONE
                    }

                    is RecordAudioViewModel.FragmentEvent.RecordButtonEnabled -> {
                        binding.imgRecordAudio.isEnabled = it.isEnabled
                    }

                    RecordAudioViewModel.FragmentEvent.RequestRecordAudioPermission -> {
                        askRecordAudioPermission()
                    }

                    RecordAudioViewModel.FragmentEvent.PlayAudio -> {
                        binding.audioBarView.startPlaying()
                    }

                    is RecordAudioViewModel.FragmentEvent.RecordFinished -> {
                        binding.audioBarView.initAudioBarWithLocalFile(it.audioFilePath)
                    }

                    is RecordAudioViewModel.FragmentEvent.RecordingAnimationVisibility -> {
                        if (it.isVisible) {
                            // Passing 0 clears the mic icon so it does not show under the visible
                            // recording animation.
                            binding.imgRecordAudio.setImageResource(0)
                            binding.recordingAnimation.visibility = View.VISIBLE
                        } else {
                            binding.imgRecordAudio.setImageResource(R.drawable.ic_baseline_mic_none_24)
                            binding.recordingAnimation.visibility = View.GONE
                        }
                    }

                    is RecordAudioViewModel.FragmentEvent.SendButtonClicked -> {
                        // The caller reads the path from the "recordedAudioFilePath" extra when
                        // handling the result.
                        val intent = Intent()
                        intent.putExtra("recordedAudioFilePath", it.audioFilePath)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }
    }

    override fun doAfterAllPermissionsGranted() {
        // Repeats the click that led to the permission request, so recording goes ahead without a
        // second tap.
        recordAudioViewModel.onRecordAudioClicked()
    }

    override fun doWhenAllPermissionsDenied() {

    }

    override fun doWhenPermissionStatusMightChanged() {

    }

    override fun onPlayClicked() {
        recordAudioViewModel.startPlaying()
    }

    private fun initToolbar() {
        binding.toolbarInclude.imgBack.setOnClickListener {
            finish()
        }
        // Hides the toolbar's save control; the recording is handed back through imgSend instead.
        binding.toolbarInclude.saveFrame.visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
        // Lets the view model react to the screen leaving the started state.
        recordAudioViewModel.onActivityStop()
    }
    companion object {
        fun startActivityForResult(activity: Activity) {
            // The caller's onActivityResult must match request code 259 to pick up the recorded
            // path.
            activity.startActivityForResult(
                Intent(activity, RecordAudioActivity::class.java),
                259
            )
        }
    }
}
