/*
 * Runs the profile-picture step of a multi-step flow. Tapping the profile view opens an image
 * attachment dialog with this fragment as its callback. A picked file that is not yet cropped goes
 * to cropping first; a cropped path is stored in BecomeSkillerManager and loaded into the view,
 * and the loaded bitmap is kept in bitmapProfile. When the activity-scoped view model signals
 * "next", the step passes if an account profile image URL exists or a bitmap has loaded, and only
 * then navigates to the category step. Activity results and permission results for the attachment
 * flow are handed to ImageHandlerHelper.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.graphics.Bitmap
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController

import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.FragmentBecomeSkillerProfileBinding
import com.dranozo.skiller.helpers.DialogHelper
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHandlerHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHelper
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerProfileFragment : Hilt_BecomeSkillerProfileFragment(), DialogHelper.IImageHelperDialog {

    private var _binding: FragmentBecomeSkillerProfileBinding? = null
    /**
     * Non-null view only between onCreateView and onDestroyView; reading it after _binding is
     * cleared throws.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so every step of the flow observes the same onNextClicked
     * event.
     */
    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()
    /**
     * Written only by the image-loading callback; null means no usable picture, which
     * checkIfFormOk treats as missing.
     */
    private var bitmapProfile: Bitmap? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBecomeSkillerProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun initFragment(v: View) {
    }

    override fun onFragmentInitializeReady() {
        // A path saved on an earlier visit is reloaded so returning to this step shows the chosen
        // picture; a null or empty path shows the default details instead.
        val imagePath: String? = BecomeSkillerManager.profileImageFilePath
        if (TextUtils.isEmpty(imagePath)) {
            binding.profileView.setDetails(activity, false)
        } else {
            loadImageFromFilePath(imagePath)
        }
    }

    override fun setDefaultViewsBehavior() {
    }

    override fun setViewsClickListeners() {
        binding.profileView.setOnClickListener {
            val builder =
                DialogHelper.AttachmentDialogMaker.Builder()
            val attachmentDialogMaker = builder
                .withActivity(requireActivity())
                .withFragment(this)
                .hasVideoOptions(false)
                .hasDeleteImageOption(false)
                .isAutoMode(true)
                .callback(this)
                .build()
            DialogHelper.showImageDialog(attachmentDialogMaker)
        }
    }

    override fun subscribeToViewModel() {
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner) {
            if (checkIfFormOk()){
                val navController: NavController? = navController
                if (navController != null) {
                    navController.navigate(R.id.action_from_profile_picture_to_category)
                }
                // Runs whenever the form is valid, even if no NavController was available to
                // navigate.
                becomeSkillerViewModel.onNavigateNext()
            }
        }
    }

    // An existing account profile image also satisfies this step
    private fun checkIfFormOk(): Boolean {
        if (isTesting) return true
        // Resets the tint before checking so an earlier error tint is cleared on a valid retry.
        binding.profileView.setProfileImageTransparentTint()
        val profileImageUrlFromDialog = UserManager.profileImageUrl
        // Example: empty URL and null bitmap gives the error tint and false; a non-empty URL is
        // copied to BecomeSkillerManager.profileImageUrl and returns true whether or not a bitmap
        // loaded.
        if (TextUtils.isEmpty(profileImageUrlFromDialog)) {
            if (bitmapProfile == null) {
                binding.profileView.setProfileImageErrorTint()
                return false
            }
        } else BecomeSkillerManager.profileImageUrl = profileImageUrlFromDialog
        return true
    }

    private fun loadImageFromFilePath(imagePath: String?) {
        binding.profileView.loadImageFromFilePath(requireActivity(), imagePath,
            object : GlideHelper.IBitmapImageLoadingCallback {
                override fun onResourceReady(resource: Bitmap?) {
                    // A null resource also leaves bitmapProfile null, so validation still fails.
                    bitmapProfile = resource
                    binding.profileView.setEditImageRes(R.drawable.ic_edit_oval_white_edit)
                }

                override fun onLoadingFailed() {
                    // Clears any bitmap from an earlier pick so a failed reload cannot pass
                    // validation.
                    bitmapProfile = null
                }
            })
    }

    override fun onFilePathReceived(filePath: String?, fileType: ImageHelper.GalleryFileType) {
        // Only a cropped result is stored and shown; any other file type is first sent to cropping
        // with this fragment passed along.
        if (fileType === ImageHelper.GalleryFileType.TYPE_FROM_CROP) {

            // Stored before loading, so the path survives for onFragmentInitializeReady even if
            // this load fails.
            BecomeSkillerManager.profileImageFilePath = filePath

            loadImageFromFilePath(filePath)
        } else {
            ImageHandlerHelper.openCropActivity(
                filePath,
                false,
                requireActivity(),
                this
            )
        }
    }

    override fun onPermissionsNeeded(permissionRequest: Int) {
        askPermissionByType(permissionRequest)
    }

    /**
     * These dialog callbacks do nothing here; video and delete options are switched off in the
     * dialog builder.
     */
    override fun onImageCaptureClick() {
    }

    override fun onVideoCaptureClick() {
    }

    override fun onGalleryClick() {
    }

    override fun onDeleteImageClicked() {
    }

    override fun onVideoCaptureResults(videoUri: Uri?, fileType: ImageHelper.GalleryFileType) {
    }

    override fun onRecordAudioClick() {
    }

    override fun onCancelClick() {
    }


    override fun handleOnAttachmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The host activity is cast to AppCompatActivity, so this throws if the fragment sits in
        // any other kind of activity.
        ImageHandlerHelper.handleOnActivityResult(
            requestCode, resultCode, data, requireActivity() as AppCompatActivity, this
            , this
        )
    }

    override fun handleOnAttachmentRequestPermissionsResult(requestCode: Int) {
        ImageHandlerHelper.handleOnRequestPermissionsResult(
            requestCode, requireActivity() as AppCompatActivity, this, this
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }
}
