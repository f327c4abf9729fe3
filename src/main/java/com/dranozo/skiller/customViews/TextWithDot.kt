/*
 * Shows a text row with an optional colored dot, filling its parent's width and wrapping its
 * height by default. init inflates the layout. Callers then set the text, tint the dot with
 * setDotTintColor, which also shows it, or remove the dot with hideDot.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranozo.skiller.databinding.LayoutTextWithDotBinding
import com.dranozo.skiller.utils.GeneralMethods

class TextWithDot : ConstraintLayout {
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

    private lateinit var binding: LayoutTextWithDotBinding
    private fun init(context: Context, attrs: AttributeSet?) {
        binding = LayoutTextWithDotBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
    }

    /**
     * Null is ignored, leaving the current text unchanged.
     */
    fun setText(text:String?){
        if(text == null){
            return
        }

        binding.tvText.text = text
    }

    /**
     * Makes the dot visible before tinting, so a dot hidden by hideDot comes back on the next
     * call. The tint itself is handled by GeneralMethods.setTintColor.
     */
    fun setDotTintColor(ovalShapeTintColorInt:Int){
        binding.imgDot.visibility = View.VISIBLE
        GeneralMethods.setTintColor(
            context,
            binding.imgDot,
            ovalShapeTintColorInt
        )
    }

    fun hideDot(){
        // GONE also removes the dot's space, unlike INVISIBLE.
        binding.imgDot.visibility = View.GONE
    }

    /**
     * Default params for children added without their own, such as the inflated root in init.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
    }
}
