/*
 * Shows a no-data row; its text is replaced by the given message when that message is non-empty.
 */
package com.dranozo.skiller.ui.viewHolders

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.R

class NoDataViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val tvNoData: TextView = view.findViewById(R.id.tvNoData)

    fun bind(message: String?) {
        // A null or empty message keeps the current text.
        if (!TextUtils.isEmpty(message)) {
            tvNoData.text = message
        }
    }
}
