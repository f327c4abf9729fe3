/*
 * Shows the account screen and routes its actions: edit profile, call prices, skiller profile and
 * logout. Both skiller items check UserManager.isSkiller and open either the matching editor or
 * NotSkillerActivity. Logout goes through AuthViewModel. Its logoutResponse restarts the app at
 * TutorialActivity in a fresh task, and onApiError shows a toast. The profile view is filled in
 * afterInit and filled again whenever UserManager.userLiveData emits.
 */
package com.dranozo.skiller.ui.menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.dranozo.skiller.databinding.ActivityMyAccountBinding
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.ui.loginFlow.TutorialActivity
import com.dranozo.skiller.ui.skiller.activites.NotSkillerActivity
import com.dranozo.skiller.ui.skiller.activites.SkillerPricesActivity
import com.dranozo.skiller.ui.skiller.activites.UpdateSkillerProfileActivity
import com.dranozo.skiller.viewModels.AuthViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MyAccountActivity : Hilt_MyAccountActivity() {

    private lateinit var binding: ActivityMyAccountBinding
    private val authViewModel: AuthViewModel by viewModels()

    override fun beforeInit() {

    }

    override fun getBundle(bundle: Bundle?) {

    }

    override fun setRootView(): View {
        binding = ActivityMyAccountBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener {
            finish()
        }
        binding.profileView.setOnClickListener {
            openEditProfileActivity()
        }
        binding.tvSetPrices.setOnClickListener {
            openSetCallPriceActivityIfPossible()
        }
        binding.tvSkillerProfile.setOnClickListener {
            openSetSkillerProfileActivityIfPossible()
        }
        binding.tvLogout.setOnClickListener {
            authViewModel.logout()
        }
    }

    /**
     * The flag is read on each tap rather than cached, so the choice follows UserManager's state
     * at the moment of the tap.
     */
    private fun openSetCallPriceActivityIfPossible() {
        if (UserManager.isSkiller) {
            startActivity(Intent(this, SkillerPricesActivity::class.java))
        } else {
            startActivity(Intent(this, NotSkillerActivity::class.java))
        }
    }

    private fun openSetSkillerProfileActivityIfPossible() {
        if (UserManager.isSkiller) {
            startActivity(Intent(this, UpdateSkillerProfileActivity::class.java))
        } else {
            startActivity(Intent(this, NotSkillerActivity::class.java))
        }
    }

    override fun afterInit() {
        initProfileView()
    }

    override fun setDefaultViewsBehaviour() {

    }

    private fun initProfileView() {
        binding.profileView.setDetails(this)
    }

    override fun subscribeToViewModel() {
        authViewModel.onApiError.observe(this) {
            toast(it.errorMessage)
        }
        authViewModel.logoutResponse.observe(this) {
            startTutorialActivityNoHistory()
        }
        // Each emitted user re-runs initProfileView, so the header tracks UserManager's latest
        // value rather than only what was read in afterInit.
        UserManager.userLiveData.observe(this) {
            initProfileView()
        }
        UserManager.observeUser()
    }

    private fun startTutorialActivityNoHistory() {
        val intent = Intent(this, TutorialActivity::class.java)
        // CLEAR_TASK with NEW_TASK removes every activity in the current task, so Back from the
        // tutorial cannot return to account screens after logout. finish() then closes this screen
        // as well.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
