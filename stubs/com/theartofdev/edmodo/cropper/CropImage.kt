// Stand-in for Android-Image-Cropper's CropImage helpers (not served by the registry): the result type and the oval cut.
package com.theartofdev.edmodo.cropper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

object CropImage {

    class ActivityResult(bitmap: Bitmap?, error: Exception?) : CropImageView.CropResult(bitmap, error)

    /** The bitmap inside the oval that fills it; outside is transparent. */
    fun toOvalBitmap(bitmap: Bitmap?): Bitmap? {
        bitmap ?: return null
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawOval(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat(), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return output
    }
}
