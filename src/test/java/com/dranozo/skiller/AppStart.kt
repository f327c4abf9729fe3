/*
 * A Robolectric test of a signed-out start: it launches LaunchActivity, follows each activity it
 * starts in turn, prints the last screen's class and visible texts, and checks that the chain ends
 * on TutorialActivity.
 */
package com.dranozo.skiller

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dranozo.skiller.ui.activities.LaunchActivity
import com.dranozo.skiller.ui.loginFlow.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's start: LaunchActivity as Android runs it, following the screens it opens; prints the screen reached. */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun signedOutStartReachesTheTutorial() {
        // setup drives the activity through its lifecycle until it is visible, before the chain is
        // followed.
        val screen = followFrom(Robolectric.buildActivity(LaunchActivity::class.java).setup().get())
        println("Screen: ${screen.javaClass.name}\n" + visibleTexts(screen.window.decorView).joinToString("\n") { "  $it" })
        assertEquals(TutorialActivity::class.java, screen.javaClass)
    }

    companion object {
        /** Starts each activity the current one starts, until none is started. */
        fun followFrom(first: Activity): Activity {
            var activity = first
            val app = shadowOf(RuntimeEnvironment.getApplication())
            while (true) {
                // Runs the tasks queued on the main looper, so starts posted there are recorded
                // before the check.
                shadowOf(Looper.getMainLooper()).idle()
                // Each call takes the intent off the queue, so no start is followed twice.
                val next = app.nextStartedActivity ?: return activity
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, next).setup().get()
            }
        }

        fun visibleTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            // Depth first, in child order; the first branch skips a hidden view's whole subtree.
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }
}
