// Stand-in for otaliastudios Autocomplete's AutocompleteCallback (not served by the registry): told of picks and of the popup showing or hiding.
package com.otaliastudios.autocomplete

import android.text.Editable

interface AutocompleteCallback<T> {
    /** Returns true when the pick was handled; the popup then closes. */
    fun onPopupItemClicked(editable: Editable, item: T): Boolean

    fun onPopupVisibilityChanged(shown: Boolean)
}
