/*
 * Row shown when there is no network: a tap anywhere on the row calls onNoNetworkButtonClick on
 * the callback, and does nothing if the callback is null.
 */
package com.dranozo.skiller.ui.viewHolders

import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.databinding.RowNoNetworkLottieBinding
import com.dranozo.skiller.interfaces.IBaseAdapterCallback

class ErrorNoNetworkViewHolder(private val binding: RowNoNetworkLottieBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(callback: IBaseAdapterCallback?) {
        itemView.setOnClickListener {
            callback?.onNoNetworkButtonClick()
        }
    }
}
