/*
 * Tracks a call's elapsed time and running charge on a one-second timer and publishes each tick
 * through LiveData. setSkillerData sets the free time and the per-second price first.
 * startCallTimer then resets the counters and schedules CallTimerTask every 1000 ms. Each tick
 * builds a CallTimeObject and then adds 1000 ms to totalCallTime. Once elapsed time passes the
 * free time, each tick adds pricePerSecond, and for the caller a balance check can hang up the
 * call. After the call, getChargeForCallRequest and getCallSummaryData read the same counters, and
 * clear resets them all.
 */
package com.dranozo.skiller.managers.quickblox

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.dranozo.skiller.BaseApplication
import com.dranozo.skiller.R
import com.dranozo.skiller.liveData.SingleLiveEvent
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.pojos.requests.ChargeForCallRequest
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.utils.GeneralMethods
import com.dranozo.skiller.utils.SnappLog
import java.util.Timer
import java.util.TimerTask

object CallTimerManager {

    private var callTimer: Timer? = null
    /**
     * Identifies the current task; CallTimerTask.run returns when it is not this one, so a task
     * replaced or cancelled while running stops updating the shared counters.
     */
    private var callTimerTask: CallTimerTask? = null

    private var callerUserId: String? = null
    private var skillerUserId: String? = null

    private var pricePerMinute: Double = 0.0
    private var pricePerSecond: Double = 0.0
    /**
     * Elapsed milliseconds. It is null until startCallTimer sets it to 0, and then
     * createCallTimeObject yields an empty time text.
     */
    private var totalCallTime: Long? = null
    /**
     * Holds milliseconds once setSkillerData multiplies the skiller's value by 1000.
     */
    private var freeTime: Long = 0
    private var totalCallPriceToCharge = 0.0
    private var isCurrentUserIsTheSkillerWhoGotTheCall: Boolean = true

    private val _onCallTimeUpdate = SingleLiveEvent<CallTimeObject>()
    val onCallTimeUpdate: LiveData<CallTimeObject> = _onCallTimeUpdate

    private val onCallerUserOutOfFounds_ = SingleLiveEvent<Boolean>()
    val onCallerUserOutOfFounds : LiveData<Boolean> = onCallerUserOutOfFounds_

    fun getTotalPriceToCharge(): Double {
        return totalCallPriceToCharge
    }

    fun setCallerUserId(callerUserId: String?) {
        this.callerUserId = callerUserId
    }

    fun setSkillerUserId(skillerUserId: String?) {
        this.skillerUserId = skillerUserId
    }

    /**
     * Sends elapsed minus free time, in milliseconds. It is negative when the call ends inside the
     * free time, for example 10000 elapsed with 30000 free gives -20000.
     */
    fun getChargeForCallRequest() : ChargeForCallRequest {
        //Send only the actual charged call time
        val chargeRequest = ChargeForCallRequest(totalCallTime?.minus(freeTime) ?: 0, callerUserId, skillerUserId)
        SnappLog.logCalls("CallTimerManager: getChargeForCallRequest $chargeRequest")
        return chargeRequest
    }

    /**
     * When charged time is positive, this adds one more pricePerSecond to the running total on
     * each call before formatting. The total is then split 80/20, so 5.00 gives a skiller profit
     * of 4.00 and a commission of 1.00.
     */
    fun getCallSummaryData(): CallSummaryObject {
        //Create formatted times
        val totalCallTimeFormat = formatSummaryTime(totalCallTime ?: 0)
        val freeCallTimeFormat = formatSummaryTime(freeTime)

        //Calculate charged time
        val chargedTime = totalCallTime?.minus(freeTime) ?: 0

        //Set the formatted charged time. If the charged time is 0, the user paid nothing
        //(free time only)
        val chargedTimeFormat =
            if (chargedTime > 0) { incrementTotalCallPriceToCharge(); formatSummaryTime(chargedTime) }
            else "0:00"

        //Get the charged price
        val chargedPriceToCharge = formatPriceToCharge()

        //Calculate commission and skiller profit
        val skillerProfit = GeneralMethods.createMoneyTextWithDecimal(totalCallPriceToCharge * 0.8)
        val dranozoCommision = GeneralMethods.createMoneyTextWithDecimal(totalCallPriceToCharge * 0.2)

        return CallSummaryObject(chargedPriceToCharge, totalCallTimeFormat, freeCallTimeFormat, chargedTimeFormat,
        pricePerMinute.toString(), isCurrentUserIsTheSkillerWhoGotTheCall, dranozoCommision, skillerProfit)
    }

