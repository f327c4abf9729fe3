/*
 * Lets a user request a password reset by email. The submit button validates the email field and,
 * if it passes, blocks the UI and asks the activity-scoped AuthViewModel to send the request.
 * Results come back through two LiveData observers registered in subscribeToViewModel. Each
 * observer unblocks the UI, then shows either an error dialog or a success dialog whose confirm
 * button closes the screen.
 */
package com.dranozo.skiller.ui.loginFlow

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityForgotPasswordBinding
import com.dranozo.skiller.helpers.FormHelper
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.interfaces.IFormCallback
import com.dranozo.skiller.viewModels.AuthViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ForgotPasswordActivity : Hilt_ForgotPasswordActivity() {

    /**
     * Set only in setRootView. Because it is lateinit, any access before that call throws.
     */
    private lateinit var binding: ActivityForgotPasswordBinding
    private val authViewModel by viewModels<AuthViewModel>()

    override fun setRootView(): View {
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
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
    }

    private fun checkForm() {
        // Stays true unless FormHelper reports an error through onError. It is read right after
        // checkEmail returns, so only callbacks made during that call count.
        var isFormOk = true
        val email = binding.etEmail.text.toString()

        FormHelper.checkEmail(binding.etEmail, object : IFormCallback {
            override fun onError() {
                isFormOk = false
            }

            override fun onValid() {}
        })

        if (isFormOk) {
            blockUI()
            authViewModel.forgotPassword(email)
        }
    }

    override fun subscribeToViewModel() {
        authViewModel.onApiError.observe(this) { errorResponse ->
            showUI()
            // A null message still unblocks the UI but shows no dialog.
            errorResponse.errorMessage?.let { showError(it) }
        }

        authViewModel.forgotPasswordResponse.observe(this) {
            showUI()
            // The message embeds the email field's text as it reads when the response arrives, and
            // pressing the action button finishes the activity.
            showSuccessAlertDialog(
                getString(R.string.dialog_success_title_forgot_password),
                getString(R.string.dialog_success_message_forgot_password, binding.etEmail.text.toString()),
                object : IAlertDialogCallback {
                    override fun onActionButtonClick() {
                        finish()
                    }

                    override fun oNegativeButtonClick() {}
                }
            )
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
