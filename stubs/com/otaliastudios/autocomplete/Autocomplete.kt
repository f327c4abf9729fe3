// Stand-in for otaliastudios Autocomplete (not served by the registry): shows the presenter's view in a popup under the EditText for the typed text.
package com.otaliastudios.autocomplete

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow

class Autocomplete<T> private constructor(builder: Builder<T>) {

    private val source = builder.source
    private val presenter = builder.presenter ?: throw IllegalStateException("Autocomplete needs a presenter")
    private val callback = builder.callback
    private var offsetFromAnchor = 0
    private val popup = PopupWindow(source.context).apply {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        elevation = builder.elevation
        setBackgroundDrawable(builder.background)
        // Not focusable, so typing stays in the EditText.
        isFocusable = false
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        setOnDismissListener { callback?.onPopupVisibilityChanged(false) }
    }

    val isPopupShowing: Boolean
        get() = popup.isShowing

    init {
        presenter.clickListener = { item ->
            if (callback?.onPopupItemClicked(source.text, item) != false) dismissPopup()
        }
        source.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Any non-empty text shows the popup, and empty text hides it. This builder takes no
            // AutocompletePolicy, which the real library uses to decide when to show it.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) dismissPopup() else showPopup(s)
            }
        })
    }

    fun setOffsetFromAnchor(offset: Int) {
        offsetFromAnchor = offset
    }

    fun setOutsideTouchable(outsideTouchable: Boolean) {
        popup.isOutsideTouchable = outsideTouchable
    }

    fun showPopup(query: CharSequence) {
        presenter.onQuery(query)
        if (popup.isShowing || !source.isAttachedToWindow) return
        if (popup.contentView == null) popup.contentView = presenter.getView()
        popup.width = if (source.width > 0) source.width else ViewGroup.LayoutParams.WRAP_CONTENT
        popup.showAsDropDown(source, 0, offsetFromAnchor)
        callback?.onPopupVisibilityChanged(true)
    }

    fun dismissPopup() {
        if (popup.isShowing) popup.dismiss()
    }

    class Builder<T> internal constructor(internal val source: EditText) {
        internal var presenter: AutocompletePresenter<T>? = null
        internal var callback: AutocompleteCallback<T>? = null
        internal var elevation = 0f
        internal var background: Drawable? = null

        fun with(presenter: AutocompletePresenter<T>) = apply { this.presenter = presenter }

        fun with(callback: AutocompleteCallback<T>) = apply { this.callback = callback }

        fun with(elevation: Float) = apply { this.elevation = elevation }

        fun with(background: Drawable) = apply { this.background = background }

        fun build() = Autocomplete(this)
    }

    companion object {
        fun <T> on(source: EditText) = Builder<T>(source)
    }
}
