/*
 * Shows a screen telling the user their become-skiller request is still pending. It inflates its
 * own layout in setRootView and leaves every other lifecycle hook empty.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.activities

import android.os.Bundle
import android.view.View
import com.dranozo.skiller.databinding.ActivityBecomeSkillerRequestPendingBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerRequestPendingActivity : Hilt_BecomeSkillerRequestPendingActivity() {
    private lateinit var binding: ActivityBecomeSkillerRequestPendingBinding

    override fun setRootView(): View {
        binding = ActivityBecomeSkillerRequestPendingBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun initViews() {
    }

    override fun beforeInit() {
    }

    override fun setDefaultViewsBehaviour() {
    }

    override fun setViewsClickListener() {
        // The back image is the screen's only action, and it simply closes the activity.
        binding.imgBack.setOnClickListener {
            finish()
        }
    }

    override fun afterInit() {
    }

    override fun subscribeToViewModel() {
    }
}
