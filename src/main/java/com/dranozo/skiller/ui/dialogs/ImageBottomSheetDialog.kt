/*
 * Presents a bottom sheet of media actions (camera, video, audio recording, gallery, delete and
 * cancel) and forwards each tap to an IHomePageAdapterCallback. newInstance stores four flags in
 * the arguments. onViewCreated reads them back in getBundle, and initViews then shows or hides the
 * matching rows and their dividers and attaches the click listeners. None of the row handlers
 * dismiss the sheet, so closing it is left to the callback's owner, and with no callback set the
 * taps do nothing.
 */
package com.dranozo.skiller.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.DialogFragmentImageBottomSheetBinding

class ImageBottomSheetDialog : BottomSheetDialogFragment() {

    private var _binding: DialogFragmentImageBottomSheetBinding? = null
    private val binding get() = _binding!!

    private var hasDeleteImageOption: Boolean = false
    private var hasVideoOptions: Boolean = false
    private var hasRecordingAudioOption: Boolean = false
    /**
     * When true, this flag overrides the video and audio flags and also hides the camera row.
     */
    private var onlyVideoMode: Boolean = false

    interface IHomePageAdapterCallback {
        fun onCameraClicked()
        fun onVideoClicked()
        fun onRecordAudioClicked()
        fun onGalleryClicked()
        fun onCancelClicked()
        fun onDeleteImageClicked()
    }

    /**
     * A plain field, not kept in the arguments, so it has to be set on the instance that is shown.
     */
    private var callback: IHomePageAdapterCallback? = null

    fun setCallback(callback: IHomePageAdapterCallback?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before the dialog is created, so that the theme applies to the
        // sheet.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.AppBottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentImageBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBundle()
        initViews(view)
    }

    private fun getBundle() {
        arguments?.let {
            // Each flag defaults to false, so without arguments the delete, video and audio rows
            // are all hidden.
            hasDeleteImageOption = it.getBoolean(HAS_DELETE_IMAGE_OPTION, false)
            hasVideoOptions = it.getBoolean(HAS_VIDEO_OPTIONS, false)
            hasRecordingAudioOption = it.getBoolean(HAS_RECORDING_OPTIONS, false)
            onlyVideoMode = it.getBoolean(ONLY_VIDEO_MODE, false)
        }
    }

    private fun initViews(v: View) {
        // Show or hide dividers and text views accordingly
        if (hasDeleteImageOption) {
            binding.imgGalleryDivider.visibility = View.VISIBLE
            binding.tvDelete.visibility = View.VISIBLE
        } else {
            binding.imgGalleryDivider.visibility = View.GONE
            binding.tvDelete.visibility = View.GONE
        }

        if (hasVideoOptions) {
            binding.imgVideoDivider.visibility = View.VISIBLE
            binding.tvVideo.visibility = View.VISIBLE
        } else {
            binding.imgVideoDivider.visibility = View.GONE
            binding.tvVideo.visibility = View.GONE
        }

        if (hasRecordingAudioOption) {
            binding.imgRecordAudioDivider.visibility = View.VISIBLE
            binding.tvRecordAudio.visibility = View.VISIBLE
        } else {
            binding.imgRecordAudioDivider.visibility = View.GONE
            binding.tvRecordAudio.visibility = View.GONE
        }

        // This check runs after the individual flags, so it wins over them. Example:
        // newInstance(true, false, true, true) shows delete and video but hides camera and audio
        // recording, even though hasVideoOptions is false and hasRecordingAudioOption is true.
        if (onlyVideoMode) {
            // hide camera and audio recording, show video
            binding.run {
                imgCameraDivider.visibility = View.GONE
                tvCamera.visibility = View.GONE
                imgVideoDivider.visibility = View.VISIBLE
                tvVideo.visibility = View.VISIBLE
                imgRecordAudioDivider.visibility = View.GONE
                tvRecordAudio.visibility = View.GONE
            }
        }

        // Set button click listeners
        binding.tvCancel.setOnClickListener {
            callback?.onCancelClicked()
        }
        binding.tvCamera.setOnClickListener {
            callback?.onCameraClicked()
        }
        binding.tvVideo.setOnClickListener {
            callback?.onVideoClicked()
        }
        binding.tvRecordAudio.setOnClickListener {
            callback?.onRecordAudioClicked()
        }
        binding.tvGallery.setOnClickListener {
            callback?.onGalleryClicked()
        }
        // A hidden row cannot be tapped, so this callback is reached only when
        // hasDeleteImageOption made the row visible.
        binding.tvDelete.setOnClickListener {
            callback?.onDeleteImageClicked()
        }
    }

    companion object {
        private const val HAS_DELETE_IMAGE_OPTION = "hasDeleteImageOption"
        private const val HAS_VIDEO_OPTIONS = "hasVideoOptions"
        private const val HAS_RECORDING_OPTIONS = "hasRecordingAudioOption"
        private const val ONLY_VIDEO_MODE = "onlyVideoMode"

        @JvmStatic
        fun newInstance(
            hasDeleteImageOption: Boolean,
            hasVideoOptions: Boolean,
            hasRecordingAudioOption: Boolean,
            onlyVideoMode: Boolean
        ) = ImageBottomSheetDialog().apply {
            // The keys are private to this class, so newInstance is the way for callers to set the
            // flags.
            arguments = Bundle().apply {
                putBoolean(HAS_DELETE_IMAGE_OPTION, hasDeleteImageOption)
                putBoolean(HAS_VIDEO_OPTIONS, hasVideoOptions)
                putBoolean(HAS_RECORDING_OPTIONS, hasRecordingAudioOption)
                putBoolean(ONLY_VIDEO_MODE, onlyVideoMode)
            }
        }
    }
}
