/*
 * Shows a title and subtitle above a PrefixEditText taken from an inflated binding. Optional XML
 * attributes set the text, the title color and the pixel text sizes. The public setters change the
 * same properties at runtime. getPrefixEditText returns the inner field so callers can read or
 * edit it directly.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutPrefixEditTextWithTitleBinding

class PrefixEditTextWithTitle : FrameLayout {

    constructor(context: Context) :
            super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context, attrs)
    }

    private lateinit var binding: LayoutPrefixEditTextWithTitleBinding

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)

        binding = LayoutPrefixEditTextWithTitleBinding.inflate(inflater)

        this.addView(binding.root)

        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            // Attributes are read only when XML supplied them. A view built in code keeps the text
            // and sizes from its layout.
            val typedArray = context.theme.obtainStyledAttributes(
                it, R.styleable.PrefixEditTextWithTitle, 0, 0
            )

            // Styleable indices: 0 subtitle, 1 subtitle size, 2 title, 3 title color, 4 title size
            binding.tvTitle.text = typedArray.getText(2)
            binding.tvSubtitle.text = typedArray.getText(0)
            // If the attribute is absent, the title color falls back to greyish_brown.
            binding.tvTitle.setTextColor(typedArray.getColor(3, ContextCompat.getColor(context, R.color.greyish_brown)))

            // -1 marks an absent attribute, and only positive sizes are applied. A 16sp value on a
            // density-2 screen arrives as 32 and is set as 32px.
            val titleSize = typedArray.getDimensionPixelSize(4, -1)

            if(titleSize > 0)
                binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())

            val subTitleSize = typedArray.getDimensionPixelSize(1, -1)

            if(subTitleSize > 0)
                binding.tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize.toFloat())

            // Returns the array to the pool, so it must not be read after this call.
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
     * A null title keeps the current text rather than clearing it.
     */
    fun setTitle(title: String?) {
        title?.let {
            binding.tvTitle.text = it
        }
    }

    fun setSubtitle(subtitle: String?) {
        subtitle?.let {
            binding.tvSubtitle.text = it
        }
    }

    fun setTitleTextColor(color: Int) {
        binding.tvTitle.setTextColor(color)
    }

    /**
     * Takes raw pixels, not sp. Zero or negative values are ignored, matching the XML handling.
     */
    fun setTitleTextSize(titleTextSize: Int) {
        if(titleTextSize > 0)
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
    }

    fun setSubTitleTextSize(subtitleTextSize: Int) {
        if(subtitleTextSize > 0)
            binding.tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize.toFloat())
    }

    fun getPrefixEditText(): PrefixEditText {
        return binding.prefixEditText
    }

    fun setText(text: String) {
        binding.prefixEditText.setText(text)
    }

}
