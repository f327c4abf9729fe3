/*
 * A two-state switch drawn as a single image. It inflates its layout into itself and keeps the
 * checked state in isChecked. Each method that sets the state also pushes the new value to the
 * optional ICustomCheckBoxListener and swaps the image between the on and off drawables. The state
 * can be set directly, toggled by onClicked, or taken from UserManager.isOnline. setEnabledMode
 * only dims and disables the image view and leaves the checked state alone.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutCustomSwitchBinding
import com.dranozo.skiller.managers.UserManager

class CustomSwitchBoxView : LinearLayout {

    private lateinit var binding: LayoutCustomSwitchBinding

    private var callback: ICustomCheckBoxListener? = null

    var isChecked = true

    var isEnabledForClick = true

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Inflates without a parent and then adds the root as a child, so this LinearLayout supplies
     * the child's layout params.
     */
    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = LayoutCustomSwitchBinding.inflate(inflater)
        this.addView(binding.root)
        afterInit()
    }

    private fun afterInit() {
    }

    fun setCallback(callback: ICustomCheckBoxListener) {
        this.callback = callback
    }

    fun setMode(isChecked: Boolean) {
        this.changeMode(isChecked)
        this.isChecked = isChecked
    }

    fun changeMode() {
        this.changeMode(isChecked)
    }

    /**
     * The listener is notified on every call, even when the value did not change, so setting the
     * initial mode also fires setChecked.
     */
    fun changeMode(isChecked: Boolean) {
        this.isChecked = isChecked
        callback?.setChecked(isChecked)
        if (isChecked) {
            binding.imgCheckBox.setImageResource(R.drawable.ic_switch_on)
        } else {
            binding.imgCheckBox.setImageResource(R.drawable.ic_switch_off)
        }
    }

    fun setUnCheckedStyle() {
        isChecked = false
        callback?.setChecked(false)
        binding.imgCheckBox.setImageResource(R.drawable.ic_switch_off)
    }

    fun setCheckedStyle() {
        isChecked = true
        callback?.setChecked(true)
        binding.imgCheckBox.setImageResource(R.drawable.ic_switch_on)
    }

    /**
     * Example: from true, isChecked becomes false, and changeMode then draws ic_switch_off and
     * reports false to the listener.
     */
    fun onClicked() {
        isChecked = !isChecked
        this.changeMode()
    }

    fun setModeByAvailability() {
        this.changeMode(UserManager.isOnline)
    }

    /**
     * Alpha is 1 when enabled and 0.4 when disabled; only the image view changes, not this layout
     * itself.
     */
    fun setEnabledMode(isEnabled: Boolean) {
        isEnabledForClick = isEnabled
        if (isEnabled) {
            binding.imgCheckBox.alpha = 1f
            binding.imgCheckBox.isEnabled = true
            binding.imgCheckBox.isClickable = true

        } else {
            binding.imgCheckBox.alpha = 0.4f
            binding.imgCheckBox.isEnabled = false
            binding.imgCheckBox.isClickable = false
        }
    }

    interface ICustomCheckBoxListener {
        fun setChecked(isChecked: Boolean)
    }
}
