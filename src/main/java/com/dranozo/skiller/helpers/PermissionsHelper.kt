package com.dranozo.skiller.helpers

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.dranozo.skiller.BaseApplication
import com.dranozo.skiller.R
import pub.devrel.easypermissions.EasyPermissions

class PermissionsHelper {

    companion object {

        /**
         * The request codes 150–157 and 430 are distinct so results can be told apart in
         * onRequestPermissionsResult and onActivityResult.
         */
        const val PERMISSION_REQUEST_STORAGE = 151
        const val PERMISSION_REQUEST_IMAGE_CAPTURE = 152
        const val PERMISSION_REQUEST_VIDEO_CAPTURE = 153
        const val PERMISSION_REQUEST_CALLS = 150
        const val PERMISSION_REQUEST_GALLERY_IMAGES = 154
        const val PERMISSION_REQUEST_GALLERY_VIDEOS = 155
        const val PERMISSION_REQUEST_GALLERY_IMAGES_AND_VIDEOS = 156
        const val PERMISSION_REQUEST_RECORD_AUDIO = 157
        const val REQUEST_CODE_RETENTION_PERMISSIONS_VIDEO_CALL = 430

        val CALLS_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)

        /**
         * Recording audio also requires both storage permissions, so hasRecordAudioPermission is
         * false if either storage permission is missing.
         */
        val RECORD_AUDIO_PERMISSION  = arrayOf(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)

        val CAMERA_CAPTURE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

        /**
         * Check if permission has been granted to use Camera
         *
         * @return True if the permissions have been granted
         */
        fun hasCameraPermission(): Boolean {
            return EasyPermissions.hasPermissions(BaseApplication.getContext(), Manifest.permission.CAMERA)
        }

        /**
         * Check if permission has been granted to record audio
         *
         * @return True if the permissions have been granted
         */
        fun hasRecordAudioPermission(): Boolean {
            return EasyPermissions.hasPermissions(BaseApplication.getContext(),
                    *RECORD_AUDIO_PERMISSION)
        }

        /**
         * Check if permission has been granted to write to External Storage
         *
         * @return True if the permissions have been granted
         */
        fun hasWriteExternalStoragePermission(): Boolean {
            return EasyPermissions.hasPermissions(BaseApplication.getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        /**
         * Check if permissions have been granted to use Camera and record audio
         *
         * @return True if permission has been granted
         */
        fun hasVideoCallPermissions(): Boolean {
            // Because of hasRecordAudioPermission, this needs camera, record audio, and both
            // storage permissions, not just camera and audio.
            return hasCameraPermission() && hasRecordAudioPermission()
        }

        /**
         * Check if permission has been granted to write or/and read to External Storage
         *
         * @return True if permission has been granted
         */
        fun hasStoragePermissions(): Boolean {
            return EasyPermissions.hasPermissions(BaseApplication.getContext(), *STORAGE_PERMISSIONS)
        }

        // Basic permissions check for Camera
        fun hasCameraCapturePermissions(): Boolean {
            return EasyPermissions.hasPermissions(BaseApplication.getContext(), *CAMERA_CAPTURE_PERMISSIONS)
        }

        /**
         * Check if permission has been granted to use Calls
         *
         * @return True if the permissions have been granted
         */
        fun hasCallsPermissions(): Boolean {
            return EasyPermissions.hasPermissions(BaseApplication.getContext(), *CALLS_PERMISSIONS)
        }

        /**
         * Show explanation Dialog when on Video Call permission was denied
         *
         * @param activity Base Activity {@link Activity}
         *
         */
        fun showRetentionPermissionsAlertDialog(activity: Activity, callback: IPermissionAlertDialogCallback?) {
            // This dialog can only be closed by one of its two buttons. Each button runs its
            // action, then the callback, then dismisses the dialog.
            val builder = AlertDialog.Builder(activity, R.style.CustomAlertDialog)

            builder.setTitle(activity.getString(R.string.dialog_retention_deny_permission_title))
                    .setMessage(activity.getString(R.string.dialog_retention_deny_permission_message))
                    .setPositiveButton(activity.getString(R.string.dialog_retention_deny_permission_action_button)) { dialogInterface, i ->
                        openAppPermissionSettings(activity)
                        // Called after the settings screen has been started.
                        callback?.onActionButtonClick()
                        dialogInterface.dismiss()
                    }
                    .setNegativeButton(activity.getString(R.string.dialog_retention_deny_permission_negative_button)) { dialogInterface, _ ->
                        callback?.oNegativeButtonClick()
                        dialogInterface.dismiss()
                    }

            val alert = builder.create()
            // AlertDialog buttons do not exist until the dialog is shown, so the button colours
            // below are applied after show().
            alert.show()
            // Back presses and outside touches are ignored, so the callback always hears one of
            // the two choices.
            alert.setCancelable(false)
            alert.setCanceledOnTouchOutside(false)
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.clear_blue))
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.dark_grey))
            alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(activity, R.color.mushroom))
        }

        private fun openAppPermissionSettings(activity: Activity) {
            // Opens this app's own details page in system settings, where the user can grant
            // permissions that were denied.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + BaseApplication.getContext().packageName))
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The result comes back to the activity under
            // REQUEST_CODE_RETENTION_PERMISSIONS_VIDEO_CALL, so it can re-check permissions on
            // return.
            activity.startActivityForResult(intent, PermissionsHelper.REQUEST_CODE_RETENTION_PERMISSIONS_VIDEO_CALL)
        }

        interface IPermissionAlertDialogCallback {
            fun onActionButtonClick()
            fun oNegativeButtonClick()
        }
    }
}
