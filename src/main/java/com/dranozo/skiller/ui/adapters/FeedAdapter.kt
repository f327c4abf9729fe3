/*
 * Shows a home feed in a RecyclerView, switching between a single loading row, a single error row,
 * a single empty row, or the feed list with an optional paging footer. One state field and the
 * current feedList decide both the row count and each row's view type. The setters change that
 * state and redraw the whole list. Binding the last feed item while idle asks the callback for
 * more data, and the caller then moves the adapter on through the setters or updateData.
 */
package com.dranozo.skiller.ui.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.RowErrorLottieBinding
import com.dranozo.skiller.databinding.RowFeedSkillerBinding
import com.dranozo.skiller.databinding.RowLoadingPagingBinding
import com.dranozo.skiller.interfaces.IHomePageAdapterCallback
import com.dranozo.skiller.objects.feed.BaseFeedObject
import com.dranozo.skiller.objects.feed.FeedCategoryObject
import com.dranozo.skiller.objects.feed.FeedSkillerObject
import com.dranozo.skiller.ui.viewHolders.ErrorViewHolder
import com.dranozo.skiller.ui.viewHolders.FeedExploreViewHolder
import com.dranozo.skiller.ui.viewHolders.FeedSkillerViewHolder
import com.dranozo.skiller.ui.viewHolders.LoadingPagingViewHolder
import com.dranozo.skiller.ui.viewHolders.LoadingViewHolder
import com.dranozo.skiller.ui.viewHolders.NoDataViewHolder

/**
 * Both activity and feedList may be null; a null or empty feedList at construction puts the
 * adapter into the main loading state.
 */
