/*
 * Wraps one Stripe customer session shared across the app and caches the customer's card payment
 * methods, posting each fetch result or error as a one-shot LiveData event. A session must be
 * started through initSession or initIfNeeded before getPaymentMethods, since fetching goes
 * through CustomerSession.getInstance() and any thrown exception is posted as an error. The cache
 * is filled by fetches or addPaymentMethodManually, read by getSelectedPaymentMethod against the
 * id kept in PreferencesHelper, and dropped by clear along with the session.
 */
package com.dranozo.skiller.managers.wallet

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData

import com.stripe.android.CustomerSession
import com.stripe.android.StripeError
import com.stripe.android.model.PaymentMethod
import com.dranozo.skiller.helpers.PreferencesHelper
import com.dranozo.skiller.liveData.SingleLiveEvent
import com.dranozo.skiller.utils.stipe.FirebaseEphemeralKeyProvider

object StripeManager {
    private val TAG = "StripeManager"

    private val paymentMethodEvent = SingleLiveEvent<List<PaymentMethod>>()
    val paymentMethodLiveData: LiveData<List<PaymentMethod>> = paymentMethodEvent

    private val paymentMethodErrorEvent = SingleLiveEvent<String>()
    val paymentMethodErrorLiveData: LiveData<String> = paymentMethodErrorEvent

    var paymentMethods: ArrayList<PaymentMethod>? = null
        private set

    var isInitSuccess: Boolean = false
        private set

    fun initSession(context: Context) {
        CustomerSession.initCustomerSession(
            context,
            FirebaseEphemeralKeyProvider()
        )
        // Marks the session started, so later initIfNeeded calls skip re-initialising.
        isInitSuccess = true
    }

    fun initIfNeeded(context: Context) {
        if (!isInitSuccess) {
            initSession(context)
        }
    }

    fun getPaymentMethods() {
        try {
            CustomerSession.getInstance().getPaymentMethods(
                PaymentMethod.Type.Card,
                object : CustomerSession.PaymentMethodsRetrievalListener {
                    override fun onPaymentMethodsRetrieved(paymentMethods: List<PaymentMethod>) {
                        // A new list replaces the cache, so a repeat fetch never duplicates cards.
                        this@StripeManager.paymentMethods = ArrayList<PaymentMethod>()
                        this@StripeManager.paymentMethods!!.addAll(paymentMethods)
                        paymentMethodEvent.value = paymentMethods
                    }

                    override fun onError(
                        errorCode: Int,
                        errorMessage: String,
                        stripeError: StripeError?
                    ) {
                        Log.d(TAG, "onError: ")
                        // Observers get only the message; errorCode and stripeError are not passed
                        // on.
                        paymentMethodErrorEvent.value = errorMessage
                    }
                }
            )
        } catch (e: Exception) {
            Log.d(TAG, "getPaymentMethods: Error: ${e.message}")
            paymentMethodErrorEvent.value = e.message
        }
    }

    fun addPaymentMethodManually(paymentMethod_: PaymentMethod) {
        // Lazily creates the cache; the added card is not posted to paymentMethodLiveData.
        if (paymentMethods == null) paymentMethods = ArrayList()
        paymentMethods!!.add(paymentMethod_)
    }

    fun getSelectedPaymentMethod(): PaymentMethod? {
        if (paymentMethods.isNullOrEmpty()) return null

        val id = PreferencesHelper.getSelectedPaymentMethodId()
        // No stored id picks the first card; a stored id missing from the cache, such as pm_2
        // against [pm_1], yields null.
        return if (id.isNullOrEmpty()) paymentMethods!![0]
        else paymentMethods!!.firstOrNull { it.id == id }
    }

    fun clear() {
        CustomerSession.endCustomerSession()
        paymentMethods = null
    }
}
