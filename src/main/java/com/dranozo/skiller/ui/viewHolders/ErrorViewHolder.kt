/*
 * Shows an error row with an optional message and sends taps on its try-again text to the callback
 * given at construction.
 */
package com.dranozo.skiller.ui.viewHolders

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.databinding.RowErrorLottieBinding
import com.dranozo.skiller.interfaces.IBaseAdapterCallback

class ErrorViewHolder(val binding: RowErrorLottieBinding, val callback: IBaseAdapterCallback? = null) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(message: String?) {
        // A null or empty message keeps whatever text the view already had, whether from the
        // layout or from an earlier bind.
        if (!TextUtils.isEmpty(message)) {
            binding.tvErrorMessage.text = message
        }

        binding.tvTryAgain.setOnClickListener {
            callback?.onErrorTryAgainClick()
        }
    }
}
