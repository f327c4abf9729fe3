package com.dranozo.skiller.ui.chat

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException

/**
 * Receives a QuickBlox result of type R and hands it, on the main thread, to the wrapped callback
 * of type T. Subclasses override onSuccessInMainThread when R must be turned into T.
 */
open class QbEntityCallbackTwoTypeWrapper<T, R>(protected val callback: QBEntityCallback<T>) : QBEntityCallback<R> {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onSuccess(t: R, bundle: Bundle?) {
        mainHandler.post { onSuccessInMainThread(t, bundle) }
    }

    override fun onError(e: QBResponseException?) {
        mainHandler.post { callback.onError(e) }
    }

    @Suppress("UNCHECKED_CAST")
    open fun onSuccessInMainThread(t: R, bundle: Bundle?) {
        callback.onSuccess(t as T, bundle)
    }
}
