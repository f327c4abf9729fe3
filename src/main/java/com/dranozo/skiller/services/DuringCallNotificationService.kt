/*
 * Keeps a foreground notification up while a call is active, checking every three seconds whether
 * the call is still going and ending it once it is not. onStartCommand reads the call type, starts
 * the polling timer, and then either shows the notification or stops at once. The timer,
 * onTaskRemoved and onDestroy all lead to killService, and the isServiceKilled flag lets it do its
 * work only once. killService may start the charge request, then clears the call manager, reports
 * ONLINE status and removes the notification.
 */
package com.dranozo.skiller.services

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.quickblox.core.exception.QBResponseException
import com.dranozo.skiller.R
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.managers.quickblox.CallTimerManager
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.utils.SnappLog

class DuringCallNotificationService : Service() {

    private var timeOutHandler: Handler?= null
    private var timeOutRunnable: Runnable?= null
    private lateinit var callType: CallsManager.ECallType
    /**
     * Set by the first killService call and never reset, so the charge, cleanup and ONLINE status
     * happen at most once per service instance even though onDestroy calls killService again.
     */
    private var isServiceKilled = false

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent, a missing extra or a value of another type all fall back to
        // AUDIO_CALL; this must run before createNotification or killService read the lateinit
        // field.
        callType = intent?.extras?.getSerializable("type") as? CallsManager.ECallType ?: CallsManager.ECallType.AUDIO_CALL
        // The timer starts before the isDuringCall check, so on the early-exit path killService
        // cancels it through killTimeOutHandler.
        startTimeOutHandler()

        if (!CallsManager.isDuringCall) {
            killService()
            return Service.START_NOT_STICKY
        }

        createNotification()

        // DURING_CALL availability is reported only after the notification is in the foreground.
        DataUpdaterService.startService(application, UserManager.EAvailabilityStatusType.DURING_CALL)

        return Service.START_NOT_STICKY
    }

    private fun createNotification() {
        val builder = NotificationCompat.Builder(this, "service_channel")

        // Large icon
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        // Small icon
        builder.setSmallIcon(R.drawable.ic_notification_small)
        // Title
        builder.setContentTitle(getString(R.string.push_during_video_call_title))
        // Text
        if (callType == CallsManager.ECallType.VIDEO_CALL)
            // The title is always the video-call string; only the body text depends on callType.
            builder.setContentText(getString(R.string.push_during_video_call_message))
        else
            builder.setContentText(getString(R.string.push_during_phone_call_message))

        // When we click to notification for first time - it dismiss itself
        builder.setAutoCancel(true)
        // Make sure we not dismiss the notification
        builder.setOngoing(true)

        builder.setCategory(NotificationCompat.CATEGORY_CALL)

        // Priority is set only below O; on O and later the importance comes from the
        // "service_channel" channel instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            builder.setPriority(NotificationCompat.PRIORITY_LOW)

        // Ties the notification to this service under the fixed id that killService later cancels.
        startForeground(DURING_CALL_NOTIFICATION_ID, builder.build())
    }

    /**
     * True when the process lifecycle is at least STARTED, that is, some activity of the app is
     * visible.
     */
    private fun isAppVisible(): Boolean {
        return ProcessLifecycleOwner.get().lifecycle.currentState
            .isAtLeast(Lifecycle.State.STARTED)
    }

    private fun startTimeOutHandler() {
        // Cancels any pending runnable first, so repeated onStartCommand calls do not stack
        // timers.
        killTimeOutHandler()

        timeOutHandler = Handler()
        timeOutRunnable = Runnable {
            doAfterTimeOutCompleted()
        }

        timeOutHandler!!.postDelayed(timeOutRunnable!!, COUNTER_TIME)
    }

    private fun doAfterTimeOutCompleted() {
        // Each tick re-arms itself while the call lasts; a call ending at 10 s gets ticks at 3, 6
        // and 9 s, and the 12 s tick hangs up and kills the service.
        if (CallsManager.isDuringCall)
            startTimeOutHandler()
        else
            killServiceAndHangUpCall()

    }

    private fun killTimeOutHandler() {
        if (timeOutHandler != null &&
            timeOutRunnable != null)
            timeOutHandler!!.removeCallbacks(timeOutRunnable!!)
    }

    private fun killService() {
        // Runs once per service, whichever path ends the call first.
        if (isServiceKilled) return
        isServiceKilled = true

        // Only the non-skiller side of the call starts a charge, and only when the total price is
        // above zero.
        if (!CallsManager.isCurrentUserIsTheSkillerWhoGotTheCall) {
            if (CallTimerManager.getTotalPriceToCharge() > 0.0) {
                //Start service to charge for call
                SnappLog.logCalls("DuringCallNotificationService: --------------------------!!!START CHARGE SERVICE!!!--------------------------------")
                // AUDIO_CALL maps to contactOptionType 1, and any other type maps to 0.
                val contactOptionType = if (callType == CallsManager.ECallType.AUDIO_CALL) 1 else 0
                // copy changes only contactOptionType on the request built by CallTimerManager.
                DataUpdaterService.startService(applicationContext, CallTimerManager.getChargeForCallRequest().copy(contactOptionType = contactOptionType))
            } else {
                SnappLog.logCalls("DuringCallNotificationService: --------------------------!!!DO NOT START CHARGE SERVICE!!!--------------------------------")
            }
        } else {
            SnappLog.logCalls("DuringCallNotificationService: --------------------------!!!THIS IS THE SKILLER!!!--------------------------------")
        }

        //Clear and destroy
        SnappLog.logCalls("DuringCallNotificationService: clear manager and destroy rtc client")
        CallsManager.clearManager()
        CallsManager.destroyRtcClient()

        // ONLINE is reported after the call state is cleared and the RTC client destroyed.
        DataUpdaterService.startService(applicationContext, UserManager.EAvailabilityStatusType.ONLINE)

        killTimeOutHandler()
        stopForeground(true)
        stopSelf()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
        notificationManager.cancel(DURING_CALL_NOTIFICATION_ID)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        // If not logged in to Quickblox, this only starts the login flow and returns, leaving the
        // call to be ended by the timer or onDestroy.
        if (!QuickbloxManager.isLoginToQuickBlox()) {
            QuickbloxManager.doLoginFlow()
            return
        }

        doAfterSuccessQuickbloxLogin()
    }

    private fun doAfterSuccessQuickbloxLogin() {

        if (!ChatManager.isLoginToChatService()) {

            // Both success and error end the call, so a failed chat login still tears down the
            // service; on IllegalStateException the same call is made once more.
            ChatManager.loginToChat(object : ChatManager.ChatLoginCallback {
                override fun onSuccess() {
                    try {
                        killServiceAndHangUpCall()
                    } catch (e: IllegalStateException) {
                        killServiceAndHangUpCall()
                    }
                }

                override fun onError(e: QBResponseException) {
                    killServiceAndHangUpCall()
                }

                override fun duringLoginAttempt() {

                }

            })

        } else {
            killServiceAndHangUpCall()
        }
    }

    private fun killServiceAndHangUpCall() {
        // The call is hung up before killService clears the call manager.
        CallsManager.hangUp()
        killService()
    }

    override fun onDestroy() {
        // killService runs here too. When its own stopSelf leads to onDestroy, it has already run
        // and sends nothing again.
        killService()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        /**
         * Polling interval in milliseconds, used by postDelayed.
         */
        private const val COUNTER_TIME = 3000L
        /**
         * Fixed id shared by startForeground and the cancel in killService.
         */
        private const val DURING_CALL_NOTIFICATION_ID = 1854
    }

}
