/*
 * Base activity that requests runtime permission groups through EasyPermissions and turns the
 * answers into three abstract hooks for subclasses. Each ask method records its group in
 * permissionType, then sends a request with a fixed request code and the shared rationale dialog.
 * The system answer comes back through onRequestPermissionsResult, which hands it to
 * EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied on this activity.
 * Granted results are routed by request code, but denied results are routed by permissionType, so
 * the most recent ask decides how a denial is handled. Request codes outside the built-in set, and
 * activity results other than 430, go to open hooks a subclass may override.
 */
package com.dranozo.skiller.ui.activities

import android.content.Intent
import android.util.Log
import com.dranozo.skiller.R
import com.dranozo.skiller.helpers.PermissionsHelper
import com.dranozo.skiller.helpers.PermissionsHelper.Companion.CALLS_PERMISSIONS
import com.dranozo.skiller.helpers.PermissionsHelper.Companion.CAMERA_CAPTURE_PERMISSIONS
import com.dranozo.skiller.helpers.PermissionsHelper.Companion.STORAGE_PERMISSIONS
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

abstract class BasePermissionsActivity : BaseActivity(), EasyPermissions.PermissionCallbacks,
    EasyPermissions.RationaleCallbacks {

    private val TAG = "BaseIntercomActivity"

    /**
     * Group of the most recent request. Every ask method sets it before requesting, and only the
     * denial and rationale callbacks read it. It starts as TYPE_CALLS, so a denial that arrives
     * before any ask is checked against the calls group.
     */
    private var permissionType: PermissionTypes = PermissionTypes.TYPE_CALLS

    enum class PermissionTypes {
        TYPE_STORAGE, TYPE_CALLS, TYPE_CAMERA, TYPE_RECORD_AUDIO
    }


    /**
     * Use this function to call your desired permission request method
     * according to your requestCode parameter
     */
    protected fun askPermissionByType(permissionRequest: Int) {
        // Codes 152 and 153 ask for the camera group, and 154 to 156 ask for the storage group.
        // Each keeps its own code so the result can be told apart later; any other code does
        // nothing. Example: 155 requests STORAGE_PERMISSIONS under code 155, and its grant reaches
        // handleOnAttachmentRequestPermissionsResult(155).
        when (permissionRequest) {
            152,
            153, -> askCameraCapturePermission(
                permissionRequest
            )
            154,
            155,
            156,
            -> askWritePermissionsDialog(permissionRequest)
        }
    }

    /**
     * Uses code 150, which onPermissionsGranted matches in order to re-check the whole
     * CALLS_PERMISSIONS group.
     */
    protected fun askCallsPermissionsDialog() {
        permissionType = PermissionTypes.TYPE_CALLS
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this,
                150,
                *PermissionsHelper.CALLS_PERMISSIONS
            )
                .setRationale(R.string.dialog_retention_permission_message)
                .setPositiveButtonText(R.string.dialog_retention_permission_action_button)
                .setNegativeButtonText(R.string.dialog_retention_permission_negative_button)
                .setTheme(R.style.CustomAlertDialog)
                .build()
        )
    }

    protected fun askStoragePermissionsDialog() {
        askWritePermissionsDialog(151)
    }

    /**
     * Shared by the plain storage request (151) and the attachment codes 154 to 156. Only 151 is
     * matched in onPermissionsGranted; a grant for the others falls to the attachment hook.
     */
    private fun askWritePermissionsDialog(permissionRequestCode: Int) {
        permissionType = PermissionTypes.TYPE_STORAGE
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this, permissionRequestCode, *PermissionsHelper.STORAGE_PERMISSIONS
            )
                .setRationale(R.string.dialog_retention_permission_message)
                .setPositiveButtonText(R.string.dialog_retention_permission_action_button)
                .setNegativeButtonText(R.string.dialog_retention_permission_negative_button)
                .setTheme(R.style.CustomAlertDialog)
                .build()
        )
    }

    protected fun askCameraCapturePermission() {
        askCameraCapturePermission(152)
    }

    /**
     * The code is 152 when called through the no-argument overload. Neither 152 nor 153 is matched
     * in onPermissionsGranted, so a grant for either goes to
     * handleOnAttachmentRequestPermissionsResult.
     */
    protected fun askCameraCapturePermission(cameraCaptureRequest: Int) {
        permissionType = PermissionTypes.TYPE_CAMERA
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this, cameraCaptureRequest, *PermissionsHelper.CAMERA_CAPTURE_PERMISSIONS
            )
                .setRationale(R.string.dialog_retention_permission_message)
                .setPositiveButtonText(R.string.dialog_retention_permission_action_button)
                .setNegativeButtonText(R.string.dialog_retention_permission_negative_button)
                .setTheme(R.style.CustomAlertDialog)
                .build()
        )
    }

    fun askRecordAudioPermission() {
        permissionType = PermissionTypes.TYPE_RECORD_AUDIO
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this, 157, *PermissionsHelper.RECORD_AUDIO_PERMISSION
            )
                .setRationale(R.string.dialog_retention_permission_message)
                .setPositiveButtonText(R.string.dialog_retention_permission_action_button)
                .setNegativeButtonText(R.string.dialog_retention_permission_negative_button)
                .setTheme(R.style.CustomAlertDialog)
                .build()
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions splits the answer into granted and denied lists and calls
        // onPermissionsGranted and/or onPermissionsDenied on this activity. Without this forward,
        // neither callback would run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // EasyPermissions calls this when at least one permission was granted, even if others in
        // the same request were refused. Each branch therefore re-checks the whole group and calls
        // doAfterAllPermissionsGranted only when every permission in it is held.
        when (requestCode) {
            157 -> if (PermissionsHelper.hasRecordAudioPermission()) {
                doAfterAllPermissionsGranted()
            }
            // Check if user denied the permission or not
            151 -> if (EasyPermissions.hasPermissions(
                    this,
                    *STORAGE_PERMISSIONS
                )
            ) {
                doAfterAllPermissionsGranted()
            }

            150 -> if (EasyPermissions.hasPermissions(
                    this,
                    *CALLS_PERMISSIONS
                )
            ) {
                doAfterAllPermissionsGranted()
            }

            else -> handleOnAttachmentRequestPermissionsResult(requestCode)
        }
    }

    /**
     * If any refused permission was marked as don't ask again, only the retention dialog is shown,
     * with buttons that do nothing, and no subclass hook runs. Otherwise the group from the last
     * ask is re-checked, and doWhenAllPermissionsDenied runs whenever that group is not fully
     * held, even if part of it was granted.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // If user checked the box to not ask for permission again
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            PermissionsHelper.showRetentionPermissionsAlertDialog(this, object :
                PermissionsHelper.Companion.IPermissionAlertDialogCallback {
                override fun onActionButtonClick() {
                }

                override fun oNegativeButtonClick() {
                }
            })
        else when (permissionType) {
            PermissionTypes.TYPE_CALLS -> {
                // When user denied asking for permission
                if (!EasyPermissions.hasPermissions(
                        this,
                        *CALLS_PERMISSIONS
                    )
                ) doWhenAllPermissionsDenied()
            }
            PermissionTypes.TYPE_STORAGE -> {
                // When user denied asking for permission
                if (!EasyPermissions.hasPermissions(
                        this,
                        *STORAGE_PERMISSIONS
                    )
                ) doWhenAllPermissionsDenied()
            }
            PermissionTypes.TYPE_CAMERA -> {
                // When user denied asking for permission
                if (!EasyPermissions.hasPermissions(
                        this,
                        *CAMERA_CAPTURE_PERMISSIONS
                    )
                ) doWhenAllPermissionsDenied()
            }
            PermissionTypes.TYPE_RECORD_AUDIO -> if (!PermissionsHelper.hasRecordAudioPermission()) doWhenAllPermissionsDenied()
        }
    }

    override fun onRationaleAccepted(requestCode: Int) {
        Log.d(TAG, "onRationaleAccepted: $requestCode")
    }

    override fun onRationaleDenied(requestCode: Int) {
        Log.d(TAG, "onRationaleDenied: $requestCode")
        when (permissionType) {
            PermissionTypes.TYPE_CALLS -> {
                EasyPermissions.somePermissionPermanentlyDenied(
                    this, CALLS_PERMISSIONS.toList()
                )
            }
            PermissionTypes.TYPE_STORAGE -> {
                EasyPermissions.somePermissionPermanentlyDenied(
                    this, STORAGE_PERMISSIONS.toList()
                )
            }
            PermissionTypes.TYPE_CAMERA -> {
                EasyPermissions.somePermissionPermanentlyDenied(
                    this, CAMERA_CAPTURE_PERMISSIONS.toList()
                )
            }
            PermissionTypes.TYPE_RECORD_AUDIO -> {
                EasyPermissions.somePermissionPermanentlyDenied(
                    this,
                    CAMERA_CAPTURE_PERMISSIONS.toList()
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Results for code 430 go to doWhenPermissionStatusMightChanged, and their result code
            // and data are not passed on. Any other request code is handed in full to
            // handleOnAttachmentActivityResult.
            430 -> doWhenPermissionStatusMightChanged()
            else -> handleOnAttachmentActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * These hooks do nothing by default. Override them to handle the camera and storage codes 152
     * to 156 and any other activity results.
     */
    protected open fun handleOnAttachmentRequestPermissionsResult(requestCode: Int) {}
    protected open fun handleOnAttachmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * Will be called when all permissions granted
     */
    abstract fun doAfterAllPermissionsGranted()

    /**
     * Will be called when all permissions denied
     */
    abstract fun doWhenAllPermissionsDenied()

    /**
     * Will be called when the permission status might have changed
     */
    abstract fun doWhenPermissionStatusMightChanged()

}
