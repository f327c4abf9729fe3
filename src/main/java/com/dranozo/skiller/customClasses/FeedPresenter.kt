/*
 * Runs each typed query against SkillersManager.skillerList, matching fullName without regard to
 * case. It hands the resulting list to a single inner adapter that draws one row per skiller; a
 * tapped row goes back to the autocomplete through dispatchClick.
 */
package com.dranozo.skiller.customClasses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.databinding.RowAutoCompleteBinding
import com.dranozo.skiller.managers.SkillersManager
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.otaliastudios.autocomplete.RecyclerViewPresenter

/**
 * The feed search popup: the skillers in SkillersManager whose name contains the typed text. An
 * empty query lists them all.
 */
class FeedPresenter(context: Context) : RecyclerViewPresenter<UserResponse>(context) {

    /**
     * Kept in a field so that instantiateAdapter and onQuery work on the same adapter.
     */
    private val adapter = Adapter()

    override fun instantiateAdapter(): RecyclerView.Adapter<*> = adapter

    override fun onQuery(query: CharSequence?) {
        // A null query becomes empty and spaces are trimmed. So "  " lists every skiller, and "
        // ann " matches both "Joanne" and "ANNA".
        val text = query?.toString()?.trim().orEmpty()
        val skillers = if (text.isEmpty()) {
            // Copied, so later changes to the manager's list leave what the adapter shows
            // untouched; the filter branch builds a new list as well.
            ArrayList(SkillersManager.skillerList)
        } else {
            SkillersManager.skillerList.filter { it.fullName.contains(text, ignoreCase = true) }
        }
        adapter.setData(skillers)
    }

    private inner class Adapter : RecyclerView.Adapter<Adapter.Holder>() {

        private var data: List<UserResponse> = emptyList()

        fun setData(data: List<UserResponse>) {
            this.data = data
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(RowAutoCompleteBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val skiller = data[position]
            holder.binding.tvAutoComplete.text = skiller.fullName
            // No divider under the last row.
            holder.binding.imgDivider.visibility = if (position == data.size - 1) View.GONE else View.VISIBLE
            // Set on every bind with the row's current skiller, so a recycled holder never reports
            // the skiller it showed before.
            holder.binding.root.setOnClickListener { dispatchClick(skiller) }
        }

        override fun getItemCount(): Int = data.size

        inner class Holder(val binding: RowAutoCompleteBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
