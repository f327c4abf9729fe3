/*
 * Binds a category tile in the feed. bind first clears the category text, reloads the main image
 * and drops the click listener. Only when the item has a category does it then fill in the
 * category title and image and make the row clickable. The click sends the whole item to
 * onCategoryRowClick. The title and description views are only ever cleared.
 */
package com.dranozo.skiller.ui.viewHolders

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.VerticalTextView
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.interfaces.IHomePageAdapterCallback
import com.dranozo.skiller.objects.feed.FeedCategoryObject

class FeedExploreViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val imgMainImage: ImageView = view.findViewById(R.id.imgMainImage)
    private val tvTitle: TextView = view.findViewById(R.id.tvTitle)
    private val tvDescription: TextView = view.findViewById(R.id.tvDescription)
    private val verticalTextCategory: VerticalTextView = view.findViewById(R.id.verticalTextCategory)


    fun bind(activity: Activity?, item: FeedCategoryObject?, callback: IHomePageAdapterCallback?) {
        tvTitle.text = ""
        tvDescription.text = ""
        verticalTextCategory.text = ""

        // This runs before the null check, so every bind reloads imgMainImage, even for a row that
        // ends up blank.
        GlideHelper.loadImageCenterCropWithGlide(
            activity,
            imgMainImage,
            "wrongUrl"
        )

        // This removes a listener left by an earlier binding; only a non-null category sets it
        // again below.
        itemView.setOnClickListener(null)

        // With a null item or category the row stays blank and has no click listener.
        item?.category?.let { categoryItemResponse ->
            verticalTextCategory.text = categoryItemResponse.title ?: ""

            GlideHelper.loadImageCenterCropWithGlide(
                activity,
                imgMainImage,
                categoryItemResponse.image_url
            )

            itemView.setOnClickListener { callback?.onCategoryRowClick(item) }
        }

    }

}
