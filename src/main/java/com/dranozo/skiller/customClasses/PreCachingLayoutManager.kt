package com.dranozo.skiller.customClasses

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager that lays out one extra screen of rows beyond the visible area,
 * so rows (and their images) are ready before they scroll in.
 */
class PreCachingLayoutManager(private val context: Context?) : LinearLayoutManager(context) {

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        val extraSpace = context?.resources?.displayMetrics?.heightPixels ?: DEFAULT_EXTRA_LAYOUT_SPACE
        extraLayoutSpace[0] = extraSpace
        extraLayoutSpace[1] = extraSpace
    }

    companion object {
        private const val DEFAULT_EXTRA_LAYOUT_SPACE = 600
    }
}
