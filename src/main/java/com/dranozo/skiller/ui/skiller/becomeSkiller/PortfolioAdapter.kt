/*
 * Shows a fixed grid of six square portfolio tiles built from a list of PortfolioObject. Positions
 * below the list size show that item's image with an edit marker. The position equal to the list
 * size shows an add marker, and later positions stay blank and disabled. updateData swaps the list
 * and redraws all tiles, and taps go to IPortfolioAdapterCallback with the position and the item
 * or null.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.dranozo.skiller.R
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.ui.skiller.becomeSkiller.pojos.PortfolioObject

class PortfolioAdapter(
    val activity: Activity?,
    private val rowWidth: Int,
    private var portfolioImagesList: List<PortfolioObject>,
    private var callback: IPortfolioAdapterCallback?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TYPE_REGULAR_ITEM = R.layout.row_menu_item
    private val TYPE_PORTFOLIO = R.layout.row_become_skiller_portfolio
    private val TOTAL_NUMBER_OF_ROW = 6


    /**
     * The value is a layout resource id that onCreateViewHolder inflates directly, so every tile
     * uses the portfolio layout.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_PORTFOLIO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(viewType, parent, false)
        return ItemViewHolder(
            view
        )

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ItemViewHolder) {
            // Slots past the end of the list bind null; with two items, positions 2 to 5 get null.
            val portfolioObject =
                if (position < portfolioImagesList.size) portfolioImagesList[position] else null
            holder.bind(portfolioObject)
        }
    }

    override fun getItemCount(): Int {
        // There are always six tiles, so items beyond the sixth are never shown.
        return TOTAL_NUMBER_OF_ROW
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
        }
    }

    fun updateData(portfolioImagesList: List<PortfolioObject>) {
        this.portfolioImagesList = portfolioImagesList
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val imgCoverPicture = view.findViewById<ImageView>(R.id.imgCoverPicture)
        private val imgAddCover = view.findViewById<ImageView>(R.id.imgAddCover)
        private val imgEdit = view.findViewById<ImageView>(R.id.imgEdit)

        fun bind(fileItem: PortfolioObject?) {

            // Sets both sides to rowWidth so the tile is square.
            itemView.layoutParams.height = rowWidth
            itemView.layoutParams.width = rowWidth
            itemView.requestLayout()

            // Each bind starts from a hidden, disabled tile because recycled views keep their
            // previous state.
            imgAddCover.visibility = View.GONE
            imgEdit.visibility = View.GONE
            itemView.isEnabled = false

            GlideHelper.loadImageCenterCropWithGlide(
                activity,
                imgCoverPicture,
                "wrong url"
            )

            val size = portfolioImagesList.size

            // The "add" tile sits right after the last filled slot
            if (portfolioImagesList.isEmpty()) {
                if (adapterPosition == 0) {
                    imgAddCover.visibility = View.VISIBLE
                    itemView.isEnabled = true
                }
            } else {
                // With two items size is 2, so only position 2 gets the add marker; with six or
                // more items no tile does. The empty-list branch gives the same result.
                if (size == adapterPosition) {
                    imgAddCover.visibility = View.VISIBLE
                    itemView.isEnabled = true
                }
            }

            if (fileItem != null) {
                fileItem.let {
                    // A local file path takes priority over a remote URL; an item with neither
                    // stays blank and disabled.
                    if (!TextUtils.isEmpty(it.imageFilePath)) {
                        GlideHelper.loadImageFileCenterCropWithGlide(
                            activity,
                            imgCoverPicture,
                            it.imageFilePath!!
                        )

                        imgEdit.visibility = View.VISIBLE
                        itemView.isEnabled = true

                    } else if (!TextUtils.isEmpty(it.imageUrl)) {
                        GlideHelper.loadImageCenterCropWithGlide(
                            activity,
                            imgCoverPicture,
                            it.imageUrl!!
                        )

                        imgEdit.visibility = View.VISIBLE
                        itemView.isEnabled = true

                    }
                }
            }

            // Disabled tiles ignore taps, so only filled tiles and the add tile reach the
            // callback; the position is read at tap time.
            itemView.setOnClickListener { callback?.onRowClick(adapterPosition, fileItem) }
        }
    }

    interface IPortfolioAdapterCallback {
        fun onRowClick(position: Int, fileItem: PortfolioObject?)
    }
}
