/*
 * Shows an incoming call to the user and routes their answer or decline. Each start command first
 * restarts a 60-second timeout. It then loads the notification id and PushObject from the intent
 * extras into fields and dispatches on the action. An incoming call opens CallsMainActivity
 * directly when the app is in the foreground; otherwise it posts a foreground call notification
 * whose decline and answer buttons send ACTION_REJECT or ACTION_ACCEPT back to this same service.
 * Every accept or reject path, and the timeout, ends in killService, which cancels the timer and
 * stops the service.
 */
package com.dranozo.skiller.fcm

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.dranozo.skiller.R
import com.dranozo.skiller.helpers.PermissionsHelper
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.objects.push.PushObject
import com.dranozo.skiller.ui.calls.CallsMainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CallsNotificationService : Service() {

    companion object {
        private const val NOTIFICATION_ID = 100

        const val ACTION_INCOMING_CALL: String = "ACTION_INCOMING_CALL"
        const val ACTION_REJECT: String = "ACTION_REJECT"
        const val ACTION_ACCEPT: String = "ACTION_ACCEPT"

        /**
         * Milliseconds the call may stay unanswered before it is rejected automatically; 60000 ms
         * is one minute.
         */
        const val TINE_OUT_DELAY = 60000L // 60 Seconds
    }

    /**
     * Holds the running timeout. startTimeOut cancels the previous scope before replacing it, and
     * killService cancels it.
     */
    private var timeoutScope: CoroutineScope? = null
    /**
     * Set from the latest start command that carried extras; a command without extras keeps the
     * previous value, which may still be null.
     */
    private var pushObject: PushObject? = null
    /**
     * Falls back to 100 when the extra is missing. It is used both as the foreground notification
     * id and as the request code of the full-screen PendingIntent.
     */
    private var notificationId = NOTIFICATION_ID

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The timer restarts before the action is known, so reject and accept commands start one
        // too; those paths cancel it at once through killService.
        startTimeOut()
        val extras: Bundle? = intent?.extras

        if (intent != null && extras != null) {
            notificationId = extras.getInt("incomingCallNotificationId", NOTIFICATION_ID)
            pushObject = extras.getParcelable<PushObject>("pushObjectData")
        }

        // A null or unrecognised action stops the service and does nothing else.
        when (intent?.action) {
            ACTION_INCOMING_CALL -> handleIncomingCall()
            ACTION_REJECT -> doOnRejectCall()
            ACTION_ACCEPT -> doOnAcceptCall()
            else -> killService()
        }
        // With START_NOT_STICKY, if the system kills the process, the service is not recreated
        // with a null intent.
        return START_NOT_STICKY
    }

    private fun handleIncomingCall() {
        // In the foreground no notification is needed: the activity starts at once and the service
        // stops, which also cancels the timeout.
        if (isAppVisible()) {

            val activityIntent = Intent(this, CallsMainActivity::class.java)

            if (pushObject?.isVideoCallType == true) {
                activityIntent.putExtra(
                    "pageType",
                    CallsMainActivity.EPageType.TYPE_INCOMING_CALL_VIDEO
                )
                activityIntent.putExtra(
                    "callType",
                    CallsManager.ECallType.VIDEO_CALL
                )

            } else {
                activityIntent.putExtra(
                    "pageType",
                    CallsMainActivity.EPageType.TYPE_INCOMING_CALL_PHONE
                )
                activityIntent.putExtra(
                    "callType",
                    CallsManager.ECallType.AUDIO_CALL
                )
            }

            activityIntent.action = ACTION_INCOMING_CALL
            activityIntent.putExtra("pushObjectData", pushObject)
            // Required because the activity is started from a Service context, which has no task
            // of its own.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(activityIntent)
            killService()
        } else {
            // The service keeps running after this, until the user picks a notification action or
            // the timeout rejects the call.
            createNotification()
        }
    }

    private fun doOnRejectCall() {
        // The timeout also ends here, through doAfterTimeOutCompleted.
        CallsManager.rejectCall()
        killService()
    }

    private fun doOnAcceptCall() {
        val activityIntent = Intent(this, CallsMainActivity::class.java)
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // With call permissions the activity opens straight on the during-call page; without them
        // it opens the incoming-call page. Either way the intent sets isNeedToAutoAnswerTheCall to
        // true.
        if (PermissionsHelper.hasCallsPermissions()) {
            if (pushObject?.isVideoCallType == true) {
                activityIntent.putExtra(
                    "pageType",
                    CallsMainActivity.EPageType.TYPE_DURING_VIDEO_CALL
                )
                activityIntent.putExtra(
                    "callType",
                    CallsManager.ECallType.VIDEO_CALL
                )

            } else {
                activityIntent.putExtra(
                    "pageType",
                    CallsMainActivity.EPageType.TYPE_DURING_PHONE_CALL
                )
                activityIntent.putExtra(
                    "callType",
                    CallsManager.ECallType.AUDIO_CALL
                )
            }
        } else {
            if (pushObject?.isVideoCallType == true) {
                activityIntent.putExtra(
                    "pageType",
                    CallsMainActivity.EPageType.TYPE_INCOMING_CALL_VIDEO
                )
                activityIntent.putExtra(
                    "callType",
                    CallsManager.ECallType.VIDEO_CALL
                )

            } else {
                activityIntent.putExtra(
                    "pageType",
                    CallsMainActivity.EPageType.TYPE_INCOMING_CALL_PHONE
                )
                activityIntent.putExtra(
                    "callType",
                    CallsManager.ECallType.AUDIO_CALL
                )
            }
        }

        activityIntent.putExtra("isNeedToAutoAnswerTheCall", true)
        activityIntent.putExtra("pushObjectData", pushObject)
        startActivity(activityIntent)
        killService()
    }

    private fun createNotification() {
        // Carries the same extras as the foreground branch of handleIncomingCall: the
        // incoming-call page of video or phone type, plus the push object.
        val resultIntent = Intent(this, CallsMainActivity::class.java)
        resultIntent.putExtra("pushObjectData", pushObject)
        if (pushObject?.isVideoCallType == true) {
            resultIntent.putExtra(
                "pageType",
                CallsMainActivity.EPageType.TYPE_INCOMING_CALL_VIDEO
            )
            resultIntent.putExtra(
                "callType",
                CallsManager.ECallType.VIDEO_CALL
            )

        } else {
            resultIntent.putExtra(
                "pageType",
                CallsMainActivity.EPageType.TYPE_INCOMING_CALL_PHONE
            )
            resultIntent.putExtra(
                "callType",
                CallsManager.ECallType.AUDIO_CALL
            )
        }

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with the
        // ones in this intent.
        val resultPendingIntent = PendingIntent.getActivity(
            this,
            notificationId,
            resultIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The button intents target this service again. Putting the id and push object in them
        // lets onStartCommand restore both fields, since each new command reads them from its
        // extras.
        val rejectIntent =
            Intent(applicationContext, CallsNotificationService::class.java).apply {
                action = ACTION_REJECT
                putExtra("incomingCallNotificationId", notificationId)
                putExtra("pushObjectData", pushObject)
            }

        // Both service PendingIntents use request code 0, yet they stay distinct because
        // PendingIntent matching compares the intent actions, which differ.
        val rejectPendingIntent = PendingIntent.getService(
            applicationContext,
            0,
            rejectIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val answerIntent =
            Intent(applicationContext, CallsNotificationService::class.java).apply {
                action = ACTION_ACCEPT
                putExtra("incomingCallNotificationId", notificationId)
                putExtra("pushObjectData", pushObject)
            }

        val answerPendingIntent = PendingIntent.getService(
            applicationContext,
            0,
            answerIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notificationBuilder =
            NotificationCompat.Builder(this, "video_channel").apply {
                setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                setSmallIcon(R.drawable.ic_notification_small)
                if (pushObject?.isVideoCallType == true) {
                    setContentText(getString(R.string.push_video_call_message))
                } else {
                    setContentText(getString(R.string.push_phone_call_message))
                }
                setAutoCancel(true)
                setCategory(NotificationCompat.CATEGORY_CALL)

                // From Android O the priority, sound and vibration come from the notification
                // channel, so the builder sets them only on older versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    priority = NotificationCompat.PRIORITY_HIGH
                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                    setVibrate(
                        longArrayOf(
                            100,
                            200,
                            300,
                            400,
                            500,
                            400,
                            300,
                            200,
                            400,
                            100,
                            200,
                            300,
                            400,
                            500,
                            400,
                            300,
                            200,
                            400,
                            100,
                            200,
                            300,
                            400,
                            500,
                            400,
                            300,
                            200,
                            400
                        )
                    )
                }
                addAction(
                    android.R.drawable.ic_menu_delete, getString(R.string.decline),
                    rejectPendingIntent
                )
                addAction(
                    android.R.drawable.ic_menu_call, getString(R.string.answer),
                    answerPendingIntent
                )

                // The true flag marks it high priority, so the system may open CallsMainActivity
                // directly, for example on a locked screen, instead of only showing the
                // notification.
                setFullScreenIntent(resultPendingIntent, true)

            }

        // Running in the foreground keeps the service alive while it waits for the user's choice;
        // stopForeground in killService removes this notification.
        startForeground(notificationId, notificationBuilder.build())
    }

    private fun isAppVisible(): Boolean {
        // When the process lifecycle is at least STARTED, at least one activity of the app is
        // started, which means the app is visible.
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    private fun startTimeOut() {
        timeoutScope?.cancel()
        // Each scope gets a fresh Job, so cancelling the old scope leaves the new one untouched.
        // The Main dispatcher runs the rejection on the main thread.
        timeoutScope = CoroutineScope(Job() + Dispatchers.Main).apply {
            launch {
                delay(TINE_OUT_DELAY)
                // After 60000 ms with no accept or reject command, the call is rejected as if the
                // user had declined it.
                if (isActive) doAfterTimeOutCompleted()
            }
        }
    }

    private fun killService() {
        timeoutScope?.cancel()
        // Passing true also removes the foreground notification.
        stopForeground(true)
        stopSelf()
    }

    private fun doAfterTimeOutCompleted() {
        doOnRejectCall()
    }

    override fun onDestroy() {
        // Cancels the timeout here as well, so it cannot fire after the service is destroyed.
        killService()
        super.onDestroy()
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
