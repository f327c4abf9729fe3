/*
 * Keeps a switch and a number stepper in step with each other. When the stepper reports its
 * minimum, the switch turns off; when it reports a valid number, the switch turns on; when the
 * switch is unchecked, the number resets to 0. Each constructor calls init, which inflates and
 * attaches the layout, caches both children, then wires the callbacks and click listener before
 * showing the default number. The public setters and getter pass straight through to the stepper
 * or the switch.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranozo.skiller.databinding.LayoutNumberIncrementWithCheckboxViewBinding

class NumberIncrementWithCheckboxView : ConstraintLayout {

    /**
     * Used when a child is added without its own params, as binding.root is in init, so the
     * inflated layout fills the width and wraps its height.
     */
    override fun generateDefaultLayoutParams(): LayoutParams? =
        LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

    constructor(context: Context) :
        super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) :
        super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context, attrs)
    }

    private lateinit var binding: LayoutNumberIncrementWithCheckboxViewBinding

    private lateinit var customSwitch: CustomSwitchBoxView
    private lateinit var numberIncrement: NumberIncrementView

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so the root has no layout params until addView gives it the
        // defaults above.
        binding = LayoutNumberIncrementWithCheckboxViewBinding.inflate(inflater)
        this.addView(binding.root)

        customSwitch = binding.customSwitch
        numberIncrement = binding.numberIncrement

        // Must run after both children are cached, because the lateinit fields throw if they are
        // read before assignment.
        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
        setDefaultViewsBehaviour()
        setCallbacks()
        setViewsClickListeners()
        numberIncrement.setDefaultNumberText()
    }

    private fun setCallbacks() {
        numberIncrement.setCallback(
            object : NumberIncrementView.IViewCallback {
                override fun onMinNumberReached() {
                    // Calls setMode only when the state actually changes, and never re-enables the
                    // switch here.
                    if (customSwitch.isChecked)
                        customSwitch.setMode(false)
                }

                override fun onValidNumberSelected() {
                    if (!customSwitch.isChecked)
                        customSwitch.setMode(true)
                }
            }
        )

        customSwitch.setCallback(object : CustomSwitchBoxView.ICustomCheckBoxListener {
            override fun setChecked(isChecked: Boolean) {
                // Only unchecking acts, and it sets the stepper to 0; checking leaves the number
                // for the click listener to handle.
                if (!isChecked) {
                    numberIncrement.setSelectedNumber(0)
                }
            }
        })
    }

    fun setViewsClickListeners() {
        // onClicked toggles the switch first, so isChecked already holds the new state. If it is
        // now on and the number is 0, the default number is shown instead of zero. A null number
        // leaves the stepper unchanged.
        customSwitch.setOnClickListener {
            customSwitch.onClicked()
            if (customSwitch.isChecked) {
                getSelectedNumber()?.let {
                    if (it == 0) {
                        numberIncrement.setDefaultNumberText()
                    }

                }
            }
        }
    }

    private fun setDefaultViewsBehaviour() {

    }


    fun setSelectedNumber(number: Int) {
        numberIncrement.setSelectedNumber(number)
    }

    fun getSelectedNumber(): Int? {
        return numberIncrement.getSelectedNumber()
    }


    fun setSwitchSelected(isSwitchSelected: Boolean) {
        customSwitch.setMode(isSwitchSelected)
    }

    fun setMaxNumber(maxNumber: Int) {
        numberIncrement.setMaxNumber(maxNumber)
    }

    fun setMinNumber(minNumber: Int) {
        numberIncrement.setMinNumber(minNumber)
    }

    fun setDefaultNumber(defaultNumber: Int) {
        numberIncrement.setDefaultNumber(defaultNumber)
    }

}
