/*
 * Lets the user pick a cover picture in the become-skiller flow and requires one before moving on
 * to the cover video step. A tap on the cover area opens an image-only dialog. A chosen file path
 * is stored in BecomeSkillerManager, the add and edit icons are swapped, and Glide loads the file
 * into the preview while its callback keeps the decoded bitmap in bitmapCover. On entry, a stored
 * local path wins over a stored remote URL. Activity and permission results are forwarded to
 * ImageHandlerHelper, with this fragment passed as the receiver of its callbacks.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.load.engine.GlideException
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.FragmentBecomeSkillerCoverPictureBinding
import com.dranozo.skiller.helpers.DialogHelper
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHandlerHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHelper
import com.dranozo.skiller.interfaces.IImageLoadingCallback
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerCoverPictureFragment : Hilt_BecomeSkillerCoverPictureFragment(),
    DialogHelper.IImageHelperDialog {

    /**
     * Backing field for the view binding. It is non-null only between onCreateView and
     * onDestroyView, so the binding getter throws outside that window.
     */
    private var _binding: FragmentBecomeSkillerCoverPictureBinding? = null
    private val binding get() = _binding!!

    /**
     * Shared with the other step fragments through the host activity, which is where onNextClicked
     * comes from.
     */
    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()

    /**
     * Set only by a local-file load, and reset to null when that load fails; a URL load never
     * touches it. Because it is a fragment field, it outlives onDestroyView.
     */
    private var bitmapCover: Bitmap? = null

    // endregion ---------------------------------------------------------- CONSTANTS & VARIABLES

    // region ---------------------------------------------------------- LIFECYCLE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBecomeSkillerCoverPictureBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun initFragment(v: View) {
    }

    /**
     * Override this method to initialize view data after base activity triggers and initializes the
     * fragment
     */
    override fun onFragmentInitializeReady() {
        // The URL is consulted only when no file path is stored. With neither, the preview stays
        // empty.
        var imgUrl = BecomeSkillerManager.coverImageFilePath
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = BecomeSkillerManager.coverImageUrl
            if (!TextUtils.isEmpty(imgUrl)) {
                loadImageFromUrl(imgUrl)
            }
        } else {
            loadImageFromFilePath(imgUrl)
        }
    }

    override fun setDefaultViewsBehavior() {
        // Starts from the no-cover state, then switches to the edit icon if either a file path or
        // a URL is stored.
        binding.imgEdit.visibility = View.GONE
        binding.imgAddCover.visibility = View.VISIBLE

        var coverImageFilePath = BecomeSkillerManager.coverImageFilePath
        var coverImageUrl = BecomeSkillerManager.coverImageUrl

        if (coverImageFilePath.isNullOrEmpty() && coverImageUrl.isNullOrEmpty()) {
            binding.imgEdit.visibility = View.GONE
            binding.imgAddCover.visibility = View.VISIBLE
            return
        }

        setHasCoverBehaviour()
    }

    private fun setHasCoverBehaviour() {
        binding.imgAddCover.visibility = View.GONE
        binding.imgEdit.visibility = View.VISIBLE
    }

    override fun setViewsClickListeners() {
        // The dialog offers no video or delete options and gets this fragment as both host and
        // callback, so its results come back through the IImageHelperDialog methods below.
        binding.layoutCover.setOnClickListener {
            DialogHelper.showImageDialog(
                DialogHelper.AttachmentDialogMaker.Builder()
                    .withActivity(requireActivity())
                    .withFragment(this)
                    .hasVideoOptions(false)
                    .hasDeleteImageOption(false)
                    .isAutoMode(true)
                    .callback(this)
                    .build()
            )
        }
    }

    override fun onFilePathReceived(filePath: String?, fileType: ImageHelper.GalleryFileType) {
        // Stores the path before loading, so onFragmentInitializeReady restores it on re-entry
        // even if the Glide load fails. A null path is stored as it is.
        BecomeSkillerManager.coverImageFilePath = filePath
        setHasCoverBehaviour()
        loadImageFromFilePath(filePath)
    }

    /**
     * The remaining dialog callbacks do nothing in this step.
     */
    override fun onImageCaptureClick() {
    }


    override fun onVideoCaptureResults(videoUri: Uri?, fileType: ImageHelper.GalleryFileType) {
    }

    override fun onGalleryClick() {
    }

    override fun onVideoCaptureClick() {
    }

    override fun onRecordAudioClick() {
    }

    override fun onCancelClick() {
    }

    override fun onDeleteImageClicked() {
    }

    override fun onPermissionsNeeded(permissionRequest: Int) {
        // Delegates the permission request code to askPermissionByType.
        askPermissionByType(permissionRequest)
    }

    override fun subscribeToViewModel() {
        // Navigation and onNavigateNext happen only on a passing check. Otherwise the cover area
        // shows the error colour.
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner, {
            if (checkIfFormOk()) {
                navController?.navigate(R.id.action_from_cover_picture_to_cover_video)
                becomeSkillerViewModel.onNavigateNext()
            }
        })
    }

    // endregion ---------------------------------------------------------- LIFECYCLE

    // region ---------------------------------------------------------- HELPER METHODS

    private fun checkIfFormOk(): Boolean {

        if (isTesting) {
            return true
        }

        var isFormOk = true

        // Resets the cover area to the neutral colour first, so an error colour from an earlier
        // failed check clears once the check passes.
        binding.layoutCover
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.very_light_pink_three))

        var coverImageUrl = BecomeSkillerManager.coverImageUrl
        var coverImageFilePath = BecomeSkillerManager.coverImageFilePath

        // Passes with a stored URL or a loaded bitmap. A stored file path alone is not enough: a
        // picked file whose Glide load has not delivered a bitmap, or has failed, fails the check.
        if (TextUtils.isEmpty(coverImageUrl) && bitmapCover == null) {
            binding.layoutCover
                .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.error_color))
            isFormOk = false
        }

        return isFormOk
    }

    private fun loadImageFromFilePath(filePath: String?) {
        // Only the local-file path feeds bitmapCover, which checkIfFormOk relies on when no URL is
        // stored.
        GlideHelper.loadBitmapImageFilePathCenterCropWithGlide(
            activity,
            binding.imgCoverPicture,
            filePath,
            object : GlideHelper.IBitmapImageLoadingCallback {
                override fun onResourceReady(bitmap: Bitmap?) {
                    bitmapCover = bitmap
                }

                override fun onLoadingFailed() {
                    bitmapCover = null
                }

            })
    }

    private fun loadImageFromUrl(imageUrl: String?) {
        // Fills the preview but leaves bitmapCover unchanged, since checkIfFormOk accepts a stored
        // URL on its own. All three callbacks are empty, so load failures are not reported.
        GlideHelper.loadImageCenterCropWithGlide(
            activity,
            binding.imgCoverPicture,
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

    override fun handleOnAttachmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The host activity must be an AppCompatActivity, otherwise the cast throws
        // ClassCastException. This fragment is passed both as the fragment and as the dialog
        // callback.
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
        // Same forwarding and cast requirement as for activity results, using only the permission
        // request code.
        ImageHandlerHelper.handleOnRequestPermissionsResult(
            requestCode,
            requireActivity() as AppCompatActivity,
            this,
            this
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the binding is dropped. bitmapCover and the manager's stored path survive for when
        // the view is recreated.
        _binding = null
    }

    // endregion ---------------------------------------------------------- HELPER METHODS
}
