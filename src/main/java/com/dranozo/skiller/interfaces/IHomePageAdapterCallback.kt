package com.dranozo.skiller.interfaces

import com.dranozo.skiller.objects.feed.FeedCategoryObject
import com.dranozo.skiller.objects.feed.FeedSkillerObject

/**
 * Adds home page row, favorite and paging callbacks; the clicked item may be null.
 */
interface IHomePageAdapterCallback : IBaseAdapterCallback {

    /**
     * When click on SkillerCard
     */
    fun onSkillerRowClick(item: FeedSkillerObject?)

    /**
     * When user click on favorite imageButton
     */
    fun onFavoriteClick(item: FeedSkillerObject?, adapterPosition: Int)

    /**
     * When user click on CategoryCard
     */
    fun onCategoryRowClick(item: FeedCategoryObject?)

    /**
     * Loading more data for pagination
     */
    fun onPagingLoadMoreDataCallback()
}
