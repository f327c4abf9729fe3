/*
 * Shows a user's content subscriptions in a RecyclerView, or one no-data row when the list is null
 * or empty. getItemCount and getItemViewType agree on that case, so onCreateViewHolder builds
 * either a NoDataViewHolder with a fixed message or SubscriptionViewHolder rows. Each row colors
 * the skiller's name and monthly price, loads the profile image, and switches the cancel button
 * and billing line according to whether the subscription is already canceled. Cancel taps are
 * reported through AdapterCallback. updateData swaps the list and redraws every row.
 */
package com.dranozo.skiller.ui.menu.subscription

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.RowSubscriptionBinding
import com.dranozo.skiller.interfaces.IBaseAdapterCallback
import com.dranozo.skiller.network.pojos.responses.user.dmSubscriptions.ContentSubscriptionSubscription
import com.dranozo.skiller.ui.viewHolders.NoDataViewHolder

class SubscriptionAdapter(
    val activity: Activity,
    private var subscriptionList: ArrayList<ContentSubscriptionSubscription>?,
    private var callback: AdapterCallback?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Colors are resolved once from the activity when the adapter is built, not on each bind.
     */
    private var blueColor = ContextCompat.getColor(activity, R.color.clear_blue)
    private var greyColor = ContextCompat.getColor(activity, R.color.brownish_grey_two)
    private var cancelRedColor = ContextCompat.getColor(activity, R.color.red_design)
    private var cancelGreyColor = ContextCompat.getColor(activity, R.color.brownish_grey_two)

    companion object {
        // Layout resource ids double as view type values, which lets the no-data branch inflate
        // viewType directly.
        private const val TYPE_NO_DATA = R.layout.row_no_data_text_no_padding
        private const val TYPE_SUBSCRIPTION = R.layout.row_subscription
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, so the list is either entirely one no-data row or
        // entirely subscription rows.
        return if (subscriptionList.isNullOrEmpty()) {
            TYPE_NO_DATA
        } else TYPE_SUBSCRIPTION
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return when (viewType) {
            TYPE_NO_DATA -> {
                val view = LayoutInflater.from(activity).inflate(viewType, parent, false)
                NoDataViewHolder(view)
            }

            TYPE_SUBSCRIPTION -> {
                val itemBinding =
                    RowSubscriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SubscriptionViewHolder(itemBinding)
            }

            else -> {
                val itemBinding =
                    RowSubscriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SubscriptionViewHolder(itemBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NoDataViewHolder -> {
                holder.bind(activity.getString(R.string.no_data_subscription))
            }

            is SubscriptionViewHolder -> {
                if (!subscriptionList.isNullOrEmpty()) {
                    // Guards against a position past the end of the list, in which case the row is
                    // left unbound.
                    if (position < subscriptionList!!.size) {
                        val subscription = subscriptionList!![position]
                        holder.bind(subscription)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // A null or empty list still yields one row for the no-data message; for example, 0 items
        // gives 1 and 3 items gives 3.
        return if (subscriptionList.isNullOrEmpty()) 1 else subscriptionList!!.size
    }

    inner class SubscriptionViewHolder(val binding: RowSubscriptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContentSubscriptionSubscription?) {
            val data = item ?: return
            val skiller = data.skiller_info

            with(binding) {
                // Hide First Divider
                if (adapterPosition == 0) imgDivider.visibility = View.INVISIBLE
                else imgDivider.visibility = View.VISIBLE

                // Cancel Btn
                tvCancelSubscription.setOnClickListener {
                    // The listener is set again on every bind, so a recycled holder reports the
                    // item it currently shows.
                    callback?.onCancelClick(data)
                }

                // Subscription Info
                val skillerName = skiller?.getFullName()
                val priceText =
                    activity.getString(R.string.dm_subscription_monthly_price_place_holder, skiller?.getContentPriceFormat())
                // Name and price are joined with one space; for example, a 7-character name gives
                // a blue span over [0, 7) and a grey span from 7 to the end, space included.
                val totalText = "$skillerName $priceText"

                val sb = SpannableString(totalText)

                val skillerNameColor = ForegroundColorSpan(blueColor)
                // Requires the skiller info and its full name to be non-null, otherwise this
                // throws.
                sb.setSpan(skillerNameColor, 0, skillerName!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val priceColor = ForegroundColorSpan(greyColor)
                sb.setSpan(priceColor, skillerName.length, totalText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                tvSubscriptionInfo.text = sb

                // Profile Image
                val profileView = binding.profileView
                // Also requires non-null skiller info to read the image URL.
                profileView.setDetails(activity, profileImageUrl = skiller!!.profile_image_url)

                // Billing
                val nextBillingDate = data.getNextBillingDateFormat()
                // A canceled row gets a disabled grey "canceled" label and a valid-until date; an
                // active row gets an enabled red cancel button and a next-billing date.
                if (data.isSubscriptionCanceled()) {
                    tvCancelSubscription.isEnabled = false
                    tvCancelSubscription.text = activity.getString(R.string.canceled)
                    tvCancelSubscription.setTextColor(greyColor)

                    // A missing date clears the text so a recycled row never keeps an earlier
                    // row's date.
                    if (nextBillingDate != null)
                        tvNextBilling.text = activity.getString(R.string.valid_until_billing_place_holder, nextBillingDate)
                    else tvNextBilling.text = ""
                } else {
                    tvCancelSubscription.isEnabled = true
                    tvCancelSubscription.text = activity.getString(R.string.cancel)
                    tvCancelSubscription.setTextColor(cancelRedColor)

                    if (nextBillingDate != null)
                        tvNextBilling.text = activity.getString(R.string.next_billing_place_holder, nextBillingDate)
                    else tvNextBilling.text = ""
                }
            }
        }
    }

    fun updateData(subscriptionList: ArrayList<ContentSubscriptionSubscription>?) {
        this.subscriptionList = subscriptionList
        // A full refresh is needed because switching between an empty and a non-empty list changes
        // both the row count and the view type.
        notifyDataSetChanged()
    }

    /**
     * The activity implements this to receive cancel taps, along with the base callback hooks.
     */
    interface AdapterCallback : IBaseAdapterCallback {
        fun onCancelClick(subscription: ContentSubscriptionSubscription)
    }
}
