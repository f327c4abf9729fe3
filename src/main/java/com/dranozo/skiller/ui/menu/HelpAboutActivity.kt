/*
 * Shows the help and about screen. It inflates its layout through view binding and wires three
 * taps: back closes the screen, and the terms and privacy links each pass a URL string resource to
 * openExternalBrowser. The other lifecycle hooks it overrides are left empty.
 */
package com.dranozo.skiller.ui.menu

import android.os.Bundle
import android.view.View
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityHelpAboutBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HelpAboutActivity : Hilt_HelpAboutActivity() {

    private lateinit var binding: ActivityHelpAboutBinding

    override fun beforeInit() {

    }

    override fun getBundle(bundle: Bundle?) {

    }

    override fun setRootView(): View {
        // binding is lateinit and first assigned here, so setViewsClickListener throws if it runs
        // before setRootView.
        binding = ActivityHelpAboutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {

    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener {
            finish()
        }
        binding.tvTermsAndCondition.setOnClickListener {
            openExternalBrowser(getString(R.string.terms_and_conditions_url))
        }
        binding.tvPrivacyPolicy.setOnClickListener {
            openExternalBrowser(getString(R.string.private_policy_url))
        }
    }

    override fun afterInit() {

    }

    override fun setDefaultViewsBehaviour() {

    }

    override fun subscribeToViewModel() {

    }

}
