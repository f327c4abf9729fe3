/*
 * Shows a list of portfolio image references, one image row each, and loads every entry through
 * GlideHelper. A null list yields zero rows. Each row hides its trailing space when it is the last
 * item. Image taps go to the optional callback without saying which row was tapped.
 */
package com.dranozo.skiller.ui.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space

import androidx.recyclerview.widget.RecyclerView

import com.dranozo.skiller.R
import com.dranozo.skiller.helpers.GlideHelper

class SkillerPortfolioViewAdapter( val activity: Activity?,private var portfolioList: ArrayList<String>?,private var callback: IPortfolioAdapterCallback?
): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    private val TYPE_ITEM = R.layout.row_skiller_portfolio

    override fun getItemViewType(position: Int): Int {
        return TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == TYPE_ITEM) {
            val itemView = LayoutInflater.from(activity).inflate(viewType, parent, false)
            return PortfolioViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(activity).inflate(viewType, parent, false)
            return PortfolioViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PortfolioViewHolder) {
            portfolioList?.let {
                // Binds only when the position is within the list's last index.
                if(position<=(it.size-1))
                holder.bind(it[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return portfolioList?.size?:0
    }

    interface IPortfolioAdapterCallback{
        fun onRowClick()
    }

    inner class PortfolioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imgSkillerPortfolio = view.findViewById<ImageView>(R.id.imgSkillerPortfolio)
        private val space = view.findViewById<Space>(R.id.space)

        fun bind(portfolioItem: String) {

                GlideHelper.loadImageCenterCropWithGlide(activity, imgSkillerPortfolio, portfolioItem)

                // No trailing space after the last item
                val pos = adapterPosition
                // With 3 images the last index is 2, so only the row at position 2 hides its
                // space. If the list is null, lastIndex is null and never equals pos, so the space
                // stays visible.
                if(pos == portfolioList?.lastIndex)
                    space.visibility = View.GONE
                else
                    space.visibility = View.VISIBLE

                imgSkillerPortfolio.setOnClickListener {
                    // Taps are ignored when no callback was given.
                    callback?.onRowClick()
                }

        }
    }

}
