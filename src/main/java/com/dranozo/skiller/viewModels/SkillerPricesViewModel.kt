package com.dranozo.skiller.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.repositories.ProfileRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn

class SkillerPricesViewModel @Inject constructor(private val profileRepository: ProfileRepository) : ViewModel() {


    private val sendUpdatePricesToServerFlow =
        MutableSharedFlow<Boolean?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Null yields Idle; any non-null value, true or false, starts updateSkillerPrices, and a newer
     * value cancels the call still running. Lazily keeps it running until the ViewModel is
     * cleared, so a new collector does not re-run the update for the stored value.
     */
    val updatePricesFlow = sendUpdatePricesToServerFlow.flatMapLatest {
        it?.let {
            profileRepository.updateSkillerPrices()
        } ?: flowOf(ResultItem.Idle)
    }.stateIn(viewModelScope, SharingStarted.Lazily, ResultItem.Idle)

    /**
     * Every send, even of an equal Boolean, starts a new update.
     */
    fun sendUpdatePricesToServerFlow(isUpdatePrices: Boolean) {
        sendUpdatePricesToServerFlow.tryEmit(isUpdatePrices)
    }
}
