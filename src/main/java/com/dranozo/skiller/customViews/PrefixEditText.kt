package com.dranozo.skiller.customViews

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText for prices: a fixed "$" is drawn before the text but is not part of it, so text
 * holds the number only.
 */
class PrefixEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var originalLeftPadding = -1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The text is moved right by the prefix width once; later measures keep that padding.
        if (originalLeftPadding == -1) {
            originalLeftPadding = compoundPaddingLeft
            val prefixWidth = paint.measureText(PREFIX)
            setPadding((originalLeftPadding + prefixWidth).toInt(), paddingTop, paddingRight, paddingBottom)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = currentTextColor
        canvas.drawText(PREFIX, originalLeftPadding.toFloat() + scrollX, getLineBounds(0, null).toFloat(), paint)
    }

    companion object {
        private const val PREFIX = "$"
    }
}
