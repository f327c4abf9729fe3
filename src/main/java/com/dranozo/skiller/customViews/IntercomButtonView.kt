/*
 * Builds a labelled icon button from XML attributes: a name, an icon and an optional tint colour.
 * The layout is inflated once in init, and the attributes are applied immediately afterwards.
 * Nothing changes after construction.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutIntercomButtonBinding

class IntercomButtonView : ConstraintLayout {
    private lateinit var binding: LayoutIntercomButtonBinding

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    /**
     * The inflated root gets these params when added, so it spans the full width and wraps its
     * height.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        binding = LayoutIntercomButtonBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            // Only XML-inflated instances get a name and icon. A view built in code keeps whatever
            // the layout itself defines.
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.IntercomButton, 0, 0)

            // index 0: icon, index 1: icon color, index 2: button name
            binding.tvIntercomButtonName.text = a.getText(2)

            // getDrawable returns null when the icon attribute is missing, which leaves the image
            // view empty.
            val intercomButtonIcon = a.getDrawable(0)
            binding.imgIntercomButtonIcon.setImageDrawable(intercomButtonIcon)

            // If the colour attribute is absent, no colour filter is applied and the icon keeps
            // its own colours.
            val intercomButtonIconColor =
                a.getColor(1, ContextCompat.getColor(context, R.color.transparent))

            if (a.hasValue(1)) {
                // MULTIPLY scales each channel of the icon by the colour, so white areas take on
                // the colour and black areas stay black.
                binding.imgIntercomButtonIcon.setColorFilter(intercomButtonIconColor, PorterDuff.Mode.MULTIPLY)
            }
            a.recycle()
        }
    }
}
