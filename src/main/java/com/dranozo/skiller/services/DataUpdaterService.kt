/*
 * A short-lived foreground service that makes one server update per start: it either writes a
 * skiller's availability status to the user's database node or calls a Firebase callable function
 * to charge for a finished call. Callers use the companion startService overloads, which put a
 * "type" extra and its payload on the intent; onStartCommand copies them into fields, arms a
 * timeout and dispatches through sendDataToServer. Every work path ends in killService, which
 * cancels the timeout, leaves the foreground, stops the service and clears the notification. The
 * timeout, task removal and onDestroy reach that same path, and each new start command overwrites
 * the shared fields.
 */
package com.dranozo.skiller.services

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.dranozo.skiller.R
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.UserManager.EAvailabilityStatusType
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.network.pojos.requests.ChargeForCallRequest
import com.dranozo.skiller.network.pojos.responses.BaseResponse
import com.dranozo.skiller.repositories.UserRepository
import com.dranozo.skiller.services.DataUpdaterService.ESERVICE_TYPES.TYPE_AVAILABILITY_CHANGE
import com.dranozo.skiller.services.DataUpdaterService.ESERVICE_TYPES.TYPE_CHARGE_CALL
import com.dranozo.skiller.utils.SnappLog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

@AndroidEntryPoint
class DataUpdaterService : Hilt_DataUpdaterService() {

    /**
     * Stays at its default when the intent has no "type" extra, so the availability path then runs
     * with whatever statusToChange an earlier start left (null on the first start).
     */
    private var serviceType: ESERVICE_TYPES = ESERVICE_TYPES.TYPE_AVAILABILITY_CHANGE

    /**
     * The handler and runnable are kept together so killTimeOutHandler can remove the pending
     * timeout before re-arming it or when the service stops.
     */
    private var timeOutHandler: Handler? = null
    private var timeOutRunnable: Runnable? = null

    private var statusToChange : EAvailabilityStatusType? = null

    /**
     * Null when the intent lacks the Parcelable extra, which makes chargeUserForCall stop the
     * service at once.
     */
    private var chargeForCallRequest: ChargeForCallRequest? = null

    /**
     * True once the service has left the foreground state
     */
    private var foregroundStopped = false

    @Inject
    lateinit var userRepository: UserRepository

    override fun onCreate() {
        super.onCreate()
        // Shows the ongoing notification as soon as the service is created, before any start
        // command is handled.
        startForeground()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Repeated on every start command, which also resets foregroundStopped so the next
        // killService starts from a fresh foreground state.
        startForeground()

        if ((intent != null) && (intent.extras != null) && (intent.hasExtra("type"))) {

            // The cast expects an ESERVICE_TYPES value; any other Serializable under "type" throws
            // ClassCastException.
            serviceType = intent.extras!!.getSerializable("type") as ESERVICE_TYPES

            when (serviceType) {
                TYPE_AVAILABILITY_CHANGE -> {
                    // Falls back to ONLINE when the extra is missing or is not an
                    // EAvailabilityStatusType.
                    statusToChange = if (intent.extras!!.getSerializable("statusToChange") != null && intent.extras!!.getSerializable("statusToChange") is EAvailabilityStatusType) intent.extras!!.getSerializable("statusToChange") as EAvailabilityStatusType? else EAvailabilityStatusType.ONLINE
                }
                TYPE_CHARGE_CALL -> {
                    chargeForCallRequest = intent.extras!!.getParcelable(CHARGE_FOR_CALL_OBJECT)
                }
            }
        }

        // Armed before the work starts, so the service stops after TIMEOUT_COUNTER (30000 ms) even
        // if the network call never returns; a second start cancels the earlier runnable and
        // restarts the 30 s.
        startTimeOutHandler()

        sendDataToServer()

        // The system will not recreate the service after killing it, so an unfinished update is
        // dropped.
        return START_NOT_STICKY
    }

    enum class ESERVICE_TYPES {
        TYPE_AVAILABILITY_CHANGE, TYPE_CHARGE_CALL
    }

