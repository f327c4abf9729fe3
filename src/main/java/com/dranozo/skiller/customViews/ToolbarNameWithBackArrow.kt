/*
 * A FrameLayout toolbar with a title and a back image. Click handling comes in as a lambda, and
 * the title comes in as a string. The constructors take attributes, but nothing in the view reads
 * them.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dranozo.skiller.databinding.LayoutToolbarNameWithBackArrowBinding

class ToolbarNameWithBackArrow : FrameLayout {

    private lateinit var binding: LayoutToolbarNameWithBackArrowBinding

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
        // Inflated without a parent and then added, so the root takes FrameLayout's default
        // params.
        binding = LayoutToolbarNameWithBackArrowBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        afterInit(context, attrs)
    }

    /**
     * Null leaves the current title in place.
     */
    fun setTitle(text: String?) {
        text?.let { binding.tvTitle.text = text }
    }

    /**
     * Each call replaces the previous back listener; the lambda does not receive the clicked view.
     */
    fun setOnBackClicked(onClickListener: () -> Unit) {
        binding.imgBack.setOnClickListener { onClickListener() }
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {

    }
}
