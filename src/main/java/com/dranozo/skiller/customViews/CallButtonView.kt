/*
 * A custom ConstraintLayout that shows a round toggle button made of a background image and an
 * icon image, each with an on and an off drawable taken from XML attributes or from built-in
 * defaults. Each constructor runs init, which inflates the binding, reads the attributes and then
 * calls afterInit to fill in missing drawables and attach the click listener. A click flips
 * isButtonEnable, redraws through setDefaultViewsBehaviour and reports the new state to the
 * registered IViewCallback. simulateClickBehaviour redraws without reporting. setButtonEnabled is
 * separate: it controls whether clicks are accepted and dims the layout, and it leaves the on/off
 * state alone.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutCallButtonBinding

class CallButtonView : ConstraintLayout {

    companion object {
        private const val ALPHA = 0.4f
        private const val DEFAULT_TIP_SUM = 1
        private const val MAX_TIP_DEPOSIT = 1000
        private const val MIN_TIP_DEPOSIT = 0
    }
    /**
     * The toggle's on/off state. It starts off, so the off drawables are shown first. It is
     * distinct from View.isEnabled, which is what setButtonEnabled changes.
     */
    private var isButtonEnable: Boolean = false

    // background and icon drawables
    private var onBackground : Drawable? = null
    private var offBackground : Drawable? = null

    private var onIcon : Drawable? = null
    private var offIcon : Drawable? = null

    private lateinit var binding: LayoutCallButtonBinding
    /**
     * Held only while the view is attached, because onDetachedFromWindow clears it.
     */
    private var callback: IViewCallback? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
    )

    private fun init(context: Context, attrs: AttributeSet?) {
        // binding must be set before any other method touches it, so every constructor calls init
        // first.
        binding = LayoutCallButtonBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        if (attrs != null) {
            // With no attributes, the drawables stay null at this point and all four defaults are
            // used.
            val arr = context.theme.obtainStyledAttributes(attrs, R.styleable.CallButtonView, 0, 0)

            // indices into R.styleable.CallButtonView
            val size = arr.getDimensionPixelOffset(4, -1)
            if (size > 0) {
                val layout = binding.imgButton.layoutParams
                layout.width  = size
                layout.height = size
                binding.imgButton.layoutParams = layout
            }

            // A null result here is replaced with a default later in setDefaultViewsBehaviour.
            onIcon = arr.getDrawable(3)
            offIcon = arr.getDrawable(2)

            onBackground = arr.getDrawable(1)
            offBackground = arr.getDrawable(0)

            val buttonName = arr.getString(5)
            if (!TextUtils.isEmpty(buttonName)) {
                binding.tvButtonName.text = buttonName
            }

            // The size is in pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling it a
            // second time.
            val textSize = arr.getDimensionPixelSize(6, -1)
            if (textSize > 0) {
                binding.tvButtonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            }
            // The TypedArray is recycled only after every value has been read.
            arr.recycle()
        }

        afterInit()
    }

    private fun afterInit() {
        setDefaultViewsBehaviour()
        setCallbacks()
        setViewsClickListeners()
    }

    /**
     * Fills in only the drawables that are still null, so attribute values survive repeated calls.
     * It then shows the on pair when isButtonEnable is true and the off pair otherwise. It serves
     * both the first display and every redraw.
     */
    private fun setDefaultViewsBehaviour() {
        // set default values of icons
        if (onIcon == null) {
            onIcon = ContextCompat.getDrawable(context, R.drawable.ic_speaker_white)
        }

        if (offIcon == null) {
            offIcon = ContextCompat.getDrawable(context, R.drawable.ic_speaker_blue)
        }

        // set default values of background drawables
        if (onBackground == null) {
            onBackground = ContextCompat.getDrawable(context, R.drawable.oval_shape_blue)
        }

        if (offBackground == null) {
            offBackground = ContextCompat.getDrawable(context, R.drawable.oval_shape_blue_outline)
        }

        if (isButtonEnable) {
            binding.imgButton.setImageDrawable(onBackground)
            binding.imgIcon.setImageDrawable(onIcon)
        } else {
            binding.imgButton.setImageDrawable(offBackground)
            binding.imgIcon.setImageDrawable(offIcon)
        }
    }

    private fun setCallbacks() {}

    fun setViewsClickListeners() {
        // The state is flipped first, then redrawn, then reported, so the callback sees the state
        // already on screen. Example: the state is false, a click makes it true, the on drawables
        // are shown and onEnable(true) is called.
        binding.mainLayout.setOnClickListener {
            isButtonEnable = !isButtonEnable
            setDefaultViewsBehaviour()
            callback?.onEnable(isButtonEnable)
        }
    }

    /**
     * Sets and shows a state from code without calling the callback.
     */
    fun simulateClickBehaviour(isButtonEnable: Boolean) {
        this.isButtonEnable = isButtonEnable
        setDefaultViewsBehaviour()
    }

    /**
     * Disabling stops mainLayout click handling and sets alpha to ALPHA, 0.4. Enabling restores
     * full opacity. isButtonEnable is not changed.
     */
    fun setButtonEnabled(isButtonEnable: Boolean) {
        isEnabled = isButtonEnable
        binding.mainLayout.isEnabled = isButtonEnable
        if (isButtonEnable) {
            binding.mainLayout.alpha = 1.0f
        } else {
            binding.mainLayout.alpha = ALPHA
        }
    }

    fun setCallback(callback: IViewCallback) {
        this.callback = callback
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Once detached, the view no longer passes clicks to its former callback.
        this.callback = null
    }

    interface IViewCallback {
        fun onEnable(isEnable: Boolean)
    }
}
