/*
 * Signs a user in with email and password, and links to the password-reset and account-creation
 * screens. Submitting, by button or by the keyboard's Done action on the password field, runs
 * checkForm. checkForm validates both fields and only then blocks the UI and calls
 * AuthViewModel.login. Observers registered in subscribeToViewModel unblock the UI, then either
 * show the API error in a dialog or move on to the splash screen after a successful login.
 */
package com.dranozo.skiller.ui.loginFlow

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityLoginBinding
import com.dranozo.skiller.helpers.FormHelper
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.interfaces.IFormCallback
import com.dranozo.skiller.viewModels.AuthViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity() {
    private lateinit var binding: ActivityLoginBinding
    private val authViewModel by viewModels<AuthViewModel>()

    override fun setRootView(): View {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {

    }

    override fun setDefaultViewsBehaviour() {

    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener {
            finish()
        }

        binding.tvSubmit.setOnClickListener {
            checkForm()
        }

        binding.tvForgotPassword.setOnClickListener {
            startForgotPasswordActivity()
        }

        // This activity is finished after starting account creation, so it is not left behind it.
        // The forgot-password link above keeps it open for the return.
        binding.tvCreateAccount.setOnClickListener {
            startCreateAccountActivity()
            finish()
        }

        // Only IME_ACTION_DONE is consumed by returning true. Any other action returns false so
        // the default handling still applies.
        binding.etPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkForm()
                hideKeyboard()
                true
            } else false
        }
    }

    private fun checkForm() {
        var isFormOk = true
        // Resets both hint colours before validating, so each check starts from the default look.
        setDefaultEditTextBehavior()

        val email = binding.etEmail.text.toString()
        val password = binding.etPassword.text.toString()

        FormHelper.checkEmail(binding.etEmail, object : IFormCallback {
            override fun onError() {
                isFormOk = false
            }

            override fun onValid() {}
        })

        // Both checks always run, without stopping at the first failure, so each field gets its
        // own feedback. Either onError clears the flag.
        FormHelper.checkPassword(binding.etPassword, object : IFormCallback {
            override fun onError() {
                isFormOk = false
            }

            override fun onValid() {}
        })

        if (isFormOk) {
            blockUI()
            authViewModel.login(email, password)
        }
    }

    private fun setDefaultEditTextBehavior() {
        binding.etEmail.setHintTextColor(ContextCompat.getColor(this, R.color.mushroom))
        binding.etPassword.setHintTextColor(ContextCompat.getColor(this, R.color.mushroom))
    }

    override fun subscribeToViewModel() {
        authViewModel.onApiError.observe(this) { errorResponse ->
            showUI()
            errorResponse.errorMessage?.let { showError(it) }
        }

        authViewModel.loginResponse.observe(this) {
            startSplashActivity()
            showUI()
        }
    }

    private fun showError(message: String) {
        showErrorAlertDialog(message, object : IAlertDialogCallback {
            override fun oNegativeButtonClick() {}

            override fun onActionButtonClick() {}
        })
    }

    override fun initViews() {

    }

    override fun afterInit() {

    }

    override fun getBundle(extras: Bundle?) {

    }
}