class FeedAdapter(
    val activity: Activity?,
    var feedList: ArrayList<BaseFeedObject>?,
    private var callback: IHomePageAdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by getItemCount, getItemViewType and isLastItemAndCanPaging, so any change must be
     * followed by a notify call to keep the rows consistent.
     */
    private var adapterState = EAdapterState.IDLE_STATE

    /////////////////////////////////////////////////////////////////////////////////////////////////

    init {
        /*Without initial data the adapter starts in the main data loading state*/
        if (feedList == null || feedList!!.isEmpty())
            adapterState = EAdapterState.LOADING_MAIN_DATA_STATE
    }

    /**
     * Only LOADING_PAGING_DATA_STATE adds an extra row. IDLE_STATE and NO_MORE_DATA_TO_SHOW_STATE
     * both show exactly the list, but only IDLE_STATE allows paging to be triggered.
     */
    enum class EAdapterState {
        IDLE_STATE,
        LOADING_MAIN_DATA_STATE,
        LOADING_PAGING_DATA_STATE,
        NO_MORE_DATA_TO_SHOW_STATE,
        ERROR_STATE
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////

    override fun getItemViewType(position: Int): Int {
        //this item view type is sorted by importance
        return when {
            // The loading and error checks come first because in those states getItemCount is 1
            // and position 0 must not index feedList.
            adapterState == EAdapterState.LOADING_MAIN_DATA_STATE -> TYPE_LOADING

            adapterState == EAdapterState.ERROR_STATE -> TYPE_ERROR

            // The footer is checked before the list lookup because its position equals
            // feedList.size, which is one past the last index.
            isPagingRowType(position) -> TYPE_LOADING_PAGING

            // With an empty list in any other state, getItemCount returns 1 and that single row
            // shows the no-data layout.
            feedList.isNullOrEmpty() -> TYPE_NO_DATA

            feedList!![position] is FeedSkillerObject -> {
                TYPE_SKILLER_ITEM
            }

            feedList!![position] is FeedCategoryObject -> {
                TYPE_EXPLORE_ITEM
            }

            else -> {
                TYPE_SKILLER_ITEM
            }
        }
    }

    private fun isPagingRowType(position: Int): Boolean {
        // For example, with 10 items in the paging state there are 11 rows, and only position 10
        // is the footer. In IDLE_STATE the count is 10, so position 10 never reaches this check.
        return adapterState != EAdapterState.LOADING_MAIN_DATA_STATE &&
                !feedList.isNullOrEmpty() &&
                (adapterState != EAdapterState.NO_MORE_DATA_TO_SHOW_STATE && position == feedList!!.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_LOADING -> {
                // The view type is itself a layout resource id, so it can be inflated directly.
                val view =
                    LayoutInflater.from(activity).inflate(viewType, parent, false)
                LoadingViewHolder(view)
            }

            TYPE_LOADING_PAGING -> {
                val binding = RowLoadingPagingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                LoadingPagingViewHolder(binding)
            }

            TYPE_NO_DATA -> {
                val view = LayoutInflater.from(activity).inflate(viewType, parent, false)
                return NoDataViewHolder(view)
            }

            TYPE_SKILLER_ITEM -> {
                val binding = RowFeedSkillerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return FeedSkillerViewHolder(binding)
            }

            TYPE_ERROR -> {
                val binding = RowErrorLottieBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // The error row receives the callback, unlike the loading and no-data rows.
                return ErrorViewHolder(binding, callback)
            }

            TYPE_EXPLORE_ITEM -> {
                val view = LayoutInflater.from(activity).inflate(viewType, parent, false)
                return FeedExploreViewHolder(view)
            }

            else -> {
                val binding = RowFeedSkillerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return FeedSkillerViewHolder(binding)
            }
        }
    }

    /**
     * Dispatches on the holder's class rather than the view type; the holders without feed data
     * are bound without an item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is LoadingViewHolder -> holder.bind()

            holder is LoadingPagingViewHolder -> holder.bind()

            holder is NoDataViewHolder -> holder.bind(null)

            holder is ErrorViewHolder -> holder.bind(null)

            holder is FeedExploreViewHolder -> {
                holder.bind(
                    activity,
                    feedList?.get(position) as FeedCategoryObject,
                    callback
                )

                // The state is not changed here, so every rebind of the last row while still
                // IDLE_STATE calls the callback again.
                if (isLastItemAndCanPaging(position))
                    callback.onPagingLoadMoreDataCallback()
            }

            holder is FeedSkillerViewHolder -> {
                holder.bind(activity, feedList?.get(position) as FeedSkillerObject?, callback)

                if (isLastItemAndCanPaging(position))
                    callback.onPagingLoadMoreDataCallback()
            }
        }
    }

    /**
     * A skiller item's id comes from its userResponse hash, and a category item's id comes from
     * its own hash. Positions past the list, such as the footer at index size, return -1.
     */
    override fun getItemId(position: Int): Long {
        return if (!feedList.isNullOrEmpty() && position <= feedList!!.size - 1) {
            when (val baseSkillerObject = feedList!![position]) {
                is FeedSkillerObject -> baseSkillerObject.userResponse.hashCode().toLong()

                is FeedCategoryObject -> baseSkillerObject.hashCode().toLong()

                else -> -1L
            }
        } else {
            -1L
        }
    }

    /**
     * For example, 10 items while loading more gives 11 rows; 10 items in IDLE_STATE gives 10
     * rows; loading, error or an empty list gives 1 row.
     */
    override fun getItemCount(): Int {
        return if (adapterState == EAdapterState.LOADING_MAIN_DATA_STATE ||
            adapterState == EAdapterState.ERROR_STATE ||
            feedList.isNullOrEmpty()
        ) {
            1
        } else {
            if (adapterState == EAdapterState.LOADING_PAGING_DATA_STATE) {
                feedList!!.size + 1
            } else {
                feedList!!.size
            }
        }
    }

    /*Check if the current position is the last item and the state is idle.
    * This mean we still have data to load*/
    private fun isLastItemAndCanPaging(position: Int): Boolean {
        return if (feedList.isNullOrEmpty()) {
            false

        } else if (adapterState == EAdapterState.IDLE_STATE) {
            // With 10 items, only position 9 triggers paging.
            position == feedList!!.size - 1
        } else {
            false
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////

    fun updateData(feedList: ArrayList<BaseFeedObject>) {
        // The state is reset to idle before the list is swapped, so the next bind of the new last
        // item can request another page.
        adapterState = EAdapterState.IDLE_STATE
        this.feedList = feedList
        notifyDataSetChanged()
    }

    /**
     * Adds the footer row after the current list.
     */
    fun setPagingLoadingState() {
        adapterState = EAdapterState.LOADING_PAGING_DATA_STATE
        notifyDataSetChanged()
    }

    /**
     * Removes the footer and stops further paging requests, because isLastItemAndCanPaging is only
     * true in IDLE_STATE.
     */
    fun setNoMoreDataToShowState() {
        adapterState = EAdapterState.NO_MORE_DATA_TO_SHOW_STATE
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole list with a single error row, even when items are already loaded.
     */
    fun setErrorState() {
        adapterState = EAdapterState.ERROR_STATE
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole list with a single full-screen loading row.
     */
    fun setLoadingState() {
        adapterState = EAdapterState.LOADING_MAIN_DATA_STATE
        notifyDataSetChanged()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////

    companion object {
        /**
         * Each view type reuses a layout id, which keeps the types distinct and tells
         * onCreateViewHolder which layout to inflate.
         */
        private const val TYPE_LOADING = R.layout.row_loading
        private const val TYPE_LOADING_PAGING = R.layout.row_loading_paging
        private const val TYPE_NO_DATA = R.layout.row_no_data_lottie
        private const val TYPE_SKILLER_ITEM = R.layout.row_feed_skiller
        private const val TYPE_EXPLORE_ITEM = R.layout.row_feed_explore
        private const val TYPE_ERROR = R.layout.row_error_lottie
    }
}
