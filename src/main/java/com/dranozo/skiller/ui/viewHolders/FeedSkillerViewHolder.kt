/*
 * Binds a skiller card in the home feed. The holder is reused across rows, so bind first resets
 * most views to defaults: empty text, a red online dot, an outline heart, a zero rating and
 * visible fee details. It then fills the card from item.userResponse when that is present. The
 * fee, free-minute labels, category, call count, bio, rating and favorite icon come from the user
 * data, with help from GeneralMethods and GlideHelper. Taps on the heart go to onFavoriteClick
 * with the holder's position, and taps on the row go to onSkillerRowClick.
 */
package com.dranozo.skiller.ui.viewHolders

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.TextWithImage
import com.dranozo.skiller.customViews.VerticalRatingBar
import com.dranozo.skiller.customViews.VerticalTextView
import com.dranozo.skiller.databinding.RowFeedSkillerBinding
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.interfaces.IHomePageAdapterCallback
import com.dranozo.skiller.objects.feed.FeedSkillerObject
import com.dranozo.skiller.utils.GeneralMethods

class FeedSkillerViewHolder(binding: RowFeedSkillerBinding) : RecyclerView.ViewHolder(binding.root) {

    private val tvSkillerName: TextView = binding.tvSkillerName
    private val tvFee: TextView = binding.tvFee
    private val imgSkillerOnlineIndication: ImageView = binding.imgSkillerOnlineIndication
    private val imgMainImage: ImageView = binding.imgMainImage
    private val tvSkillerTitle: TextView = binding.tvSkillerTitle
    private val tvVideoCallFreeTime: TextWithImage = binding.tvVideoCallFreeTime
    private val tvPhoneCallFreeTime: TextWithImage = binding.tvPhoneCallFreeTime
    private val tvTextMessageFreeTime: TextWithImage = binding.tvTextMessageFreeTime
    private val tvBio: TextView = binding.tvBio
    private val imgFavorite: ImageView = binding.imgFavorite
    private val tvCategory: VerticalTextView = binding.tvCategory
    private val tvCallsCounterNumber: VerticalTextView = binding.tvCallsCounterNumber
    private val ratingBar: VerticalRatingBar = binding.ratingBar
    private val layoutFeeDetails: FlexboxLayout = binding.layoutFeeDetails


    fun bind(activity: Activity?, item: FeedSkillerObject?, callback: IHomePageAdapterCallback?) {
        tvSkillerName.text = ""
        tvFee.text = ""
        tvSkillerTitle.text = ""
        tvVideoCallFreeTime.setText("")
        tvVideoCallFreeTime.visibility = View.GONE
        tvPhoneCallFreeTime.setText("")
        tvPhoneCallFreeTime.visibility = View.GONE
        tvTextMessageFreeTime.setText("")
        tvBio.text = ""
        tvCategory.text = ""
        tvCallsCounterNumber.text = ""
        // The red dot stays as the default unless setSkillerAvailabilityIndication runs for a
        // present user.
        imgSkillerOnlineIndication.setImageResource(R.drawable.oval_shape_red)

        GlideHelper.loadImageCenterCropWithGlide(
            activity,
            imgMainImage,
            "wrongUrl"
        )

        imgFavorite.setImageResource(R.drawable.ic_favorite_outline_black)
        ratingBar.setRating(0.0)

        // This is restored on every bind because an earlier row with zero free call time may have
        // hidden it.
        layoutFeeDetails.visibility = View.VISIBLE

        item?.userResponse?.let { userResponse ->
            tvSkillerName.text = userResponse.fullName
            tvSkillerTitle.text = userResponse.skiller_information?.profile_information?.occupation_title ?: ""
            // Missing price text becomes 0.0, and a null result from roundOffDecimal also falls
            // back to 0.0.
            val tempFee = GeneralMethods.roundOffDecimal(userResponse.dmPriceText?.toDouble() ?: 0.0) ?: 0.0
            var price = tempFee.toString()
            // Pad a single decimal digit to two places
            if (tempFee.toString().split(".").let { it.size >= 2 && it[1].length == 1}) {
                // For example, 12.5 splits into "12" and "5", so price becomes "12.50", and 12.0
                // becomes "12.00". A value such as 12.25 is left as it is.
                price += "0"
            }
            // Without an activity, the fee shows the unpadded number with no dollar formatting.
            tvFee.text = activity?.getString(R.string.dollar_place_holder, price) ?: tempFee.toString()
            GeneralMethods.setSkillerAvailabilityIndication(userResponse , imgSkillerOnlineIndication)

            GlideHelper.loadImageCenterCropWithGlide(
                activity,
                imgMainImage,
                userResponse.skiller_information?.profile_information?.cover_image_url
            )

            // Zero free call time hides the whole fee-details block. Any other value shows the
            // video and phone labels only when freeCallsTimeToMinutes is non-empty, and always
            // hides the text-message label.
            if (userResponse.callsFreeTime==0){
                layoutFeeDetails.visibility = View.GONE
            } else {
                if (userResponse.callsFreeTime!=0){
                    if (!userResponse.freeCallsTimeToMinutes.isNullOrEmpty()){
                        tvVideoCallFreeTime.setText(activity?.getString(R.string.free_min_place_holder,  userResponse.freeCallsTimeToMinutes.toString()))
                        tvVideoCallFreeTime.visibility = View.VISIBLE

                        tvPhoneCallFreeTime.setText(activity?.getString(R.string.free_min_place_holder,  userResponse.freeCallsTimeToMinutes.toString()))
                        tvPhoneCallFreeTime.visibility = View.VISIBLE
                    } else{
                        tvVideoCallFreeTime.visibility = View.GONE
                        tvPhoneCallFreeTime.visibility = View.GONE
                    }
                } else{
                    tvVideoCallFreeTime.visibility = View.GONE
                    tvPhoneCallFreeTime.visibility = View.GONE
                }
                tvTextMessageFreeTime.visibility = View.GONE
            }



            tvCategory.text = userResponse.skiller_information?.related_category
            // A missing call count is shown as 0.
            tvCallsCounterNumber.text = activity?.getString(R.string.calls_place_holder, (userResponse.skiller_information?.calls_count ?: 0).toString())

            if (item.isFavorite) {
                imgFavorite.setImageResource(R.drawable.ic_favorite_full_red)
            } else {
                imgFavorite.setImageResource(R.drawable.ic_favorite_outline_black)
            }

            GeneralMethods.getBioSpannableText(activity , userResponse.skiller_information?.profile_information?.short_description, userResponse.skiller_information?.nickname, tvBio)

            // A null average leaves the rating at the 0.0 set during the reset.
            userResponse.skiller_information?.rating_average?.let { ratingBar.setRating(it) }

            // adapterPosition is read when the heart is tapped, not at bind time, so the callback
            // gets the row's current position.
            imgFavorite.setOnClickListener { callback?.onFavoriteClick(item, adapterPosition) }
            // Both click listeners are set only when userResponse is present.
            itemView.setOnClickListener { callback?.onSkillerRowClick(item) }
        }
    }
}
