/*
 * Base for the login-flow screens: it changes one base-activity setting before creation and offers
 * protected helpers that open the other login-flow screens. The splash helper also resets the
 * whole task.
 */
package com.dranozo.skiller.ui.loginFlow

import android.content.Intent
import android.os.Bundle
import com.dranozo.skiller.ui.activities.BaseActivity
import com.dranozo.skiller.ui.activities.splash.SplashActivity
import com.dranozo.skiller.utils.SnappLog

abstract class BaseLoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the setting is already in place while BaseActivity runs
        // its own creation.
        setNoNeedToActivateQuickbloxService()
        super.onCreate(savedInstanceState)
    }

    protected fun startSplashActivity() {
        SnappLog.log("BaseLoginActivity-> startSplashActivity")
        val intent = Intent(this, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK //To clear back stack
        startActivity(intent)
        // Finishing as well as clearing the task leaves the splash screen as the only activity, so
        // Back cannot return to the login flow.
        finish()
    }

    protected fun startCreateAccountActivity() {
        startActivity(Intent(this, CreateAccountActivity::class.java))
    }

    protected fun startWelcomeActivity() {
        startActivity(Intent(this, WelcomeActivity::class.java))
    }

    protected fun startLoginActivity() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    protected fun startForgotPasswordActivity() {
        startActivity(Intent(this, ForgotPasswordActivity::class.java))
    }
}
