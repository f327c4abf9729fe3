/*
 * Shows category titles as rows and highlights at most one selected category. A tap on a row only
 * reports the item through AdapterCallback. The highlight moves when the caller passes that item
 * to setSelectedItem, which redraws every row.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dranozo.skiller.R
import com.dranozo.skiller.network.pojos.responses.categories.CategoryItemResponse
import com.dranozo.skiller.utils.GeneralMethods

import java.util.ArrayList

class CategoryAdapter(
    val activity: Activity?,
    private var categoriesList: ArrayList<CategoryItemResponse>?,
    private val callback: AdapterCallback
) : RecyclerView.Adapter<CategoryAdapter.SliderItemViewHolder>() {

    /**
     * The match in bind is by reference, so only this exact instance from the list is highlighted,
     * not an equal copy.
     */
    private var selectedItem: CategoryItemResponse? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderItemViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_category, parent, false)
        return SliderItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: SliderItemViewHolder, position: Int) {
        holder.bind(categoriesList?.get(position))
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return categoriesList?.size ?: 0
    }

    inner class SliderItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val imgDivider = view.findViewById<ImageView>(R.id.imgDivider)
        private val tvCategory = view.findViewById<TextView>(R.id.tvCategory)

        fun bind(item: CategoryItemResponse?) {
            // Rows are recycled, so text, colour and divider tint are first reset to the
            // unselected look; without this a reused row keeps the old highlight. Throws if
            // activity is null.
            tvCategory.text = ""
            tvCategory.setTextColor(ContextCompat.getColor(activity!!, R.color.mushroom))
            GeneralMethods.setTintTransparent(activity, imgDivider)

            if (item != null) {

                if (selectedItem != null && selectedItem === item) {
                    tvCategory.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.greyish_brown
                        )
                    )
                    GeneralMethods.setTintColor(activity, imgDivider, R.color.greyish_brown)
                }

                tvCategory.text = item.title
                // This only reports the tap; the highlight stays put until setSelectedItem is
                // called.
                tvCategory.setOnClickListener { callback.onItemSelected(item) }
            }
        }
    }

    fun setSelectedItem(selectedItem: CategoryItemResponse) {
        this.selectedItem = selectedItem
        // A full refresh redraws both the previously selected row and the new one.
        notifyDataSetChanged()
    }

    interface AdapterCallback {
        fun onItemSelected(item: CategoryItemResponse)
    }
}
