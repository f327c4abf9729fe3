// Stand-in for otaliastudios Autocomplete's presenters (not served by the registry): the view shown in the popup, queried with the typed text.
package com.otaliastudios.autocomplete

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class AutocompletePresenter<T>(protected val context: Context) {

    internal var clickListener: ((T) -> Unit)? = null

    abstract fun getView(): ViewGroup

    /** Called with the text to show items for, before the popup shows and on each change. */
    abstract fun onQuery(query: CharSequence?)

    /** Reports a pick to the Autocomplete, which calls its AutocompleteCallback. */
    protected fun dispatchClick(item: T) {
        clickListener?.invoke(item)
    }
}

abstract class RecyclerViewPresenter<T>(context: Context) : AutocompletePresenter<T>(context) {

    private var recyclerView: RecyclerView? = null

    override fun getView(): ViewGroup = recyclerView ?: RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        it.adapter = instantiateAdapter()
        recyclerView = it
    }

    protected abstract fun instantiateAdapter(): RecyclerView.Adapter<*>
}
