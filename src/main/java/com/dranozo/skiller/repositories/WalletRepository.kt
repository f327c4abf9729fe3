/*
 * Wraps several payment-related Firebase callable functions in coroutine Flows that emit a
 * ResultItem. Most public methods build a cold flow that runs a private suspend helper on
 * Dispatchers.IO. The helper sends a HashMap of parameters to a named HTTPS callable, awaits the
 * Task, turns the returned data back into JSON with Gson and parses it into a BaseResponse. A null
 * helper result becomes Failure(547, null), and any exception thrown inside the flow becomes
 * Failure(547, message). On success the flows emit a freshly built response object rather than the
 * parsed one, so callers learn only success or failure, plus the tip amount for tips.
 */
package com.dranozo.skiller.repositories

import android.app.Application
import android.util.Log
import com.fasterxml.jackson.core.type.TypeReference
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.Mapper
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.requests.ChargeForCallRequest
import com.dranozo.skiller.network.pojos.requests.ChargeUserCreditCardRequest
import com.dranozo.skiller.network.pojos.requests.SubscribeToDmRequest
import com.dranozo.skiller.network.pojos.requests.TipSkillerRequest
import com.dranozo.skiller.network.pojos.responses.BaseResponse
import com.dranozo.skiller.network.pojos.responses.wallet.ChargeUserResponse
import com.dranozo.skiller.network.pojos.responses.wallet.TipResponse
import com.dranozo.skiller.utils.SnappLog
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await

