/*
 * Validates form text fields and reports the outcome through an IFormCallback, while tinting the
 * field's hint or setting its error text. The isValid predicates decide what counts as valid. Each
 * check method first resets the hint color and reads the field's text, then takes one of three
 * paths. Empty input gets onError plus the error hint color, input that fails its predicate gets
 * onError plus a string-resource error message, and anything else gets onValid. Nothing is
 * returned or stored between calls, so callers learn the result only through the callback.
 */
package com.dranozo.skiller.helpers

import android.text.TextUtils
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.dranozo.skiller.BaseApplication
import com.dranozo.skiller.R
import com.dranozo.skiller.interfaces.IFormCallback
import com.dranozo.skiller.utils.GeneralMethods

class FormHelper {

    companion object {
        /**
         * Delegates entirely to GeneralMethods, so the email rule lives there.
         */
        fun isValidEmail(input: String): Boolean {
            return GeneralMethods.isValidEmail(input)
        }

        /**
         * Null, empty or shorter than six characters fails: "12345" returns false, while "123456"
         * returns true.
         */
        fun isValidPassword(input: String?): Boolean {
            return !input.isNullOrEmpty() && input.length >= 6
        }

        fun isValidName(input: String?): Boolean {
            return !input.isNullOrEmpty() && input.length >= 1
        }

        /**
         * matches() tests the whole string, so only 3 to 15 characters drawn from ASCII letters,
         * digits and underscore pass: "john_doe" is valid, but "jo" and "john-doe" are not.
         */
        fun isValidUserName(input: String): Boolean {
            return Regex("[A-Za-z0-9_]{3,15}").matches(input)
        }

        /**
         * Null or fewer than three characters fails, so "ab" is rejected and "abc" accepted;
         * checkBecomeUserShortDescription applies this same rule.
         */
        fun isValidBecomeUserTitle(input: String?): Boolean {
            return !input.isNullOrEmpty() && input.length >= 3
        }

        fun checkFirstName(editText: EditText, callback: IFormCallback) {
            // Resetting the hint color first clears an error tint left by an earlier failed check,
            // so each call starts from the neutral state.
            setDefaultEditTextBehavior(editText)
            val input = editText.text.toString()
            when {
                // Empty input is signalled only by tinting the hint, which is visible because the
                // field is empty, rather than by setting an error message.
                TextUtils.isEmpty(input) -> {
                    callback.onError()
                    setErrorEditTextColor(editText)
                }
                !isValidName(input) -> {
                    callback.onError()
                    editText.error = BaseApplication.getContext().getString(R.string.error_invalid_first_name)
                }
                else -> {
                    // The valid path calls only onValid and leaves editText.error as it was.
                    callback.onValid()
                }
            }
        }

        fun checkLastName(editText: EditText, callback: IFormCallback) {
            setDefaultEditTextBehavior(editText)
            val input = editText.text.toString()
            when {
                input.isNullOrEmpty() -> {
                    callback.onError()
                    setErrorEditTextColor(editText)
                }
                !isValidName(input) -> {
                    callback.onError()
                    editText.error = BaseApplication.getContext().getString(R.string.error_invalid_last_name)
                }
                else -> {
                    callback.onValid()
                }
            }
        }

        fun checkEmail(editText: EditText, callback: IFormCallback) {
            setDefaultEditTextBehavior(editText)
            val input = editText.text.toString()
            when {
                input.isEmpty() -> {
                    callback.onError()
                    setErrorEditTextColor(editText)
                }
                !isValidEmail(input) -> {
                    callback.onError()
                    editText.error = BaseApplication.getContext().getString(R.string.error_invalid_email)
                }
                else -> {
                    callback.onValid()
                }
            }
        }

        fun checkPassword(editText: EditText, callback: IFormCallback) {
            setDefaultEditTextBehavior(editText)
            val input = editText.text.toString()
            when {
                input.isEmpty() -> {
                    callback.onError()
                    setErrorEditTextColor(editText)
                }
                !isValidPassword(input) -> {
                    callback.onError()
                    editText.error = BaseApplication.getContext().getString(R.string.error_invalid_password)
                }
                else -> {
                    callback.onValid()
                }
            }
        }

        /**
         * isNeedToShowError controls only the empty-field tint; a non-empty name that fails the
         * pattern always gets the error message.
         */
        fun checkUserName(editText: EditText, isNeedToShowError: Boolean, callback: IFormCallback) {
            setDefaultEditTextBehavior(editText)
            val input = editText.text.toString()
            when {
                input.isEmpty() -> {
                    callback.onError()
                    if (isNeedToShowError) { setErrorEditTextColor(editText) }
                }
                !isValidUserName(input) -> {
                    callback.onError()
                    editText.error = BaseApplication.getContext().getString(R.string.error_invalid_become_skiller_user_name)
                }
                else -> {
                    callback.onValid()
                }
            }
        }

        fun checkBecomeUserTitle(editText: EditText, callback: IFormCallback) {
            setDefaultEditTextBehavior(editText)
            val input = editText.text.toString()
            when {
                input.isEmpty() -> {
                    callback.onError()
                    setErrorEditTextColor(editText)
                }
                !isValidBecomeUserTitle(input) -> {
                    callback.onError()
                    editText.error = BaseApplication.getContext().getString(R.string.error_invalid_become_skiller_title)
                }
                else -> {
                    callback.onValid()
                }
            }
        }

        /**
         * A one- or two-character description calls onError without setting any error text, and an
         * empty one is tinted only when isNeedToShowError is true, so this field can fail without
         * any visible message.
         */
        fun checkBecomeUserShortDescription(editText: EditText, isNeedToShowError: Boolean, callback: IFormCallback) {
            setDefaultEditTextBehavior(editText)
            val input = editText.text.toString()
            when {
                input.isEmpty() -> {
                    callback.onError()
                    if (isNeedToShowError) { setErrorEditTextColor(editText) }
                }
                !isValidBecomeUserTitle(input) -> {
                    callback.onError()
                }
                else -> {
                    callback.onValid()
                }
            }
        }

        /**
         * Both color helpers change only the hint color, which they read through the application
         * context; they leave the typed text and the error untouched.
         */
        fun setDefaultEditTextBehavior(editText: EditText) {
            editText.setHintTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.mushroom))
        }

        fun setErrorEditTextColor(editText: EditText) {
            editText.setHintTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.error_color))
        }
    }
}
