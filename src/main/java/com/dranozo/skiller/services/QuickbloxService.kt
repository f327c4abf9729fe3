/*
 * Runs a short-lived foreground service that logs the current Quickblox user into chat when
 * needed, posts a login event on the default EventBus and then stops itself. Each start command
 * shows the foreground notification again, restarts a 20-second timeout and starts the login
 * attempt. Whichever ends first calls killService: a successful login, a login error, the no-user
 * or already-logged-in case, or the timeout. The foregroundStopped flag is shared by
 * startForeground and killService, and it decides whether killService must enter the foreground
 * before leaving it.
 */
package com.dranozo.skiller.services

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.quickblox.core.exception.QBResponseException
import com.dranozo.skiller.R
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.repositories.ChatRepository
import com.dranozo.skiller.utils.SnappLog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.*
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class QuickbloxService : Hilt_QuickbloxService() {

    companion object {
        /**
         * Notification id
         */
        private const val NOTIFICATION_ID = 8465

        /**
         * Timeout for service execution
         */
        private const val TINE_OUT_DELAY = 20000L

        /**
         * Start the service as a foreground service
         */
        fun startService(context: Context) {
            // startForegroundService requires the service to call startForeground shortly after it
            // starts, which onCreate and onStartCommand both do.
            ContextCompat.startForegroundService(context, Intent(context, QuickbloxService::class.java))
        }
    }

    @Inject
    lateinit var chatRepository: ChatRepository

    /**
     * Here we have a scope for managing operations with timeout
     */
    private var timeoutScope: CoroutineScope? = null

    /**
     * True once the service has left the foreground state
     */
    private var foregroundStopped = false

    /**
     * Service Lifecycle
     */

    override fun onCreate() {
        super.onCreate()
        // Enters the foreground as soon as the service is created, before any start command is
        // handled.
        startForeground()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Runs again on every start, so a service that killService already left the foreground
        // shows its notification again and resets foregroundStopped.
        startForeground()
        // Any earlier timeout is cancelled, so only the latest start's 20 s window can stop the
        // service.
        startTimeout()
        loginToQuickblox()
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // without a new start request.
        return START_NOT_STICKY
    }

    /**
     * Create Notification and show
     */
    private fun startForeground() {
        val builder = NotificationCompat.Builder(this, "service_channel")
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        builder.setSmallIcon(R.drawable.ic_notification_small)
        builder.setContentTitle(getString(R.string.push_updating_data_title))
        builder.setContentText(getString(R.string.push_sync_message))
        builder.priority = NotificationCompat.PRIORITY_MIN
        builder.setAutoCancel(false)
        builder.setOngoing(true)
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
        // Before Android O the notification's own priority applies, since there is no channel, so
        // it is raised from MIN to LOW there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.priority = NotificationCompat.PRIORITY_LOW
        }
        startForeground(NOTIFICATION_ID, builder.build())
        // Marks the service as in the foreground, so killService can skip re-entering it.
        foregroundStopped = false
    }

    /**
     * Login to Quickblox
     */
    private fun loginToQuickblox() {
        val currentUser = QuickbloxManager.getCurrentUser()
        SnappLog.log("QuickbloxService-> loginToQuickblox-> currentUser: $currentUser, " +
                "isLoginToChatService: ${ChatManager.isLoginToChatService()}")

        // Logs in only when a user exists and chat is not yet connected; every other case goes
        // straight to posting the event and stopping.
        if (currentUser != null && !ChatManager.isLoginToChatService()) {
            ChatManager.loginToChat(object : ChatManager.ChatLoginCallback {
                override fun onSuccess() {
                    SnappLog.log("QuickbloxService: loginToQuickblox ChatManager.loginToChat onSuccess")
                    ChatManager.subscribeToIncomingChatMessages()
                    sendBroadcastAfterSuccessLogin()
                }

                override fun duringLoginAttempt() {
                    SnappLog.log("QuickbloxService: loginToQuickblox ChatManager.loginToChat duringLoginAttempt")
                    // Another login is in progress: wait 300 ms off the main thread, then rerun
                    // the whole check on Main. This repeats until that login settles or the
                    // timeout stops the service.
                    lifecycleScope.launch(Dispatchers.Default) {
                        //retry loginToQuickblox after 300ms
                        delay(300)
                        launch(Dispatchers.Main) {
                            loginToQuickblox()
                        }
                    }
                }

                override fun onError(e: QBResponseException) {
                    SnappLog.log("QuickbloxService: loginToQuickblox-> Login to Chat Error: ${e?.message}")
                    // The error path also posts the event and stops the service, so subscribers
                    // learn that the attempt ended.
                    sendBroadcastAfterSuccessLogin()
                }
            })
        } else {

            if (currentUser == null) {
                SnappLog.logCalls("QuickbloxService: loginToQuickblox-> currentUser is NULL")
            } else {
                SnappLog.logCalls("QuickbloxService: loginToQuickblox-> already login to Chat")
            }

            sendBroadcastAfterSuccessLogin()
        }
    }

    /**
     * Post the login event on the EventBus and stop the service
     */
    private fun sendBroadcastAfterSuccessLogin() {
        EventBus.getDefault().post(QuickbloxLoginEvent.QuickbloxLoginSuccess)
        killService()
    }

    /**
     * Timeout mechanism
     */
    private fun startTimeout() {
        // Cancelling the old scope also cancels its pending delay, so a stale timeout cannot stop
        // a restarted service.
        timeoutScope?.cancel()
        timeoutScope = CoroutineScope(Job() + Dispatchers.Main)
        timeoutScope?.launch {
            delay(TINE_OUT_DELAY)
            // Skips the stop if the scope was cancelled while delay was finishing.
            if (isActive) {
                doWhenTimeoutComplete()
            }
        }
    }

    /**
     * Timeout
     */
    private fun doWhenTimeoutComplete() {
        SnappLog.log("QuickbloxService-> doWhenTimeoutComplete")
        killService()
    }

    /**
     * Destroy all processes on removing from task manager
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        killService()
    }

    /**
     *  Destroy all processes of the service.
     */
    private fun killService() {
        // Enters the foreground first if needed, so stopForeground always follows a
        // startForeground call.
        if (!foregroundStopped) {
            startForeground()
        }
        stopForeground(true)
        foregroundStopped = true
        timeoutScope?.cancel()
        stopSelf()

        //Clear notification
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Cancels the notification by id as well, in case it is still showing after
        // stopForeground.
        notificationManager.cancel(NOTIFICATION_ID)
    }

    override fun onDestroy() {
        // Runs killService again on destroy; the flag is already true then, so startForeground is
        // skipped.
        killService()
        super.onDestroy()
    }

    /**
     * Events posted on the EventBus after a chat login attempt
     */
    sealed class QuickbloxLoginEvent {
        /**
         * The only event type; it is posted after every finished attempt, whatever the outcome.
         */
        object QuickbloxLoginSuccess : QuickbloxLoginEvent()
    }
}
