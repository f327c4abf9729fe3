/*
 * Captures, picks, resizes, rotates, stores and encodes images through static members of the
 * companion object. In the camera flow, onImageCapture checks permission and startCamera creates a
 * timestamped file in the app's external Pictures directory. It records that file's path in
 * currentPhotoPath and asks the camera to write there. After the result, saveImageCapture reads
 * the same path, downsamples, resizes, rotates by EXIF and overwrites the file as JPEG, while
 * saveGalleryImage runs that pipeline from a MediaStore path into a fresh file. Because
 * currentPhotoPath is shared mutable state, capture must be started before saveImageCapture and
 * these flows must not interleave.
 */
package com.dranozo.skiller.helpers.imageHelper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.anilokcun.uwmediapicker.model.UwMediaPickerMediaModel
import com.dranozo.skiller.BaseApplication
import com.dranozo.skiller.R
import com.dranozo.skiller.helpers.DialogHelper
import com.dranozo.skiller.helpers.PermissionsHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

class ImageHelper {

    enum class GalleryFileType {
        TYPE_IMAGE,
        TYPE_VIDEO,
        TYPE_FROM_CROP
    }

    /**
     * Receives the path from saveAndResizeBitmapToGallery, which is null when the target file
     * could not be set up.
     */
    interface IImagePathCallback {
        fun onImagePathReceived(filePath: String?)
    }

    interface IImageFromPickerCallback {
        fun onImageSelected(mediaModel: UwMediaPickerMediaModel)
        fun onVideoSelected(mediaModel: UwMediaPickerMediaModel)
        fun onPermissionsNeeded(permissionRequest: Int)
    }

    companion object {

        /**
         * Request codes for startActivityForResult; the result arrives in onActivityResult of
         * whichever fragment or activity started it, with the same code. startCamera uses
         * REQUEST_CODE_IMAGE_CAPTURE.
         */
        const val REQUEST_CODE_IMAGE_CAPTURE = 46
        const val REQUEST_CODE_VIDEO_CAPTURE = 47


        const val REQUEST_CODE_IMAGE_GALLERY = 43
        const val REQUEST_CODE_VIDEO_GALLERY = 44
        const val REQUEST_CODE_VIDEO_AND_IMAGE_GALLERY = 45
        const val REQUEST_CODE_CROP_ACTIVITY = 231

        /**
         * Target width for setResizedBitmap; for example, 1600x1200 becomes 800x600.
         */
        const val DEFAULT_IMAGE_MAX_WIDTH = 800
        /**
         * JPEG quality used by default, and also as the fallback when a given quality is outside
         * 1..100.
         */
        private const val DEFAULT_IMAGE_QUALITY = 60
        private const val JPEG_FILE_PREFIX = "IMG_"
        private const val JPEG_FILE_SUFFIX = ".jpg"
        private const val PNG_FILE_SUFFIX = ".png"
        private const val PERMISSION_REQUEST_SAVE_IMAGE = 12

        /**
         * The application context is read once, when the companion object initializes, and is used
         * for Toasts so they don't depend on a live activity.
         */
        private val appContext = BaseApplication.context

        /**
         * Shared between calls: startCamera and the save methods set it, and
         * buildBitmapResizeAndDisplay, setImageRotate and the save methods read it or return it.
         */
        private var currentPhotoPath: String? = null

        //region Work with files in Dranozo Album

        @Throws(IOException::class)
        private fun setUpPhotoFile(activity: Activity?, fileName: String?): File? {
            return createImageFile(activity, fileName)
        }

        /**
         * Only builds the File object; nothing is created on disk until the camera or a
         * FileOutputStream writes to it. The name is IMG_ plus the yyyyMMdd_HHmmss time, so two
         * calls within the same second produce the same name, and the later write replaces the
         * earlier one.
         */
        @Throws(IOException::class)
        private fun createImageFile(activity: Activity?, fileName: String?): File? {
            // Create an image file name
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
            val imageFileName = JPEG_FILE_PREFIX + timeStamp
            val storageDir = getImagesAlbumDir(activity)
            // fileName only selects the extension: the exact value PNG_FILE_SUFFIX gives .png, and
            // any other value, including null, gives .jpg.
            return if (fileName == PNG_FILE_SUFFIX) File(storageDir, imageFileName + PNG_FILE_SUFFIX) else File(storageDir, imageFileName + JPEG_FILE_SUFFIX)
        }

        /**
         * Uses the R.string.album_name resource when an activity is given, otherwise the fixed
         * default name.
         */
        private fun getAlbumName(activity: Activity?): String {
            var albumName = "Dranozo Album"
            activity?.let {
                albumName = it.getString(R.string.album_name)
                if (albumName == null) {
                    albumName = "Dranozo Album"
                }
            }
            return albumName
        }

        /**
         * Returns the app-specific Pictures directory on external storage; files there belong to
         * the app and are removed when the app is uninstalled.
         */
        private fun getPhotoAlbumStorageDir(): File {
            val albumsDirPath = BaseApplication.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            var file = File("$albumsDirPath")
            return file
        }

        private fun getImagesAlbumDir(activity: Activity?): File? {
            var storageDir: File? = null
            // If external storage is not mounted, storageDir stays null.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                storageDir = getPhotoAlbumStorageDir()
                if (storageDir != null) {
                    // mkdirs returns false both on failure and when the directory already exists,
                    // so exists() tells the two apart; null means the directory could not be made.
                    if (!storageDir.mkdirs()) {
                        if (!storageDir.exists()) {
                            return null
                        }
                    }
                }
            }
            return storageDir
        }

