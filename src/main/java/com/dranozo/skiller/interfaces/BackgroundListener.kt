/*
 * Tracks foreground state from the lifecycle it observes: start and resume clear isBackground,
 * stop sets it again, and every resume also posts a BackgroundEvent(true) on the default EventBus.
 */
package com.dranozo.skiller.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dranozo.skiller.objects.BackgroundEvent
import org.greenrobot.eventbus.EventBus

object BackgroundListener : LifecycleObserver {

    /**
     * Starts true, so the app counts as backgrounded until the first ON_START arrives.
     */
    var isBackground = true
    /**
     * Set true on the first ON_START; nothing here resets it.
     */
    var isAppAlive = false
        private set

    fun isAppInBackground(): Boolean = isBackground

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToOnStart() {
        isBackground = false
        isAppAlive = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onMoveToOnResume() {
        isBackground = false
        // app resumed => sending eventBus
        val event = BackgroundEvent(true)
        EventBus.getDefault().post(event)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    internal fun onMoveToOnPause() {
        // app moved to background
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToOnStop() {
        isBackground = true
    }
}
