package com.dranozo.skiller

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.quickblox.core.server.QBLocalServer

/** Robolectric keeps static state between tests: each test starts from empty stand-in servers. */
object TestBackend {
    fun reset() {
        FirebaseAuth.reset()
        FirebaseDatabase.reset()
        FirebaseFunctions.setPaymentsSucceed(false)
        QBLocalServer.reset()
    }
}
