/*
 * Wraps a nullable list of categories and ignores unknown database properties when mapped.
 */
package com.dranozo.skiller.network.pojos.responses.categories

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class CategoriesResponse(
    var categoriesList: ArrayList<CategoryItemResponse>?
)