    //Starts service on foreground.
    private fun startForeground() {
        // On Android O and later the notification is posted to the channel with this id, which has
        // to exist for it to be shown.
        val notificationBuilder = NotificationCompat.Builder(this, "service_channel")


        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher))
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_small)

        notificationBuilder.setContentTitle(getString(R.string.push_updating_data_title))
        notificationBuilder.setContentText(getString(R.string.push_updating_data_message))

        notificationBuilder.setAutoCancel(false)
        notificationBuilder.setOngoing(true)
        notificationBuilder.priority = NotificationCompat.PRIORITY_MIN
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE)

        // Below O the priority decides how the notification appears, so it is raised to LOW; from
        // O on the channel's importance governs it instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationBuilder.priority = NotificationCompat.PRIORITY_LOW
        }

        val notification = notificationBuilder.build()

        // Reusing one NOTIFICATION_ID means repeated calls update a single notification, and
        // killService can cancel it by that id.
        startForeground(NOTIFICATION_ID, notification)
        foregroundStopped = false
    }


    private fun sendDataToServer() {
        when (serviceType) {
            TYPE_AVAILABILITY_CHANGE -> {
                // Non-skillers stop without any network call.
                if (UserManager.isSkiller) {
                    changeAvailabilityStatus()
                } else {
                    killService()
                }
            }
            TYPE_CHARGE_CALL -> {
                chargeUserForCall()
            }
        }
    }

    private fun chargeUserForCall() {
        if (chargeForCallRequest == null) {
            killService()
            return
        }

        // Example: 90000 ms gives 90 seconds; a zero or negative duration stops the service
        // without charging.
        val callTimeDurationInSeconds = chargeForCallRequest?.callTimeDurationInMilliseconds?.div(1000)
        if (callTimeDurationInSeconds!! <= 0) {
            SnappLog.logCalls("DataUpdaterService: chargeUserForCall: BUG! callTimeDurationInMilliseconds is not making sense $callTimeDurationInSeconds")
            killService()
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {

                // The map keys are the parameters passed to the callable function; the duration is
                // sent in seconds as an Int, or 0 when the millisecond value is null.
                val data = hashMapOf<String, Any?>()
                data["userId"] = chargeForCallRequest!!.callerUserId
                data["skillerId"] = chargeForCallRequest!!.skillerId
                data["durationInSeconds"] = chargeForCallRequest!!.callTimeDurationInMilliseconds?.div(1000)?.toInt() ?: 0
                data["contactOptionType"] = chargeForCallRequest!!.contactOptionType

                SnappLog.logCalls("DataUpdaterService ========================: chargeUserForCall object: $chargeForCallRequest")
                SnappLog.logCalls("DataUpdaterService ========================: chargeUserForCall data: $data")

                // await suspends this IO coroutine until the call finishes; a failed call throws
                // and is caught below.
                val result = Firebase.functions.getHttpsCallable("doTransactionNew")
                    .call(data).await()

                if (result != null) {
                    val gson = Gson()
                    val toJson = gson.toJson(result.data)
                    try {
                        gson.fromJson(toJson, BaseResponse::class.java)
                    } catch (e: Exception) {
                    }
                }
            } catch (ignored: Exception) {
            }

            // Runs after success or any caught failure, so the service stops however the charge
            // ends.
            killService()
        }
    }

    private fun changeAvailabilityStatus() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val availabilityMap = HashMap<String, Any>()
                // Without a status the map stays empty, so updateChildren writes nothing.
                if (statusToChange != null) availabilityMap["availability"] = statusToChange!!.status

                // When the reference is null the update is skipped, and the service still stops
                // below.
                userRepository.userDatabaseSkillerInfoReference?.updateChildren(availabilityMap)?.await()

            } catch (ignored: Exception) {

            }

            killService()
        }
    }

    private fun isAppVisible(): Boolean {
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Can run more than once per start, since stopSelf leads to onDestroy, which calls it again;
     * foregroundStopped lets those later calls skip re-posting the notification.
     */
    private fun killService() {
        if (!foregroundStopped) {
            startForeground()
        }
        killTimeOutHandler()
        stopForeground(true)
        foregroundStopped = true
        stopSelf()

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Also cancels the notification by id, not only through stopForeground(true).
        manager.cancel(NOTIFICATION_ID)
    }

    //Helps to destroy service after TIMEOUT_COUNTER millis
    private fun startTimeOutHandler() {
        // Leaves only one pending timeout runnable.
        killTimeOutHandler()

        // Handler() uses the current thread's Looper; called from onStartCommand, that is the main
        // thread, so the timeout runs there.
        timeOutHandler = Handler()
        timeOutRunnable = Runnable {
            doAfterTimeOutCompleted()
        }
        timeOutHandler!!.postDelayed(timeOutRunnable!!, TIMEOUT_COUNTER)
    }

    private fun doAfterTimeOutCompleted() {
        killService()
    }

    private fun killTimeOutHandler() {
        if (timeOutHandler != null && timeOutRunnable != null) {
            timeOutHandler!!.removeCallbacks(timeOutRunnable!!)
        }
    }


    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        //Hang up if user swipe the app
        CallsManager.killService()

        // Stops this service as well when the task is swiped away.
        killService()
    }


    override fun onDestroy() {
        // Called before super.onDestroy so the timeout and notification are cleared even when the
        // system destroys the service.
        killService()
        super.onDestroy()
    }


    companion object {

        //Milliseconds
        private const val TIMEOUT_COUNTER = 30000L

        private const val NOTIFICATION_ID = 8465

        /**
         * Extra key shared by startService and onStartCommand.
         */
        private const val CHARGE_FOR_CALL_OBJECT = "chargeForCallObject"

        /**
         * Puts the status under "statusToChange" and the type under "type", the keys
         * onStartCommand reads.
         */
        fun startService(context: Context, statusToChange: EAvailabilityStatusType) {
            val i = Intent(context, DataUpdaterService::class.java)
            i.putExtra("statusToChange", statusToChange)
            i.putExtra("type", TYPE_AVAILABILITY_CHANGE)
            context.startService(i)
        }

        /**
         * The request travels as a Parcelable under CHARGE_FOR_CALL_OBJECT.
         */
        fun startService(context: Context, chargeForCallRequest: ChargeForCallRequest) {
            val i = Intent(context, DataUpdaterService::class.java)
            i.putExtra(CHARGE_FOR_CALL_OBJECT, chargeForCallRequest)
            i.putExtra("type", TYPE_CHARGE_CALL)
            context.startService(i)
        }
    }

}
