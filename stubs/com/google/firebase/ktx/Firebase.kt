// Stand-in for Firebase common KTX (not served at 20.0.0): the receiver of Firebase.auth, .database, .functions, .storage
package com.google.firebase.ktx

object Firebase