        //endregion


        //region Work with Gallery

        fun onImageCapture(activity: Activity?, callback: DialogHelper.IImageHelperDialog?) {
            // Activity-only variant, so the camera result goes to the activity's onActivityResult.
            onImageCapture(activity, null, callback)
        }

        /**
         * Starts the camera only when PermissionsHelper reports camera capture permission.
         * Otherwise it passes 152 to the callback and launches nothing, so the caller has to
         * obtain the permission and call again.
         */
        fun onImageCapture(activity: Activity?, fragment: Fragment?, callback: DialogHelper.IImageHelperDialog?) {
            activity?.let {
                if(PermissionsHelper.hasCameraCapturePermissions()){
                    startCamera(it, fragment)
                }
                else{
                    callback?.onPermissionsNeeded(152)
                }
            }
        }

        private fun startCamera(activity: Activity, fragment: Fragment?) {
            // Cleared first so that a failed file setup leaves no stale path for saveImageCapture
            // to process.
            currentPhotoPath = null
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            var photoFile: File? = null
            try {
                photoFile = setUpPhotoFile(activity, null)
                currentPhotoPath = photoFile?.absolutePath
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    val photoURI = photoFile?.let { FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".provider", it) }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                }
                else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
                }
            } catch (ex: IOException) {
                // After an IOException the intent is still launched, but without EXTRA_OUTPUT and
                // with currentPhotoPath null. saveImageCapture then returns null without writing
                // anything.
                ex.printStackTrace()
                currentPhotoPath = null
            }
            // Launching from the fragment routes the result to the fragment's onActivityResult;
            // with no fragment, the activity receives it.
            fragment?.startActivityForResult(takePictureIntent, REQUEST_CODE_IMAGE_CAPTURE) ?: activity.startActivityForResult(takePictureIntent, REQUEST_CODE_IMAGE_CAPTURE)
        }

        /**
         * Call this with the gallery result intent. It returns the path of the new resized copy,
         * or null.
         */
        fun saveGalleryImage(chosenImageView: ImageView?, activity: Activity?, data: Intent?): String? {
            return saveGalleryImage(chosenImageView, activity, data, DEFAULT_IMAGE_MAX_WIDTH, DEFAULT_IMAGE_QUALITY)
        }

        private fun saveGalleryImage(chosenImageView: ImageView?, activity: Activity?, data: Intent?, maxImageWidth: Int, imageQuality: Int): String? {
            currentPhotoPath = null
            if (activity != null && data != null) {
                var photoFile: File?
                try {
                    // The target is a new timestamped file; the picked image is only read and is
                    // never modified.
                    photoFile = setUpPhotoFile(activity, null)
                    currentPhotoPath = photoFile?.absolutePath
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    currentPhotoPath = null
                }

                val selectedImage = data.data
                if (selectedImage != null) {
                    // The file path comes from the MediaStore DATA column. When the query or the
                    // column gives no path, nothing is written and null is returned.
                    val filePath = arrayOf(MediaStore.Images.Media.DATA)
                    val c = activity.contentResolver.query(selectedImage, filePath, null, null, null)
                    if (c != null) {
                        c.moveToFirst()
                        val columnIndex = c.getColumnIndex(filePath[0])
                        val imagePath = c.getString(columnIndex)
                        c.close()
                        if (imagePath != null) {
                            // Decodes from imagePath but writes into currentPhotoPath. Because
                            // galleryImagePath is non-null, rotation comes from the MediaStore
                            // orientation of selectedImage.
                            buildBitmapResizeAndDisplay(chosenImageView, maxImageWidth, imageQuality, imagePath, selectedImage, activity)
                        } else {
                            currentPhotoPath = null
                        }
                    } else {
                        currentPhotoPath = null
                    }
                }
            }
            // Null when activity or data is null, when the target file could not be set up, or
            // when MediaStore gave no path.
            return currentPhotoPath
        }


        /**
         * Call after the camera returns. It works on the file startCamera chose and returns that
         * path, which now holds the resized, rotated JPEG, or null when startCamera could not set
         * up the file.
         */
        fun saveImageCapture(chosenImageView: ImageView?, activity: Activity?, maxImageWidth: Int, imageQuality: Int): String? {
            buildBitmapResizeAndDisplay(chosenImageView, maxImageWidth, imageQuality, null, null, activity)
            return currentPhotoPath
        }

        /**
         * Same as the variant above, with width 800 and quality 60.
         */
        fun saveImageCapture(chosenImageView: ImageView?, activity: Activity?): String? {
            buildBitmapResizeAndDisplay(chosenImageView, DEFAULT_IMAGE_MAX_WIDTH, DEFAULT_IMAGE_QUALITY, null, null, activity)
            return currentPhotoPath
        }

        private fun buildBitmapResizeAndDisplay(chosenImageView: ImageView?, maxImageWidth: Int, imageQuality: Int,
                                                galleryImagePath: String?, selectedImage: Uri?, activity: Activity?) {

            // Does nothing while currentPhotoPath is null, because every output goes to that path;
            // the target file must be chosen first.
            currentPhotoPath?.let {
                // The source is the gallery path when one is given. Otherwise it is the camera
                // file, which is then read and overwritten in place.
                val photoPath = galleryImagePath ?: currentPhotoPath!!
                var chosenImageDisplayWidth = 0
                var chosenImageDisplayHeight = 0

                // A missing or not-yet-measured view leaves 0x0, which turns off the downsampling
                // below.
                chosenImageView?.let {
                    chosenImageDisplayWidth = chosenImageView.width
                    chosenImageDisplayHeight = chosenImageView.height
                }

                // Read the image dimensions without decoding the pixels
                val bmOptions = BitmapFactory.Options()
                bmOptions.inJustDecodeBounds = true
                BitmapFactory.decodeFile(photoPath, bmOptions)
                val photoImageWidth = bmOptions.outWidth
                val photoImageHeight = bmOptions.outHeight

                // Determine how much to scale down the image
                val scaleFactor = if (chosenImageDisplayWidth <= 0 || chosenImageDisplayHeight <= 0) 1 else
                    min(photoImageWidth / chosenImageDisplayWidth, photoImageHeight / chosenImageDisplayHeight)

                bmOptions.inJustDecodeBounds = false
                // Example: a 4000x3000 photo in a 1000x1000 view gives min(4, 3) = 3, which
                // BitmapFactory rounds down to 2, so the decode is 2000x1500. A view larger than
                // the photo gives 0, which BitmapFactory treats like 1.
                bmOptions.inSampleSize = scaleFactor
                bmOptions.inPurgeable = true

                // The decoded bitmap is then scaled to maxImageWidth wide. If the file fails to
                // decode, the result is null and nothing is written, though the scan broadcast
                // below still runs.
                var resizedBitmap: Bitmap? = setResizedBitmap(BitmapFactory.decodeFile(photoPath, bmOptions), maxImageWidth)
                // Gets images rotation state
                if (resizedBitmap != null) {
                    // Camera files carry EXIF orientation, while gallery picks use the ORIENTATION
                    // column of their Uri. Rotation happens after resizing, so a 90-degree turn of
                    // an 800x600 bitmap is saved as 600x800.
                    resizedBitmap = if (galleryImagePath == null) setImageRotate(resizedBitmap) else setGalleryImageRotate(resizedBitmap, selectedImage, activity)
                }

                try {
                    // Quality outside 1..100 falls back to 60. use closes the stream even when
                    // compress throws.
                    resizedBitmap?.let { bmp ->
                        FileOutputStream(currentPhotoPath!!).use { out ->
                            bmp.compress(Bitmap.CompressFormat.JPEG, imageQuality.takeIf { quality -> quality in
                                1..100
                            } ?: DEFAULT_IMAGE_QUALITY,
                                    out)
                        }
                    }
                    chosenImageView?.setImageBitmap(resizedBitmap)
                } catch (e: Exception) {
                    // Any failure while writing or displaying is shown as a long Toast with the
                    // exception message, through the application context.
                    e.message?.let { message -> Toast.makeText(appContext, message, Toast.LENGTH_LONG).show() }
                    e.printStackTrace()
                }
                // Asks the media scanner to index the written file.
                updateGalleryAfterFileAdded(currentPhotoPath, activity)
            }
        }

        fun updateGalleryAfterFileAdded(filePath: String?, context: Context?){
            filePath?.let {
                context?.let {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // let is inline, so this return leaves updateGalleryAfterFileAdded itself,
                        // not just the lambda.
                        return
                    }
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val f = File(filePath)
                    val contentUri = Uri.fromFile(f)
                    intent.data = contentUri
                    context.sendBroadcast(intent)
                }
            }
        }

        /**
         * Rotates by the degree value in the MediaStore ORIENTATION column. A missing cursor, an
         * empty result or a missing column gives 0, which produces an unrotated copy. It returns
         * null when context or Uri is null, and the caller then writes nothing.
         */
        private fun setGalleryImageRotate(bitmap: Bitmap, selectedImage: Uri?, context: Context?): Bitmap? {
            var newBitmap: Bitmap? = null
            if (context != null && selectedImage != null) {
                val filePathColumn = arrayOf(MediaStore.Images.Media.ORIENTATION)
                val cursor = context.contentResolver.query(selectedImage, filePathColumn, null, null, null)
                val orientation = cursor?.use { c ->
                    c.takeIf { it.moveToFirst() }?.getColumnIndex(filePathColumn[0])?.takeIf { index -> index >= 0 }?.let { index -> c.getInt(index) }
                } ?: 0
                val rotateMatrix = Matrix()
                rotateMatrix.postRotate(orientation.toFloat())
                val width = bitmap.width
                val height = bitmap.height
                // filter set to true smooths the pixels when the matrix actually rotates the
                // image.
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, rotateMatrix, true)
            }
            return newBitmap
        }

        /**
         * Maps the EXIF orientation of the file at currentPhotoPath to 90, 180 or 270 degrees;
         * every other value, including flips and ORIENTATION_NORMAL, leaves 0. The EXIF data is
         * read before buildBitmapResizeAndDisplay overwrites the file.
         */
        private fun setImageRotate(bitmap: Bitmap): Bitmap? {
            var rotate = 0
            var ei: ExifInterface? = null
            try {
                currentPhotoPath?.let { path ->
                    ei = ExifInterface(path)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            when (ei!!.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)
            ) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
            }
            val rotateMatrix = Matrix()
            rotateMatrix.postRotate(rotate.toFloat())
            val width = bitmap.width
            val height = bitmap.height
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, rotateMatrix, true)
        }

        /**
         * Scales to exactly maxSize wide and keeps the aspect ratio. For example, 1600x1200 with
         * 800 gives a ratio of 1.333 and a result of 800x600, and a smaller 400x300 image is
         * enlarged to 800x600. Null input returns null.
         */
        fun setResizedBitmap(bitmap: Bitmap?, maxSize: Int): Bitmap? {
            var resizedBitmap: Bitmap? = null
            bitmap?.let {
                val ratio = it.width.toFloat() / it.height
                var resizeWidth: Int = maxSize
                var resizeHeight: Int
                if (ratio > 0) {
                    resizeHeight = (maxSize / ratio).toInt()
                } else {
                    resizeHeight = resizeWidth
                    resizeWidth = (maxSize * ratio).toInt()
                }
                resizedBitmap = Bitmap.createScaledBitmap(it, resizeWidth, resizeHeight, true)
            }
            return resizedBitmap
        }

        /**
         * Decodes the whole file at full size and rewrites it in place as JPEG at quality 75, so
         * the pixel dimensions do not change. When the file cannot be decoded, it returns null
         * before opening the output, leaving the file untouched.
         */
        @Throws(FileNotFoundException::class)
        fun resizeImageFileToBitmap(file: File): File? {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            options.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeFile(file.absolutePath, options) ?: return null
            FileOutputStream(file).use { out_ ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out_)
                // Recycled right after compress, so the bitmap must not be used afterwards.
                bitmap.recycle()
            }
            return file
        }

        /**
         * Displays the file with the same power-of-two downsampling as the capture pipeline, but
         * without resizing, rotating or writing. Before the view is laid out, its size is 0x0 and
         * the image decodes at full size.
         */
        fun loadImageWithKnowScaleFromPath(imageView: ImageView, filePath: String?) {
            val chosenImageDisplayWidth: Int = imageView.width
            val chosenImageDisplayHeight: Int = imageView.height

            // Read the image dimensions without decoding the pixels
            val bmOptions = BitmapFactory.Options()
            bmOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, bmOptions)
            val photoImageWidth = bmOptions.outWidth
            val photoImageHeight = bmOptions.outHeight

            // Determine how much to scale down the image
            val scaleFactor = if (chosenImageDisplayWidth <= 0 || chosenImageDisplayHeight <= 0) 1 else
                min(photoImageWidth / chosenImageDisplayWidth, photoImageHeight / chosenImageDisplayHeight)

            bmOptions.inJustDecodeBounds = false
            bmOptions.inSampleSize = scaleFactor
            bmOptions.inPurgeable = true

            imageView.setImageBitmap(BitmapFactory.decodeFile(filePath, bmOptions))
        }

        /**
         * Decodes at full size in ARGB_8888; returns null for a null path or a file that cannot be
         * decoded.
         */
        fun getBitmapFromGalleryWithFilePath(filePath: String?): Bitmap? {
            var bitmap: Bitmap? = null
            filePath?.let { path ->
                val bmOptions = BitmapFactory.Options()
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
                bitmap = BitmapFactory.decodeFile(path, bmOptions)
            }
            return bitmap
        }

        /**
         * PNG is lossless, so the quality argument has no effect here. Base64.DEFAULT inserts line
         * breaks into the output, so the receiving decoder must accept them, as base64ToBitmap
         * does.
         */
        fun convertBitmapToBase64(bitmap: Bitmap?): String? {
            var base64Image: String? = null
            bitmap?.let {
                val byteArrayOutputStream = ByteArrayOutputStream()
                it.compress(Bitmap.CompressFormat.PNG, DEFAULT_IMAGE_QUALITY, byteArrayOutputStream)
                val byteArray = byteArrayOutputStream.toByteArray()
                base64Image = Base64.encodeToString(byteArray, Base64.DEFAULT)
            }
            return base64Image
        }
        /**
         * Returns the Base64 of a re-encoded JPEG at quality 60, not of the file's original bytes.
         */
        fun convertImageFromPathToBase64(filePath: String?): String? {
            val byteArray: ByteArray? = convertImageFromPathToByteArray(filePath)
            return  byteArray?.let {  Base64.encodeToString(it, Base64.DEFAULT)  }
        }

        /**
         * Decodes and then re-encodes at quality 60, so the result is a new JPEG rather than the
         * bytes stored in the file.
         */
        fun convertImageFromPathToByteArray(filePath: String?): ByteArray? {
            var byteArray: ByteArray? = null
            filePath?.let { path ->
                val bmOptions = BitmapFactory.Options()
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
                val bitmap = BitmapFactory.decodeFile(path, bmOptions)
                bitmap?.let {
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    it.compress(Bitmap.CompressFormat.JPEG, DEFAULT_IMAGE_QUALITY, byteArrayOutputStream)
                    byteArray = byteArrayOutputStream.toByteArray()
                }
            }
            return byteArray
        }

        /**
         * Base64.decode throws IllegalArgumentException on malformed input; well-formed bytes that
         * are not an image give null.
         */
        fun base64ToBitmap(base64Image: String?): Bitmap? {
            var bitmap: Bitmap? = null
            base64Image?.let {
                val decodedString = Base64.decode(it, Base64.DEFAULT)
                bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            }
            return bitmap
        }

        /**
         * JPEG at quality 60; any transparency in the bitmap is lost.
         */
        fun convertBitmapToByteArray(bitmap: Bitmap?): ByteArray? {
            var byteArray: ByteArray? = null
            bitmap?.let {
                val byteArrayOutputStream = ByteArrayOutputStream()
                it.compress(Bitmap.CompressFormat.JPEG, DEFAULT_IMAGE_QUALITY, byteArrayOutputStream)
                byteArray = byteArrayOutputStream.toByteArray()
            }
            return byteArray
        }

        /**
         * Shortest variant: width 800 and JPEG format.
         */
        fun saveAndResizeBitmapToGallery(activity: Activity?, bitmap: Bitmap?, isMaxQuality:Boolean, callback: IImagePathCallback?) {
            saveAndResizeBitmapToGallery(activity, bitmap, DEFAULT_IMAGE_MAX_WIDTH, isMaxQuality, Bitmap.CompressFormat.JPEG, callback)
        }

        fun saveAndResizeBitmapToGallery(activity: Activity?, bitmap: Bitmap?, maxImageWidth: Int, isMaxQuality:Boolean,
                                         callback: IImagePathCallback?) {
            saveAndResizeBitmapToGallery(activity, bitmap, maxImageWidth, isMaxQuality, Bitmap.CompressFormat.JPEG, callback)
        }

        /**
         * Writes only when PermissionsHelper reports write permission; without it, no file is
         * written and the callback is not called. Otherwise the callback runs synchronously with
         * the new path, or with null when saving failed.
         */
        fun saveAndResizeBitmapToGallery(activity: Activity?, bitmap: Bitmap?, maxImageWidth: Int, isMaxQuality:Boolean, formatType: Bitmap.CompressFormat, callback: IImagePathCallback?){
            activity?.let {
                if(PermissionsHelper.hasWriteExternalStoragePermission()){
                    currentPhotoPath = continueSaveAndResizeBitmapToGalleryAfterPermissionGranted(activity, bitmap,
                            maxImageWidth, isMaxQuality, formatType)
                    callback?.onImagePathReceived(currentPhotoPath)
                }
            }
        }


        /**
         * Creates a new timestamped file whose extension matches formatType and scales
         * sourceBitmap to maxImageWidth wide. It compresses at 70 when isMaxQuality is set,
         * otherwise at 60, with PNG ignoring both, and then asks the media scanner to index the
         * file. It returns null when the file could not be set up.
         */
        private fun continueSaveAndResizeBitmapToGalleryAfterPermissionGranted(activity: Activity?, sourceBitmap: Bitmap?,
                                         maxImageWidth: Int, isMaxQuality:Boolean, formatType: Bitmap.CompressFormat): String? {
            currentPhotoPath = null
            var photoFile: File?
            try {
                // Passing PNG_FILE_SUFFIX as fileName is what makes createImageFile choose the
                // .png extension.
                photoFile = if(formatType == Bitmap.CompressFormat.PNG)  setUpPhotoFile(activity, PNG_FILE_SUFFIX)
                else setUpPhotoFile(activity, null)
                currentPhotoPath = photoFile!!.absolutePath
            } catch (ex: IOException) {
                ex.printStackTrace()
                currentPhotoPath = null
            }
            try {
                if (currentPhotoPath != null && sourceBitmap != null) {
                    val resizedBitmap: Bitmap? = setResizedBitmap(sourceBitmap, maxImageWidth)

                    resizedBitmap?.let { bmp ->
                        FileOutputStream(currentPhotoPath!!).use { out ->
                            bmp.compress(formatType,
                                    if (isMaxQuality) 70 else DEFAULT_IMAGE_QUALITY,
                                    out)
                        }
                    }

                    updateGalleryAfterFileAdded(currentPhotoPath, activity)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            return currentPhotoPath
        }
    }
}
