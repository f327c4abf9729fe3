/*
 * Lets a TextView's text run vertically by swapping width and height when measuring and drawing
 * the normal text layout onto a canvas turned by 90 or -90 degrees. The direction is chosen once,
 * in init, from the inflated gravity and kept in topDown, which onDraw reads on every draw.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView drawn turned by 90 degrees, reading top to bottom; with a bottom vertical gravity it
 * reads bottom to top. Width and height are swapped when measuring.
 */
class VerticalTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val topDown: Boolean

    init {
        val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK
        if (Gravity.isVertical(gravity) && verticalGravity == Gravity.BOTTOM) {
            // Bottom is replaced by top, keeping the horizontal bits. The reversed reading
            // direction then comes only from the -90 degree rotation in onDraw.
            gravity = (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) or Gravity.TOP
            topDown = false
        } else {
            topDown = true
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: a slot 100 wide and 400 high is measured as text 400 wide and up to 100 high.
        // The swap below then reports the view as 100 wide.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(canvas: Canvas) {
        val textPaint = paint
        textPaint.color = currentTextColor
        textPaint.drawableState = drawableState

        canvas.save()
        if (topDown) {
            // The origin moves to the right edge first, so that turning clockwise keeps the text
            // inside the view, starting at the top.
            canvas.translate(width.toFloat(), 0f)
            canvas.rotate(90f)
        } else {
            // The origin moves to the bottom-left first, so that turning counter-clockwise starts
            // the text at the bottom and runs it upward.
            canvas.translate(0f, height.toFloat())
            canvas.rotate(-90f)
        }
        canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
        layout?.draw(canvas)
        // Undoes the translation and rotation so later drawing on this canvas is not turned.
        canvas.restore()
    }
}
