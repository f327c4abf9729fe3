/*
 * Sign-up screen that reads first name, last name, email and password and checks each field with
 * FormHelper. When all fields pass, it blocks the UI and sends a CreateUserRequest plus the
 * password to AuthViewModel. Results come back through the view model's LiveData, observed in
 * subscribeToViewModel. Errors unblock the UI and show an alert, while a create-user response
 * restarts the app at the splash screen.
 */
package com.dranozo.skiller.ui.loginFlow

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityCreateAccountBinding
import com.dranozo.skiller.helpers.FormHelper
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.interfaces.IFormCallback
import com.dranozo.skiller.ui.loginFlow.pojos.CreateUserRequest
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.AuthViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CreateAccountActivity : Hilt_CreateAccountActivity() {
    private val TAG = "CreateAccountActivity"
    private val authViewModel: AuthViewModel by viewModels()
    private lateinit var binding: ActivityCreateAccountBinding
    /**
     * Inflates and keeps the binding here, so every later hook that touches binding depends on
     * this running first.
     */
    override fun setRootView(): View {
        binding = ActivityCreateAccountBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun initViews() {
    }

    override fun setDefaultViewsBehaviour() {
    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener { finish() }
        binding.tvSubmit.setOnClickListener { checkForm() }
        // Finishing after opening login keeps this screen from staying under it in the back stack.
        binding.tvLogin.setOnClickListener {
            startLoginActivity()
            finish()
        }
        binding.etPassword.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // The Done key on the last field submits the same way as the submit button.
                // Returning true consumes the event, and any other action returns false so the
                // default handling still runs.
                EditorInfo.IME_ACTION_DONE -> {
                    hideKeyboard()
                    checkForm()
                    return@setOnEditorActionListener true
                }
            }
            false
        }
    }

    override fun afterInit() {
    }

    private fun checkForm() {
        // Starts optimistic, and any failing check flips it to false. All four checks run even
        // after one fails, so each invalid field gets flagged in the same submit.
        var isFormOk = true
        // Puts every hint colour back to the default before validating, so each submit starts from
        // the same look.
        setDefaultEditTextBehavior()
        val firstName = binding.etFirstName.text.toString()
        val lastName = binding.etLastName.text.toString()
        val email = binding.etEmail.text.toString()
        val password = binding.etPassword.text.toString()

        FormHelper.checkFirstName(binding.etFirstName, object : IFormCallback {
            override fun onValid() {}
            override fun onError() {
                isFormOk = false
            }
        })

        FormHelper.checkLastName(binding.etLastName, object : IFormCallback {
            override fun onValid() {}
            override fun onError() {
                isFormOk = false
            }
        })

        FormHelper.checkEmail(binding.etEmail, object : IFormCallback {
            override fun onValid() {}
            override fun onError() {
                isFormOk = false
            }
        })

        FormHelper.checkPassword(binding.etPassword, object : IFormCallback {
            override fun onValid() {}
            override fun onError() {
                isFormOk = false
            }
        })

        // Reads the flag right after the four calls, so it only reflects onError callbacks made
        // before each check returns.
        if (isFormOk) {
            blockUI()
            // The password is not part of this request and is passed to the view model separately.
            val request = CreateUserRequest(
                null,
                email,
                firstName,
                lastName,
                -1
            )
            authViewModel.createUserRequest(request, password)
        }
    }

    private fun setDefaultEditTextBehavior() {
        binding.etFirstName.setHintTextColor(ContextCompat.getColor(this, R.color.mushroom))
        binding.etLastName.setHintTextColor(ContextCompat.getColor(this, R.color.mushroom))
        binding.etEmail.setHintTextColor(ContextCompat.getColor(this, R.color.mushroom))
        binding.etPassword.setHintTextColor(ContextCompat.getColor(this, R.color.mushroom))
    }

    override fun subscribeToViewModel() {
        // Undoes the blockUI from checkForm before any message is shown.
        authViewModel.onApiError.observe(this) { error ->
            showUI()
            SnappLog.log("CreateAccountActivity-> onApiError: " + error.errorMessage)
            // Only one message is chosen, in priority order. A network error wins over a server
            // message, and the generic text is used only when the message is empty and the code is
            // positive. For example, with no network flag, an empty message and a null code
            // (treated as 0), no alert appears and the UI is just unblocked.
            if (error.isNetworkError) {
                showError(getString(R.string.no_internet))
            } else if (!TextUtils.isEmpty(error.errorMessage)) {
                error.errorMessage?.let { showError(it) }
            } else if (error.errorCode ?: 0 > 0) {
                showError(getString(R.string.general_server_error))
            }
        }

        // These two responses are only logged and do not move the screen forward.
        authViewModel.emailSignUpResponse.observe(this) {
            Log.d(TAG, "subscribeToViewModel: emailSignUpResponse")
        }

        authViewModel.qbSignUpResponse.observe(this) {
            Log.d(TAG, "subscribeToViewModel: qbSignUpResponse")
        }

        // Only this response ends the flow. It opens splash with a cleared task and finishes this
        // screen.
        authViewModel.createUserViaFunctionResponse.observe(this) {
            SnappLog.log("CreateAccountActivity-> subscribeToViewModel: createUserViaFunctionResponse - SUCCESS!!!")
            startSplashActivity()
        }
    }

    /**
     * Both dialog buttons do nothing extra, so the alert only informs and the form stays as filled
     * in.
     */
    private fun showError(error: String) {
        showErrorAlertDialog(error, object : IAlertDialogCallback {
            override fun onActionButtonClick() {}
            override fun oNegativeButtonClick() {}
        })
    }
}
