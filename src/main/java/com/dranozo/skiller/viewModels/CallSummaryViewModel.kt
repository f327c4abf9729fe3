/*
 * Turns the current user's role, read from CallTimerManager's call summary data, into view-state
 * events for a call summary screen. Each public method launches a coroutine in viewModelScope that
 * picks an event and sends it on an unbuffered channel. The screen collects callSummaryEvent to
 * apply each event. Because the channel is a rendezvous channel, each send suspends until a
 * collector receives it.
 */
package com.dranozo.skiller.viewModels

import android.app.Application
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranozo.skiller.managers.quickblox.CallTimerManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class CallSummaryViewModel @Inject constructor(
    private val application: Application
) : ViewModel() {

    /**
     * receiveAsFlow means each event reaches only one collector and is never replayed to a later
     * one.
     */
    private val callSummaryEventChannel = Channel<CallSummaryEvent>()
    val callSummaryEvent: Flow<CallSummaryEvent> = callSummaryEventChannel.receiveAsFlow()

    fun setDefaultViewsBehaviour(): Job = viewModelScope.launch {

        val isCurrentUserTheSkiller = CallTimerManager.getCallSummaryData().isCurrentUserTheSkiller

        // A skiller gets no tip view and visible profit info. Any other user gets the tip view
        // with the profit info set to GONE.
        if (isCurrentUserTheSkiller) {
            callSummaryEventChannel.send(CallSummaryEvent.UsersViewsBehaviour(false, View.VISIBLE))
        } else {
            callSummaryEventChannel.send(CallSummaryEvent.UsersViewsBehaviour(true, View.GONE))
        }
    }

    fun onMoreDetailsClicked(isExtraDetailsVisible: Boolean): Job = viewModelScope.launch {

        val isCurrentUserTheSkiller = CallTimerManager.getCallSummaryData().isCurrentUserTheSkiller

        val isVisibleForSkillers = if (isCurrentUserTheSkiller) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The argument is the current expanded state, so true yields a collapse event and false an
        // expand event. In both cases the profit visibility follows the role.
        if (isExtraDetailsVisible) {
            callSummaryEventChannel.send(CallSummaryEvent.CollapseExtraDetailsViews(isVisibleForSkillers))
        } else {
            callSummaryEventChannel.send(CallSummaryEvent.ExpandExtraDetailsViews(isVisibleForSkillers))
        }
    }

    /**
     * The visibility fields hold android.view.View constants such as VISIBLE or GONE.
     */
    sealed class CallSummaryEvent {

        data class UsersViewsBehaviour(
            val isNeedToShowTipView: Boolean,
            val callProfitInfoVisibility: Int
        ) : CallSummaryEvent()

        data class ExpandExtraDetailsViews(
            val callProfitInfoVisibility: Int
        ): CallSummaryEvent()

        data class CollapseExtraDetailsViews(
            val callProfitInfoVisibility: Int
        ): CallSummaryEvent()
    }
}