@Singleton
class WalletRepository @Inject constructor(private val application: Application) :
    BaseRepository(application) {

    private val TAG = "FeedRepository"

    /**
     * The flow is cold, so each collection runs the block again and invokes the callable again.
     * Collecting this flow twice sends two charge requests.
     */
    fun chargeUserCreditCardFromFirebaseFunctions(chargeRequest: ChargeUserCreditCardRequest): Flow<ResultItem<ChargeUserResponse>> {
        return flow<ResultItem<ChargeUserResponse>> {
            val response = getChargeUserRequestFunction(chargeRequest)
            when {
                (response == null) -> {
                    // Null means either the call returned nothing or Gson could not parse the
                    // result. Every failure in this class uses the same code, 547.
                    emit(ResultItem.Failure(547, null))
                }
                else -> emit(ResultItem.Success(ChargeUserResponse()))
            }
        }.catch { e ->
            emit(ResultItem.Failure(547, e.message.toString()))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Unlike the other helpers, this one takes userId from the request instead of UserManager. It
     * returns the parsed BaseResponse, or null when there is no result or parsing fails.
     */
    suspend fun getChargeUserRequestFunction(chargeRequest: ChargeUserCreditCardRequest): BaseResponse? {
        Log.d(TAG, "getChargeUserRequestFunction: ")
        val data = hashMapOf(
            "userId" to chargeRequest.userId,
            "amount" to chargeRequest.amount,
            "paymentMethodId" to chargeRequest.paymentMethodId
        )

        val response = Mapper.get().convertValue(chargeRequest, object : TypeReference<Map<String, Any>>() {})
        // await() suspends until the Task finishes and throws if the call failed. That exception
        // reaches the calling flow's catch and is emitted as Failure(547, message).
        return Firebase.functions
            .getHttpsCallable("chargeUserWithStripePayment")
            .call(data)
            .await()
            ?.let {
                val gson = Gson()
                // it.data holds plain maps and lists decoded from the callable's reply.
                // Serialising it to JSON and reading that back lets Gson fill BaseResponse fields
                // whose names match the keys.
                val strResponse = gson.toJson(it.data)
                Log.d(TAG, strResponse)
                try {
                    val responseObj = gson.fromJson(strResponse, BaseResponse::class.java)
                    // Because let is inline, this return leaves the whole function, not just the
                    // lambda.
                    return responseObj
                } catch (e: Exception) {
                    Log.d(TAG, "getChargeUserRequestFunction: ERROR PARSING FEED: $e")
                    return null
                }
            }
    }

    /**
     * This follows the same pattern as the charge flow: a null helper result becomes a failure,
     * and anything else becomes a success carrying an empty BaseResponse.
     */
    fun subscribeToDm(subscribeToDmRequest: SubscribeToDmRequest): Flow<ResultItem<BaseResponse>> {
        return flow<ResultItem<BaseResponse>> {
            val response = getSubscribeToContentRequestFunction(subscribeToDmRequest)
            when {
                (response == null) -> {
                    emit(ResultItem.Failure(547, null))
                }
                else -> emit(ResultItem.Success(BaseResponse()))
            }
        }.catch { e ->
            emit(ResultItem.Failure(547, e.message.toString()))
        }.flowOn(Dispatchers.IO)
    }

    private suspend fun getSubscribeToContentRequestFunction(subscribeToDmRequest: SubscribeToDmRequest): BaseResponse? {
        // The payment method id is sent under the key "sourceToken", and the paying user is always
        // the current UserManager.id.
        val data = hashMapOf(
            "userId" to UserManager.id,
            "sourceToken" to subscribeToDmRequest.paymentMethodId,
            "skillerId" to subscribeToDmRequest.skillerId,
        )

        val response = Mapper.get().convertValue(subscribeToDmRequest, object : TypeReference<Map<String, Any>>() {})
        return Firebase.functions
                .getHttpsCallable("subscribeToContent")
                .call(data)
                .await()
                ?.let {
                    val gson = Gson()
                    val strResponse = gson.toJson(it.data)
                    Log.d(TAG, strResponse)
                    try {
                        val responseObj = gson.fromJson(strResponse, BaseResponse::class.java)
                        return responseObj
                    } catch (e: Exception) {
                        Log.d(TAG, "getSubscribeToDmRequestFunction: ERROR PARSING DATA: $e")
                        return null
                    }
                }
    }

    /**
     * On success this emits a TipResponse built from the request itself. Nothing from the server
     * reply is passed on.
     */
    fun tipSkiller(tipSkillerRequest: TipSkillerRequest): Flow<ResultItem<TipResponse>> {
        return flow<ResultItem<TipResponse>> {
            val response = getTipSkillerRequestFunction(tipSkillerRequest)
            when {
                (response == null) -> {
                    emit(ResultItem.Failure(547, null))
                }
                else -> {
                    val tipResponse = TipResponse()
                    // The safe call leaves tipAmount null when originalSum is null.
                    tipResponse.tipAmount = tipSkillerRequest.originalSum?.toInt()
                    emit(ResultItem.Success(tipResponse))
                }
            }
        }.catch { e ->
            emit(ResultItem.Failure(547, e.message.toString()))
        }.flowOn(Dispatchers.IO)
    }

    fun chargeUserForCall(
        chargeRequest: ChargeForCallRequest
    ): Flow<ResultItem<BaseResponse>> {
        return flow<ResultItem<BaseResponse>> {
            emit(ResultItem.Failure(547, null))
        }.catch { e ->
            emit(ResultItem.Failure(547, e.message.toString()))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * This forwards to the shared transaction helper with the current user as the one being
     * charged, and fills the third parameter from the request's tipSum.
     */
    private suspend fun getTipSkillerRequestFunction(tipSkillerRequest: TipSkillerRequest): BaseResponse? {
        return getTransactionRequestFunction(
            UserManager.id,
            tipSkillerRequest.skillerId,
            tipSkillerRequest.tipSum,
            tipSkillerRequest.contactOptionType
        )
    }

    /**
     * Every argument except contactOptionType may be null and is put into the payload as is. The
     * result is handled like the other callables: a parsed BaseResponse, or null on a missing or
     * unparsable reply.
     */
    private suspend fun getTransactionRequestFunction(
        userToChargeFrom: String?,
        skillerIdToTransferTo: String?,
        durationInMilliseconds: Double?,
        contactOptionType: Int
    ): BaseResponse? {
        Log.d(TAG, "getPaySkillerRequestFunction: ")
        val data = hashMapOf(
            "userId" to userToChargeFrom,
            "skillerId" to skillerIdToTransferTo,
            "durationInSeconds" to durationInMilliseconds,
            "contactOptionType" to contactOptionType
        )

        return Firebase.functions
            .getHttpsCallable("doTransactionNew")
            .call(data)
            .await()
            ?.let {
                val gson = Gson()
                val response = gson.toJson(it.data)
                Log.d(TAG, response)
                try {
                    val responseObj = gson.fromJson(response, BaseResponse::class.java)
                    return responseObj
                } catch (e: Exception) {
                    Log.d(TAG, "getSubscribeToDmRequestFunction: ERROR PARSING DATA: $e")
                    return null
                }
            }
    }

    /**
     * This emits a success holding an empty BaseResponse whenever the cancel callable returns a
     * parsable reply. It emits Failure(547, …) otherwise.
     */
    fun cancelDmSubscription(subscriptionId: String?): Flow<ResultItem<BaseResponse>> {
        return flow<ResultItem<BaseResponse>> {
            val response = getCancelContentSubscriptionFunction(subscriptionId)
            when {
                (response == null) -> {
                    emit(ResultItem.Failure(547, null))
                }
                else -> emit(ResultItem.Success(BaseResponse()))
            }
        }.catch { e ->
            emit(ResultItem.Failure(547, e.message.toString()))
        }.flowOn(Dispatchers.IO)
    }

    private suspend fun getCancelContentSubscriptionFunction(subscriptionId: String?): BaseResponse? {
        SnappLog.log("WalletRepository-> getCancelDmSubscriptionFunction")
        // The payload pairs the current UserManager.id with the given subscriptionId, which may be
        // null.
        val data = hashMapOf(
            "userId" to UserManager.id,
            "subscriptionId" to subscriptionId,
        )

        return Firebase.functions
                .getHttpsCallable("cancelContentSubscription")
                .call(data)
                .await()
                ?.let {
                    val gson = Gson()
                    val strResponse = gson.toJson(it.data)
                    Log.d(TAG, strResponse)
                    try {
                        val responseObj = gson.fromJson(strResponse, BaseResponse::class.java)
                        return responseObj
                    } catch (e: Exception) {
                        Log.d(TAG, "getCancelDmSubscriptionFunction: ERROR PARSING DATA: $e")
                        return null
                    }
                }
    }

}