    //Timer
    class CallTimerTask : TimerTask() {
        var isRunning: Boolean = false

        override fun run() {
            // Locks the same monitor as the @Synchronized methods of the object. The time object
            // is built before adding 1000 ms, so the first tick, which runs at delay 0, shows zero
            // elapsed.
            synchronized(CallTimerManager) {
                if (callTimerTask !== this) return
                isRunning = true
                onCallTimeUpdate(createCallTimeObject())
                totalCallTime = totalCallTime?.plus(
                    1000L
                )
            }
        }
    }

    @Synchronized
    fun startCallTimer() {
        SnappLog.logCalls("CallTimerManager: startCallTimer")
        // Saves the role now so the summary still reports it after CallsManager changes.
        isCurrentUserIsTheSkillerWhoGotTheCall = CallsManager.isCurrentUserIsTheSkillerWhoGotTheCall
        // Stops any previous timer first so that two tasks never tick the same counters.
        cancelTimer()
        callTimerTask = CallTimerTask()
        callTimer = Timer()
        totalCallTime = 0
        totalCallPriceToCharge = 0.0

        // A freshly created task always has isRunning false here, so scheduling always happens.
        if (!callTimerTask!!.isRunning) {
            callTimer!!.scheduleAtFixedRate(callTimerTask!!, 0, 1000L)
        }
    }

    private fun onCallTimeUpdate(callTimeObject: CallTimeObject) {
        _onCallTimeUpdate.postValue(callTimeObject)
    }

    fun setSkillerData(skiller: UserResponse?, callType: CallsManager.ECallType) {
        freeTime = skiller?.callsFreeTime?.toLong() ?: 0
        SnappLog.logCalls("CallTimerManager-> setSkillerData-> CallsManager.callType: $callType")
        pricePerMinute = skiller?.getCallPricePerMinuteBasedOnCallType(callType) ?: 0.0
        SnappLog.logCalls("CallTimerManager-> setSkillerData-> pricePerMinute: $pricePerMinute")
        // Converts seconds to milliseconds, so 30 becomes 30000. A price of 1.2 per minute gives
        // 0.02 per second.
        freeTime *= 1000L
        pricePerSecond = pricePerMinute / 60
    }

    private fun createCallTimeObject(): CallTimeObject {
        //If time isn't set yet the time text is empty
        val timeFormat =
            //Get current time
            totalCallTime?.let {
                var tmp: Long = it
                //Remaining free time
                tmp = freeTime - tmp
                //If the free time has expired - start counting
                if (tmp < 0) {
                    tmp = it - freeTime //Start counting the charged time
                    //Increment total price to charge
                    incrementTotalCallPriceToCharge()

                    //Check the current user balance
                    if (!CallsManager.isCurrentUserIsTheSkillerWhoGotTheCall) {
                        val currentBalance = UserManager.getUserBalance()
                        // Adds two more seconds of cost as a margin. With 0.02 per second, 0.96
                        // charged and a balance of 1.00, the sum is 1.00 and the call is cut.
                        val currentCallExpenditure = (pricePerSecond*2) + totalCallPriceToCharge

                        if (currentCallExpenditure >= currentBalance) {
                            CallsManager.hangUp() //Cut the call
                            onCallerUserOutOfFounds_.postValue(true) //Notify observers
                            // Cancelling here nulls callTimerTask, so any later run exits at its
                            // identity check.
                            cancelTimer()
                        }
                    }
                }
                formatTimerTime(tmp)
            } ?: ""

        //Get the charged price
        val chargedPriceToCharge = if (totalCallPriceToCharge > 0) formatPriceToCharge() else null

        return CallTimeObject(
            timeFormat,
            GeneralMethods.roundOffDecimal(totalCallPriceToCharge),
            chargedPriceToCharge,
            pricePerMinute
        )
    }

