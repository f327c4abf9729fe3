/*
 * Maps each ViewPager2 page's offset from the centre to a scale, a horizontal translation and an
 * opacity while the user swipes.
 */
package com.dranozo.skiller.customClasses

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

/**
 * Pages shrink and fade as they move away from the centre while swiping.
 */
class ZoomOutPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.apply {
            when {
                // For a page more than one position away, only the opacity is set; its scale and
                // translation keep their last values.
                position < -1 || position > 1 -> alpha = 0f
                else -> {
                    // Scale falls as the page moves away but never drops below MIN_SCALE: position
                    // 0.1 gives 0.9, and position 0.5 gives 0.85.
                    val scaleFactor = max(MIN_SCALE, 1 - abs(position))
                    val vertMargin = height * (1 - scaleFactor) / 2
                    val horzMargin = width * (1 - scaleFactor) / 2
                    translationX = if (position < 0) horzMargin - vertMargin / 2 else horzMargin + vertMargin / 2
                    scaleX = scaleFactor
                    scaleY = scaleFactor
                    // Maps scale 0.85..1 linearly onto opacity 0.5..1; for example, scale 0.9
                    // gives about 0.67.
                    alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
                }
            }
        }
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.5f
    }
}
