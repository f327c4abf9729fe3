/*
 * Routes permission and activity results for photo, video, gallery and crop flows back to a
 * DialogHelper.IImageHelperDialog. Both handle methods first store the passed callback in a shared
 * field. Later capture, picker and crop results therefore go to whichever callback was passed
 * last. After a permission grant it relaunches the matching capture or gallery picker, and after
 * an OK activity result it turns the result into a path or Uri. openCropActivity starts
 * CropImageActivity with request code 231, which handleOnActivityResult maps back to a crop path.
 */
package com.dranozo.skiller.helpers.imageHelper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.anilokcun.uwmediapicker.model.UwMediaPickerMediaModel
import com.dranozo.skiller.helpers.DialogHelper
import com.dranozo.skiller.helpers.PermissionsHelper
import com.dranozo.skiller.ui.activities.CropImageActivity
import com.dranozo.skiller.utils.VideoUtils
import java.io.File
import pub.devrel.easypermissions.EasyPermissions

object ImageHandlerHelper {
    /**
     * While this is null, every result is dropped without notice.
     */
    private var callback: DialogHelper.IImageHelperDialog? = null

    /**
     * Handed to the gallery pickers; it reads callback when a selection arrives, not when the
     * picker was opened.
     */
    private val attachmentCallback = object : ImageHelper.IImageFromPickerCallback {
        override fun onVideoSelected(mediaModel: UwMediaPickerMediaModel) {
            callback?.onFilePathReceived(mediaModel.mediaPath, ImageHelper.GalleryFileType.TYPE_VIDEO)
        }

        override fun onImageSelected(mediaModel: UwMediaPickerMediaModel) {
            callback?.onFilePathReceived(mediaModel.mediaPath, ImageHelper.GalleryFileType.TYPE_IMAGE)
        }

        override fun onPermissionsNeeded(permissionRequest: Int) {
            callback?.onPermissionsNeeded(permissionRequest)
        }
    }

    /**
     * A code outside the listed ones, or one whose permissions are still missing, does nothing.
     */
    fun handleOnRequestPermissionsResult(requestCode: Int,
                                         activity: AppCompatActivity,
                                         fragment: Fragment?,
                                         callback: DialogHelper.IImageHelperDialog?) {
        this.callback = callback
        when (requestCode) {
            // image capture
            152 ->
                if (EasyPermissions.hasPermissions(activity, *PermissionsHelper.CAMERA_CAPTURE_PERMISSIONS)) {
                    ImageHelper.onImageCapture(activity, fragment, null)
                }
            // video capture
            153 ->
                if (EasyPermissions.hasPermissions(activity, *PermissionsHelper.CAMERA_CAPTURE_PERMISSIONS)) {
                    VideoUtils.onVideoCapture(activity, fragment, null)
                }
            // image gallery
            154 ->
                if (EasyPermissions.hasPermissions(activity, *PermissionsHelper.STORAGE_PERMISSIONS)) {
                    DialogHelper.openGalleryPickerForImage(activity, attachmentCallback)
                }
            // video gallery
            155 ->
                if (EasyPermissions.hasPermissions(activity, *PermissionsHelper.STORAGE_PERMISSIONS)) {
                    DialogHelper.openGalleryPickerForVideo(activity, attachmentCallback)
                }
            // image and video gallery
            156 ->
                if (EasyPermissions.hasPermissions(activity, *PermissionsHelper.STORAGE_PERMISSIONS)) {
                    DialogHelper.openGalleryPickerForImageAndVideo(activity, attachmentCallback)
                }
        }
    }

    /**
     * Cancelled or failed results are ignored and the callback gets no call, though the field has
     * already been replaced.
     */
    fun handleOnActivityResult(requestCode: Int,
                               resultCode: Int,
                               data: Intent?,
                               activity: Activity,
                               fragment: Fragment?,
                               callback: DialogHelper.IImageHelperDialog?) {
        this.callback = callback
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // image capture
                46 -> onImageCaptureResults(data, activity)
                // video capture
                47 -> onVideoCaptureResults(data)
                // crop activity
                231 -> onCropActivityResults(data)
            }
        }
    }

    private fun onVideoCaptureResults(data: Intent?) {
        // data or its Uri may be null, in which case the callback receives a null Uri.
        callback?.onVideoCaptureResults(data?.data, ImageHelper.GalleryFileType.TYPE_VIDEO)
    }

    /**
     * The data intent is not read; the path comes from ImageHelper.saveImageCapture.
     */
    private fun onImageCaptureResults(data: Intent?, activity: Activity) {
        val filePath = ImageHelper.saveImageCapture(null, activity, 1200, 100)
        callback?.onFilePathReceived(filePath, ImageHelper.GalleryFileType.TYPE_IMAGE)
    }

    /**
     * A null or empty path does nothing. The File becomes a content Uri under the authority made
     * of the package name plus .provider. FileProvider throws if the file lies outside that
     * provider's configured paths.
     */
    fun openCropActivity(filePath: String?,
                         isCircleCrop: Boolean,
                         activity: Activity,
                         fragment: Fragment?) {
        if (!filePath.isNullOrEmpty()) {
            val uriImage = FileProvider.getUriForFile(activity,
                    activity.applicationContext.packageName + ".provider", File(filePath))
            openCropActivity(uriImage, isCircleCrop, activity, fragment)
        }
    }

    /**
     * A fragment takes precedence, so its own onActivityResult receives code 231. With a null uri,
     * or with neither a fragment nor an activity, nothing starts.
     */
    private fun openCropActivity(uri: Uri?, isCircleCrop: Boolean, activity: Activity?, fragment: Fragment?) {
        uri?.let {
            val cropIntent = Intent(activity, CropImageActivity::class.java).apply {
                // The Uri goes in as a Parcelable under extraData, while the crop result is read
                // back as a String under the same key.
                putExtra("extraData", uri)
                putExtra("isCircleCrop", isCircleCrop)
            }
            if (fragment != null) {
                fragment.startActivityForResult(cropIntent, 231)
            } else if (activity != null) {
                activity.startActivityForResult(cropIntent, 231)
            }
        }
    }

    private fun onCropActivityResults(data: Intent?) {
        val path = getCropImageFilePath(data)
        callback?.onFilePathReceived(path, ImageHelper.GalleryFileType.TYPE_FROM_CROP)
    }

    /**
     * Bundle.getString returns null when the key is missing or holds a non-String value, so the
     * crop callback may receive a null path.
     */
    private fun getCropImageFilePath(data: Intent?): String? {
        return if (data?.extras?.getString("extraData") != null) {
            data.extras?.getString("extraData")
        } else
            null
    }
}
