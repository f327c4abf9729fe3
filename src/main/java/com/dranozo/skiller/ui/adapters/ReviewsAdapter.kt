/*
 * Shows a flat list of reviews with one row layout per entry, from a list that may be null. The
 * count falls back to 0 for a null list, and binding reads the entry at the row's position. Each
 * row takes its review text from the item, while the reviewer name and initials come from the
 * holder's own firstName and lastName fields.
 */
package com.dranozo.skiller.ui.adapters

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dranozo.skiller.R
import com.dranozo.skiller.network.pojos.responses.reviews.ReviewItemResponse

import de.hdodenhof.circleimageview.CircleImageView

class ReviewsAdapter(val activity: Activity?, private var reviewsList: ArrayList<ReviewItemResponse>?, private var callback: IAdapterCallback?
): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    private val TYPE_ITEM = R.layout.row_review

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
            reviewsList?.let {
                // Binds only when the position is a valid index into the current list; otherwise
                // the row is left as it was.
                if(position<=(it.size-1))
                    holder.bind(it[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return reviewsList?.size?:0
    }

    interface IAdapterCallback{
        fun onRowClick()
    }

    inner class PortfolioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvReviewerName = view.findViewById<TextView>(R.id.tvReviewerName)
        private val imgProfile = view.findViewById<CircleImageView>(R.id.imgProfile)
        private val tvInnerUserName = view.findViewById<TextView>(R.id.tvInnerUserName)
        private val tvReview = view.findViewById<TextView>(R.id.tvReview)

        private val firstName: String?= "Sample"
        private val lastName: String?= "User"

        fun bind(reviewItem: ReviewItemResponse) {
            // The name is shown only when both parts are non-empty: with "Sample" and "User" it
            // reads "Sample User", and the initials below become "SU".
            if(!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName))
                tvReviewerName.text = "$firstName $lastName"
            else
                tvReviewerName.text = ""

            // Initials: first letter of first and last name
            if(!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName))
                tvInnerUserName.text = firstName!!.substring(0, 1) + lastName!!.substring(0, 1)

            // TextUtils.isEmpty treats null as empty, so a missing comment clears the text instead
            // of leaving the previous row's review.
            if (TextUtils.isEmpty(reviewItem.comment))
                tvReview.text = ""
            else
                tvReview.text = reviewItem.comment


        }
    }

}
