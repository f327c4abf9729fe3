/*
 * Base fragment that requests calls, storage or camera-capture permissions through EasyPermissions
 * and passes the outcomes to subclass hooks. Each request method first records its family in
 * permissionType and then issues the request with a fixed or caller-given request code.
 * onRequestPermissionsResult hands the system result to EasyPermissions, which calls back into
 * onPermissionsGranted, onPermissionsDenied or the rationale callbacks. Granted codes and activity
 * results reach the open handleOnAttachment hooks, which subclasses override to act on a specific
 * request code.
 */
package com.dranozo.skiller.ui.fragments

import android.content.Intent
import com.dranozo.skiller.R
import com.dranozo.skiller.helpers.PermissionsHelper
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

abstract class BasePermissionFragment : BaseFragment(), EasyPermissions.PermissionCallbacks,
    EasyPermissions.RationaleCallbacks {

    enum class PermissionTypes {
        TYPE_STORAGE,
        TYPE_CALLS,
        TYPE_CAMERA
    }

    /**
     * Holds the family of the most recent request, and the denial and rationale callbacks read it
     * instead of the request code, so when requests overlap the last one started decides. It
     * defaults to TYPE_CALLS before any request is made.
     */
    private var permissionType = PermissionTypes.TYPE_CALLS

    // 152-153 are camera capture requests, 154-156 are storage requests
    protected fun askPermissionByType(permissionRequest: Int) {
        // Only codes 152 to 156 trigger a request; for example 153 asks for camera capture with
        // code 153 and 155 asks for storage with code 155, while any other code, such as 150 or
        // 151, does nothing.
        when (permissionRequest) {
            152,
            153 -> {
                askCameraCapturePermission(permissionRequest)
            }
            154,
            155,
            156 -> {
                askWritePermissionsDialog(permissionRequest)
            }
        }
    }

    /**
     * Uses the fixed code 150, which is the value handleOnAttachmentRequestPermissionsResult
     * receives when calls permissions are granted.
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
        // Code 151 marks a storage request made directly, as opposed to the 154 to 156 codes
        // routed through askPermissionByType.
        askWritePermissionsDialog(
            151
        )
    }

    private fun askWritePermissionsDialog(permissionRequestCode: Int) {
        // Set before the request so that a later denial or rationale callback checks
        // STORAGE_PERMISSIONS.
        permissionType = PermissionTypes.TYPE_STORAGE
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this,
                permissionRequestCode,
                *PermissionsHelper.STORAGE_PERMISSIONS
            )
                .setRationale(R.string.dialog_retention_permission_message)
                .setPositiveButtonText(R.string.dialog_retention_permission_action_button)
                .setNegativeButtonText(R.string.dialog_retention_permission_negative_button)
                .setTheme(R.style.CustomAlertDialog)
                .build()
        )
    }

    /**
     * Uses code 152 by default; callers that need to tell camera requests apart pass their own
     * code to the overload below.
     */
    protected fun askCameraCapturePermission() {
        askCameraCapturePermission(
            152
        )
    }

    /**
     * Whatever code is passed in comes back unchanged in the grant hook, so a subclass can branch
     * on 152 versus 153.
     */
    protected fun askCameraCapturePermission(cameraCaptureRequest: Int) {
        permissionType = PermissionTypes.TYPE_CAMERA
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this,
                cameraCaptureRequest,
                *PermissionsHelper.CAMERA_CAPTURE_PERMISSIONS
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
        // EasyPermissions uses this fragment as its receiver and dispatches to the
        // PermissionCallbacks and RationaleCallbacks implemented below; without this call those
        // methods are never reached.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Passes only the request code, so subclasses identify the request by its code rather than
        // by the granted permission list.
        handleOnAttachmentRequestPermissionsResult(requestCode)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // If any denied permission is permanently denied, the system will not prompt again, so the
        // shared alert dialog from PermissionsHelper is shown instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            PermissionsHelper.showRetentionPermissionsAlertDialog(
                requireActivity(),
                object : PermissionsHelper.Companion.IPermissionAlertDialogCallback {
                    override fun oNegativeButtonClick() {
                    }

                    override fun onActionButtonClick() {
                    }
                }
            )
        } else {
            // For a denial that is not permanent, permissionType selects which permission set is
            // checked again with hasPermissions.
            when (permissionType) {
                PermissionTypes.TYPE_CALLS -> {
                    if (EasyPermissions.hasPermissions(
                            requireContext(),
                            *PermissionsHelper.CALLS_PERMISSIONS
                        )
                    ) {
                        //granted
                    }
                }
                PermissionTypes.TYPE_STORAGE -> {
                    if (EasyPermissions.hasPermissions(
                            requireContext(),
                            *PermissionsHelper.STORAGE_PERMISSIONS
                        )
                    ) {
                        //granted
                    }
                }
                PermissionTypes.TYPE_CAMERA -> {
                    if (EasyPermissions.hasPermissions(
                            requireContext(),
                            *PermissionsHelper.CAMERA_CAPTURE_PERMISSIONS
                        )
                    ) {
                        //granted
                    }
                }
            }
        }
    }

    override fun onRationaleAccepted(requestCode: Int) {
    }

    override fun onRationaleDenied(requestCode: Int) {
        when (permissionType) {
            PermissionTypes.TYPE_CALLS -> {
                EasyPermissions.somePermissionPermanentlyDenied(
                    this,
                    PermissionsHelper.CALLS_PERMISSIONS.toList()
                )
            }
            PermissionTypes.TYPE_STORAGE -> {
                EasyPermissions.somePermissionPermanentlyDenied(
                    this,
                    PermissionsHelper.STORAGE_PERMISSIONS.toList()
                )
            }
            PermissionTypes.TYPE_CAMERA -> {
                EasyPermissions.somePermissionPermanentlyDenied(
                    this,
                    PermissionsHelper.CAMERA_CAPTURE_PERMISSIONS.toList()
                )
            }
        }
    }

    /**
     * Calls super first, then forwards every activity result to the hook, whatever its request
     * code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleOnAttachmentActivityResult(requestCode, resultCode, data)
    }

    /**
     * Does nothing by default; subclasses override it to handle results for the request codes they
     * started.
     */
    protected open fun handleOnAttachmentActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
    }

    /**
     * Does nothing by default; called with the request code, for example 150 to 156, whenever
     * EasyPermissions reports a grant.
     */
    protected open fun handleOnAttachmentRequestPermissionsResult(requestCode: Int) {
    }

}
