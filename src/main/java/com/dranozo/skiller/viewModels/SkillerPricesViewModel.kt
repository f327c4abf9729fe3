package com.dranozo.skiller.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.repositories.ProfileRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn

class SkillerPricesViewModel @Inject constructor(private val profileRepository: ProfileRepository) : ViewModel() {


    private val sendUpdatePricesToServerFlow: MutableStateFlow<Boolean?> = MutableStateFlow(null)

    /**
     * Null yields Idle; any non-null value, true or false, starts updateSkillerPrices, and a newer
     * value cancels the call still running.
     */
    val updatePricesFlow = sendUpdatePricesToServerFlow.flatMapLatest {
        it?.let {
            profileRepository.updateSkillerPrices()
        } ?: flowOf(ResultItem.Idle)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ResultItem.Idle)

    /**
     * Setting the value already held does not re-trigger the update, since StateFlow ignores equal
     * values.
     */
    fun sendUpdatePricesToServerFlow(isUpdatePrices: Boolean) {
        sendUpdatePricesToServerFlow.value = isUpdatePrices
    }
}
