/*
 * Exposes wallet operations (card charge, DM subscription, tip, call charge, subscription cancel)
 * to the UI, plus a withdraw-availability check. Each operation pairs a private MutableLiveData
 * trigger with a public LiveData built by switchMap. A public method checks its inputs and sets
 * the trigger. switchMap then starts a liveData block that emits Loading and forwards the
 * repository flow's results. Because a new trigger value swaps out the previous source, observers
 * follow only the latest request. Setting .value means these methods must run on the main thread.
 */
package com.dranozo.skiller.viewModels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.stripe.android.model.PaymentMethod
import com.dranozo.skiller.liveData.SingleLiveEvent
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.requests.ChargeForCallRequest
import com.dranozo.skiller.network.pojos.requests.ChargeUserCreditCardRequest
import com.dranozo.skiller.network.pojos.requests.SubscribeToDmRequest
import com.dranozo.skiller.network.pojos.requests.TipSkillerRequest
import com.dranozo.skiller.network.pojos.responses.BaseResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.network.pojos.responses.user.dmSubscriptions.ContentSubscriptionSubscription
import com.dranozo.skiller.network.pojos.responses.wallet.ChargeUserResponse
import com.dranozo.skiller.network.pojos.responses.wallet.TipResponse
import com.dranozo.skiller.repositories.WalletRepository
import javax.inject.Inject

class WalletViewModel @Inject constructor(
    private val application: Application,
    private val walletRepository: WalletRepository
) : BaseViewModel() {

    private val chargeUserCreditCard = MutableLiveData<ChargeUserCreditCardRequest>()
    /**
     * The mapping runs only while the response LiveData has an active observer, so the UI must
     * observe it before or after triggering to get results.
     */
    val chargeUserCreditCardResponse: LiveData<ResultItem<ChargeUserResponse>> = chargeUserCreditCard.switchMap {
        liveData {
            emit(ResultItem.Loading())
            // Loading is emitted first so observers see it before the repository's first item;
            // emitSource then keeps forwarding until the next trigger value replaces this block.
            emitSource(walletRepository.chargeUserCreditCardFromFirebaseFunctions(it).asLiveData())
        }
    }

    private val subscribeToDmRequest = MutableLiveData<SubscribeToDmRequest>()
    val subscribeToDmResponse: LiveData<ResultItem<BaseResponse>> = subscribeToDmRequest.switchMap {
        liveData {
            emit(ResultItem.Loading())
            emitSource(walletRepository.subscribeToDm(it).asLiveData())
        }
    }

    private val tipSkillerRequest = MutableLiveData<TipSkillerRequest>()
    val tipSkillerResponse: LiveData<ResultItem<TipResponse>> = tipSkillerRequest.switchMap {
        liveData {
            emit(ResultItem.Loading())
            emitSource(walletRepository.tipSkiller(it).asLiveData())
        }
    }

    private val chargeForCallRequest = MutableLiveData<ChargeForCallRequest>()
    val chargeForCallResponse: LiveData<ResultItem<BaseResponse>> = chargeForCallRequest.switchMap {
        liveData {
            emit(ResultItem.Loading())
            emitSource(walletRepository.chargeUserForCall(it).asLiveData())
        }
    }

    private val cancelContentSubscriptionId = MutableLiveData<String>()
    val cancelContentSubscriptionResponse: LiveData<ResultItem<BaseResponse>> = cancelContentSubscriptionId.switchMap {
        liveData {
            emit(ResultItem.Loading())
            emitSource(walletRepository.cancelDmSubscription(it).asLiveData())
        }
    }

    fun chargeUserCreditCard(chargeUserCreditCardRequest: ChargeUserCreditCardRequest?){

        // A null request returns early, so no Loading state is emitted and the previous result
        // stays visible.
        if (chargeUserCreditCardRequest == null) {
            return
        }
        chargeUserCreditCard.value = chargeUserCreditCardRequest
    }

    fun subscribeToDm(paymentMethod: PaymentMethod, userResponse: UserResponse?){
        // A null payment-method id skips the call, and so do an empty id or a missing or empty
        // user id; the !! below rely on this check.
        paymentMethod.id?.let { selectedPaymentMethod ->
            if (selectedPaymentMethod.isNotEmpty() && !userResponse?.id.isNullOrEmpty()){
                subscribeToDmRequest.value = SubscribeToDmRequest(selectedPaymentMethod, userResponse!!.id!!)
            }
        }
    }

    fun tipSkiller(userResponse: UserResponse?, tipSum: Double?, originalSum: Double? , contactOptionType: Int){
        // Only a null tipSum blocks the tip, so a zero or negative tipSum still goes through, and
        // originalSum may be null.
        if (!userResponse?.id.isNullOrEmpty() && tipSum != null){
            tipSkillerRequest.value = TipSkillerRequest(tipSum, userResponse!!.id!!, originalSum, contactOptionType)
        }
    }

    fun chargeUserForCall(callTimeDurationInMilliseconds: Long, callerUserId: String, skillerId: String){
        // No validation is done here, and each call builds a new liveData block, so repeated
        // identical arguments start another charge.
        chargeForCallRequest.value = ChargeForCallRequest(callTimeDurationInMilliseconds = callTimeDurationInMilliseconds, callerUserId = callerUserId, skillerId = skillerId)
    }

    fun cancelContentSubscription(subscription: ContentSubscriptionSubscription?){

        // A null subscription or id returns silently, but an empty id is still sent to
        // cancelDmSubscription.
        val subscriptionId = subscription?.id ?: return

        cancelContentSubscriptionId.value = subscriptionId
    }

    private val _onWithdrawIsPossible = SingleLiveEvent<Boolean>()
    val onWithdrawIsPossible: LiveData<Boolean>
        get() = _onWithdrawIsPossible

    fun showWithdrawTextIfPossible(){
        val userIsSkiller = UserManager.isSkiller

        // Short-circuits, so hasBalance is not called for non-skillers; false is still emitted
        // then rather than nothing.
        _onWithdrawIsPossible.value = userIsSkiller && UserManager.hasBalance()
    }
}
