/*
 * A profile-style row that inflates its layout and, when XML attributes are present, sets divider
 * visibility, icon drawable and size, title, and free-minutes text from the CommunicationView
 * styleable. After construction, setters change the free-minutes and price text and an enabled
 * state that dims the main layout. Setters skip null or empty text, so the layout's or attributes'
 * values stay in place.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutCommunicationViewBinding

class CommunicationView : ConstraintLayout {
    private lateinit var binding: LayoutCommunicationViewBinding

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    /**
     * The root is inflated without a parent, so addView uses these wrap-content params for it.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        binding = LayoutCommunicationViewBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
        // Without attrs, when built from code, every child keeps what the inflated layout defines.
        attrs?.let {
            // Attribute indices follow the order of the R.styleable.CommunicationView array
            val typedArray = context.theme.obtainStyledAttributes(it, R.styleable.CommunicationView, 0, 0)
            // Both dividers default to visible; false makes them INVISIBLE, so their space stays
            // in the layout.
            val topDividerDisplay = typedArray.getBoolean(6, true)
            val bottomDividerDisplay = typedArray.getBoolean(4, true)
            if (topDividerDisplay) binding.imgTopDivider.visibility = View.VISIBLE
            else binding.imgTopDivider.visibility = View.INVISIBLE
            if (bottomDividerDisplay) binding.imgBottomDivider.visibility = View.VISIBLE
            else binding.imgBottomDivider.visibility = View.INVISIBLE

            val iconDrawable = typedArray.getDrawable(1)
            iconDrawable?.let {
                binding.imgIcon.setImageDrawable(it)
            }
            // A missing or empty string leaves the layout's own title and free-minutes text.
            val topbarTitle = typedArray.getString(7)
            if (!TextUtils.isEmpty(topbarTitle)) binding.tvTitle.text = topbarTitle

            val freeMinutesText = typedArray.getString(0)
            if (!TextUtils.isEmpty(freeMinutesText)) binding.tvTimeFree.text = freeMinutesText

            // Defaults to false, so the free-minutes text shows unless the attribute says
            // otherwise.
            if (typedArray.getBoolean(5, false)) binding.tvTimeFree.visibility = View.GONE
            else binding.tvTimeFree.visibility = View.VISIBLE

            // -1 marks a missing size. Both must be positive, so a width of 24px with no height
            // leaves the icon at its layout size.
            val iconWidth = typedArray.getDimensionPixelOffset(3, -1)
            val iconHeight = typedArray.getDimensionPixelOffset(2, -1)
            // Every value is already copied into a local, so recycling here is done before the
            // resize uses them.
            typedArray.recycle()
            if (iconWidth > 0 && iconHeight > 0) {
                val params = binding.imgIcon.layoutParams
                params.width = iconWidth
                params.height = iconHeight
                binding.imgIcon.layoutParams = params
            }
        }
    }

    fun setTitleText() {
    }

    fun hideFreeTimeText() {
        binding.tvTimeFree.visibility = View.GONE
    }

    fun setFreeMinutesText(text: String?) {
        if (!TextUtils.isEmpty(text)) {
            binding.tvTimeFree.text = text
        }
    }

    fun setPriceText(price: String?) {
        if (!TextUtils.isEmpty(price)) {
            binding.tvPricePerMinute.text = price
        }
    }

    /**
     * Alpha goes to 1 when enabled and ALPHA (0.4) when disabled.
     */
    fun setViewEnabled(isViewEnable: Boolean) {
        this.isEnabled = isViewEnable
        binding.mainLayout.isEnabled = isViewEnable
        if (isViewEnable) binding.mainLayout.alpha = 1f
        else binding.mainLayout.alpha = ALPHA
    }

    companion object {
        private const val TAG = "ProfileView"
        private const val ALPHA = 0.4f
    }
}
