/*
 * Shows a rating as five star images. Every constructor inflates the same layout into this
 * ConstraintLayout, and setRating switches each star between the full and outline drawables.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutVerticalRatingBarBinding
import kotlin.math.roundToInt

/**
 * Column of five star images showing a rating, read-only. Like HorizontalRatingBar, the rating is
 * rounded and that many stars are filled, starting from imgStart1.
 */
class VerticalRatingBar : ConstraintLayout {
    private lateinit var binding: LayoutVerticalRatingBarBinding

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * Used when init adds the inflated root: it is inflated without a parent, so it carries no
     * layout params, and the column wraps its content.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    private fun init(context: Context) {
        binding = LayoutVerticalRatingBarBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
    }

    fun setRating(rating: Double) {
        val starsArray = arrayOf(
            binding.imgStart1,
            binding.imgStart2,
            binding.imgStart3,
            binding.imgStart4,
            binding.imgStart5
        )
        // roundToInt rounds halves up, so 3.5 fills four stars and 3.4 fills three. A rating of 0
        // or less fills none, anything above 5 fills all five, and NaN throws.
        val ratingRoundUp = rating.roundToInt()
        for (i in starsArray.indices) {
            starsArray[i].setImageResource(
                if (ratingRoundUp > i) R.drawable.ic_star_blue_full_svg else R.drawable.ic_star_blue_outline_svg
            )
        }
    }
}
