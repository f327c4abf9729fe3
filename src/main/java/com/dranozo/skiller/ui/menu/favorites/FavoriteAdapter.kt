/*
 * Shows a list of favorite feed items in a RecyclerView, or one placeholder row (loading, error or
 * no data) in place of the whole list, depending on a state field. The caller sets that state
 * through updateData, showPagingLoading, setNoDataToShow and showErrorMode, and each of them
 * redraws everything with notifyDataSetChanged. getItemCount and getItemViewType read the same
 * state and list, so they must agree on which positions exist. Binding the last real item while in
 * NO_STATE asks the callback to load more.
 */
package com.dranozo.skiller.ui.menu.favorites

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.RowErrorLottieBinding
import com.dranozo.skiller.databinding.RowFeedSkillerBinding
import com.dranozo.skiller.databinding.RowLoadingPagingBinding
import com.dranozo.skiller.interfaces.IHomePageAdapterCallback
import com.dranozo.skiller.objects.feed.FeedSkillerObject
import com.dranozo.skiller.ui.viewHolders.ErrorViewHolder
import com.dranozo.skiller.ui.viewHolders.FeedSkillerViewHolder
import com.dranozo.skiller.ui.viewHolders.LoadingPagingViewHolder
import com.dranozo.skiller.ui.viewHolders.LoadingViewHolder
import com.dranozo.skiller.ui.viewHolders.NoDataViewHolder

class FavoriteAdapter(val activity: Activity?, private var favoritesList: ArrayList<FeedSkillerObject>?, private var callback: IHomePageAdapterCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types are layout resource ids, so the loading and no-data rows can inflate the viewType
     * value directly.
     */
    companion object {
        private const val TYPE_SKILLER_ITEM     = R.layout.row_feed_skiller
        private const val TYPE_NO_DATA          = R.layout.row_no_data_text
        private const val TYPE_LOADING          = R.layout.row_loading
        private const val TYPE_ERROR            = R.layout.row_error_lottie
        private const val TYPE_LOADING_PAGING   = R.layout.row_loading_paging
    }

    enum class EAdapterState {
        NO_STATE,
        LOADING_MAIN_DATA,
        LOADING_PAGING_DATA,
        NO_DATA_TO_SHOW,
        ERROR_MODE
    }

    private var adapterState: EAdapterState = EAdapterState.NO_STATE

    /**
     * A null or empty starting list means data is still on its way, so the adapter opens with a
     * single loading row.
     */
    init {
        adapterState = EAdapterState.NO_STATE
        if (favoritesList.isNullOrEmpty()) { adapterState = EAdapterState.LOADING_MAIN_DATA }
    }

    /**
     * The order of checks matters: loading and error states win at every position, and the paging
     * check runs before the empty check.
     */
    override fun getItemViewType(position: Int): Int {
        if (adapterState == EAdapterState.LOADING_MAIN_DATA) { return TYPE_LOADING }
        if (adapterState == EAdapterState.ERROR_MODE) { return TYPE_ERROR }
        if (isPagingRowType(position)) { return TYPE_LOADING_PAGING }
        if(favoritesList.isNullOrEmpty()) { return TYPE_NO_DATA }
        return TYPE_SKILLER_ITEM
    }

    /**
     * Position equal to the list size is one past the last real item. It only exists when
     * getItemCount adds a row, e.g. 10 items in LOADING_PAGING_DATA gives 11 rows and position 10
     * becomes the paging row.
     */
    private fun isPagingRowType(position: Int): Boolean {
        if (adapterState == EAdapterState.LOADING_MAIN_DATA) { return false }
        if (favoritesList.isNullOrEmpty()) { return false }
        return adapterState != EAdapterState.NO_DATA_TO_SHOW && position == favoritesList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SKILLER_ITEM -> {
                val binding = RowFeedSkillerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FeedSkillerViewHolder(binding)
            } TYPE_LOADING -> {
                val view = LayoutInflater.from(activity).inflate(viewType, parent, false)
                LoadingViewHolder(view)
            } TYPE_NO_DATA -> {
                val view = LayoutInflater.from(activity).inflate(viewType, parent, false)
                NoDataViewHolder(view)
            } TYPE_ERROR -> {
                val binding = RowErrorLottieBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ErrorViewHolder(binding, callback)
            } TYPE_LOADING_PAGING -> {
                val binding = RowLoadingPagingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LoadingPagingViewHolder(binding)
            } else -> {
                val binding = RowFeedSkillerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FeedSkillerViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is LoadingViewHolder) {
            holder.bind()
        } else if (holder is LoadingPagingViewHolder) {
            holder.bind()
        } else if (holder is NoDataViewHolder) {
            holder.bind(activity?.getString(R.string.no_data_favorite))
        }  else if (holder is ErrorViewHolder) {
            holder.bind(null)
        }  else if (holder is FeedSkillerViewHolder) {
            // Feed rows only appear at positions below the list size, so this index stays in
            // bounds.
            val item = favoritesList?.let { it[position] }
            if (item != null) { holder.bind(activity, item, callback) }

            // With 20 items, binding position 19 in NO_STATE fires one load request. The state
            // stays NO_STATE until the caller changes it, so rebinding that row can fire the
            // request again.
            if (isLastItemAndCanPaging(position)) {
                callback.onPagingLoadMoreDataCallback()
            }
        }
    }

    /**
     * Real items get an id from their hashCode. Placeholder and paging rows all get -1.
     */
    override fun getItemId(position: Int): Long {
        return if(!favoritesList.isNullOrEmpty() && position <= favoritesList!!.size-1) {
            (favoritesList!![position]).hashCode().toLong()
        } else -1
    }

    /**
     * One row for loading, error or an empty list. Size plus one while paging, otherwise the list
     * size.
     */
    override fun getItemCount(): Int {
        if (adapterState == EAdapterState.LOADING_MAIN_DATA || adapterState == EAdapterState.ERROR_MODE) { return 1 }

        return if (favoritesList.isNullOrEmpty()) { 1 } else {
            if (adapterState == EAdapterState.LOADING_PAGING_DATA)
                favoritesList!!.size + 1
            else
                favoritesList!!.size
        }
    }

    private fun isLastItemAndCanPaging(position: Int): Boolean {
        if (favoritesList.isNullOrEmpty()) return false
        return adapterState == EAdapterState.NO_STATE && position == favoritesList!!.size - 1
    }

    /**
     * Stores the given list and returns to NO_STATE, so reaching the end can trigger paging again.
     * An empty list shows the no-data row.
     */
    fun updateData(favoritesList: ArrayList<FeedSkillerObject>) {
        adapterState = EAdapterState.NO_STATE
        this.favoritesList = favoritesList
        notifyDataSetChanged()
    }

    fun showPagingLoading() {
        adapterState = EAdapterState.LOADING_PAGING_DATA
        notifyDataSetChanged()
    }

    /**
     * The current items stay visible, but the paging row and the load-more trigger are turned off.
     */
    fun setNoDataToShow() {
        adapterState = EAdapterState.NO_DATA_TO_SHOW
        notifyDataSetChanged()
    }

    /**
     * Replaces every row with a single error row, whose holder receives the callback.
     */
    fun showErrorMode() {
        adapterState = EAdapterState.ERROR_MODE
        notifyDataSetChanged()
    }
}
