/*
 * Tracks soft keyboard visibility for each activity through global layout listeners that compare
 * the bottom of the visible frame with the root height. Each listener stays registered until all
 * of them are removed together.
 */
package com.dranozo.skiller.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Reports soft keyboard show/hide by watching the visible height of the activity's content view.
 */
object KeyboardUtils {

    private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15f

    private val listeners = mutableListOf<Pair<View, ViewTreeObserver.OnGlobalLayoutListener>>()

    fun addKeyboardToggleListener(activity: Activity?, listener: (isVisible: Boolean) -> Unit) {
        val rootView = activity?.findViewById<View>(android.R.id.content) ?: return
        // Starts as null, so the first layout pass always reports a state.
        var lastVisible: Boolean? = null
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = rootView.rootView.height
            // For a 2000 px root, the keyboard counts as shown once more than 300 px lie below the
            // visible frame; for example, a bottom of 1400 leaves 600.
            val isVisible = screenHeight - rect.bottom > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO
            // Only changes are reported.
            if (isVisible != lastVisible) {
                lastVisible = isVisible
                listener(isVisible)
            }
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        listeners.add(rootView to layoutListener)
    }

    /**
     * Detaches every registered listener, across all activities, in one call.
     */
    fun removeAllKeyboardToggleListeners() {
        listeners.forEach { (view, layoutListener) ->
            view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
        listeners.clear()
    }
}
