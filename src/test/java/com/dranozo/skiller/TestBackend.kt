package com.dranozo.skiller

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.quickblox.core.server.QBLocalServer
import org.robolectric.Shadows.shadowOf

/** Robolectric keeps static state between tests: each test starts from empty stand-in servers. */
object TestBackend {
    fun reset() {
        FirebaseAuth.reset()
        FirebaseDatabase.reset()
        FirebaseFunctions.setPaymentsSucceed(false)
        QBLocalServer.reset()
    }

    /** Idles the main looper until [done] holds, for work handed to other threads (bounded). */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("Timed out waiting for $what")
    }
}
