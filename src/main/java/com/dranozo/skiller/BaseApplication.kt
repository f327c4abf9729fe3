/*
 * Starts the process-wide services once per process and counts the MainActivity instances that are
 * alive. onCreate stores the application in the companion before anything else, so the static
 * accessors work for every later step. It then sets up Firebase, the QuickBlox settings, Stripe's
 * PaymentConfiguration and the notification channels, and attaches BackgroundListener to the
 * process lifecycle. The activity callbacks it registers last raise and lower the count that
 * isMainActivityInStack reads. resetDataOnLogout clears the skillers held in SkillersManager.
 */
package com.dranozo.skiller

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import com.dranozo.skiller.helpers.NotificationHelper
import com.dranozo.skiller.interfaces.BackgroundListener
import com.dranozo.skiller.managers.SkillersManager
import com.dranozo.skiller.ui.activities.MainActivity
import com.google.firebase.FirebaseApp
import com.quickblox.auth.session.QBSettings
import com.stripe.android.PaymentConfiguration
import dagger.hilt.android.HiltAndroidApp

/**
 * The Hilt_BaseApplication superclass owns the component manager, which builds the singleton
 * component from BaseApplication_HiltComponents.
 */
@HiltAndroidApp
class BaseApplication : Hilt_BaseApplication() {

    companion object {
        /**
         * No publishable key ships with the code; this test-mode placeholder is replaced per deployment.
         */
        private const val STRIPE_PUBLISHABLE_KEY = "pk_test_sample"

        /**
         * All three accessors below read this; reading it before onCreate has assigned it throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: BaseApplication

        @JvmStatic
        fun getInstance(): BaseApplication = instance

        @JvmStatic
        fun getContext(): Context = instance

        /**
         * Without the JvmName rename, this getter's JVM name would clash with the getContext()
         * function above; Java callers see it as context().
         */
        val context: Context
            @JvmName("context") get() = instance
    }

    /**
     * MainActivity instances alive in any task, counted from the activity callbacks.
     */
    private var mainActivityCount = 0

    /**
     * Example: after two MainActivity instances are created and one is destroyed, the count is 1,
     * so this is still true.
     */
    val isMainActivityInStack: Boolean
        get() = mainActivityCount > 0

    override fun onCreate() {
        // Assigned before any other step, so code reached from the later steps can already call
        // getInstance() or context.
        instance = this
        super.onCreate()
        FirebaseApp.initializeApp(this)
        QBSettings.getInstance().init(this)
        PaymentConfiguration.init(this, STRIPE_PUBLISHABLE_KEY)
        createNotificationChannels()
        // No-op where the manifest's startup provider has already run it; without it the process
        // lifecycle never leaves INITIALIZED.
        AppInitializer.getInstance(this).initializeComponent(ProcessLifecycleInitializer::class.java)
        // ProcessLifecycleOwner reports the foreground and background moves of the whole process,
        // not of any single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(BackgroundListener)
        // Only the created and destroyed callbacks do any work. A configuration change destroys
        // and recreates MainActivity, so the count ends where it was.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is MainActivity) mainActivityCount++
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity is MainActivity) mainActivityCount--
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * Clears what the logout in AuthRepository leaves behind: the skillers loaded for the feed search.
     */
    fun resetDataOnLogout() {
        SkillersManager.clear()
    }

    /**
     * The channel ids are the ones NotificationHelper and the services build their notifications on.
     */
    private fun createNotificationChannels() {
        // Notification channels exist only from Android O (API 26); below that the method returns
        // without creating any.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // Only the call channel gets the default ringtone, ringtone audio usage and vibration; the
        // other four channels are created with their importance alone.
        val callChannel = NotificationChannel(NotificationHelper.VIDEO_CHANNEL_ID, "Calls", NotificationManager.IMPORTANCE_HIGH)
        callChannel.setSound(
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build()
        )
        callChannel.enableVibration(true)
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannels(
            listOf(
                NotificationChannel(NotificationHelper.CHANNEL_ID, "General", NotificationManager.IMPORTANCE_DEFAULT),
                NotificationChannel(NotificationHelper.SERVICE_CHANNEL_ID, "Background work", NotificationManager.IMPORTANCE_LOW),
                callChannel,
                NotificationChannel(NotificationHelper.CHAT_MESSAGE_CHANNEL_ID, "Chat messages", NotificationManager.IMPORTANCE_HIGH),
                NotificationChannel(NotificationHelper.UPLOADING_CHANNEL_ID, "Uploads", NotificationManager.IMPORTANCE_LOW)
            )
        )
    }
}
