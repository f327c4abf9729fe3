/*
 * A FrameLayout showing a title and a subtitle, styled from XML attributes and changeable at
 * runtime. The attributes are read from the PrefixEditTextWithTitle styleable. The title color
 * falls back to greyish_brown when not set. Text sizes from XML or from the setters apply only
 * when they are positive pixel values.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutTitleAndSubtitleHorizontalBinding

class TitleAndSubtitleHorizontal : FrameLayout {

    private lateinit var binding: LayoutTitleAndSubtitleHorizontalBinding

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
        // Inflated without a parent and then added, so the root gets FrameLayout's default params
        // rather than those in its XML.
        binding = LayoutTitleAndSubtitleHorizontalBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(
                    attrs, R.styleable.PrefixEditTextWithTitle, 0, 0)

            // getText gives null for an attribute that is not set, so a missing title or subtitle
            // leaves that text empty.
            binding.tvTitle.text = a.getText(R.styleable.PrefixEditTextWithTitle_title)
            binding.tvSubtitle.text = a.getText(R.styleable.PrefixEditTextWithTitle_sub_title)

            // The title color is always applied here, which replaces any color set in the layout.
            val selectedTitleColor = a.getColor(R.styleable.PrefixEditTextWithTitle_title_text_color, ContextCompat.getColor(context, R.color.greyish_brown))
            binding.tvTitle.setTextColor(selectedTitleColor)

            // -1 marks a missing size, so only positive values apply. getDimensionPixelSize has
            // already turned dp or sp into pixels, which is why the size is set in PX.
            val titleTextSize = a.getDimensionPixelSize(R.styleable.PrefixEditTextWithTitle_title_text_size, -1)
            if (titleTextSize > 0) {
                binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
            }

            val subTitleTextSize = a.getDimensionPixelSize(R.styleable.PrefixEditTextWithTitle_sub_title_text_size, -1)
            if (subTitleTextSize > 0) {
                binding.tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize.toFloat())
            }

            a.recycle()
        }
    }

    /**
     * These two set fixed enabled and disabled colors; setTitleTextColor takes any resolved color
     * int instead.
     */
    fun setTitleTextColorEnable() {
        binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
    }

    fun setTitleTextColorDisabled() {
        binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.mushroom))
    }

    /**
     * Null keeps the current text, while an empty string clears it.
     */
    fun setTitle(title: String?) {
        title?.let { binding.tvTitle.text = title }
    }

    fun setSubtitle(subtitle: String?) {
        subtitle?.let { binding.tvSubtitle.text = subtitle }
    }

    fun setTitleTextColor(@ColorInt color: Int) {
        binding.tvTitle.setTextColor(color)
    }

    /**
     * The value is in pixels: 42 sets 42px, and 0 or less is ignored.
     */
    fun setTitleTextSize(titleTextSize: Int) {
        if (titleTextSize > 0) {
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
        }
    }

    fun setSubTitleTextSize(subtitleTextSize: Int) {
        if (subtitleTextSize > 0) {
            binding.tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize.toFloat())
        }
    }
}
