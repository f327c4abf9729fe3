/*
 * Lets the user pick a cover video for a multi-step become-skiller form, checks that it is no
 * longer than one minute, and shows a center-cropped thumbnail of it. The chosen video's URI and
 * any earlier remote URL are held in BecomeSkillerManager, which acts as shared state across the
 * flow, so both the setup methods and the selection path read from and write to it. Picks arrive
 * through DialogHelper and ImageHandlerHelper callbacks, pass through checkVideoAfterSelection,
 * and only then are stored and displayed. Moving to the next step is driven by the activity-scoped
 * view model's onNextClicked event.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels

import com.bumptech.glide.load.engine.GlideException
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.FragmentBecomeSkillerCoverVideoBinding
import com.dranozo.skiller.helpers.DialogHelper
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHandlerHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHelper
import com.dranozo.skiller.interfaces.IImageLoadingCallback
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel

import dagger.hilt.android.AndroidEntryPoint

import java.io.File

@AndroidEntryPoint
class BecomeSkillerCoverVideoFragment : Hilt_BecomeSkillerCoverVideoFragment(), DialogHelper.IImageHelperDialog {
    private var _binding: FragmentBecomeSkillerCoverVideoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so the next-click event it emits is shared with the activity
     * and sibling steps.
     */
    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()

    companion object {
        // Compared against METADATA_KEY_DURATION, which is in milliseconds, so 60000 passes and
        // 60001 is rejected.
        private const val MAX_VIDEO_COVER_TIME = 60000 //milliSeconds ~> 1 minute
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBecomeSkillerCoverVideoBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun initFragment(v: View) {
    }

    override fun getBundle(bundle: Bundle?) {

    }

    /**
     * Shows the add icon only when neither a local URI nor a non-empty remote URL is stored; for
     * example, a null URI with an empty URL shows add, while a stored URL alone shows edit.
     */
    override fun setDefaultViewsBehavior() {
        val coverVideoUri = BecomeSkillerManager.coverVideoUri
        val coverVideoUrl = BecomeSkillerManager.coverVideoUrl
        when {
            coverVideoUri == null && coverVideoUrl.isNullOrEmpty() -> {
                binding.imgEdit.visibility = View.GONE
                binding.imgAddCover.visibility = View.VISIBLE
            }
            else -> {
                setHasCoverBehaviour()
            }
        }
    }

    private fun setHasCoverBehaviour() {
        binding.imgAddCover.visibility = View.GONE
        binding.imgEdit.visibility = View.VISIBLE
    }

    /**
     * A locally picked URI takes precedence over the remote URL, so a newly chosen video replaces
     * a previously uploaded cover in the preview.
     */
    override fun onFragmentInitializeReady() {
        val coverVideoUri = BecomeSkillerManager.coverVideoUri
        if (coverVideoUri == null) {
            val coverVideoUrl = BecomeSkillerManager.coverVideoUrl
            if (!coverVideoUrl.isNullOrEmpty()) {
                loadImageFromUrl(coverVideoUrl)
            }
        } else {
            loadThumbnailFromUri()
        }
    }

    override fun setViewsClickListeners() {
        // Opens the attachment dialog in video-only mode with no delete option; results return
        // through this fragment's onFilePathReceived and onVideoCaptureResults.
        binding.layoutCover.setOnClickListener {
            DialogHelper.showImageDialog(
                DialogHelper.AttachmentDialogMaker.Builder()
                    .withActivity(requireActivity())
                    .withFragment(this)
                    .onlyVideoMode(true)
                    .hasDeleteImageOption(false)
                    .isAutoMode(true)
                    .callback(this)
                    .build())
        }
    }

    override fun onImageCaptureClick() {

    }

    override fun onVideoCaptureClick() {
        //not used
    }

    override fun onGalleryClick() {
        //not used
    }

    override fun onDeleteImageClicked() {
    }

    override fun onRecordAudioClick() {
        // not used
    }

    override fun onFilePathReceived(filePath: String?, fileType: ImageHelper.GalleryFileType) {
        if (!filePath.isNullOrEmpty()) {
            checkVideoAfterSelection(
                FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().applicationContext.packageName + ".provider",
                    File(filePath)
                )
            )
        }
    }

    override fun onVideoCaptureResults(videoUri: Uri?, fileType: ImageHelper.GalleryFileType) {
        // The URI may be null; it goes straight to the duration check, and a failure there shows
        // the error toast.
        checkVideoAfterSelection(videoUri)
    }

    override fun onCancelClick() {

    }

    /** Only a video that passes the length check is kept in BecomeSkillerManager. */
    private fun checkVideoAfterSelection(coverVideoUri: Uri?) {
        // check duration video
        val retriever = MediaMetadataRetriever()
        // release runs in finally, so the retriever is freed on success and on the early return; a
        // RuntimeException shows a generic error toast and leaves the stored URI unchanged.
        val time: String? = try {
            retriever.setDataSource(requireContext(), coverVideoUri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } catch (e: RuntimeException) {
            toast(getString(R.string.dialog_error_default_message))
            return
        } finally {
            retriever.release()
        }
        // The duration string is read as milliseconds, and a missing duration counts as 0; for
        // example, "45000" is kept, while "90000" shows the too-long toast and nothing is stored.
        if((time?.toLong() ?: 0L) <= MAX_VIDEO_COVER_TIME) {

            // next steps
            BecomeSkillerManager.coverVideoUri = coverVideoUri
            // The URI must be stored before loadThumbnailFromUri runs, because that method reads
            // BecomeSkillerManager rather than taking a parameter.
            setHasCoverBehaviour()
            loadThumbnailFromUri()
        } else {
            toast(getString(R.string.become_skiller_video_error_duration_too_long))
        }
    }

    override fun subscribeToViewModel() {
        // Bound to the view lifecycle, so events stop once the view is destroyed; onNavigateNext
        // is reported only after navigate has been called.
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner, {
            if (checkIfFormOk()) {
                navController?.navigate(R.id.action_from_cover_video_to_portfolio)
                becomeSkillerViewModel.onNavigateNext()
            }
        })
    }

    /**
     * As written, this always returns true, so every next-click navigates.
     */
    private fun checkIfFormOk(): Boolean {
        // if there are checks etc, add here
        if (isTesting) {

        }

        return true
    }

    /**
     * Shows whatever URI is currently stored in BecomeSkillerManager.
     */
    private fun loadThumbnailFromUri() {
        GlideHelper.loadBitmapFromUriCenterCropWithGlide(
            activity,
            binding.imgCoverVideo,
            BecomeSkillerManager.coverVideoUri,
            object : GlideHelper.IBitmapImageLoadingCallback {
                override fun onLoadingFailed() {

                }

                override fun onResourceReady(bitmap: Bitmap?) {
                }
            }
        )
    }

    /**
     * Called only for the remote-URL case from onFragmentInitializeReady.
     */
    private fun loadImageFromUrl(imageUrl: String?) {
        GlideHelper.loadImageCenterCropWithGlide(activity,
            binding.imgCoverVideo,
            imageUrl,
            object : IImageLoadingCallback {
                override fun onStartLoading() {

                }

                override fun onLoadingComplete() {

                }

                override fun onLoadFailed(e: GlideException?) {

                }

            })
    }

    override fun handleOnAttachmentActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // This fragment is passed as both the fragment and the callback; the cast throws if the
        // host activity is not an AppCompatActivity.
        ImageHandlerHelper.handleOnActivityResult(
            requestCode,
            resultCode,
            data,
            requireActivity() as AppCompatActivity,
            this,
            this
        )
    }

    override fun handleOnAttachmentRequestPermissionsResult(requestCode: Int) {
        // Uses the same routing as activity results, so a permission grant re-enters the same pick
        // flow.
        ImageHandlerHelper.handleOnRequestPermissionsResult(
            requestCode,
            requireActivity() as AppCompatActivity,
            this,
            this
        )
    }

    override fun onPermissionsNeeded(permissionRequest: Int) {
        askPermissionByType(permissionRequest)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so the fragment does not hold destroyed views while it stays
        // on the back stack.
        _binding = null
    }
}
