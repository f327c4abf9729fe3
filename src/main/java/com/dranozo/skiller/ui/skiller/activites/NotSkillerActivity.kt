/*
 * Shows a screen with two tap actions: the back image closes it, and the become-skiller text calls
 * openBecomeSkillerActivity and then closes it.
 */
package com.dranozo.skiller.ui.skiller.activites

import android.os.Bundle
import android.view.View
import com.dranozo.skiller.databinding.ActivityNotASkillerBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NotSkillerActivity : Hilt_NotSkillerActivity() {

    /**
     * Assigned only in setRootView, so setViewsClickListener would throw if it ran earlier.
     */
    private lateinit var binding: ActivityNotASkillerBinding

    override fun getBundle(bundle: Bundle?) {

    }

    override fun setRootView(): View {
        binding = ActivityNotASkillerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {

    }

    override fun initViews() {

    }

    override fun setDefaultViewsBehaviour() {

    }

    override fun subscribeToViewModel() {

    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener {
            finish()
        }
        binding.tvBecomeSkiller.setOnClickListener {
            openBecomeSkillerActivity()
            // Finishing right after the call also closes this screen instead of leaving it open.
            finish()
        }
    }

    override fun afterInit() {}

}
