/*
 * A ConstraintLayout that pairs an amount picker with a submit button and reports the submit
 * result to an outside callback. Construction reads an optional subtitle and button label from
 * XML. It then sets the picker to a "$" prefix, a range of 0 to 1000 and a start value of 1. The
 * picker's callbacks turn the button on and off. A click checks the balance through UserManager
 * and then calls either onSubmitClicked with the amount or onNotEnoughFounds.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutTipViewBinding
import com.dranozo.skiller.managers.UserManager

class TipView : ConstraintLayout {

    private lateinit var binding: LayoutTipViewBinding
    private var callback: IViewCallback? = null

    private lateinit var numberIncrement: NumberIncrementView

    /**
     * While true, the default, reaching the minimum disables submit; dontDisableActionButton
     * clears it and nothing sets it back.
     */
    private var isNeedToDisableActionButton = true

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Children added without their own params, such as the inflated root, fill the width and wrap
     * their height.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // The layout is inflated without a parent and then added, so its root gets the params from
        // generateDefaultLayoutParams.
        binding = LayoutTipViewBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        numberIncrement = binding.numberIncrement

        // Attributes exist only when the view comes from XML; if it is built in code, the layout's
        // own subtitle and button text stay.
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(
                    attrs, R.styleable.TipView, 0, 0)

            val subTitle = a.getString(R.styleable.TipView_sub_title)

            if (!subTitle.isNullOrEmpty()) {
                binding.twsTip.setSubtitle(subTitle)
            }

            val btnName = a.getString(R.styleable.TipView_button_name)
            // Both strings are read before recycling; a missing or empty value leaves the layout
            // text unchanged.
            a.recycle()

            if (!btnName.isNullOrEmpty()) {
                binding.tvSubmit.setText(btnName)
            }
        }

        afterInit()
    }

    /**
     * The picker's range and start value are set before its callback is registered, and its text
     * is set again at the end.
     */
    private fun afterInit() {
        setDefaultViewsBehaviour()
        setCallbacks()
        setViewsClickListeners()
        numberIncrement.setDefaultNumberText()
    }

    private fun setDefaultViewsBehaviour() {
        // With these values a new view shows 1, within 0 to 1000; setMinNumber, setMaxNumber and
        // setDefaultNumber can change them later.
        numberIncrement.setTextPrefix("$")
        numberIncrement.setTextFormat("")
        numberIncrement.setDefaultNumber(DEFAULT_TIP_SUM)
        numberIncrement.setMinNumber(MIN_TIP_DEPOSIT)
        numberIncrement.setMaxNumber(MAX_TIP_DEPOSIT)

        numberIncrement.setDefaultNumberText()
    }

    private fun setCallbacks() {
        numberIncrement.setCallback(object : NumberIncrementView.IViewCallback {
            override fun onMinNumberReached() {
                if (isNeedToDisableActionButton) {
                    binding.tvSubmit.setDisable()
                }
            }

            // Any valid selection enables submit again, even after dontDisableActionButton.
            override fun onValidNumberSelected() {
                binding.tvSubmit.setEnable()
            }
        })
    }

    fun setViewsClickListeners() {
        binding.tvSubmit.setOnClickListener {
            // The button is disabled for the check and enabled again on both branches. For
            // example, picking 5 checks hasEnoughBalance(5.0) and, if it passes, calls
            // onSubmitClicked(5).
            binding.tvSubmit.setDisable()
            if (UserManager.hasEnoughBalance(getSelectedNumber()?.toDouble())) {
                callback?.onSubmitClicked(getSelectedNumber())
                binding.tvSubmit.setEnable()
            } else {
                callback?.onNotEnoughFounds()
                binding.tvSubmit.setEnable()
            }
        }
    }

    fun setSelectedNumber(number: Int) {
        numberIncrement.setSelectedNumber(number)
    }

    fun getSelectedNumber(): Int? {
        return numberIncrement.getSelectedNumber()
    }

    fun setMaxNumber(maxNumber: Int) {
        numberIncrement.setMaxNumber(maxNumber)
    }

    fun setMinNumber(minNumber: Int) {
        numberIncrement.setMinNumber(minNumber)
    }

    /**
     * Unlike the min and max setters, this also refreshes the shown number to the new default.
     */
    fun setDefaultNumber(defaultNumber: Int) {
        numberIncrement.setDefaultNumber(defaultNumber)
        numberIncrement.setDefaultNumberText()
    }

    fun dontDisableActionButton() {
        isNeedToDisableActionButton = false
    }

    fun setCallback(callback: IViewCallback) {
        this.callback = callback
    }

    /**
     * The callback is dropped on detach, so after reattaching clicks reach no one until
     * setCallback is called again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.callback = null
    }

    interface IViewCallback {
        fun onSubmitClicked(tipSum: Int?)
        fun onNotEnoughFounds()
    }

    companion object {
        private const val DEFAULT_TIP_SUM = 1
        private const val MIN_TIP_DEPOSIT = 0
        private const val MAX_TIP_DEPOSIT = 1000
    }
}
