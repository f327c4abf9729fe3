/*
 * Routes each app launch by Firebase sign-in state: with no current user it opens the tutorial,
 * otherwise the splash screen. Any "pushObjectData" parcelable on the launching intent is
 * forwarded to the splash screen. Each path finishes this activity, so it never stays on the back
 * stack.
 */
package com.dranozo.skiller.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.dranozo.skiller.objects.push.PushObject
import com.dranozo.skiller.ui.activities.splash.SplashActivity
import com.dranozo.skiller.ui.loginFlow.TutorialActivity

class LaunchActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val auth: FirebaseAuth = Firebase.auth
        if (auth.currentUser == null) {
            startTutorialActivity()
        } else {
            startSplashActivity()
        }
    }

    private fun startSplashActivity() {
        var pushObjectData: PushObject? = null
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            // If the extra is absent this stays null, and null is put into the splash intent.
            pushObjectData = bundle!!.getParcelable("pushObjectData")
        }

        val splashActivity = Intent(this, SplashActivity::class.java)
        splashActivity.putExtra("pushObjectData", pushObjectData)
        startActivity(splashActivity)
        finish()
    }

    private fun startMainActivity() {
        val mainActivity = Intent(this, MainActivity::class.java)
        startActivity(mainActivity)
        finish()
    }

    private fun startTutorialActivity() {
        val tutorialActivity = Intent(this, TutorialActivity::class.java)
        startActivity(tutorialActivity)
        finish()
    }
}
