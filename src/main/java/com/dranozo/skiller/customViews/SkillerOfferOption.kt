/*
 * Builds a clickable offer row by inflating a bound layout into a FrameLayout and setting it up
 * from XML attributes. Every constructor goes through init, which inflates and attaches the layout
 * before afterInit reads the styled attributes, so the binding exists before any attribute is
 * applied. The attributes show or hide two dividers and a bold text, fill the icon, title and
 * subtitle, and can resize the icon. After construction, setViewEnabled enables or dims the row
 * and setOnClicked attaches a click action, both on the inner main layout.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutSkillerOfferOptionBinding

class SkillerOfferOption : FrameLayout {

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

    /**
     * Set by init inside every constructor, so the public methods can use it once the view exists.
     */
    private lateinit var binding: LayoutSkillerOfferOptionBinding

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflated with no parent, so addView gives the root this container's default layout
        // params rather than those in its XML.
        binding = LayoutSkillerOfferOptionBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        afterInit(context, attrs)
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
        // With no attrs, as when the view is built from code, the dividers, icon, texts and icon
        // size keep whatever the inflated layout declares.
        attrs?.also {
            val typedArray = context.theme.obtainStyledAttributes(
                    it, R.styleable.SkillerOfferOption,
                    0, 0
            )

            val showTopDivider = typedArray.getBoolean(R.styleable.SkillerOfferOption_showTopOptionDivider, false)
            val showBottomDivider = typedArray.getBoolean(R.styleable.SkillerOfferOption_showBottomOptionDivider, false)
            // Dividers are hidden with INVISIBLE rather than GONE, so a hidden divider still
            // reserves its space in the layout.
            if (showTopDivider) {
                binding.imgTopDivider.visibility = View.VISIBLE
            } else {
                binding.imgTopDivider.visibility = View.INVISIBLE
            }

            if (showBottomDivider) {
                binding.imgBottomDivider.visibility = View.VISIBLE
            } else {
                binding.imgBottomDivider.visibility = View.INVISIBLE
            }

            val imgIconDrawable = typedArray.getDrawable(R.styleable.SkillerOfferOption_imgIcon)
            if(imgIconDrawable != null){
                binding.imgIcon.setImageDrawable(imgIconDrawable)
            }

            val optionTitle = typedArray.getString(R.styleable.SkillerOfferOption_optionTitle)
            // A missing or empty title leaves the layout's own text in place; the subtitle below
            // follows the same rule.
            if(!optionTitle.isNullOrEmpty()){
                binding.tvTitle.setText(optionTitle)
            }

            val optionSubtitle = typedArray.getString(R.styleable.SkillerOfferOption_optionSubtitle)
            if(!optionSubtitle.isNullOrEmpty()){
                binding.tvSubtitle.setText(optionSubtitle)
            }

            val optionBoldText = typedArray.getString(R.styleable.SkillerOfferOption_optionBoldText)
            if(!optionBoldText.isNullOrEmpty()){
                binding.tvBoldText.text = optionBoldText
                binding.tvBoldText.visibility = View.VISIBLE
            }else{
                // The hidden bold text still takes up its space, because INVISIBLE is used.
                binding.tvBoldText.visibility = View.INVISIBLE
            }

            // -1 marks an unset size. The icon is resized only when both sizes are positive, so a
            // width of 24px with no height keeps the layout's icon size.
            val height = typedArray.getDimensionPixelOffset(R.styleable.SkillerOfferOption_imgIconHeight,-1)
            val width = typedArray.getDimensionPixelOffset(R.styleable.SkillerOfferOption_imgIconWidth,-1)
            if(width > 0 && height > 0){
                binding.imgIcon.layoutParams = binding.imgIcon.layoutParams.apply {
                    this.width = width
                    this.height = height
                }
            }
            // Recycled only inside the attrs branch, since a TypedArray is obtained only when
            // attrs were given.
            typedArray.recycle()


        }
    }

    fun setTitleText(){

    }
    fun setViewEnabled(isViewEnable:Boolean){
        // Both this view and the inner layout are disabled, so the click listener on mainLayout
        // stops firing, and the 0.4 alpha dims the row.
        this.isEnabled = isViewEnable
        binding.mainLayout.isEnabled = isViewEnable
        if(isViewEnable){
            binding.mainLayout.alpha = 1f
        }else{
            binding.mainLayout.alpha = ALPHA
        }
    }
    /**
     * The listener sits on mainLayout, not on this view, so it follows the enabled state set by
     * setViewEnabled; calling this again replaces the previous action.
     */
    fun setOnClicked(onClickListener:() -> Unit){

        binding.mainLayout.setOnClickListener {
            onClickListener()
        }

    }

    companion object{
        private const val ALPHA = .4f
    }

}
