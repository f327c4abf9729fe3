/*
 * Shows an attachment bottom sheet set up through a builder and passes each choice to an
 * IImageHelperDialog callback, starting photo or video capture itself when auto mode is on. A
 * Builder gathers the options, build() makes an AttachmentDialogMaker, and showImageDialog reads
 * its nullable flags, using false or the image gallery for any that are null. The gallery choice
 * goes through openGalleryPicker. It either hands the caller a storage-permission request code or
 * opens a single-item media picker and reports the pick as an image or video path. The dialog is
 * shown only when the activity is an AppCompatActivity.
 */
package com.dranozo.skiller.helpers

import android.app.Activity
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.anilokcun.uwmediapicker.UwMediaPicker
import com.anilokcun.uwmediapicker.model.UwMediaPickerMediaModel
import com.anilokcun.uwmediapicker.model.UwMediaPickerMediaType
import com.dranozo.skiller.helpers.imageHelper.ImageHelper
import com.dranozo.skiller.ui.dialogs.ImageBottomSheetDialog
import com.dranozo.skiller.utils.VideoUtils

object DialogHelper {

    /**
     * The constructor is private, so instances come only from Builder.build; flags may still be
     * null here and are resolved in showImageDialog.
     */
    class AttachmentDialogMaker private constructor(val activity: Activity, val fragment: Fragment? = null,
                                                    val hasVideoOptions: Boolean?, val onlyVideoMode: Boolean?,
                                                    val hasDeleteImageOption: Boolean?, val isAutoMode: Boolean?,
                                                    val hasRecordingAudioOption: Boolean?, val galleryMode: UwMediaPicker.GalleryMode?,
                                                    val callback: IImageHelperDialog) {

        /**
         * Each option setter turns a null argument into a default: true for isAutoMode,
         * ImageGallery for galleryMode, false for the rest. A field whose setter is never called
         * stays null, and showImageDialog reads a null isAutoMode as false. So calling
         * isAutoMode(null) turns auto mode on, while never calling it leaves auto mode off.
         */
        data class Builder(var activity: Activity? = null, var fragment: Fragment? = null,
                           var hasVideoOptions: Boolean? = null, var onlyVideoMode: Boolean? = null,
                           var hasDeleteImageOption: Boolean? = null, var hasRecordingAudioOption: Boolean? = null,
                           var isAutoMode: Boolean? = null, var galleryMode: UwMediaPicker.GalleryMode? = null,
                           var callback: IImageHelperDialog? = null) {

            fun withActivity(activity: Activity) = apply { this.activity = activity }

            fun withFragment(fragment: Fragment?) = apply { this.fragment = fragment }

            fun isAutoMode(isAutoMode: Boolean?) = apply { this.isAutoMode = isAutoMode ?: true }

            fun hasDeleteImageOption(hasDeleteImageOption: Boolean?) = apply { this.hasDeleteImageOption = hasDeleteImageOption ?: false }

            fun hasVideoOptions(hasVideoOptions: Boolean?) = apply { this.hasVideoOptions = hasVideoOptions ?: false }

            fun onlyVideoMode(onlyVideoMode: Boolean?) = apply { this.onlyVideoMode = onlyVideoMode ?: false }

            fun galleryMode(galleryMode: UwMediaPicker.GalleryMode?) = apply { this.galleryMode = galleryMode ?: UwMediaPicker.GalleryMode.ImageGallery }

            fun hasRecordingAudioOption(hasRecordingAudioOption: Boolean?) = apply { this.hasRecordingAudioOption = hasRecordingAudioOption ?: false }

            fun callback(callback: IImageHelperDialog) = apply { this.callback = callback }

            /**
             * Both activity and callback must be set first; either one left null makes build throw
             * a NullPointerException.
             */
            fun build() = AttachmentDialogMaker(activity!!, fragment, hasVideoOptions, onlyVideoMode,
                    hasDeleteImageOption, isAutoMode, hasRecordingAudioOption, galleryMode, callback!!)


        }
    }

    /**
     * The click methods run just before the dialog is dismissed. A gallery pick arrives later
     * through onFilePathReceived, and onPermissionsNeeded receives 154, 155 or 156 from
     * openGalleryPicker.
     */
    interface IImageHelperDialog {
        fun onImageCaptureClick()
        fun onVideoCaptureClick()
        fun onRecordAudioClick()
        fun onVideoCaptureResults(videoUri: Uri?, fileType: ImageHelper.GalleryFileType)
        fun onCancelClick()
        fun onDeleteImageClicked()
        fun onFilePathReceived(filePath: String?, fileType: ImageHelper.GalleryFileType)
        fun onGalleryClick()
        fun onPermissionsNeeded(permissionRequest: Int)
    }

