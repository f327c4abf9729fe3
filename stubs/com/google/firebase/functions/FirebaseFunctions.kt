// Stand-in for Firebase Cloud Functions (not served): each callable is computed in-process on the default database
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException

class FirebaseFunctions private constructor() {

    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic
        fun getInstance(): FirebaseFunctions = instance

        /** Test hook only: card payments (chargeUserWithStripePayment, subscribeToContent) go through; they fail otherwise. */
        @JvmStatic
        fun setPaymentsSucceed(succeed: Boolean) {
            Backend.paymentsSucceed = succeed
        }
    }
}

class HttpsCallableReference internal constructor(private val name: String) {

    /**
     * Computes the result before returning, so the Task is already finished, unlike the real
     * asynchronous HTTPS call. Data that is not a map is sent as an empty map.
     */
    fun call(data: Any?): Task<HttpsCallableResult> = try {
        Tasks.forResult(HttpsCallableResult(Backend.call(name, data as? Map<*, *> ?: emptyMap<String, Any>())))
    } catch (e: FirebaseFunctionsException) {
        Tasks.forException(e)
    } catch (e: Exception) {
        Tasks.forException(FirebaseFunctionsException(e.toString(), FirebaseFunctionsException.Code.INTERNAL, null))
    }
}

class HttpsCallableResult internal constructor(val data: Any?)

class FirebaseFunctionsException internal constructor(message: String, val code: Code, val details: Any?) : FirebaseException(message) {
    enum class Code { INVALID_ARGUMENT, NOT_FOUND, ALREADY_EXISTS, PERMISSION_DENIED, FAILED_PRECONDITION, INTERNAL, UNAVAILABLE, UNAUTHENTICATED }
}
