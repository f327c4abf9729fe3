/*
 * Holds the state and events of a multi-screen form. Offer choices are written to
 * BecomeSkillerManager, and every choice, step and completion is broadcast as an event on a shared
 * flow. Upload requests become a state flow of results from the repository. The active flow
 * variant is kept in eFlowType, which only setFlowType changes.
 */
package com.dranozo.skiller.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranozo.skiller.extensions.launchSharedFlowEvent
import com.dranozo.skiller.liveData.SingleLiveEvent
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.repositories.BecomeSkillerRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class BecomeSkillerViewModel @Inject constructor(
    private val becomeSkillerRepository: BecomeSkillerRepository
) : ViewModel() {
    private val TAG = "BecomeSkillerViewModel"

    /**
     * This flow has no replay, so a collector that subscribes late never sees events sent before
     * it subscribed.
     */
    private val becomeSkillerChannel = MutableSharedFlow<BecomeSkillerEvent>()
    val becomeSkillerSharedChannel: SharedFlow<BecomeSkillerEvent> = becomeSkillerChannel.asSharedFlow()

    var eFlowType: EFlowType = EFlowType.FLOW_TYPE_BECOME_SKILLER
        private set

    /**
     * The two data classes carry the new choice to collectors. The two objects are plain signals
     * with no payload.
     */
    sealed class BecomeSkillerEvent {
        data class OfferCalls(val isOfferingCalls: Boolean) : BecomeSkillerEvent()

        data class OfferContent(val isOfferingContent: Boolean) : BecomeSkillerEvent()

        object NavigateNext : BecomeSkillerEvent()
        object FormCompleted : BecomeSkillerEvent()
    }


    fun setFlowType(eFlowType: EFlowType) {
        this.eFlowType = eFlowType
    }

    /**
     * The manager is updated at once, while the matching event is sent afterwards from a launched
     * coroutine.
     */
    fun setOfferCalls(isOfferingCalls: Boolean) {
        BecomeSkillerManager.setOffersCalls(isOfferingCalls)
        sendBecomeSkillerEvent(BecomeSkillerEvent.OfferCalls(isOfferingCalls))
    }

    fun setOfferContent(isOfferingContent: Boolean) {
        BecomeSkillerManager.setOfferContent(isOfferingContent)
        sendBecomeSkillerEvent(BecomeSkillerEvent.OfferContent(isOfferingContent))
    }

    fun onNavigateNext() {
        sendBecomeSkillerEvent(BecomeSkillerEvent.NavigateNext)
    }

    fun onFormCompleted() {
        sendBecomeSkillerEvent(BecomeSkillerEvent.FormCompleted)
    }

    /** Pending upload request; null means nothing is uploaded yet */
    private val sendDataToServerFlow =
        MutableSharedFlow<Boolean?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * flatMapLatest cancels an upload still running when a new value arrives. Every send, even
     * of an equal Boolean, starts a new upload.
     * Lazily keeps the upload alive until the ViewModel is cleared, so a new collector does not
     * re-run the upload for the stored value.
     */
    val submitEventFlow: StateFlow<ResultItem<Boolean>> = sendDataToServerFlow
        .flatMapLatest { value ->
            if (value != null) {
                becomeSkillerRepository.uploadBecomeSkillerToServerFlow(value)
            } else {
                flowOf(ResultItem.Idle) // No action until a value is set
            }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, ResultItem.Idle)

    /**
     * The Boolean is passed on unchanged to the repository upload.
     */
    fun sendDataToServerFlow(isFromBecomeSkillerFlow: Boolean) {
        // With replay 1 and DROP_OLDEST, tryEmit never fails. A newer value replaces any earlier
        // pending one, and a value sent before anyone collects is replayed to the first collector.
        sendDataToServerFlow.tryEmit(isFromBecomeSkillerFlow)
    }

    private val _onNextClicked = SingleLiveEvent<Boolean>()
    val onNextClicked: LiveData<Boolean> = _onNextClicked

    /**
     * postValue lets this be called from any thread. The posted value is always true.
     */
    fun onNextClicked() {
        _onNextClicked.postValue(true)
    }

    enum class EFlowType {
        FLOW_TYPE_BECOME_SKILLER,
        FLOW_TYPE_UPDATE_PRICES,
        FLOW_TYPE_UPDATE_SKILLER_PROFILE
    }


    /**
     * Each event gets its own coroutine in viewModelScope, so callers never suspend, and sends
     * still pending are cancelled when the ViewModel is cleared.
     */
    private fun sendBecomeSkillerEvent(event: BecomeSkillerEvent) {
        viewModelScope.launch {
            launchSharedFlowEvent(becomeSkillerChannel, event)
        }
    }

}
