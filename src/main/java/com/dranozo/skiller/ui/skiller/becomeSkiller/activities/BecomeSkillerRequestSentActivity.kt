/*
 * Shows the confirmation screen after a become-skiller request is sent. Its only control is
 * tvFinish, which closes the activity.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.activities

import android.os.Bundle
import android.view.View
import com.dranozo.skiller.databinding.ActivityBecomeSkillerRequestSentBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerRequestSentActivity : Hilt_BecomeSkillerRequestSentActivity() {
    private lateinit var binding: ActivityBecomeSkillerRequestSentBinding

    override fun setRootView(): View {
        binding = ActivityBecomeSkillerRequestSentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun initViews() {
    }

    override fun beforeInit() {
    }

    /**
     * Leaving this empty, without calling super, makes the system back do nothing here, so
     * tvFinish is the only way to leave.
     */
    override fun onBackPressed() {
    }

    override fun setDefaultViewsBehaviour() {
    }

    override fun setViewsClickListener() {
        binding.tvFinish.setOnClickListener {
            finish()
        }
    }

    override fun afterInit() {
    }

    override fun subscribeToViewModel() {
    }
}
