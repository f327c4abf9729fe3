/*
 * Full-screen text editor that other screens open through the companion's startActivityForResult,
 * which passes hint, preset text, input type, length limit, counter flag and button label as
 * extras. beforeInit reads those extras into fields, setDefaultViewsBehaviour applies them to the
 * views, and afterInit attaches a watcher that keeps the chars-left counter current. Submitting or
 * tapping the back image returns the typed text under the same key used for the preset text, or
 * RESULT_CANCELED when the field is empty.
 */
package com.dranozo.skiller.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityEditTextBinding

class EditTextActivity : BaseActivity() {
    private lateinit var binding: ActivityEditTextBinding
    private var hint: String = DEFAULT_HINT
    private var editTextResult: String? = null
    private var inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    private var maxChars: Int = DEFAULT_MAX_CHAR
    private var isCounterNeeded: Boolean = false
    private var actionButtonText: String? = null

    override fun setRootView(): View {
        binding = ActivityEditTextBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {
        hint = intent?.extras?.getString(HINT) ?: DEFAULT_HINT
        editTextResult = intent?.extras?.getString(EDIT_TEXT_RESULT)
        // Bundle.getInt returns 0 when the key is missing, so this fallback only applies when
        // there are no extras at all; a 0 later leaves the layout's own input type in place.
        inputType = intent?.extras?.getInt(EDIT_TEXT_INPUT_TYPE) ?: (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        // A missing or null extra falls back to 1000.
        maxChars = intent?.extras?.getInt(MAX_CHARS, DEFAULT_MAX_CHAR) ?: DEFAULT_MAX_CHAR
        isCounterNeeded = intent?.extras?.getBoolean(IS_COUNTER_NEEDED) ?: false
        actionButtonText = intent?.extras?.getString(ACTION_BUTTON_TEXT)
    }

    override fun getBundle(bundle: Bundle?) {}

    override fun initViews() {
        showSoftKeyboard()
        binding.editText.requestFocus()
    }

    override fun setDefaultViewsBehaviour() {
        // Starts the counter from the preset text's length, because the watcher only reacts to
        // later edits; for example, 40 preset chars with the default limit shows 960 left.
        setCharsLeftText(editTextResult?.length ?: 0)

        if (isCounterNeeded) {
            binding.tvCharsLeft.visibility = View.VISIBLE
        } else {
            binding.tvCharsLeft.visibility = View.GONE
        }

        binding.editText.hint = hint
        if (editTextResult.isNullOrEmpty().not()) {
            binding.editText.setText(editTextResult)
            // Puts the cursor after the preset text.
            binding.editText.setSelection(editTextResult?.length ?: 0)
        }

        if (inputType > 0) {
            binding.editText.inputType = inputType
        }

        // Caps typed input at maxChars, so while typing the counter stops at the max text rather
        // than going negative.
        binding.editText.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(maxChars))

        if (actionButtonText.isNullOrEmpty().not()) {
            binding.tvSubmit.setText(actionButtonText)
        }
    }

    override fun afterInit() {
        addTextWatcherForCharsCounting()
    }

    override fun subscribeToViewModel() {

    }

    override fun setViewsClickListener() {
        // The back image also submits, so leaving this way still returns the text.
        binding.imgBack.setOnClickListener {
            onSubmitClick()
        }

        binding.tvSubmit.setOnClickListener {
            onSubmitClick()
        }
    }

    private fun onSubmitClick() {
        val data = Intent()
        // An empty field returns RESULT_CANCELED with no data instead of an empty string.
        if (binding.editText.text.isEmpty()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {
            data.putExtra(
                EDIT_TEXT_RESULT,
                binding.editText.text.toString()
            )
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    private fun addTextWatcherForCharsCounting() {
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val charsCount = s.toString().length
                setCharsLeftText(charsCount)
            }
        })
    }

    private fun setCharsLeftText(charsUsed: Int) {
        // With maxChars 1000, 999 used gives 1 left, while 1000 used leaves no positive count, so
        // the max text is shown.
        val charsLeft = maxChars - charsUsed
        if (charsLeft > 0) {
            binding.tvCharsLeft.text =
                getString(R.string.chars_left_place_holder, charsLeft.toString())
        } else {
            binding.tvCharsLeft.text = getString(R.string.max)
        }
    }

    private fun showSoftKeyboard() {
        // The window asks for the keyboard when it gains focus, and the keyboard goes away with
        // the window.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * System back never calls setResult, so the caller gets RESULT_CANCELED and none of the typed
     * text, unlike the back image.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {
        /**
         * Request code the caller should match in its onActivityResult.
         */
        const val EDIT_TEXT_REQUEST_CODE = 1965
        private const val TAG = "EditTextActivity"
        private const val HINT = "hint"
        private const val EDIT_TEXT_RESULT = "editTextResult"
        private const val EDIT_TEXT_INPUT_TYPE = "inputType"
        private const val DEFAULT_HINT = "Write something..."
        private const val MAX_CHARS = "maxChars"
        private const val IS_COUNTER_NEEDED = "isCounterNeeded"
        private const val ACTION_BUTTON_TEXT = "actionButtonText"
        private const val DEFAULT_MAX_CHAR = 1000

        /**
         * Null arguments are stored as null extras, which beforeInit treats as unset. When both
         * activity and fragment are null, nothing is started.
         */
        fun startActivityForResult(
            context: Context,
            activity: Activity? = null,
            fragment: Fragment? = null,
            hint: String? = null,
            editTextResult: String? = null,
            inputType: Int? = null,
            maxChars: Int? = null,
            actionButtonText: String? = null,
            isCounterNeeded: Boolean = false,
        ) {
            val intent = Intent(context, EditTextActivity::class.java)
            intent.putExtra(HINT, hint)
            intent.putExtra(EDIT_TEXT_INPUT_TYPE, inputType)
            intent.putExtra(EDIT_TEXT_RESULT, editTextResult)
            intent.putExtra(MAX_CHARS, maxChars)
            intent.putExtra(IS_COUNTER_NEEDED, isCounterNeeded)
            intent.putExtra(ACTION_BUTTON_TEXT, actionButtonText)
            // The activity takes precedence; the fragment is only used when no activity is given
            if (activity != null) {
                activity.startActivityForResult(intent, EDIT_TEXT_REQUEST_CODE)
            } else {
                fragment?.startActivityForResult(intent, EDIT_TEXT_REQUEST_CODE)
            }
        }
    }
}
