/*
 * Shared helpers used across the app: price rounding and formatting, deposit bonus math, input
 * checks, view tinting and bio styling, starting calls or the wallet screen, copying content URIs
 * into local files, and checking connectivity. The object holds no mutable state, so calls can
 * come in any order. The price helpers build on each other:
 * convertPriceNumberDoubleToStringWithDecimal runs its input through roundOffDecimal first. The
 * two call helpers share one decision path: a busy user goes to the callback, enough balance
 * starts dialing, and anything else opens the wallet.
 */
package com.dranozo.skiller.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.dranozo.skiller.BaseApplication
import com.dranozo.skiller.R
import com.dranozo.skiller.customClasses.CustomTypefaceSpan
import com.dranozo.skiller.interfaces.IMakeCallCallback
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.objects.MenuObject
import com.dranozo.skiller.ui.calls.CallsMainActivity
import com.dranozo.skiller.ui.menu.wallet.MyWalletActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow

object GeneralMethods {
    //Round off double to two decimal places
    fun roundOffDecimal(number: Double): Double? {
        return try {
            val df = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT))
            df.roundingMode = RoundingMode.CEILING
            df.format(number).toDouble()
        } catch (e: Exception) {
            0.0
        }
    }

    /**
     * Builds a new list on every call, with ids 1 to 6 in display order and labels taken from
     * string resources through the application context.
     */
    fun createMainMenuList(): ArrayList<MenuObject> {
        val context = BaseApplication.context
        val menuObjectList = ArrayList<MenuObject>()

        menuObjectList.add(MenuObject(1, context.getString(R.string.nav_item_inbox)))
        menuObjectList.add(MenuObject(2, context.getString(R.string.nav_item_my_account)))
        menuObjectList.add(MenuObject(3, context.getString(R.string.nav_item_favorites)))
        menuObjectList.add(MenuObject(4, context.getString(R.string.nav_item_subscriptions)))
        menuObjectList.add(MenuObject(5, context.getString(R.string.nav_item_my_wallet)))
        menuObjectList.add(MenuObject(6, context.getString(R.string.nav_item_help_about)))

        return menuObjectList
    }

    /**
     * Does nothing when the activity is null or no view currently has focus, since the window
     * token comes from the focused view.
     */
    fun hideKeyboard(activity: Activity?) {
        activity ?: return
        val view = activity.currentFocus
        if (view != null) {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Pads a single decimal digit to two, e.g. 12.5 becomes "12.50" and 12.0 becomes "12.00".
     * Returns null only for null input.
     */
    fun convertPriceNumberDoubleToStringWithDecimal(number: Double?): String? {
        number ?: return null
        val priceStr = (roundOffDecimal(number) ?: return null).toString()
        val parts = priceStr.split(".")
        // A string with no dot is returned unchanged.
        if (parts.size < 2) return priceStr
        val decimalNumber = parts[1]
        return if (decimalNumber.length == 1) priceStr + "0" else priceStr
    }

    fun isValidEmail(target: CharSequence?): Boolean {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target!!).matches()
    }

    /**
     * Applies the transparent color resource as a color filter over the image.
     */
    fun setTintTransparent(context: Context, imageView: ImageView) {
        imageView.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.transparent
            )
        )
    }

    /**
     * color must be a color resource id, because it is resolved through ContextCompat.getColor,
     * not a raw ARGB value.
     */
    fun setTintColor(context: Context, imageView: ImageView, color: Int) {
        imageView.setColorFilter(
            ContextCompat.getColor(
                context,
                color
            )
        )
    }

    fun getBioSpannableText(activity: Activity?, bio: String?, userName: String?, tvBio: TextView) {
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(bio)) {
            sb.append(bio).append(" ")
        }
        if (!TextUtils.isEmpty(userName)) {
            sb.append("@$userName")
        }

        // Fonts and colors need the activity; when it is null the spans are built with a null
        // typeface and no color span.
        val typefaceRegular = if (activity == null) {
            null
        } else {
            ResourcesCompat.getFont(
                activity,
                R.font.times_new_roman
            )
        }

        val ss = SpannableString(sb)
        if (!TextUtils.isEmpty(bio)) {
            val typefaceBold = if (activity == null) {
                null
            } else {
                ResourcesCompat.getFont(
                    activity,
                    R.font.helveticaneueltstd_bd
                )
            }

            ss.setSpan(CustomTypefaceSpan(typefaceBold), 0, bio!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val greySpan = activity?.let { ds ->
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        ds,
                        R.color.greyish_brown
                    )
                )
            }
            ss.setSpan(greySpan, 0, bio.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            if (!TextUtils.isEmpty(userName)) {
                // The handle span starts at bio.length + 1 to skip the separating space added
                // above.
                ss.setSpan(CustomTypefaceSpan(typefaceRegular), bio.length + 1, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.setSpan(activity?.let { ds ->
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            ds,
                            R.color.mushroom
                        )
                    )
                }, bio.length + 1, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            tvBio.setText(ss, TextView.BufferType.SPANNABLE)
        } else if (!TextUtils.isEmpty(userName)) {
            tvBio.typeface = typefaceRegular
            tvBio.text = "@$userName"
            if (activity != null) {
                tvBio.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.mushroom
                    )
                )
            }
        }
    }

    fun isValidString(input: String?): Boolean {
        return !TextUtils.isEmpty(input)
    }

    /**
     * Both values must be non-empty, so two nulls or two empty strings compare as false.
     */
    fun isStringsEquals(inputA: String?, inputB: String?): Boolean {
        return isValidString(inputA) && isValidString(inputB) && inputA == inputB
    }

    /**
     * At 100 or more the amount gets the 1.05 bonus, floored to one decimal, e.g. 150 gives 157.5
     * and 100 gives 105.0. Below 100, e.g. 99 gives 99.0.
     */
    fun getMoneyToDepositExtraSum(selectedNumber: Int): Double {
        return if (selectedNumber >= DEPOSIT_BONUS_MONEY_NEEDED) {
            // Going through toString before BigDecimal keeps the double's short decimal form, so
            // the floor works on that text.
            BigDecimal((selectedNumber * DEPOSIT_BONUS_PERCENT).toString())
                .setScale(1, RoundingMode.FLOOR)
                .toDouble()
        } else {
            selectedNumber.toDouble()
        }
    }

    /**
     * Uses the default locale's grouping and separators with exactly two fraction digits, e.g.
     * 1234.5 gives "1,234.50" in a US locale, and strips any dollar sign.
     */
    fun createMoneyTextWithDecimal(number2digits: Double): String {
        val formatter = NumberFormat.getNumberInstance()
        formatter.minimumFractionDigits = 2
        formatter.maximumFractionDigits = 2
        val currency = formatter.format(number2digits)
        return currency.replace("$", "")
    }

    /**
     * A null user is ignored. A user already in a call triggers the callback. Otherwise the
     * balance check decides between opening video dialing and opening the wallet.
     */
    fun callSkillerViaVideoCall(context: Context, userToCall: UserResponse?, callback: IMakeCallCallback) {
        userToCall ?: return
        if (userToCall.isSkillerDuringCall) {
            callback.onUserDuringCall()
        } else {
            if (UserManager.hasEnoughBalanceToCallSkiller(userToCall, true)) {
                CallsMainActivity.startActivity(context, userToCall, CallsMainActivity.EPageType.TYPE_VIDEO_DIALING, CallsManager.ECallType.VIDEO_CALL)
            } else {
                openMyWalletActivity(context)
            }
        }
    }

    /**
     * Same flow as the video variant, but it passes false to the balance check and opens phone
     * dialing as an audio call.
     */
    fun callSkillerViaPhoneCall(context: Context, userToCall: UserResponse?, callback: IMakeCallCallback) {
        userToCall ?: return
        if (userToCall.isSkillerDuringCall) {
            callback.onUserDuringCall()
        } else {
            if (UserManager.hasEnoughBalanceToCallSkiller(userToCall, false)) {
                CallsMainActivity.startActivity(context, userToCall, CallsMainActivity.EPageType.TYPE_PHONE_DIALING, CallsManager.ECallType.AUDIO_CALL)
            } else {
                openMyWalletActivity(context)
            }
        }
    }

    private fun openMyWalletActivity(context: Context) {
        context.startActivity(Intent(context, MyWalletActivity::class.java))
    }

    fun setSkillerAvailabilityIndication(userResponse: UserResponse?, imageView: ImageView?) {
        if (userResponse == null || imageView == null) return
        // Online is checked first, so a user flagged both online and in a call shows green.
        when {
            userResponse.isSkillerOnline -> {
                imageView.setImageResource(R.drawable.oval_shape_green)
            }
            userResponse.isSkillerDuringCall -> {
                imageView.setImageResource(R.drawable.oval_shape_yellow)
            }
            else -> {
                imageView.setImageResource(R.drawable.oval_shape_red)
            }
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI offers only mail handlers. The subject is URI-encoded, and
     * the cc goes in as a query parameter.
     */
    fun openEmailAppWithWithdrawRequest(activity: Activity) {
        val uriText = ("mailto:" + "support@app.example" +
                "?cc=" + "payments@app.example" +
                "&subject=" + Uri.encode(activity.getString(R.string.skiller_withdrew_request)))

        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse(uriText)
        // When no mail app exists the exception is swallowed and nothing happens.
        try {
            activity.startActivity(emailIntent)
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    @Throws(IOException::class)
    fun getMediaPath(context: Context, uri: Uri): String {
        val resolver = context.contentResolver
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        var cursor: Cursor? = null
        return try {
            var path = try {
                cursor = resolver.query(uri, projection, null, null, null)
                if (cursor == null) {
                    ""
                } else {
                    val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    cursor.moveToFirst()
                    cursor.getString(column_index)
                }
            } catch (ex: Exception) {
                null
            }

            if (path == null) {
                // Query failed: copy the content into a file in the app's data directory
                val tempFile = File(context.applicationInfo.dataDir + File.separator + System.currentTimeMillis())
                resolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(tempFile).use { output ->
                        val buf = ByteArray(4096)
                        var len: Int?
                        while (input.read(buf).also { len = it } > 0) {
                            output.write(buf, 0, len!!)
                        }
                    }
                }
                path = tempFile.absolutePath
            }
            path!!
        } finally {
            // Runs on both the success and the exception path, so the cursor is closed however the
            // method exits.
            cursor?.close()
        }
    }

    /**
     * Picks the unit from the base-1024 logarithm, e.g. 1536 gives 1.06, truncated to 1, so 1536 /
     * 1024 = 1.5 prints "1.5 KB". Zero or negative sizes return "0".
     */
    fun getReadableFileSize(size: Long): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
    }

    /**
     * Copies the URI's content into a temp file in the cache dir and returns its path. It returns
     * "" when no stream opens, when closing the output fails, or on any IOException. Other
     * throwables are rethrown after both streams are closed.
     */
    fun getPathFromUri(context: Context, uri: Uri): String {
        var compressImagePath = ""
        var inputStream: InputStream? = null
        var out: File? = null
        var outputStream: OutputStream? = null
        try {
            //Getting video file extension
            val extension = getVideoExtension(uri)
            //Getting input stream from content uri
            inputStream = context.contentResolver.openInputStream(uri)
            //Creating an empty file in cache folder
            out = File.createTempFile("compressor_", extension, context.cacheDir)
            // The temp file is only removed when the VM exits, so copies pile up in the cache
            // until then.
            out.deleteOnExit()
            //Creating output stream
            outputStream = FileOutputStream(out)
            //Success flag value
            var success = false
            //Copying input stream to output stream
            if (inputStream != null) {
                success = true
                copy(inputStream, outputStream)
            }
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (ignored: IOException) {
                }
            }
            try {
                outputStream.close()
            } catch (e: IOException) {
                success = false
            }
            if (success) {
                compressImagePath = out.path
            }
        } catch (e: Throwable) {
            try {
                inputStream?.close()
            } catch (ignored: IOException) {
            }
            try {
                outputStream?.close()
            } catch (ignored: IOException) {
            }
            if (e !is IOException) {
                throw e
            }
        }
        return compressImagePath
    }

    /**
     * Takes the text after the last dot in the URI path, e.g. "/v/clip.mov" gives ".mov". With no
     * dot or an empty suffix it defaults to ".mp4".
     */
    private fun getVideoExtension(uriVideo: Uri): String {
        var extension: String? = null
        try {
            val uriPath = uriVideo.path
            if (uriPath != null) {
                val index = uriPath.lastIndexOf(".")
                if (index != -1) {
                    extension = uriPath.substring(index + 1)
                }
            }
        } catch (e: Exception) {
        }
        if (extension == null || extension.isEmpty()) {
            extension = "mp4" //default extension
        }
        return ".$extension"
    }

    //Copying the content of input stream in output stream
    @Throws(IOException::class)
    private fun copy(input: InputStream, output: OutputStream) {
        // Reads until read returns -1, then flushes so buffered bytes reach the output before the
        // caller closes it.
        val mBuffer = ByteArray(4096)
        var read: Int
        while (input.read(mBuffer).also { read = it } != -1) {
            output.write(mBuffer, 0, read)
        }
        output.flush()
    }

    /**
     * Multiplier and threshold used by getMoneyToDepositExtraSum.
     */
    private const val DEPOSIT_BONUS_PERCENT = 1.05
    private const val DEPOSIT_BONUS_MONEY_NEEDED = 100

    @Suppress("DEPRECATION")
    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Below Android Q it uses the active network's connection state. From Q up it reports true
        // if any network declares the INTERNET capability.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val networkInfo = connectivityManager.activeNetworkInfo
            networkInfo != null && networkInfo.isConnected
        } else {
            val networks = connectivityManager.allNetworks
            var hasInternet = false
            if (networks.isNotEmpty()) {
                for (network in networks) {
                    val nwCapabilities = connectivityManager.getNetworkCapabilities(network)
                    if (nwCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true)
                        hasInternet = true
                }
            }
            return hasInternet
        }
    }

    fun customHandler(runnable: () -> Unit, delayTime: Long) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one. The runnable runs there after delayTime milliseconds.
        Handler().postDelayed({
            runnable()
        }, delayTime)
    }
}
