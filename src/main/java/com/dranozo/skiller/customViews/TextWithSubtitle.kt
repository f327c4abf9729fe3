/*
 * Builds a compound view that inflates a title/subtitle layout into this FrameLayout and
 * configures it once from XML attributes at construction. Every constructor calls init, which
 * inflates the binding and then calls afterInit, so the binding exists before any public setter
 * runs. afterInit reads the text, color, sizes, arrow mode, title-only mode and big divider. The
 * public setters change the same properties later, and setEditMode writes raw values.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.text.style.SubscriptSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutTextWithSubtitleBinding

class TextWithSubtitle : FrameLayout {

    private lateinit var binding: LayoutTextWithSubtitleBinding

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {

        val inflater: LayoutInflater = LayoutInflater.from(context)
        binding = LayoutTextWithSubtitleBinding.inflate(inflater)
        addView(binding.root)

        afterInit(context, attrs)
    }

    /**
     * Does nothing when attrs is null, as with the code-only constructor, so the view keeps what
     * the inflated layout defines.
     */
    private fun afterInit(context: Context, attrs: AttributeSet?) {
        attrs?.also {
            val typedArray = context.theme.obtainStyledAttributes(it, R.styleable.TextWithSubtitle, 0, 0)
            binding.tvTitle.text = typedArray.getText(R.styleable.TextWithSubtitle_title)
            binding.tvSubTitle.text = typedArray.getText(R.styleable.TextWithSubtitle_subTitle)

            val titleColor =
                typedArray.getColor(R.styleable.TextWithSubtitle_titleColor, ContextCompat.getColor(context, R.color.clear_blue))
            binding.tvTitle.setTextColor(titleColor)

            // -1 marks an absent attribute, and the > 0 check then keeps the layout's own size;
            // the value is already in pixels, hence COMPLEX_UNIT_PX.
            val titleTextSize = typedArray.getDimensionPixelSize(R.styleable.TextWithSubtitle_titleSize, -1)
            if (titleTextSize > 0) {
                binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
            }

            val subTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.TextWithSubtitle_subTitleSize, -1)
            if (subTitleTextSize > 0) {
                binding.tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize.toFloat())
            }

            // Attribute 1: whether an arrow is shown at all; attribute 0: draw it inline after the subtitle
            if (typedArray.getBoolean(1, true)) {
                if (typedArray.getBoolean(0, false)) {
                    // The separate arrow image is hidden and the arrow is instead drawn as an
                    // ImageSpan on a space appended to the subtitle.
                    binding.imgArrowDown.visibility = View.GONE
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_small_arrow_down)!!
                    // ImageSpan draws with the drawable's bounds, so without setting them to the
                    // intrinsic size the arrow would have zero size.
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
                    val spannable =
                        SpannableString(binding.tvSubTitle.text.toString() + " ")
                    // Both spans cover only the appended space: subtitle "Abc" becomes "Abc " of
                    // length 4, with spans over index 3 to 4. An empty subtitle gives " " with
                    // spans over 0 to 1.
                    spannable.setSpan(imageSpan, spannable.length - 1, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    val subscriptSpan = SubscriptSpan()
                    spannable.setSpan(subscriptSpan, spannable.length - 1, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Text set later through setSubtitle replaces this spannable and drops the
                    // inline arrow.
                    binding.tvSubTitle.text = spannable

                } else {
                    binding.imgArrowDown.visibility = View.VISIBLE
                }
            } else {
                binding.imgArrowDown.visibility = View.GONE
            }

            // Runs after the arrow logic, so title-only mode hides the arrow even if the branch
            // above made it visible.
            setOnlyTitle(typedArray.getBoolean(R.styleable.TextWithSubtitle_isOnlyTitle, false))

            setShowBigDivider(typedArray.getBoolean(R.styleable.TextWithSubtitle_showBigDivider, false))
            typedArray.recycle()
        }
    }

    fun setTitleTextColorEnable() {
        binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
    }

    fun setTitleTextColorDisabled() {
        binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.mushroom))
    }

    /**
     * A null title is ignored and keeps the current text, unlike setEditMode, which assigns null
     * directly.
     */
    fun setTitle(title: String?) {
        title?.also {
            binding.tvTitle.text = it
        }
    }

    fun setSubtitle(subtitle: String?) {
        subtitle?.also {
            binding.tvSubTitle.text = it
        }
    }

    fun setTitleTextColor(titleColor: Int) {
        binding.tvTitle.setTextColor(titleColor)
    }

    /**
     * The size is in pixels; zero and negative values, such as the -1 sentinel, are ignored.
     */
    fun setTitleTextSize(titleTextSize: Int) {
        if (titleTextSize > 0) {
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
        }
    }

    fun setSubTitleTextSize(subtitleTextSize: Int) {
        if (subtitleTextSize > 0) {
            binding.tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize.toFloat())
        }
    }

    /**
     * Only hides views; passing false does not make the subtitle, small divider or arrow visible
     * again.
     */
    fun setOnlyTitle(isOnlyTitle: Boolean) {
        if (isOnlyTitle) {
            binding.tvSubTitle.visibility = View.GONE
            binding.imgSmallDivider.visibility = View.GONE
            binding.imgArrowDown.visibility = View.GONE
        }
    }

    fun setShowBigDivider(isNeedToShowBigDivider: Boolean) {
        if (isNeedToShowBigDivider) {
            binding.imgBigDivider.visibility = View.VISIBLE
        } else {
            binding.imgBigDivider.visibility = View.GONE
        }
    }

    /**
     * Assigns the values as given, null included, and keeps any CharSequence styling.
     */
    fun setEditMode(title: CharSequence?, subTitle: CharSequence?, titleColor: Int) {
        binding.tvTitle.text = title
        binding.tvSubTitle.text = subTitle
        binding.tvTitle.setTextColor(titleColor)
    }
}
