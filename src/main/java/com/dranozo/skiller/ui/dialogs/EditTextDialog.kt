/*
 * Lets the user type or edit one piece of text in a full-width dialog and hands the result back
 * through a Callback. newInstance packs the hint, initial text, input type, length limit and
 * counter flag into the arguments. The base class then runs getBundle to read them, beforeInit to
 * request the keyboard, setDefaultViewsBehavior to apply them to the EditText and afterInit to
 * attach the counter watcher and the submit handlers. Submitting reports the text and then
 * dismisses, so the callback gets onSubmitClick before onDismissed; back or an outside tap produce
 * only onDismissed.
 */
package com.dranozo.skiller.ui.dialogs

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.DialogEditTextBinding
import android.content.DialogInterface

class EditTextDialog : BaseDialogFragment() {

    private var _binding: DialogEditTextBinding? = null
    private val binding get() = _binding!!

    /**
     * Holds only the prefill from the arguments; the live text is read from the EditText on
     * submit.
     */
    private var editTextResult: String? = null
    private var hint: String = DEFAULT_HINT
    private var inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    private var maxChars: Int = DEFAULT_MAX_CHAR
    private var isCounterNeeded: Boolean = false

    // Callback interface
    interface Callback {
        fun onSubmitClick(textResult: String)
        fun onDismissed()
    }

    /**
     * Not stored in the arguments, so it must be set on the instance being shown; when it is null,
     * submit still dismisses but reports nothing.
     */
    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogEditTextBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {
        // Make soft keyboard pop up
        showSoftKeyboard()
        binding.editText.requestFocus()
    }

    override fun getBundle(arguments: Bundle?) {
        // The ?: fallbacks apply only when arguments is null; with arguments present, a missing
        // Int key yields 0 and a missing Boolean yields false, which is why newInstance writes
        // every key.
        hint = arguments?.getString(HINT) ?: DEFAULT_HINT
        editTextResult = arguments?.getString(EDIT_TEXT_RESULT)
        inputType = arguments?.getInt(EDIT_TEXT_INPUT_TYPE)
            ?: (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        maxChars = arguments?.getInt(MAX_CHARS) ?: DEFAULT_MAX_CHAR
        isCounterNeeded = arguments?.getBoolean(IS_COUNTER_NEEDED) ?: false
    }

    override fun init() {
        // No additional init needed
    }

    /**
     * The counter is seeded from the initial text because the TextWatcher is attached only later,
     * in afterInit, and so does not see this setText. Example: maxChars 1000 and an initial text
     * of 5 characters shows 995 left.
     */
    override fun setDefaultViewsBehavior() {
        // Initialize chars left
        setCharsLeftText(editTextResult?.length ?: 0)

        // Hide or show the "chars left" text
        binding.tvCharsLeft.visibility = if (isCounterNeeded) View.VISIBLE else View.GONE

        // Set hint
        binding.editText.hint = hint

        // Restore existing text if any
        if (!editTextResult.isNullOrEmpty()) {
            // The cursor is placed after the last character so typing continues the prefilled
            // text.
            binding.editText.setText(editTextResult)
            // Put cursor at the end
            binding.editText.setSelection(editTextResult?.length ?: 0)
        }

        // Adjust input type if needed
        if (inputType > 0) {
            // Only a positive input type replaces the one from the layout; 0, which a missing key
            // would give, leaves the layout's type in place.
            binding.editText.inputType = inputType
        }

        // Apply max chars filter
        binding.editText.filters = arrayOf(InputFilter.LengthFilter(maxChars))
    }

    override fun afterInit() {
        // From here on, each edit recomputes the counter from the full text length.
        addTextWatcherForCharsCounting()

        // The imgBack also submits the text
        binding.imgBack.setOnClickListener {
            onSubmitClick()
        }

        binding.tvSubmit.setOnClickListener {
            onSubmitClick()
        }
    }

    override fun setViewsClickListeners() {
        // No additional views with listeners
    }

    override fun subscribeToViewModel() {
        // No ViewModel subscription
    }

    override fun canBeExitByUser(): Boolean {
        // Allow user to dismiss dialog via back press or outside tap
        return true
    }

    override fun onBackPressListener() {
        dismiss()
    }

    private fun onSubmitClick() {
        // The current EditText contents are sent rather than editTextResult, so an emptied field
        // is reported as an empty string.
        val text = binding.editText.text.toString()
        callback?.onSubmitClick(text)
        dismiss()
    }

    private fun addTextWatcherForCharsCounting() {
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length = s.toString().length
                setCharsLeftText(length)
            }
        })
    }

    private fun setCharsLeftText(charsUsed: Int) {
        // Example: maxChars 10 with 7 characters used gives 3 left; at 10 characters the
        // difference is 0, and the max text is shown instead of a number.
        val charLeft = maxChars - charsUsed
        if (charLeft > 0) {
            binding.tvCharsLeft.text =
                getString(R.string.chars_left_place_holder, charLeft.toString())
        } else {
            binding.tvCharsLeft.text = getString(R.string.max)
        }
    }

    private fun showSoftKeyboard() {
        // The dialog window asks for the keyboard when it gains focus, and the keyboard goes away
        // with the window.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every way the dialog closes, including right after a submit.
        callback?.onDismissed()
    }

    override fun onStart() {
        // The size is set after super.onStart, where DialogFragment shows the dialog, so the
        // full-width layout applies to the visible window.
        super.onStart()
        // Make the dialog full width
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {

        private const val TAG = "EditTextActivity"
        private const val EDIT_TEXT_RESULT = "editTextResult"
        private const val HINT = "hint"
        private const val EDIT_TEXT_INPUT_TYPE = "inputType"
        private const val MAX_CHARS = "maxChars"
        private const val IS_COUNTER_NEEDED = "isCounterNeeded"
        private const val DEFAULT_MAX_CHAR = 1000
        private const val DEFAULT_HINT = "Write something..."

        const val EDIT_TEXT_REQUEST_CODE = 1965

        /**
         * @param hint Text displayed when there is no input
         * @param editTextResult Initial text
         * @param inputType e.g., TYPE_CLASS_TEXT
         * @param maxChars maximum allowed chars
         * @param isCounterNeeded show "chars left" text
         */
        @JvmStatic
        fun newInstance(
            hint: String? = null,
            editTextResult: String? = null,
            inputType: Int? = null,
            maxChars: Int? = null,
            isCounterNeeded: Boolean = false
        ): EditTextDialog {
            val dialog = EditTextDialog()
            val args = Bundle()
            args.putString(HINT, hint)
            args.putInt(
                EDIT_TEXT_INPUT_TYPE,
                inputType ?: (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            )
            args.putString(EDIT_TEXT_RESULT, editTextResult)
            // A null hint is stored as null and turned into DEFAULT_HINT by getBundle, while the
            // Int and Boolean values are always written with their defaults filled in.
            args.putInt(MAX_CHARS, maxChars ?: DEFAULT_MAX_CHAR)
            args.putBoolean(IS_COUNTER_NEEDED, isCounterNeeded)
            dialog.arguments = args
            return dialog
        }
    }
}
