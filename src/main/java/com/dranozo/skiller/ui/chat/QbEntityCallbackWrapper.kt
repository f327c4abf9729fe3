/*
 * Two-type wrapper with equal input and output types; each success result and bundle go unchanged
 * to onSuccessInMainThread.
 */
package com.dranozo.skiller.ui.chat

import android.os.Bundle

import com.quickblox.core.QBEntityCallback

open class QbEntityCallbackWrapper<T>(callback: QBEntityCallback<T>) :
    QbEntityCallbackTwoTypeWrapper<T, T>(callback) {

    override fun onSuccess(t: T, bundle: Bundle?) {
        onSuccessInMainThread(t, bundle)
    }
}
