/*
 * Base activity for the become-skiller screens. It watches the view model's submit results and
 * turns each one into a UI state, a dialog or navigation. onCreate starts collecting
 * submitEventFlow, so subclasses must call super.onCreate. Subclasses share the view model
 * instance and the form helpers for validation, error hints and the exit dialog.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.widget.EditText
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import com.dranozo.skiller.R
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.ui.activities.BaseActivity
import com.dranozo.skiller.utils.GeneralMethods
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import kotlinx.coroutines.flow.collect

abstract class BaseBecomeSkillerActivity : BaseActivity() {

    private val TAG = "BaseBecomeSkillerTag"

    /**
     * Lazily created and scoped to this activity, so a submit started by a subclass reaches the
     * collector below.
     */
    val becomeSkillerViewModel: BecomeSkillerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeToSharedViewModel()
    }

    private fun subscribeToSharedViewModel() {
        // Collection stops when the activity stops and restarts on the next start, so no dialog or
        // navigation happens while the screen is in the background.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) {
            becomeSkillerViewModel.submitEventFlow.collect { result ->
                SnappLog.log("BecomeSkiller-> submitEventFlow-> result: $result")
                when (result) {
                    is ResultItem.Failure -> {
                        // A status code of -1 is only logged: the UI stays as it is and no dialog
                        // appears. Any other code shows errorMessage and unblocks the UI.
                        when (result.statusCode) {
                            // when the view model is IDLE
                            -1 -> {
                                SnappLog.log("BecomeSkiller-> submitEventFlow-> ResultItem.Failure-> IDLE_STATE")
                            }
                            else -> {
                                showErrorAlertDialog(result.errorMessage, null)
                                showUI()
                            }
                        }
                    }
                    ResultItem.Idle -> {
                        // do nothing
                    }
                    is ResultItem.Loading -> {
                        // The UI stays blocked until a Failure with a code other than -1, a
                        // NetworkError or a Success calls showUI.
                        blockUiForever()
                    }
                    ResultItem.NetworkError -> {
                        showNetworkDialog(null)
                        showUI()
                    }
                    is ResultItem.Success -> {
                        showUI()
                        // navigate to become skiller request sent activity
                        navigateToBecomeSkillerRequestSentActivity()
                    }
                }
            }
        } }
    }


    /**
     * Runs before any child sees the touch, so the keyboard is hidden on every touch while a view
     * has focus, including taps on an EditText.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            Log.d(TAG, "dispatchTouchEvent: HIDE KEYBOARD")
            hideKeyboard()
        }
        return super.dispatchTouchEvent(ev)
    }

    protected fun showExitDialog() {
        val title = getString(R.string.dialog_exit_become_skiller_title)
        val message = getString(R.string.dialog_exit_become_skiller_message)
        val actionButton = getString(R.string.dialog_exit_become_skiller_action_button)
        val negativeButton = getString(R.string.dialog_exit_become_skiller_negative_button)
        showSimpleAlertDialog(title, message, actionButton, negativeButton, object : IAlertDialogCallback {
            override fun onActionButtonClick() {
                // Confirming closes this screen. The negative button has no action of its own.
                finish()
            }

            override fun oNegativeButtonClick() {
            }
        })
    }

    protected fun isValidEmail(input: String): Boolean {
        return GeneralMethods.isValidEmail(input)
    }

    protected fun isValidPassword(input: String): Boolean {
        // Needs at least 8 characters: "abcdefg" (7) fails and "abcdefgh" (8) passes.
        return (input.isNotEmpty() && input.length >= 8)
    }

    protected fun isValidName(input: String): Boolean {
        // Needs at least 3 characters: "Al" fails and "Ann" passes.
        return (input.isNotEmpty() && input.length >= 3)
    }

    protected fun setErrorHint(editText: EditText) {
        // Only the hint color changes here. Nothing in this class restores it.
        editText.setHintTextColor(ContextCompat.getColor(this, R.color.error_color))
    }

    protected fun navigateToBecomeSkillerRequestSentActivity() {
        showUI()
        startActivity(Intent(this, BecomeSkillerRequestSentActivity::class.java))
        // Finishing removes the form from the back stack, so Back does not return to it after the
        // request is sent.
        finish()
    }

    interface EditTextEditorActionCallback {
        fun onActionNext()
    }
}
