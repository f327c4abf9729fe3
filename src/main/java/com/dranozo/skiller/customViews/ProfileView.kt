/*
 * Shows a user's profile picture with an initials badge and an optional full name underneath.
 * Every constructor calls init, which inflates the binding, adds it as a child and then applies
 * the styled attributes: image size, initials text size and whether the full name is shown.
 * setDetails splits the name, fills the initials and name views, and then either loads the image
 * URL through GlideHelper or falls back to a placeholder drawable with initials. A failed load
 * takes the same fallback. The full-name flag is read only in afterInit and setDetails, so
 * changing it takes effect at the next setDetails call.
 */
package com.dranozo.skiller.customViews

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutProfileViewBinding
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.interfaces.IImageLoadingCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileView : ConstraintLayout {
    /**
     * Assigned in init, which every constructor calls, so it is set before any other method can
     * run.
     */
    lateinit var binding: LayoutProfileViewBinding
    private var isNeedToDisplayFullUserName = true
    private val TAG = "ProfileView"

    /**
     * The root is inflated without a parent and added with addView, so it has no layout params and
     * gets these wrap-content ones.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        binding = LayoutProfileViewBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
        // Clears the initials first, so they stay hidden until edit mode or setDetails shows them.
        setDefaultViewsBehavior()

        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(
                it, R.styleable.ProfileView, 0, 0
            )

            // index 0: profile image size
            val imageSize = typedArray.getDimensionPixelOffset(
                0,
                -1
            )
            // A value of -1 means the attribute is absent, so only positive sizes are applied.
            // Width and height both get the value, which keeps the image square.
            if (imageSize > 0) {
                val params: ViewGroup.LayoutParams = binding.imgProfile.layoutParams
                params.width = imageSize
                params.height = imageSize
                binding.imgProfile.layoutParams = params
            }

            // index 1: initials font size
            val userDetailsFontSize = typedArray.getDimensionPixelSize(
                1,
                -1
            )
            if (userDetailsFontSize > 0) {
                // getDimensionPixelSize already returns pixels, so the unit is PX and no second
                // scaling happens.
                binding.tvInnerUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX,userDetailsFontSize.toFloat())
            }

            // index 2: whether the full user name is shown
            isNeedToDisplayFullUserName =
                typedArray.getBoolean(2, true)
            // Recycled only after all three reads; reading the array after this is not allowed.
            typedArray.recycle()
        }

        if (isNeedToDisplayFullUserName) {
            binding.tvUserFullName.visibility = View.VISIBLE
        } else binding.tvUserFullName.visibility = View.GONE
        // In the layout editor, sample text stands in for real data so the preview shows the
        // badge.
        if (isInEditMode) {
            if (isNeedToDisplayFullUserName) {
                binding.tvUserFullName.text = "Fake Name"
                binding.tvUserFullName.visibility = View.VISIBLE
            }
            binding.tvInnerUserName.text = "MJ"
            binding.tvInnerUserName.visibility = View.VISIBLE
        }
    }

    private fun setDefaultViewsBehavior() {
        binding.tvInnerUserName.text = ""
        binding.tvInnerUserName.visibility = View.GONE
    }

    fun setNeedToDisplayFullUserName(needToDisplayFullUserName: Boolean) {
        this.isNeedToDisplayFullUserName = needToDisplayFullUserName
    }

    fun setDetails(activity: Activity?, userName: String? = null, profileImageUrl: String? = null) {
        var firstName: String? = null
        var lastName: String? = null
        var fullUserName: String? = null
        var fullNameInitials: String? = null

        // A null or empty name becomes an empty array, and the name views are then hidden.
        // Splitting is on single spaces, so " Ann" yields ["", "Ann"].
        val userNameTokens: Array<String?> = userName?.let {
            if (it.isNotEmpty())
                it.split(" ").toTypedArray()
            else null
        } ?: kotlin.arrayOfNulls(0)

        if (userNameTokens.isNotEmpty()) {
            // Only the first two tokens are used. For example, "Ann Lee Smith" gives the full name
            // "Ann\nLee" and the initials "AL".
            when (userNameTokens.size) {
                1 -> {
                    firstName = userNameTokens[0]
                    lastName = null
                    fullUserName = userNameTokens[0]
                }

                else -> {
                    firstName = userNameTokens[0]
                    lastName = userNameTokens[1]
                    fullUserName = "${userNameTokens[0]}\n${userNameTokens[1]}"
                }
            }

            // A single name like "Ann" shows as the full name but gives no initials, because both
            // parts must be non-empty.
            fullNameInitials = if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
                "${firstName[0]}${lastName[0]}"
            } else null
        }

        if (fullNameInitials.isNullOrEmpty()) {
            binding.tvInnerUserName.visibility = View.GONE
        } else {
            binding.tvInnerUserName.visibility = View.VISIBLE
            binding.tvInnerUserName.text = fullNameInitials
        }

        // Hidden when the flag is off or there is no name. With the flag off, the text is never
        // written.
        if (!isNeedToDisplayFullUserName || fullUserName.isNullOrEmpty())
            binding.tvUserFullName.visibility = View.GONE
        else {
            binding.tvUserFullName.text = fullUserName
            binding.tvUserFullName.visibility = View.VISIBLE
        }

        // An empty URL skips Glide and goes straight to the placeholder.
        if (profileImageUrl.isNullOrEmpty())
            showDetailsWithoutProfileImage(activity, firstName, lastName)
        else
            loadProfileImage(activity, profileImageUrl, firstName, lastName)
    }

    /**
     * The names default to null, so a failed load from a direct call keeps the initials hidden.
     */
    fun loadProfileImage(activity: Activity?, profileImageUrl: String?, firstName: String? = null, lastName: String? = null) {
        GlideHelper.loadImageCenterCropWithGlide(
            activity, binding.imgProfile,
            profileImageUrl,
            object : IImageLoadingCallback {
                override fun onLoadingComplete() {
                    // A loaded picture replaces the badge, so the initials are hidden.
                    binding.tvInnerUserName.visibility = View.GONE
                    Log.d(TAG, "onLoadingComplete: ")
                }

                override fun onLoadFailed(e: GlideException?) {
                    Log.d(TAG, "onLoadFailed: ")
                    // Falls back to the placeholder drawable, with initials if both names are
                    // known.
                    showDetailsWithoutProfileImage(activity, firstName, lastName)
                }

                override fun onStartLoading() {
                    Log.d(TAG, "onStartLoading: ")
                }
            })
    }

    private fun showDetailsWithoutProfileImage(activity: Activity?, firstName: String?, lastName: String?) {
        // Visibility is set right away, before the placeholder load below.
        binding.tvInnerUserName.visibility =
            if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) View.VISIBLE else View.GONE
        // The placeholder is loaded on the main dispatcher and skipped when the activity is null
        // or finishing.
        CoroutineScope(Dispatchers.Main).launch {
            activity?.let {
                if (!it.isFinishing)
                Glide.with(it)
                    .load(R.drawable.oval_shape_blue)
                    .into(binding.imgProfile)
            }
        }

        // The initials text is replaced only when both names are present. Otherwise the view is
        // hidden.
        if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty())
            binding.tvInnerUserName.text = "${firstName[0]}${lastName[0]}"
    }
}
