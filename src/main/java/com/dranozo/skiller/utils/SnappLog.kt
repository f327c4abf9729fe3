/*
 * Writes debug messages to Logcat, with call-related ones under their own tag.
 */
package com.dranozo.skiller.utils

import android.util.Log

object SnappLog {

    private const val TAG = "SnappLog"
    private const val TAG_CALLS = "SnappLogCalls"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    fun logCalls(msg: String) {
        Log.d(TAG_CALLS, msg)
    }
}
