/*
 * Lets the user change their first and last name and choose a new profile picture, then sends
 * these through ProfileViewModel. On setup the name and email fields are filled from UserManager,
 * and the email field is locked. Tapping the profile view opens an attachment dialog. A picked
 * file goes through the crop activity, and the cropped result is loaded into the profile view and
 * kept in bitmapProfile. Saving validates both names, blocks the UI and calls
 * updateUserProfileDetails. Two LiveData observers then unblock the UI and show either an error
 * dialog or a success dialog, which closes the screen.
 */
package com.dranozo.skiller.ui.menu

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityEditProfileBinding
import com.dranozo.skiller.helpers.DialogHelper
import com.dranozo.skiller.helpers.FormHelper
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHandlerHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHelper
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.interfaces.IFormCallback
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.viewModels.ProfileViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EditProfileActivity : Hilt_EditProfileActivity(), DialogHelper.IImageHelperDialog {

    private lateinit var binding: ActivityEditProfileBinding
    /**
     * Stays null until a cropped image finishes loading and goes back to null if loading fails; it
     * is passed as is to updateUserProfileDetails, so the update can receive null.
     */
    private var bitmapProfile: Bitmap? = null
    private val TAG = "EditProfileActivity"

    override fun setRootView(): View {
        binding = ActivityEditProfileBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
    }

    override fun beforeInit() {
    }

    override fun afterInit() {
    }

    override fun setDefaultViewsBehaviour() {
        if (isValidString(UserManager.firstName)) {
            binding.etFirstName.setText(UserManager.firstName)
        }

        if (isValidString(UserManager.lastName)) {
            binding.etLastName.setText(UserManager.lastName)
        }

        // The email is shown but cannot be edited, and it is greyed out with the disabled colour;
        // checkForm neither validates it nor sends it.
        if (isValidString(UserManager.email)) {
            binding.etEmail.setText(UserManager.email)
            binding.etEmail.isEnabled = false
            binding.etEmail.setTextColor(
                    ContextCompat.getColor(this, R.color.edit_text_disable_color)
            )
        }

        binding.profileView.setDetails(this)
    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener {
            finish()
        }

        binding.profileView.setOnClickListener {
            showAttachmentDialog()
        }

        binding.tvSaveChanges.setOnClickListener {
            checkForm()
        }
    }

    override fun getBundle(bundle: Bundle?) {
    }

    /**
     * The dialog has no video or delete options, has no fragment and runs in auto mode; its
     * selections come back through this activity's IImageHelperDialog callbacks.
     */
    private fun showAttachmentDialog() {
        DialogHelper.showImageDialog(
                DialogHelper.AttachmentDialogMaker.Builder()
                        .withActivity(this)
                        .withFragment(null)
                        .hasVideoOptions(false)
                        .hasDeleteImageOption(false)
                        .isAutoMode(true)
                        .callback(this)
                        .build()
        )
    }

    private fun checkForm() {
        // Either FormHelper check can set this to false through onError; both checks always run,
        // even when the first one fails.
        var isFormOk = true
        val firstName: String = binding.etFirstName.text.toString()
        val lastName: String = binding.etLastName.text.toString()
        val email: String = binding.etEmail.text.toString()

        FormHelper.checkFirstName(binding.etFirstName, object : IFormCallback {
            override fun onError() {
                isFormOk = false
            }

            override fun onValid() {
            }

        })

        FormHelper.checkLastName(binding.etLastName, object : IFormCallback {
            override fun onError() {
                isFormOk = false
            }

            override fun onValid() {
            }

        })

        // The update starts only if no onError call has cleared the flag by this point.
        if (isFormOk) {
            // The UI stays blocked until one of the two observers in subscribeToViewModel calls
            // showUI.
            blockUI()
            profileViewModel.updateUserProfileDetails(firstName, lastName, bitmapProfile)
        }
    }

    /**
     * The delegate is lazy, so the ViewModel is created on first access, even though it is
     * declared after checkForm uses it.
     */
    private val profileViewModel by viewModels<ProfileViewModel>()

    override fun subscribeToViewModel() {
        // Every API error unblocks the UI, but a dialog is shown only when errorMessage is
        // non-null.
        profileViewModel.onApiError.observe(this, Observer {
            showUI()
            it.errorMessage?.let { it1 -> showError(it1) }
        })

        // On success the UI is unblocked, and the dialog's action button finishes the activity;
        // the negative button does nothing.
        profileViewModel.updateProfileDetails.observe(this, {
            showUI()
            showSuccessAlertDialog(getString(R.string.dialog_success_update_details_title),
                    getString(R.string.dialog_success_update_details_message),
                    object : IAlertDialogCallback {
                        override fun onActionButtonClick() {
                            finish()
                        }

                        override fun oNegativeButtonClick() {
                        }
                    })
        })
    }

    private fun showError(message: String) {
        showErrorAlertDialog(message, object : IAlertDialogCallback {
            override fun onActionButtonClick() {
            }

            override fun oNegativeButtonClick() {
            }
        })
    }

    override fun doWhenPermissionStatusMightChanged() {
    }

    override fun doAfterAllPermissionsGranted() {
    }

    override fun doWhenAllPermissionsDenied() {
    }

    /**
     * The profile view displays the image from the path, and the callback keeps the decoded bitmap
     * for the next save or clears it on failure.
     */
    private fun loadImageFromFilePath(filePath: String?) {
        binding.profileView.loadImageFromFilePath(this, filePath, object : GlideHelper.IBitmapImageLoadingCallback {
            override fun onResourceReady(bitmap: Bitmap) {
                bitmapProfile = bitmap
            }

            override fun onLoadingFailed() {
                bitmapProfile = null
            }
        })
    }

    /**
     * A path with any type other than TYPE_FROM_CROP is sent to the crop activity first; only a
     * path of type TYPE_FROM_CROP is loaded into the profile view.
     */
    override fun onFilePathReceived(filePath: String?, fileType: ImageHelper.GalleryFileType) {
        if (fileType == ImageHelper.GalleryFileType.TYPE_FROM_CROP) {
            loadImageFromFilePath(filePath)
        }else{
            ImageHandlerHelper.openCropActivity(filePath,false, this,null)
        }
    }

    override fun onImageCaptureClick() {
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

    override fun onVideoCaptureResults(videoUri: Uri?, fileType: ImageHelper.GalleryFileType) {
    }

    /**
     * The permission code requested by the image helper is passed to askPermissionByType.
     */
    override fun onPermissionsNeeded(permissionRequest: Int) {
        askPermissionByType(permissionRequest)
    }

    /**
     * Activity results are routed to ImageHandlerHelper with this activity as both host and
     * callback and with no fragment, matching the dialog's setup.
     */
    override fun handleOnAttachmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ImageHandlerHelper.handleOnActivityResult(
                requestCode,
                resultCode,
                data,
                this,
                null,
                this)
    }

    /**
     * Permission results are routed the same way, so the image helper can resume the flow it
     * started.
     */
    override fun handleOnAttachmentRequestPermissionsResult(requestCode: Int) {
        ImageHandlerHelper.handleOnRequestPermissionsResult(requestCode, this, null, this)
    }
}
