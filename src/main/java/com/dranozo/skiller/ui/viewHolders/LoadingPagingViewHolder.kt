package com.dranozo.skiller.ui.viewHolders

import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.databinding.RowLoadingPagingBinding

/**
 * The row shown at the end of a list while the next page loads.
 */
class LoadingPagingViewHolder(val binding: RowLoadingPagingBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Nothing to bind; the layout's animation runs by itself.
     */
    fun bind() {
    }
}