    private fun incrementTotalCallPriceToCharge() {
        totalCallPriceToCharge += pricePerSecond
    }

    /**
     * Uses two-digit fields and shows hours only when they are not zero. For example, 65000 gives
     * 01:05 and 3725000 gives 01:02:05.
     */
    private fun formatTimerTime(timeToCount: Long): String {
        val pattern = String.format("%%0%dd", 2)

        val seconds = timeToCount / 1000 % 60
        val seconds2 = String.format(pattern, seconds)

        val minutes: Long = (timeToCount / 1000 % 3600 / 60)
        var minutes2: String = String.format(pattern, minutes)

        val hours: Long = (timeToCount / 1000 / 3600)
        val hours2: String = String.format(pattern, hours)

        minutes2 += ":" + seconds2

        return if (!TextUtils.isEmpty(hours2) && hours2 != "00") {
            hours2 + ":" + minutes2
        } else minutes2
    }

    /**
     * Hours and minutes use at least one digit and seconds use two. For example, 65000 gives 1:05
     * and 3725000 gives 1:2:05.
     */
    private fun formatSummaryTime(timeToCount: Long): String {
        val patternOfTwoDigits = String.format("%%0%dd", 2)
        val patternOfOneDigits = String.format("%%0%dd", 1)

        val seconds = timeToCount / 1000 % 60
        val seconds2 = String.format(patternOfTwoDigits, seconds)

        val minutes: Long = (timeToCount / 1000 % 3600 / 60)
        var minutes2: String = String.format(patternOfOneDigits, minutes)

        val hours: Long = (timeToCount / 1000 / 3600)
        val hours2: String = String.format(patternOfOneDigits, hours)

        minutes2 += ":" + seconds2

        return if (!TextUtils.isEmpty(hours2) && hours2 != "0") {
            hours2 + ":" + minutes2
        } else minutes2
    }

    /**
     * Wraps the running total's money text in the dollar_place_holder string resource.
     */
    private fun formatPriceToCharge(): String {
        return BaseApplication.getContext().getString(
            R.string.dollar_place_holder,
            GeneralMethods.createMoneyTextWithDecimal(totalCallPriceToCharge)
        )
    }

    /**
     * cancel stops future runs, purge drops cancelled tasks from the queue, and nulling
     * callTimerTask makes a run already in progress return early.
     */
    fun cancelTimer() {
        SnappLog.logCalls("CallTimerManager: cancelTimer")
        callTimer?.cancel()
        callTimer?.purge()
        callTimer = null
        callTimerTask = null
    }

    @Synchronized
    fun clear() {
        // Returns every counter and id to its empty state, so totalCallTime goes back to null and
        // the role flag becomes false.
        SnappLog.logCalls("CallTimerManager: clearManager")
        cancelTimer()
        totalCallTime = null
        totalCallPriceToCharge = 0.0
        freeTime = 0
        pricePerMinute = 0.0
        pricePerSecond = 0.0
        callerUserId = null
        skillerUserId = null
        isCurrentUserIsTheSkillerWhoGotTheCall = false
    }

    /**
     * Holds one tick for observers: the formatted time, the rounded running price, the formatted
     * price (null while nothing has been charged) and the per-minute rate.
     */
    data class CallTimeObject(val callTime: String?, val callPriceToCharge: Double?,
                              val callPriceToChargeFormat: String?, val pricePerMinute: Double?)

    data class CallSummaryObject(val totalCallPriceToCharge: String?, val totalCallTime: String?,
                                 val freeCallTime: String?, val chargedCallTime: String?,
                                 val pricePerMinute: String?, val isCurrentUserTheSkiller: Boolean,
                                 val dranozoCommission: String?, val skillerProfit: String?)
}
