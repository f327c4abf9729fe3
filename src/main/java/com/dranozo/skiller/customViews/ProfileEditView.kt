/*
 * Shows the signed-in user's profile picture with an edit icon and label, sized and styled from
 * XML attributes. Each constructor runs init, which inflates the binding and then applies the
 * attributes, so binding must exist before any other member runs. setDetails reads names and the
 * image URL from UserManager and loads the picture through GlideHelper. When the URL is empty or
 * loading fails, showDetailsWithoutProfileImage draws a blue oval with the user's initials
 * instead. In the layout editor, placeholder names stand in for real data.
 */
package com.dranozo.skiller.customViews

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutProfileEditViewBinding
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.interfaces.IImageLoadingCallback
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.utils.GeneralMethods
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileEditView : FrameLayout {

    private val TAG = "ProfileView"

    /**
     * Assigned only in init, which every constructor calls, so other members can read it after
     * construction.
     */
    internal lateinit var binding: LayoutProfileEditViewBinding

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // The binding is inflated without a parent and then added with addView, so the FrameLayout
        // gives its root default layout params.
        binding = LayoutProfileEditViewBinding.inflate(LayoutInflater.from(context))

        addView(binding.root)

        // Runs after addView so that every child view in the binding is already inflated when
        // attributes are applied.
        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
        // Clears and hides both name views first, so that only the attributes or edit-mode
        // previews below can make them visible again.
        setDefaultViewsBehavior()

        var isNeedToShowUserName = true

        if (attrs != null) {
            // Each attribute is read by its numeric position in R.styleable.ProfileEditView, so
            // these indexes follow that array's order.
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ProfileEditView, 0, 0)

            //set size for profile image
            val imgProfileSizeDP: Int = typedArray.getDimensionPixelOffset(4, -1)
            // The -1 default marks a missing attribute, and both -1 and 0 leave the layout's own
            // size unchanged.
            if (imgProfileSizeDP > 0) {
                val layoutParams: ViewGroup.LayoutParams = binding.imgProfile.layoutParams
                layoutParams.width = imgProfileSizeDP
                layoutParams.height = imgProfileSizeDP
                binding.imgProfile.layoutParams = layoutParams
            }

            //set size for edit image
            val imgEditSizeDP: Int = typedArray.getDimensionPixelOffset(1, -1)
            if (imgEditSizeDP > 0) {
                val layoutParams: ViewGroup.LayoutParams = binding.imgEdit.layoutParams
                layoutParams.width = imgEditSizeDP
                layoutParams.height = imgEditSizeDP
                binding.imgEdit.layoutParams = layoutParams
            }

            //set text for edit
            val editTextStr: String? = typedArray.getString(2)
            // A null or empty string keeps the label text from the layout.
            if (!TextUtils.isEmpty(editTextStr)) {
                binding.tvEdit.text = editTextStr
            }

            //set text size for edit
            val editTextSize: Int = typedArray.getDimensionPixelSize(3, -1)
            if (editTextSize > 0) {
                binding.tvEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize.toFloat())
            }

            //set image res for edit
            val editImageRes: Drawable? = typedArray.getDrawable(0)
            if (editImageRes != null) {
                binding.imgEdit.setImageDrawable(editImageRes)
            }

            //hide edit text
            if (typedArray.getBoolean(6, false)) {
                binding.tvEdit.visibility = View.GONE
            }

            //set text size for user name
            val tvUserSizeSP: Int = typedArray.getDimensionPixelSize(5, -1)
            if (tvUserSizeSP > 0) {
                binding.tvInnerUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvUserSizeSP.toFloat())
            }

            // Defaults to true, so without this attribute the preview name is shown in edit mode.
            isNeedToShowUserName = typedArray.getBoolean(7, true)
            // Recycled only after every index has been read.
            typedArray.recycle()
        }

        // isInEditMode is true only in the layout editor preview, where no user data exists.
        if (isInEditMode && isNeedToShowUserName) {
            binding.tvUserName.text = "Fake Name"
            binding.tvUserName.visibility = View.VISIBLE
        }

        if (isInEditMode) {
            binding.tvInnerUserName.text = "MJ"
            binding.tvInnerUserName.visibility = View.VISIBLE
        }
    }

    private fun setDefaultViewsBehavior() {
        binding.tvUserName.text = ""
        binding.tvInnerUserName.text = ""
        binding.tvUserName.visibility = View.GONE
        binding.tvInnerUserName.visibility = View.GONE
    }

    fun setDetails(activity: Activity?) {
        setDetails(activity, true)
    }

    /**
     * Leaving isNeedToShowFullUserName true shows "first\nlast" only when both names are
     * non-empty. For example, with first name "Ann" and an empty last name, tvUserName keeps its
     * current text and visibility.
     */
    fun setDetails(activity: Activity?, isNeedToShowFullUserName: Boolean) {
        val firstName: String? = UserManager.firstName
        val lastName: String? = UserManager.lastName
        val profileImageUrl: String? = UserManager.profileImageUrl

        if (isNeedToShowFullUserName) {
            if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                binding.tvUserName.text = "$firstName\n$lastName"
                binding.tvUserName.visibility = View.VISIBLE
            }
        } else {
            binding.tvUserName.visibility = View.GONE
        }

        // An empty or null URL skips the network load and goes straight to the initials fallback.
        // A failed load reaches the same fallback through onLoadFailed.
        if (TextUtils.isEmpty(profileImageUrl)) {
            showDetailsWithoutProfileImage(activity, firstName, lastName)
        } else {
            GlideHelper.loadImageCenterCropWithGlide(activity, binding.imgProfile, profileImageUrl, object : IImageLoadingCallback {
                override fun onStartLoading() {
                    Log.d(TAG, "onStartLoading: ")
                }

                override fun onLoadingComplete() {
                    // A loaded picture covers the oval, so the initials are hidden.
                    binding.tvInnerUserName.visibility = View.GONE
                    Log.d(TAG, "onLoadingComplete: ")
                }

                override fun onLoadFailed(e: GlideException?) {
                    Log.d(TAG, "onLoadFailed: ")
                    showDetailsWithoutProfileImage(activity, firstName, lastName)
                }
            })
        }
    }

    /**
     * Shows the initials view and loads the blue oval drawable into the profile image. With a null
     * activity, no oval is loaded.
     */
    private fun showDetailsWithoutProfileImage(activity: Activity?, userFirstName: String?, userLastName: String?) {
        binding.tvInnerUserName.visibility = View.VISIBLE

        // The drawable is loaded from a coroutine on the main dispatcher, because Glide's into
        // call must run on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            activity?.let {
                Glide.with(it).load(R.drawable.oval_shape_blue).into(binding.imgProfile)
            }
        }

        // show initials of the user
        if (!TextUtils.isEmpty(userFirstName) && !TextUtils.isEmpty(userLastName)) {
            // The initials are the first character of each name, so "Ann" and "Lee" give "AL". If
            // either name is empty, the view keeps its previous text.
            binding.tvInnerUserName.text = userFirstName!!.substring(0, 1) + userLastName!!.substring(0, 1)
        }
    }

    /**
     * Loads a local file into the profile image without a tint or placeholder step, and discards
     * both callback outcomes.
     */
    fun setImageFromFilePath(activity: Activity, filePath: String?) {
        GlideHelper.loadBitmapImageFilePathCenterCropWithGlide(
            activity,
            binding.imgProfile,
            filePath,
            null,
            -1,
            object : GlideHelper.IBitmapImageLoadingCallback {
                override fun onLoadingFailed() {
                }

                override fun onResourceReady(bitmap: Bitmap?) {
                }
            })
    }

    /**
     * Gives callers, and the tint helpers below, direct access to the circular profile image.
     */
    fun getImageView(): CircleImageView {
        return binding.imgProfile
    }

    fun setProfileImageTransparentTint() {
        GeneralMethods.setTintTransparent(context, getImageView())
    }

    fun setProfileImageErrorTint() {
        GeneralMethods.setTintColor(context, getImageView(), R.color.error_color)
    }

    /**
     * With an empty or null path, only the initials are shown and nothing is loaded, so the
     * callback is never invoked. Otherwise the tint is cleared, the initials are hidden and the
     * blue oval is set as a placeholder, or null when activity is null. The file is then loaded,
     * and both outcomes are passed on to callback.
     */
    fun loadImageFromFilePath(
        activity: Activity?,
        filePath: String?,
        callback: GlideHelper.IBitmapImageLoadingCallback
    ) {
        if (TextUtils.isEmpty(filePath)) {
            binding.tvInnerUserName.visibility = View.VISIBLE
        } else {
            setProfileImageTransparentTint()
            binding.tvInnerUserName.visibility = View.GONE
            binding.imgProfile.setImageDrawable(
                if (activity == null) null
                else ContextCompat.getDrawable(
                    activity,
                    R.drawable.oval_shape_blue
                )
            )
            GlideHelper.loadBitmapImageFilePathCenterCropWithGlide(
                activity,
                getImageView(),
                filePath,
                object : GlideHelper.IBitmapImageLoadingCallback {
                    override fun onResourceReady(bitmap: Bitmap?) {
                        callback.onResourceReady(bitmap)
                    }

                    override fun onLoadingFailed() {
                        callback.onLoadingFailed()
                    }
                })
        }
    }

    /**
     * Replaces the edit icon, overriding any drawable set through the XML attribute.
     */
    fun setEditImageRes(imageRs: Int) {
        binding.imgEdit.setImageResource(imageRs)
    }
}
