/*
 * Video helpers: they start the camera app to record, or first ask the caller to obtain
 * permissions, and they locate the app's folder for movies.
 */
package com.dranozo.skiller.utils

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.dranozo.skiller.BaseApplication
import com.dranozo.skiller.helpers.DialogHelper
import com.dranozo.skiller.helpers.PermissionsHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHelper
import java.io.File

object VideoUtils {

    /**
     * Like ImageHelper.onImageCapture, but for video. The result comes back under
     * REQUEST_CODE_VIDEO_CAPTURE with the video's content Uri in the result's data.
     */
    fun onVideoCapture(activity: Activity?, fragment: Fragment?, callback: DialogHelper.IImageHelperDialog?) {
        // With no activity, nothing happens, not even the permission callback.
        activity?.let {
            if (PermissionsHelper.hasCameraCapturePermissions()) {
                val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                // A non-null fragment starts the capture, so the result reaches the fragment. The
                // elvis branch runs only when fragment is null, since the call otherwise returns
                // Unit.
                fragment?.startActivityForResult(takeVideoIntent, ImageHelper.REQUEST_CODE_VIDEO_CAPTURE)
                    ?: it.startActivityForResult(takeVideoIntent, ImageHelper.REQUEST_CODE_VIDEO_CAPTURE)
            } else {
                callback?.onPermissionsNeeded(PermissionsHelper.PERMISSION_REQUEST_VIDEO_CAPTURE)
            }
        }
    }

    fun getVideosAlbumDir(): File {
        // The Movies dir under the app's external files, created when it is absent.
        return File(BaseApplication.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString()).apply {
            if (!exists()) mkdirs()
        }
    }
}
