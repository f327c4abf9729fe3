/*
 * Combines a TextWithSubtitle and a CustomSwitchBoxView in one inflated layout, passing its own
 * XML attributes on to the inner text view. Each constructor calls init, which inflates the
 * binding and then calls afterInit. afterInit reads attributes only when they are present but
 * always installs the switch's click listener. Callers reach the inner views through the two
 * getters and register a listener through setCallback.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutTextWithSubtitleWithCheckBoxBinding

class TextWithSubtitleWithSwitchBox : FrameLayout {

    private lateinit var binding: LayoutTextWithSubtitleWithCheckBoxBinding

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

    private fun init(context: Context, attrs: AttributeSet?) {

        val inflater: LayoutInflater = LayoutInflater.from(context)
        binding = LayoutTextWithSubtitleWithCheckBoxBinding.inflate(inflater)
        addView(binding.root)

        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
        attrs?.also {
            val typedArray = context.theme.obtainStyledAttributes(it, R.styleable.TextWithSubtitleAndCheckBox, 0, 0)
            val title = typedArray.getText(R.styleable.TextWithSubtitleAndCheckBox_title)
            val subTitle = typedArray.getText(R.styleable.TextWithSubtitleAndCheckBox_subTitle)
            val titleColor = typedArray.getColor(
                R.styleable.TextWithSubtitleAndCheckBox_titleColor,
                ContextCompat.getColor(context, R.color.clear_blue)
            )

            // In the layout editor preview, only the title, subtitle and color are applied,
            // through setEditMode. Sizes, title-only mode and the big divider are applied only at
            // runtime.
            if (this.isInEditMode) {
                binding.textWithSubtitle.setEditMode(title, subTitle, titleColor)
            } else {
                // toString drops any styling in the attribute text; a missing attribute gives
                // null, which setTitle and setSubtitle ignore.
                binding.textWithSubtitle.setTitle(title?.toString())
                binding.textWithSubtitle.setSubtitle(subTitle?.toString())
                binding.textWithSubtitle.setTitleTextColor(titleColor)

                // -1 when the attribute is absent; setTitleTextSize skips non-positive values, so
                // the inner layout's size remains.
                binding.textWithSubtitle.setTitleTextSize(typedArray.getDimensionPixelSize(R.styleable.TextWithSubtitleAndCheckBox_titleSize, -1))
                binding.textWithSubtitle.setSubTitleTextSize(typedArray.getDimensionPixelSize(R.styleable.TextWithSubtitleAndCheckBox_subTitleSize, -1))

                binding.textWithSubtitle.setOnlyTitle(
                    typedArray.getBoolean(
                        R.styleable.TextWithSubtitleAndCheckBox_isOnlyTitle,
                        false
                    )
                )

                binding.textWithSubtitle.setShowBigDivider(
                    typedArray.getBoolean(
                        R.styleable.TextWithSubtitleAndCheckBox_showBigDivider,
                        false
                    )
                )
            }
            typedArray.recycle()
        }

        // Installed even when attrs is null, so a switch built in code still responds to clicks.
        binding.customSwitch.setOnClickListener {
            // Clicks are ignored unless isEnabledForClick is true; otherwise changeMode receives
            // the inverse of the current isChecked.
            if (getSwitchBox().isEnabledForClick)
                binding.customSwitch.changeMode(!getSwitchBox().isChecked)
        }
    }

    fun setCallback(callback: CustomSwitchBoxView.ICustomCheckBoxListener) {
        getSwitchBox().setCallback(callback)
    }

    fun getSwitchBox(): CustomSwitchBoxView {
        return binding.customSwitch
    }

    fun getTextWithSubTitle(): TextWithSubtitle {
        return binding.textWithSubtitle
    }

}
