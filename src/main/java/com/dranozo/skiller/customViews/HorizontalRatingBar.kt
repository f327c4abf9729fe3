/*
 * Shows a five-star rating row that the caller can also make clickable. Each constructor inflates
 * the star layout and reads two optional star drawables from XML attributes. setRating repaints
 * every star from a double. enableRatingClick makes each star set its own whole-number rating and
 * report it to the Callback. Clicks do nothing until enableRatingClick is called, but the callback
 * can be set before or after it.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutHorizontalRatingBarBinding
import kotlin.math.roundToInt

class HorizontalRatingBar : ConstraintLayout {
    private lateinit var binding: LayoutHorizontalRatingBarBinding
    private var callback: Callback? = null
    /**
     * Both drawables stay null when the view is built in code or the attributes are absent, and
     * setRating then uses the built-in blue star resources.
     */
    private var startSelectedImage: Drawable? = null
    private var startUnSelectedImage: Drawable? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs)
    }

    /**
     * The inflated root is added with no layout params, so this wrap-content pair is what it gets.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Every constructor funnels here, so binding is set before any public method can touch the
     * stars.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        binding = LayoutHorizontalRatingBarBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {

        if (attrs != null) {
            val a =
                context.theme.obtainStyledAttributes(attrs, R.styleable.HorizontalRatingBar, 0, 0)
            // index 0: selected star drawable, index 1: unselected star drawable
            startSelectedImage = a.getDrawable(0)
            startUnSelectedImage = a.getDrawable(1)
            a.recycle()
        }
    }

    fun setRating(rating: Double){

        val starsArray = arrayOf(
            binding.imgStart1,
            binding.imgStart2,
            binding.imgStart3,
            binding.imgStart4,
            binding.imgStart5
        )

        // Every star is reset to unselected first, so a lower rating clears stars filled by an
        // earlier call.
        if (startUnSelectedImage != null){
            for (star in starsArray) {
                star.setImageDrawable(startUnSelectedImage)
            }
        } else {
            for (star in starsArray) {
                star.setImageResource(R.drawable.ic_star_blue_outline_svg)
            }
        }

        /* for instance: 3.6 --> 4  */
        val ratingRoundUp = rating.roundToInt()

        // Stars whose index is below the rounded rating are filled. For example, 3.6 rounds to 4
        // and fills indices 0 to 3, and 0.4 rounds to 0 and fills none. Values above 5 fill all
        // five stars, negatives fill none, and NaN makes roundToInt throw.
        for (i in starsArray.indices) {
            if (ratingRoundUp > i) {
                if (startSelectedImage != null){
                    starsArray[i].setImageDrawable(startSelectedImage)

                } else {
                    starsArray[i].setImageResource(R.drawable.ic_star_blue_full_svg)
                }
            }
        }
    }

    /**
     * Each listener repaints first and then notifies. The callback is read when the click happens,
     * so a null callback just skips the notification.
     */
    fun enableRatingClick(){

        binding.imgStart1.setOnClickListener {
            setRating(1.0)
            callback?.onRatingChanged(1)
        }

        binding.imgStart2.setOnClickListener {
            setRating(2.0)
            callback?.onRatingChanged(2)

        }

        binding.imgStart3.setOnClickListener {
            setRating(3.0)
            callback?.onRatingChanged(3)

        }

        binding.imgStart4.setOnClickListener {
            setRating(4.0)
            callback?.onRatingChanged(4)

        }

        binding.imgStart5.setOnClickListener {
            setRating(5.0)
            callback?.onRatingChanged(5)

        }

    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    interface Callback {
        fun onRatingChanged(rating: Int)
    }

}
