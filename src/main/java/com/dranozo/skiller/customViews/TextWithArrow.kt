/*
 * Shows a text label with a trailing arrow icon, styled from XML attributes for text, color, size
 * and arrow visibility. init inflates and attaches the layout before afterInit reads the
 * attributes. At runtime setText replaces the label, and setDisable and setEnable switch the
 * enabled flag while dimming the inner layout to 0.4 alpha or restoring it to 1.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutTextWithArrowBinding

class TextWithArrow : ConstraintLayout {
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

    private lateinit var binding: LayoutTextWithArrowBinding
    private val ALPHA = .4f

    private fun init(context: Context, attrs: AttributeSet?) {
        binding = LayoutTextWithArrowBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {

        // Without attrs, the text, color and size come only from the inflated layout, and the
        // arrow keeps its layout visibility.
        attrs?.also {
            val typedArray = context.theme.obtainStyledAttributes(
                    it, R.styleable.TextWithArrow,
                    0, 0
            )
            binding.tvText.text = typedArray.getText(R.styleable.TextWithArrow_textWithArrowText)
            // Falls back to the mushroom color resource when the attribute is absent.
            val color = typedArray.getColor(
                R.styleable.TextWithArrow_textWithArrowColor,
                ContextCompat.getColor(context, R.color.mushroom)
            )
            binding.tvText.setTextColor(color)

            // Read as whole pixels and later applied with COMPLEX_UNIT_PX, so an sp value from XML
            // is not scaled a second time.
            val textSize = typedArray.getDimensionPixelSize(
                R.styleable.TextWithArrow_textWithArrowTextSize,
                resources.getDimensionPixelSize(
                    R.dimen.text_with_arrow_default_text_size
                )
            )

            val hideArrow =
                typedArray.getBoolean(R.styleable.TextWithArrow_textWithArrow_hideArrow, false)
            // INVISIBLE still reserves the arrow's space in the layout.
            if (hideArrow) {
                binding.imgArrow.visibility = View.INVISIBLE
            }
            binding.tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            typedArray.recycle()
        }
    }

    /**
     * Null is ignored and keeps the current text rather than clearing it.
     */
    fun setText(text: String?) {
        if (text == null) {
            return
        }

        binding.tvText.text = text
    }

    /**
     * Only this outer view is disabled; mainLayout's own enabled state is left as is, and only its
     * alpha changes.
     */
    fun setDisable() {
        this.isEnabled = false
        binding.mainLayout.alpha = ALPHA
    }

    fun setEnable() {
        this.isEnabled = true
        binding.mainLayout.alpha = 1f
    }
}
