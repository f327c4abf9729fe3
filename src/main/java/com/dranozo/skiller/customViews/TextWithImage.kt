/*
 * Shows an image and a text side by side in a LinearLayout, set up from XML attributes and
 * changeable at runtime. init inflates the layout, then afterInit sets the text, the image and the
 * width of a spacer between them. After that, setText and setImage change the content and ignore
 * null.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutTextWithImageBinding

class TextWithImage : LinearLayout {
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

    private lateinit var binding: LayoutTextWithImageBinding
    /**
     * Used only when attrs are given but lack the space attribute; views built from code keep the
     * layout's own spacer width.
     */
    private val DEFAULT_MARGIN = 10 //Set the default margin to 10px

    private fun init(context: Context, attrs: AttributeSet?) {
        binding = LayoutTextWithImageBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {

        attrs?.also {
            val typedArray = context.theme.obtainStyledAttributes(
                it, R.styleable.TextWithImage,
                0, 0
            )

            binding.tvText.text = typedArray.getText(R.styleable.TextWithImage_textWithImage_text)
            val imageDrawable =
                typedArray.getDrawable(R.styleable.TextWithImage_textWithImage_image)

            // A missing image attribute gives null here, which clears any drawable the layout
            // declared.
            binding.imgImage.setImageDrawable(imageDrawable)

            val space = typedArray.getDimensionPixelOffset(
                R.styleable.TextWithImage_textWithImage_space,
                DEFAULT_MARGIN
            )

            // Changes the spacer's existing params in place; since this runs during construction,
            // the new width is used when the view is first laid out.
            val params = binding.space.layoutParams
            params.width = space

            typedArray.recycle()
        }
    }

    fun setText(text:String?){
        if(text == null){
            return
        }

        binding.tvText.text = text
    }

    /**
     * Nullable so callers can pass an optional resource id; null keeps the current image.
     */
    fun setImage(@DrawableRes imageRes: Int?) {
        if(imageRes == null){
            return
        }

        binding.imgImage.setImageResource(imageRes)
    }
}
