/*
 * Row for a loading indicator; bind sets nothing, so it shows the layout as inflated.
 */
package com.dranozo.skiller.ui.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind() {
    }
}
