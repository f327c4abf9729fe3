/*
 * A feed search bar that wraps an EditText with a user-autocomplete popup and switches its
 * drawables between a default look and a typing look. A single TextWatcher drives that switch from
 * the field's text. The host learns of events through ISearchViewListener: onItemSelected when a
 * suggestion is picked and onTextCleared when the field becomes empty through typing or the clear
 * button. Suggestions come from FeedPresenter through the Autocomplete library, built once during
 * construction. Programmatic clears go through clearTextWithoutTextWatcher so they do not loop
 * back into the watcher.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.otaliastudios.autocomplete.Autocomplete
import com.otaliastudios.autocomplete.AutocompleteCallback
import com.dranozo.skiller.R
import com.dranozo.skiller.customClasses.FeedPresenter
import com.dranozo.skiller.databinding.LayoutFeedSearchViewBinding
import com.dranozo.skiller.interfaces.ISearchViewListener
import com.dranozo.skiller.network.pojos.responses.user.UserResponse

class FeedSearchView : ConstraintLayout {

    private var callback: ISearchViewListener? = null

    /**
     * Maps the text to a view state: null resets the look without notifying, non-empty switches to
     * the typing look, and empty resets the look and sends onTextCleared.
     */
    private val textWatcher = object: TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable?) {
            val stringEditable = p0?.toString()
            if(stringEditable == null) {
                setDefaultViewsBehavior()
            } else if(stringEditable.isNotEmpty()) {
                showTextModeViewsBehaviour()
            } else {
                setDefaultMode()
            }
        }
    }

    private lateinit var binding: LayoutFeedSearchViewBinding
    private lateinit var autocomplete: Autocomplete<UserResponse>

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Used when the view is added without params: full parent width and a height taken from the
     * guideline_margin dimension.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        val height = context.resources.getDimensionPixelOffset(R.dimen.guideline_margin)
        return LayoutParams(LayoutParams.MATCH_PARENT, height)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        binding = LayoutFeedSearchViewBinding.inflate(inflater)
        this.addView(binding.root)
        afterInit(context, attrs)
    }

    /**
     * setDefaultViewsBehavior runs first and already attaches the watcher through
     * clearTextWithoutTextWatcher, before the autocomplete is built.
     */
    private fun afterInit(context: Context, attrs: AttributeSet?) {
        setDefaultViewsBehavior()
        setViewsClickListeners()
        initAutocomplete()
    }

    private fun setViewsClickListeners() {
        // With text present the field is emptied silently, so neither the watcher nor
        // onTextCleared runs on this path; with an already empty field the look is reset and the
        // host is told.
        binding.viewClearText.setOnClickListener {
            if(binding.etSearch.text.toString().isNotEmpty()) {
                binding.etSearch.removeTextChangedListener(textWatcher)
                clearTextWithoutTextWatcher()
            } else {
                setDefaultMode()
            }
        }
    }

    // Empties the field without triggering the text watcher
    private fun clearTextWithoutTextWatcher() {
        binding.etSearch.removeTextChangedListener(textWatcher)
        binding.etSearch.setText("")
        // Re-adding right after the removal leaves one registration, even when this runs inside
        // afterTextChanged, where a watched setText would re-enter the watcher.
        binding.etSearch.addTextChangedListener(textWatcher)
    }

    private fun initAutocomplete() {

        val presenter = FeedPresenter(context)

        val autocompleteCallback = object: AutocompleteCallback<UserResponse> {

            // Clearing the editable runs the watcher with empty text, so the host receives
            // onTextCleared before onItemSelected; returning true reports the click as handled.
            override fun onPopupItemClicked(editable: Editable, item: UserResponse): Boolean {
                editable.clear()
                callback?.onItemSelected(item)
                return true
            }

            override fun onPopupVisibilityChanged(shown: Boolean) {
            }
        }

        val background = ColorDrawable(Color.WHITE)

        // The popup gets an elevation of 6 and a plain white background.
        autocomplete = Autocomplete.on<UserResponse>(binding.etSearch)
            .with(presenter)
            .with(autocompleteCallback)
            .with(6.0f)
            .with(background)
            .build()

        autocomplete.setOffsetFromAnchor(20)
        autocomplete.setOutsideTouchable(false)

        // Removing before adding keeps a single registration, since setDefaultViewsBehavior has
        // already added the watcher.
        binding.etSearch.removeTextChangedListener(textWatcher)
        binding.etSearch.addTextChangedListener(textWatcher)
    }

    private fun setDefaultMode() {
        setDefaultViewsBehavior()
        callback?.onTextCleared()
    }

    private fun showTextModeViewsBehaviour() {
        binding.imgBackground.setImageResource(R.drawable.shape_search_feed_grey)
        binding.imgSearchIcon.setImageResource(R.drawable.ic_search_grey)
        binding.tvSearchDummyText.visibility = View.GONE
        binding.imgClearText.visibility = View.VISIBLE
        binding.viewClearText.isEnabled = true
    }

    /**
     * Public so the host can reset the bar: empties the field, restores the default drawables and
     * placeholder text, drops focus and disables the clear button, without calling onTextCleared.
     */
    fun setDefaultViewsBehavior() {
        clearTextWithoutTextWatcher()
        binding.imgBackground.setImageResource(R.drawable.shape_search_feed)
        binding.imgSearchIcon.setImageResource(R.drawable.ic_search_black)
        binding.tvSearchDummyText.visibility = View.VISIBLE
        binding.imgClearText.visibility = View.GONE
        binding.etSearch.clearFocus()
        binding.viewClearText.isEnabled = false
    }

    /**
     * Passes an empty query, so what gets listed depends on how FeedPresenter handles blank input.
     */
    fun showAutocompletePopup() {
        if(!autocomplete.isPopupShowing) {
            autocomplete.showPopup("")
        }
    }

    fun dismissAutocompletePopup() {
        if(autocomplete.isPopupShowing) {
            autocomplete.dismissPopup()
        }
    }

    /**
     * Lets the host check whether the field currently holds focus.
     */
    fun isEditTextFocusOn(): Boolean = binding.etSearch.isFocused

    fun isSearchPopupShowing(): Boolean = autocomplete.isPopupShowing

    fun setCallback(callback: ISearchViewListener) {
        this.callback = callback
    }

}