    /**
     * If the activity is not an AppCompatActivity, nothing is shown and no callback runs, because
     * the dialog needs supportFragmentManager.
     */
    fun showImageDialog(maker: AttachmentDialogMaker) {
        val activity = maker.activity
        val fragment = maker.fragment
        val hasDeleteImageOption = maker.hasDeleteImageOption ?: false
        val hasVideoOptions = maker.hasVideoOptions ?: false
        val onlyVideoMode = maker.onlyVideoMode ?: false
        val hasRecordingAudioOption = maker.hasRecordingAudioOption ?: false
        val isAutoMode = maker.isAutoMode ?: false
        var galleryMode = maker.galleryMode ?: UwMediaPicker.GalleryMode.ImageGallery
        val callback = maker.callback

        // Video-only mode overrides any gallery mode from the builder, so the picker lists videos
        // only.
        if (onlyVideoMode) {
            galleryMode = UwMediaPicker.GalleryMode.VideoGallery
        }

        if (activity is AppCompatActivity) {
            val dialog = ImageBottomSheetDialog.newInstance(hasDeleteImageOption, hasVideoOptions, hasRecordingAudioOption, onlyVideoMode)
            dialog.setCallback(object : ImageBottomSheetDialog.IHomePageAdapterCallback {
                override fun onCameraClicked() {
                    // With auto mode on, ImageHelper starts the capture before the callback hears
                    // of the click; otherwise the caller must start capture in
                    // onImageCaptureClick.
                    if (isAutoMode) {
                        ImageHelper.onImageCapture(activity, fragment, callback)
                    }
                    callback.onImageCaptureClick()
                    dialog.dismiss()
                }

                override fun onVideoClicked() {
                    if (isAutoMode) {
                        VideoUtils.onVideoCapture(activity, fragment, callback)
                    }
                    callback.onVideoCaptureClick()
                    dialog.dismiss()
                }

                override fun onRecordAudioClicked() {
                    callback.onRecordAudioClick()
                    dialog.dismiss()
                }

                override fun onCancelClicked() {
                    callback.onCancelClick()
                    dialog.dismiss()
                }

                override fun onGalleryClicked() {
                    // The picker is opened before onGalleryClick runs and the sheet closes; its
                    // result comes later through this anonymous callback. The cast holds because
                    // this code runs only inside the AppCompatActivity branch.
                    openGalleryPicker(activity as AppCompatActivity, galleryMode, object : ImageHelper.IImageFromPickerCallback {
                        override fun onVideoSelected(mediaModel: UwMediaPickerMediaModel) {
                            callback.onFilePathReceived(mediaModel.mediaPath, ImageHelper.GalleryFileType.TYPE_VIDEO)
                        }

                        override fun onImageSelected(mediaModel: UwMediaPickerMediaModel) {
                            callback.onFilePathReceived(mediaModel.mediaPath, ImageHelper.GalleryFileType.TYPE_IMAGE)
                        }

                        // The request code goes to the caller unchanged, and the caller decides
                        // when to ask for permission and reopen the picker.
                        override fun onPermissionsNeeded(permissionRequest: Int) = callback.onPermissionsNeeded(permissionRequest)
                    })
                    callback.onGalleryClick()
                    dialog.dismiss()
                }

                override fun onDeleteImageClicked() {
                    callback.onDeleteImageClicked()
                    dialog.dismiss()
                }
            })
            // The sheet is always added under the fixed tag "tag".
            dialog.show(activity.supportFragmentManager, "tag")
        }
    }

    /**
     * These three wrappers differ only in the gallery mode they pass to openGalleryPicker.
     */
    fun openGalleryPickerForImage(activity: AppCompatActivity, callback: ImageHelper.IImageFromPickerCallback) {
        openGalleryPicker(activity, UwMediaPicker.GalleryMode.ImageGallery, callback)
    }

    fun openGalleryPickerForVideo(activity: AppCompatActivity, callback: ImageHelper.IImageFromPickerCallback) {
        openGalleryPicker(activity, UwMediaPicker.GalleryMode.VideoGallery, callback)
    }

    fun openGalleryPickerForImageAndVideo(activity: AppCompatActivity, callback: ImageHelper.IImageFromPickerCallback) {
        openGalleryPicker(activity, UwMediaPicker.GalleryMode.ImageAndVideoGallery, callback)
    }

    /**
     * Without the storage permission, this only reports a request code; otherwise it opens the
     * picker.
     */
    fun openGalleryPicker(activity: AppCompatActivity, mode: UwMediaPicker.GalleryMode, callback: ImageHelper.IImageFromPickerCallback) {
        if (!PermissionsHelper.hasWriteExternalStoragePermission()) {
            // Request code handed back to the caller, depending on the gallery mode
            var request = 154
            // The image mode keeps the initial 154, video changes it to 155 and mixed mode to 156.
            // No picker opens until the caller has the permission and calls again.
            when (mode) {
                UwMediaPicker.GalleryMode.ImageGallery -> {
                }
                UwMediaPicker.GalleryMode.VideoGallery -> {
                    request = 155
                }
                UwMediaPicker.GalleryMode.ImageAndVideoGallery -> {
                    request = 156
                }
            }
            callback.onPermissionsNeeded(request)
        } else {
            // The picker uses a three-column grid and allows at most one item, so only the first
            // element of the result list is ever read.
            UwMediaPicker.with(activity)
                    .setGalleryMode(mode)
                    .setGridColumnCount(3)
                    .setMaxSelectableMediaCount(1)
                    .setLightStatusBar(true)
                    .launch { list ->
                        if (list != null && list.isNotEmpty()) {
                            // A null or empty list, as when the picker closes with nothing chosen,
                            // ends with no callback at all.
                            val model = list[0]
                            // Any media type other than VIDEO is reported as an image.
                            if (model.mediaType == UwMediaPickerMediaType.VIDEO) {
                                callback.onVideoSelected(model)
                            } else {
                                callback.onImageSelected(model)
                            }
                        }
                    }
        }
    }
}
