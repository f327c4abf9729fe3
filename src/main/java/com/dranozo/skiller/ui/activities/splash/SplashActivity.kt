/*
 * Runs the splash screen: each time the activity resumes it restarts the splash flow in
 * SplashViewModel and reacts to the events that flow emits by showing network or update dialogs,
 * opening the main or tutorial screen, or logging out. User data and user errors from UserManager
 * are both fed back into splashViewModel.doWhenUserDataReceived, the error path only after the
 * user confirms a dialog. A finished logout sends the user to the tutorial in a fresh task.
 */
package com.dranozo.skiller.ui.activities.splash

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivitySplashBinding
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.objects.push.PushObject
import com.dranozo.skiller.ui.activities.BaseActivity
import com.dranozo.skiller.ui.activities.MainActivity
import com.dranozo.skiller.ui.loginFlow.TutorialActivity
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.AuthViewModel

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    private val authViewModel: AuthViewModel by viewModels()
    private val splashViewModel: SplashViewModel by viewModels()
    private lateinit var binding: ActivitySplashBinding

    companion object {
        /**
         * Opens the splash screen with the given user response stored in the extra key userItem.
         */
        fun startActivity(context: Context, userResponse: UserResponse) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra("userItem", userResponse)
            context.startActivity(intent)
        }
    }

    override fun setRootView(): View {
        binding = ActivitySplashBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {
        setNoNeedToActivateQuickbloxService()
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun initViews() {
    }

    override fun setDefaultViewsBehaviour() {
    }


    override fun afterInit() {
        printDebugTextIfNeeded()
    }

    override fun setViewsClickListener() {

    }



    override fun subscribeToViewModel() {
        // launchWhenStarted suspends collection while the activity is stopped, so dialogs and
        // navigation are only triggered while the screen is at least started.
        lifecycleScope.launchWhenStarted {
            splashViewModel.splashEventChannel.collect {
                SnappLog.log("SplashActivity-> subscribeToViewModel-> event: $it")
                when (it) {
                     SplashViewModel.SplashFragmentEvent.NoNetwork -> showNetworkDialog()
                     SplashViewModel.SplashFragmentEvent.WeakNetwork -> showWeakInternetDialog()
                     SplashViewModel.SplashFragmentEvent.StartMainActivity -> startMainActivity()
                     SplashViewModel.SplashFragmentEvent.StartTutorialActivity -> startTutorialActivity()
                     SplashViewModel.SplashFragmentEvent.LogoutAfterMajorBug -> authViewModel.logout()
                     SplashViewModel.SplashFragmentEvent.AppUpdateRequire -> showUpdateVersionRequire()
                    is SplashViewModel.SplashFragmentEvent.EnableChatSendButton -> {
                        //nothing to do, don't delete this case please.
                    }
                }
            }
        }
        // Reached after authViewModel.logout(), which the LogoutAfterMajorBug event starts; the
        // tutorial then opens with the old task cleared.
        authViewModel.logoutResponse.observe(this){
            SnappLog.log("SplashActivity-> logoutResponse")
            startTutorialActivityNoHistory()
        }
        UserManager.userErrorResponse.observe(this) {
            // Pending splash delays are cancelled before the error dialog appears. Its action
            // button re-runs doWhenUserDataReceived as a retry, and its negative button does
            // nothing.
            splashViewModel.cancelSplashDelays()
            showErrorAlertDialog(it, object : IAlertDialogCallback {
                override fun onActionButtonClick() {
                    splashViewModel.doWhenUserDataReceived()
                }

                override fun oNegativeButtonClick() {}
            })
        }
        // Every emission, including a null user, is passed on to the view model, which decides
        // what happens next.
        UserManager.userLiveData.observe(this){
            SnappLog.log("SplashActivity-> UserManager.userLiveData, is user null? ${it == null} ")
            splashViewModel.doWhenUserDataReceived()
        }
        // Quickblox login results are only logged here and do not change the splash flow.
        QuickbloxManager.onLoginToQuickbloxSuccess.observe(this){
            SnappLog.log("SplashActivity-> onLoginToQuickbloxSuccess ")
        }
        QuickbloxManager.onLoginToQuickbloxError.observe(this){ qbException ->
            SnappLog.log("SplashActivity-> onLoginToQuickbloxError ${qbException?.message}")
        }
    }

    private fun printDebugTextIfNeeded() {
    }

    /**
     * Retry restarts the whole splash flow, while the negative button closes the app's task.
     */
    fun showWeakInternetDialog() {
        val title = getString(R.string.dialog_weak_network_title)
        val message = getString(R.string.dialog_weak_network_message)
        val actionBtn = getString(R.string.dialog_weak_network_action_button)
        val negativeBtn = getString(R.string.dialog_weak_network_negative_button)
        showSimpleAlertDialog(title, message, actionBtn, negativeBtn, object : IAlertDialogCallback {
            override fun onActionButtonClick() {
                splashViewModel.startSplashFlow()
            }

            override fun oNegativeButtonClick() {
                finishAndRemoveTask()
            }
        })
    }
     fun showUpdateVersionRequire() {
        val title = getString(R.string.dialog_title_update_require)
        val message = getString(R.string.dialog_message_update_require)
        val actionBtn = getString(R.string.dialog_action_button_update_require)
        val negativeBtn = getString(R.string.dialog_negative_button_update_require)
        showSimpleAlertDialog(title, message, actionBtn, negativeBtn, object : IAlertDialogCallback {
            override fun onActionButtonClick() {
                // The market scheme opens the store app; if no app handles it,
                // ActivityNotFoundException is caught and the same package page is opened through
                // the web URL instead.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )

                }
            }

            override fun oNegativeButtonClick() {
                finishAndRemoveTask()
            }
        })
    }
    /**
     * The no-network dialog offers only a retry, which restarts the splash flow.
     */
    fun showNetworkDialog() {
        showNetworkDialog(object : BaseActivity.INoNetworkCallback {
            override fun onActionButtonClick() {
                splashViewModel.startSplashFlow()
            }
        })
    }

    /**
     * Back presses are swallowed, so the user cannot leave the splash screen with the back button.
     */
    override fun onBackPressed() {
        //do nothing
    }
    /**
     * Unlike startTutorialActivityNoHistory, this keeps the existing task and only finishes the
     * splash screen.
     */
    fun startTutorialActivity() {
        startActivity(Intent(this, TutorialActivity::class.java))
        finish()
    }
    private fun startTutorialActivityNoHistory() {
        val intent = Intent(this, TutorialActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    fun startMainActivity() {
        SnappLog.log("SplashActivity-> startMainActivity")
        // The push payload is read from this activity's launch intent before the local intent
        // shadows it, and is passed on to MainActivity even when it is null.
        val pushObjectData = intent?.extras?.getParcelable<PushObject>("pushObjectData")
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("pushObjectData", pushObjectData)
        startActivity(intent)
        finish()
    }

    /**
     * Runs on every resume, including a return from the store page, so the splash flow starts
     * again each time the screen comes back.
     */
    override fun onPostResume() {
        super.onPostResume()
        splashViewModel.startSplashFlow()
    }
}
