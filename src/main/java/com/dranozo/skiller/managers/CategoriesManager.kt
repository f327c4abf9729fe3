package com.dranozo.skiller.managers

import android.text.TextUtils
import com.dranozo.skiller.network.pojos.responses.categories.CategoryItemResponse

object CategoriesManager {

    var categoriesList: ArrayList<CategoryItemResponse>? = null
        private set

    /**
     * Stores the list as given; null or empty means isDataValid returns false.
     */
    fun setCategoryList(categoryList: ArrayList<CategoryItemResponse>?) {
        this.categoriesList = categoryList
    }

    /**
     * To check valid categories data
     * @return True if valid or false if not (no data)
     */
    fun isDataValid(): Boolean {
        return categoriesList != null && categoriesList!!.isNotEmpty()
    }

    fun getCategoryResponseFromStringTitle(categoryStringTitle: String?): CategoryItemResponse? {
        // nothing to look up without a title
        if (TextUtils.isEmpty(categoryStringTitle)) {
            return null
        }

        // A null or empty list returns null. Titles match ignoring case, and the first match wins.
        if (categoriesList?.size ?: 0 > 0) {
            categoriesList?.let { categoryList ->
                for (i in categoryList.indices) {
                    val category = categoryList[i]
                    // compare between string and backend object list
                    if (category?.title?.toLowerCase() != null && category?.title?.toLowerCase() == categoryStringTitle!!.toLowerCase()) {
                        return category
                    }
                }
            }
        }

        return null
    }

    fun clear() {
        categoriesList = null
    }
}
