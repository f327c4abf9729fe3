/*
 * Shows a subscription message built from a user's monthly price and name, inside a
 * ConstraintLayout that fills its parent by default. init inflates the layout during construction.
 * After that, setData fills the message and onSubscribeClickListener wires up the subscribe area.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutSubscribeDmBinding
import com.dranozo.skiller.network.pojos.responses.user.UserResponse

class SubscribeToDmView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private lateinit var binding: LayoutSubscribeDmBinding
    private val TAG = "SubscribeToDmView"

    /**
     * Used when a child is added without layout params, such as the inflated root in init, so that
     * child fills this view.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        binding = LayoutSubscribeDmBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        afterInit(context, attrs)
    }

    /**
     * Null clears the message. A missing price becomes "0", while a null name is passed to the
     * string resource unchanged.
     */
    fun setData(userResponse: UserResponse?){
        if(userResponse == null){
            binding.tvSubscribeMessage.text = ""
            return
        }
        setData(userResponse.dmMonthlyPriceDecimalString ?: "0", userResponse.fullName)
    }

    private fun setData(dmPrice:String, userName:String?){
        binding.tvSubscribeMessage.text = context.getString(
            R.string.subscribe_to_dm_place_holder,
            dmPrice,
            userName
        )
    }

    /**
     * The callback goes on the inner subscribe layout, so taps elsewhere in this view do not
     * trigger it.
     */
    fun onSubscribeClickListener(callback: OnClickListener) {
        binding.layoutSubscribe.setOnClickListener(callback)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
    }
}
