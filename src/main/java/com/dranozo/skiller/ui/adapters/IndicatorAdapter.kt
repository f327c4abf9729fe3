/*
 * Draws count dots in a RecyclerView and highlights the one at selectedPosition. Both updaters
 * change a field and then refresh every row. Each row reads those fields again in bind, so a
 * change to either one shows on all dots at once.
 */
package com.dranozo.skiller.ui.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.RowPagerIndicatorBinding

/**
 * The page dots of a multi-page flow: one dot per page, the current page's dot highlighted.
 */
class IndicatorAdapter(val activity: Activity?, private var count: Int) :
    RecyclerView.Adapter<IndicatorAdapter.IndicatorViewHolder>() {

    private var selectedPosition = 0

    /**
     * A full refresh is needed because the previously selected dot must turn grey as well. With
     * count 3 and position 1, the rows bind grey, blue, grey. A position outside 0 until count
     * leaves every dot grey.
     */
    fun updateData(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun updateCount(count: Int) {
        this.count = count
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndicatorViewHolder {
        // Falls back to the parent's context when no activity was given.
        val binding = RowPagerIndicatorBinding.inflate(LayoutInflater.from(activity ?: parent.context), parent, false)
        return IndicatorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: IndicatorViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = count

    /**
     * Inner, so bind can read the adapter's current selectedPosition and count.
     */
    inner class IndicatorViewHolder(private val binding: RowPagerIndicatorBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            binding.imgIndicator.setImageResource(
                if (position == selectedPosition) R.drawable.oval_shape_blue else R.drawable.oval_shape_light_grey
            )
            // The gap follows every dot but the last.
            binding.space.visibility = if (position == count - 1) View.GONE else View.VISIBLE
        }
    }
}
