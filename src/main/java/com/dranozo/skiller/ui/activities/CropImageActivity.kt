/*
 * Screen that lets the user crop one image to a square or a circle and returns the path of the
 * saved file to the caller. The source Uri and the circle flag are read from the launching Intent;
 * afterInit then wires the toolbar, configures cropImageView and starts loading the image. Tapping
 * Done crops in the background, and the completion listener saves the bitmap through ImageHelper.
 * The path callback then finishes the activity with RESULT_OK and the path under "extraData".
 */
package com.dranozo.skiller.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityCropImageBinding
import com.dranozo.skiller.helpers.imageHelper.ImageHelper

class CropImageActivity : BaseActivity() {

    private var imageUri: Uri? = null
    private var imageFile: String? = null
    private var imageData: CropImage.ActivityResult? = null
    private var isCircleCrop: Boolean = false

    private lateinit var binding: ActivityCropImageBinding
    private lateinit var cropImageView: CropImageView

    override fun setRootView(): View {
        binding = ActivityCropImageBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {
        getIntentExtras()
    }

    /**
     * Only a Parcelable under "extraData" that is a Uri is kept. Any other type leaves imageUri
     * null, and setImageToCrop then loads nothing.
     */
    private fun getIntentExtras() {
        intent?.let { _intent ->
            if (_intent.extras != null) {

                if (_intent.hasExtra("extraData")) {
                    _intent.extras!!.getParcelable<Parcelable>("extraData")?.let {
                        if (_intent.extras!!.getParcelable<Parcelable>("extraData") is Uri) imageUri =
                            _intent.extras!!.getParcelable<Parcelable>("extraData") as Uri
                    }
                }

                isCircleCrop = _intent.extras!!.getBoolean("isCircleCrop", false)
            }
        }
    }

    override fun initViews() {
        cropImageView = binding.cropImageView
    }

    /**
     * Relies on initViews having assigned cropImageView first, because reading an unset lateinit
     * property throws. The options and the completion listener are set before the image load
     * starts.
     */
    override fun afterInit() {
        setToolBar()
        setCropImageViewOptions()
        setImageToCrop()
    }

    override fun setDefaultViewsBehaviour() {}

    override fun setViewsClickListener() {}

    override fun subscribeToViewModel() {}

    private fun setToolBar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        val tvDone: TextView = toolbar.findViewById(R.id.tvToolbarDone)
        val imgCancel: ImageView = toolbar.findViewById(R.id.imgToolbarCancel)

        tvDone.setOnClickListener {
            cropImageView.getCroppedImageAsync()
        }
        // Finishing without setResult returns RESULT_CANCELED to the caller.
        imgCancel.setOnClickListener {
            finish()
        }
    }

    /**
     * Because the aspect ratio is fixed at 1:1, the OVAL shape crops a circle, not an ellipse.
     */
    private fun setCropImageViewOptions() {
        cropImageView.apply {
            cropShape =
                if (isCircleCrop) CropImageView.CropShape.OVAL else CropImageView.CropShape.RECTANGLE
            guidelines = CropImageView.Guidelines.OFF
            setAspectRatio(1, 1)
            setFixedAspectRatio(true)
            scaleType = CropImageView.ScaleType.FIT_CENTER
            setMultiTouchEnabled(false)
            isShowCropOverlay = true
            isShowProgressBar = true
            isAutoZoomEnabled = true
            maxZoom = 8
            setFlippedHorizontally(false)
            setFlippedVertically(false)

            setOnCropImageCompleteListener { _, result ->
                handleCropResult(result)
            }
            setOnSetImageUriCompleteListener { view, uri, error ->
            }
        }
    }

    private fun setImageToCrop() {
        imageUri?.let {
            cropImageView.setImageUriAsync(it)
        }
    }

    /**
     * When the crop reports an error, the failure is only logged; the activity stays open and no
     * result is set. A circle crop is first clipped with CropImage.toOvalBitmap and then saved as
     * PNG, a format with an alpha channel. A rectangle crop goes through the other
     * saveAndResizeBitmapToGallery overload. Both paths continue only once ImageHelper calls back
     * with a path.
     */
    private fun handleCropResult(result: CropImageView.CropResult?) {
        val intent = Intent()
        if (result == null || result.error != null) {
            Log.e("AIC", "Failed to crop image", result!!.error)
        } else {
            if (isCircleCrop) {
                ImageHelper.saveAndResizeBitmapToGallery(
                    this,
                    CropImage.toOvalBitmap(result.bitmap),
                    800,
                    false,
                    Bitmap.CompressFormat.PNG,
                    object : ImageHelper.IImagePathCallback {
                        override fun onImagePathReceived(filePath: String?) {
                            continueAfterImagePathReceived(filePath)
                        }
                    }
                )
            } else {
                ImageHelper.saveAndResizeBitmapToGallery(
                    this,
                    result.bitmap,
                    false,
                    object : ImageHelper.IImagePathCallback {
                        override fun onImagePathReceived(filePath: String?) {
                            continueAfterImagePathReceived(filePath)
                        }
                    }
                )
            }
        }
    }

    /**
     * The path is passed on as given, so a null path is still returned with RESULT_OK.
     */
    private fun continueAfterImagePathReceived(filePath: String?) {
        val intent = Intent()
        intent.putExtra("extraData", filePath)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun getBundle(bundle: Bundle?) {}
}
