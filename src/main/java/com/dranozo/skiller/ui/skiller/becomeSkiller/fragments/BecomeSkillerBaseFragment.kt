/*
 * A shared base for the become-skiller form fragments, holding the UI helpers they reuse. It looks
 * up the navigation controller when the view is created. It gives an edit-text hint in two font
 * sizes and a live count of the characters left. It also hides the keyboard and forwards the Next
 * key to an activity callback.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.dranozo.skiller.R
import com.dranozo.skiller.ui.fragments.BasePermissionFragment
import com.dranozo.skiller.ui.skiller.becomeSkiller.activities.BaseBecomeSkillerActivity

abstract class BecomeSkillerBaseFragment : BasePermissionFragment() {

    /**
     * This stays null when the view is not inside a navigation host, so subclasses must reach it
     * through safe calls.
     */
    protected var navController: NavController? = null

    private val TAG = "BecomeSkillerBaseFragme"
    /**
     * Subclasses check this flag to skip validation; while it is false, full validation runs.
     */
    protected val isTesting = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lookup throws when no NavController is attached. Catching it keeps the fragment
        // usable, and navController is then left null.
        try {
            navController = Navigation.findNavController(view)
        } catch (e: Exception) {
            Log.d(TAG, "onViewCreated: " + e.message)
        }
        // navController is assigned before delegating to super, so anything the superclass
        // triggers from here already sees it.
        super.onViewCreated(view, savedInstanceState)
    }

    protected fun setSpannableHintForEditText(editText : EditText, mainHint : String, subHint : String){
        val hintFontSize = resources.getDimensionPixelSize(R.dimen.edit_text_33_sp)
        val subHintFontSize = resources.getDimensionPixelSize(R.dimen.edit_text_13_sp)
        // For example, mainHint "Price" and subHint "per call" give "Price \n per call". The large
        // span covers 0..5, and the small span runs from 5 to the end, so the space and newline
        // take the small size.
        val fullHint = "$mainHint \n $subHint"

        val hintSpannable = SpannableString(fullHint)
        hintSpannable.setSpan(
            AbsoluteSizeSpan(hintFontSize),
            0,
            mainHint.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        hintSpannable.setSpan(
            AbsoluteSizeSpan(subHintFontSize),
            mainHint.length,
            fullHint.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        editText.hint = hintSpannable

    }

    /**
     * The counter updates only after an edit. Text already present is not counted until
     * setCharsLeftText is called directly.
     */
    protected fun addTextWatcherForCharsCounting(
        editText: EditText,
        tvCount: TextView, maxChars: Int
    ) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val currentLength = s.toString().length
                setCharsLeftText(tvCount, currentLength, maxChars)
            }
        })
    }

    protected fun setCharsLeftText(tvCount: TextView, charsUsed: Int, maxChars: Int) {
        // For example, with maxChars 100 and 40 chars used, the placeholder string gets "60". At
        // 100 or more chars used, leftChars is 0 or less and the thumbs-up emoji is shown instead.
        val leftChars = maxChars - charsUsed
        if (leftChars > 0) {
            tvCount.text = getString(R.string.chars_left_place_holder, leftChars.toString())
        } else {
            tvCount.text = getString(R.string.thumb_up_emoji)
        }
    }

    protected fun addOnEditorActionListener(
        editText: EditText,
        callback: BaseBecomeSkillerActivity.EditTextEditorActionCallback
    ) {
        // The lambda returns true for every action, so the event is always consumed. Actions other
        // than Next therefore get no default handling.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                hideKeyboard()
                callback.onActionNext()
            }
            true
        }
    }

}
