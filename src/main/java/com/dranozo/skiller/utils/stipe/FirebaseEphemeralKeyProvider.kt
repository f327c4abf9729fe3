package com.dranozo.skiller.utils.stipe

import android.util.Log
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.stripe.android.EphemeralKeyProvider
import com.stripe.android.EphemeralKeyUpdateListener
import com.dranozo.skiller.managers.UserManager

/**
 * [EphemeralKeyProvider] implementation that uses Firebase functions to generate a new ephemeral key
 * when requested.
 */
class FirebaseEphemeralKeyProvider : EphemeralKeyProvider
{

    private val TAG: String = "EphemeralKeyProvider"

    override fun createEphemeralKey(
        apiVersion: String,
        keyUpdateListener: EphemeralKeyUpdateListener
    )
    {
        // The callable receives the Stripe API version requested by the SDK together with the id
        // from UserManager.
        val data = hashMapOf(
            "apiVersion" to apiVersion,
            "userId" to UserManager.id
        )
        Firebase.functions
            .getHttpsCallable("createStripeCustomerKey")
            .call(data)
            .continueWith { task ->
                if (!task.isSuccessful) {
                    val e = task.exception
                    // Only FirebaseFunctionsException failures are logged, with their function
                    // error code; other exception types are not logged here.
                    if (e is FirebaseFunctionsException) {
                        Log.e(
                            TAG,
                            "Ephemeral key provider returns error: $e ${e.code} ${e.message}"
                        )
                    }
                    keyUpdateListener.onKeyUpdateFailure(0, e?.message.toString())
                    return@continueWith
                }

                val result = task.result

                // A missing result or missing data is passed on as the text "null".
                val rawKey = result?.data.toString()
                Log.d(TAG, "Ephemeral key provider returns a key")
                // On success the listener always receives a string: whatever the function returned,
                // converted with toString().
                keyUpdateListener.onKeyUpdate(rawKey)
            }
    }
}
