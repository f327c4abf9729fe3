// Stand-in for Android-Image-Cropper's CropImageView (not served by the registry): shows the image and crops the centred window of the set aspect ratio (or the whole image).
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import java.io.IOException

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class CropShape { RECTANGLE, OVAL }

    enum class Guidelines { OFF }

    enum class ScaleType { FIT_CENTER }

    open class CropResult(val bitmap: Bitmap?, val error: Exception?)

    fun interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    fun interface OnSetImageUriCompleteListener {
        fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?)
    }

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private val progressBar = ProgressBar(context).apply { visibility = GONE }
    private val mainHandler = Handler(Looper.getMainLooper())
    private var bitmap: Bitmap? = null
    private var aspectRatioX = 1
    private var aspectRatioY = 1
    private var fixedAspectRatio = false
    private var flippedHorizontally = false
    private var flippedVertically = false
    private var onCropImageCompleteListener: OnCropImageCompleteListener? = null
    private var onSetImageUriCompleteListener: OnSetImageUriCompleteListener? = null

    // The circle of an OVAL crop is cut by the caller (CropImage.toOvalBitmap); the crop itself is rectangular.
    var cropShape = CropShape.RECTANGLE
    /**
     * Stored only; nothing here reads them, unlike the library, where they shape the drawn overlay
     * and zoom.
     */
    var guidelines = Guidelines.OFF
    var scaleType = ScaleType.FIT_CENTER
    var isShowCropOverlay = true
    var isShowProgressBar = true
    var isAutoZoomEnabled = true
    var maxZoom = 4

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * Unlike the library, this does not also turn on the fixed ratio, so crops keep the whole
     * image until setFixedAspectRatio(true).
     */
    fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) {
        this.aspectRatioX = aspectRatioX
        this.aspectRatioY = aspectRatioY
    }

    fun setFixedAspectRatio(fixedAspectRatio: Boolean) {
        this.fixedAspectRatio = fixedAspectRatio
    }

    // The crop window is not moved by touch, so there is no gesture to switch.
    fun setMultiTouchEnabled(multiTouchEnabled: Boolean) {}

    fun setFlippedHorizontally(flipped: Boolean) {
        flippedHorizontally = flipped
    }

    fun setFlippedVertically(flipped: Boolean) {
        flippedVertically = flipped
    }

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        onCropImageCompleteListener = listener
    }

    fun setOnSetImageUriCompleteListener(listener: OnSetImageUriCompleteListener?) {
        onSetImageUriCompleteListener = listener
    }

    fun setImageUriAsync(uri: Uri) {
        showProgress(true)
        Thread {
            val loaded = runCatching {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                    ?: throw IOException("Cannot decode image $uri")
            }
            mainHandler.post {
                showProgress(false)
                loaded.getOrNull()?.let {
                    bitmap = it
                    imageView.setImageBitmap(it)
                }
                onSetImageUriCompleteListener?.onSetImageUriComplete(this, uri, loaded.exceptionOrNull() as? Exception)
            }
        }.start()
    }

    /**
     * Unlike the library's user-placed window, this cuts the centred window: 400x300 with fixed
     * 1:1 gives 300x300 from x 50; flips change only this result, not the shown image.
     */
    fun getCroppedImageAsync() {
        val source = bitmap
        val ratioX = if (fixedAspectRatio) aspectRatioX else 0
        val ratioY = aspectRatioY
        val scaleX = if (flippedHorizontally) -1f else 1f
        val scaleY = if (flippedVertically) -1f else 1f
        showProgress(true)
        Thread {
            val result = try {
                CropResult(crop(source ?: throw IllegalStateException("No image to crop"), ratioX, ratioY, scaleX, scaleY), null)
            } catch (e: Exception) {
                CropResult(null, e)
            }
            mainHandler.post {
                showProgress(false)
                onCropImageCompleteListener?.onCropImageComplete(this, result)
            }
        }.start()
    }

    private fun crop(source: Bitmap, ratioX: Int, ratioY: Int, scaleX: Float, scaleY: Float): Bitmap {
        var width = source.width
        var height = source.height
        if (ratioX > 0 && ratioY > 0) {
            if (width.toLong() * ratioY > height.toLong() * ratioX) width = (height.toLong() * ratioX / ratioY).toInt()
            else height = (width.toLong() * ratioY / ratioX).toInt()
        }
        width = width.coerceAtLeast(1)
        height = height.coerceAtLeast(1)
        val matrix = Matrix().apply { setScale(scaleX, scaleY) }
        return Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height, matrix, true)
    }

    private fun showProgress(show: Boolean) {
        progressBar.visibility = if (show && isShowProgressBar) VISIBLE else GONE
    }
}
