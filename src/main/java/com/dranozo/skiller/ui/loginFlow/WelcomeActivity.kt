/*
 * Shows a welcome screen with back, create-account and login buttons, plus a terms text whose
 * links can be tapped. setRootView inflates the binding, setViewsClickListener wires the buttons,
 * and afterInit sets up the terms text.
 */
package com.dranozo.skiller.ui.loginFlow

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.viewModels
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityWelcomeBinding
import com.dranozo.skiller.viewModels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WelcomeActivity : Hilt_WelcomeActivity() {
    private lateinit var binding: ActivityWelcomeBinding
    /**
     * Created lazily by the viewModels delegate on first access and scoped to this activity.
     */
    private val mainViewModel: MainViewModel by viewModels()

    override fun getBundle(bundle: Bundle?) {

    }

    override fun beforeInit() {
    }

    override fun initViews() {
    }

    override fun setRootView(): View {
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setDefaultViewsBehaviour() {
    }

    override fun setViewsClickListener() {
        // Back only finishes this activity and starts nothing new.
        binding.imgBack.setOnClickListener { finish() }
        binding.tvCreateAccount.setOnClickListener { startCreateAccountActivity() }
        binding.tvLogin.setOnClickListener { startLoginActivity() }
    }

    override fun subscribeToViewModel() {

    }

    override fun afterInit() {
        initTermsAndPrivacyTextView()
    }

    private fun initTermsAndPrivacyTextView() {
        binding.tvTerms.setText(R.string.terms_text)
        // Without LinkMovementMethod, links in the terms string would be drawn but would not
        // respond to taps.
        binding.tvTerms.movementMethod = LinkMovementMethod.getInstance()
    }

}
