package com.dranozo.skiller.objects.feed

import com.dranozo.skiller.network.pojos.responses.categories.CategoryItemResponse

/**
 * Category
 */
data class FeedCategoryObject(val category: CategoryItemResponse) : BaseFeedObject()
