/*
 * A number picker built from a label and two image buttons. Tapping a button moves selectedNumber
 * by one inside currentMinNumber..currentMaxNumber, and holding it starts a coroutine that keeps
 * stepping at shorter and shorter intervals. Every step goes through an isMax/isMinNumberValid
 * check, which enables or dims the buttons and notifies the callback, and then through
 * setFormatText, which writes the label. The isDuringLongClick flag is shared by the long-click
 * loops, the touch listeners and cancelNumberIncrementJob. Releasing the button, reaching a limit
 * or detaching the view clears the flag, and that stops the loop.
 */
package com.dranozo.skiller.customViews

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutNumberIncrementBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class NumberIncrementView : LinearLayout {

    /**
     * Null until a caller sets a number, and while it is null neither button changes the value.
     */
    private var selectedNumber : Int? = null
    private var currentDefaultNumber : Int = DEFAULT_NUMBER
    private var currentMinNumber : Int = DEFAULT_MIN_NUMBER
    private var textPrefix : String? = null
    /**
     * Appended after the number, so 5 shows as "5:00", or as "At 5:00" with the prefix "At ".
     */
    private var textFormat: String = ":00"
    private var callback: IViewCallback? = null
    /**
     * Only the outer Default-dispatcher coroutine is kept here.
     */
    private var numberIncrementJob : Job? = null

    internal var currentMaxNumber : Int = DEFAULT_MAX_NUMBER
    /**
     * Read on every loop iteration, so clearing it is what actually stops a running long press.
     */
    internal var isDuringLongClick = false

    private lateinit var binding : LayoutNumberIncrementBinding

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
        // The binding must exist before afterInit and the listeners touch its views. It is
        // inflated without a parent and then added as this layout's only child.
        binding = LayoutNumberIncrementBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        afterInit(context, attrs)
        setClickListeners()
        setButtonsEnabled()
    }

    private fun setClickListeners() {
        binding.imgPlus.setOnClickListener {
            incrementNumberIfValid()
        }

        // Returns false so the button's own click and long-click handling still run. This listener
        // only watches for the finger lifting or the gesture being cancelled.
        binding.imgPlus.setOnTouchListener { view, event ->
            if(event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL){
                if(isDuringLongClick){
                    cancelNumberIncrementJob()
                }
            }
            false
        }

        binding.imgMinus.setOnTouchListener { view, event ->
            if(event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL){
                if(isDuringLongClick){
                    cancelNumberIncrementJob()
                }
            }
            false
        }

        binding.imgMinus.setOnClickListener {
            decrementNumberIfValid()
        }

        // The long press hands stepping over to a coroutine, and a single tap is left to the click
        // listener.
        binding.imgPlus.setOnLongClickListener {
            isDuringLongClick = true

            // The inner launch is on GlobalScope, so it is not a child of this job. Cancelling
            // numberIncrementJob does not reach it, and the loop ends by seeing isDuringLongClick
            // as false.
            numberIncrementJob = GlobalScope.launch(Dispatchers.Default) {
                GlobalScope.launch(Dispatchers.Main) {

                    //increment very slow to max number
                    withTimeoutOrNull(FAST_INCREMENT_TIMEOUT) {
                        // Runs at most currentMaxNumber steps. With the default max of 10 at 115
                        // ms, that takes about 1150 ms and ends before the 2000 ms timeout. With a
                        // larger range the timeout cuts it off after about 17 steps.
                        for (i in 0 until currentMaxNumber) {

                            if (isDuringLongClick) {
                                incrementNumberIfValid()
                                delay(LONG_CLICK_REGULAR_SPEED)
                            } else {
                                // Returning ends only this phase. The next phases still start, and
                                // they find the flag cleared.
                                cancelLongPress()
                                return@withTimeoutOrNull
                            }
                        }
                    }

                    //increment faster to max number
                    withTimeoutOrNull(FAST_INCREMENT_TIMEOUT) {
                        for (i in 0 until currentMaxNumber) {

                            if (isDuringLongClick) {
                                incrementNumberIfValid()
                                delay(LONG_CLICK_DOUBLE_SPEED)
                            } else {
                                // There is no return here, so each remaining iteration calls
                                // cancelLongPress without delaying and the loop runs out
                                // immediately.
                                cancelLongPress()
                            }
                        }
                    }

                    //increment even faster to max number
                    for (i in 0 until currentMaxNumber) {

                        if (isDuringLongClick) {
                            incrementNumberIfValid()
                            delay(LONG_CLICK_TRIPLE_SPEED)
                        } else {
                            cancelLongPress()
                        }
                    }
                }
            }

            // Returns false, so the long press is not reported as consumed.
            false
        }

        binding.imgMinus.setOnLongClickListener {
            isDuringLongClick = true

            numberIncrementJob = GlobalScope.launch(Dispatchers.Default) {
                GlobalScope.launch(Dispatchers.Main) {

                    //decrement very slow to min number
                    withTimeoutOrNull(FAST_INCREMENT_TIMEOUT) {
                        // The count is bounded by currentMaxNumber, not by the min..max distance.
                        // Stepping stops earlier once decrementNumberIfValid reaches the minimum
                        // and clears the flag.
                        for (i in 0 until currentMaxNumber) {

                            if (isDuringLongClick) {
                                decrementNumberIfValid()
                                delay(LONG_CLICK_REGULAR_SPEED)
                            } else {
                                cancelLongPress()
                                return@withTimeoutOrNull
                            }
                        }
                    }

                    //decrement faster to min number
                    withTimeoutOrNull(FAST_INCREMENT_TIMEOUT) {
                        for (i in 0 until currentMaxNumber) {

                            if (isDuringLongClick) {
                                decrementNumberIfValid()
                                delay(LONG_CLICK_DOUBLE_SPEED)
                            } else {
                                cancelLongPress()
                            }
                        }
                    }

                    //decrement even faster to min number
                    for (i in 0 until currentMaxNumber) {

                        if (isDuringLongClick) {
                            decrementNumberIfValid()
                            delay(LONG_CLICK_TRIPLE_SPEED)
                        } else {
                            cancelLongPress()
                        }
                    }
                }
            }

            false
        }
    }

    private fun cancelNumberIncrementJob(){
        // The flag is cleared first so that the inner Main coroutine, which cancel() does not
        // reach, stops at its next check.
        isDuringLongClick = false
        numberIncrementJob?.cancel()
    }

    internal fun decrementNumberIfValid() {
        if (isMinNumberValid()) {
            selectedNumber = selectedNumber!! - 1
            setFormatText(selectedNumber)
            // The result is ignored. This second check runs for its side effect of dimming the
            // minus button when the new value equals the minimum, for example when 1 goes to 0
            // with min 0.
            isMinNumberValid()
        }
        else{
            // Hitting the limit during a long press ends the press, and a tap at the limit does
            // the same harmlessly.
            cancelNumberIncrementJob()
        }
    }

    internal fun incrementNumberIfValid() {
        if (isMaxNumberValid()) {
            selectedNumber = selectedNumber!! + 1
            setFormatText(selectedNumber)
            // Rechecks after the step, so 9 becoming 10 with max 10 disables the plus button and
            // notifies the callback.
            isMaxNumberValid()
        }
        else{
            cancelNumberIncrementJob()
        }
    }

    /**
     * Returns false when no number is set. It notifies the callback of any set number, the maximum
     * too, and below the maximum it also re-enables both buttons.
     */
    private fun isMaxNumberValid() : Boolean{
        var isValid = false
        // The outer let has no effect; only the null-safe inner let guards the check.
        selectedNumber.let {
            selectedNumber?.let {
                if (selectedNumber!! < currentMaxNumber) {
                    callback?.onValidNumberSelected()
                    setButtonsEnabled()
                    isValid = true
                }
                else{
                    callback?.onValidNumberSelected()
                    setMaxButtonDisable()
                }
            }
        }

        return isValid
    }

    private fun isMinNumberValid() : Boolean{
        var isValid = false
        selectedNumber.let {
            selectedNumber?.let {
                // At or below the minimum, the callback gets onMinNumberReached instead of
                // onValidNumberSelected.
                if(selectedNumber!! > currentMinNumber) {
                    callback?.onValidNumberSelected()
                    setButtonsEnabled()
                    isValid = true
                }
                else{
                    callback?.onMinNumberReached()
                    setMinButtonDisable()
                }
            }
        }

        return isValid
    }

    private fun setButtonsEnabled() {
        setMaxButtonEnable()
        setMinButtonEnable()
    }

    private fun setMinButtonDisable() {
        binding.imgMinus.isEnabled = false
        binding.imgMinus.alpha = DISABLE_ALPHA
    }

    private fun setMinButtonEnable() {
        binding.imgMinus.isEnabled = true
        binding.imgMinus.alpha = 1f
    }

    private fun setMaxButtonDisable() {
        binding.imgPlus.isEnabled = false
        binding.imgPlus.alpha = DISABLE_ALPHA
    }

    private fun setMaxButtonEnable() {
        binding.imgPlus.isEnabled = true
        binding.imgPlus.alpha = 1f
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
        // Attributes are read only when the view is inflated from XML; the one-argument
        // constructor skips this.
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs,
                R.styleable.NumberIncrementView, 0, 0)

            // indices into R.styleable.NumberIncrementView
            val text = a.getText(3)
            if (!TextUtils.isEmpty(text)) {
                binding.tvText.text = text
            }

            val imgDec = a.getDrawable(4)
            imgDec?.let {
                binding.imgMinus.setImageDrawable(imgDec)
            }

            val imgInc = a.getDrawable(0)
            imgInc?.let {
                binding.imgPlus.setImageDrawable(imgInc)
            }

            // A default of -1 means only a positive declared width overrides the layout's own
            // spacing.
            val startSpaceWidth =
                a.getDimensionPixelOffset(5, -1)
            if (startSpaceWidth > 0) {
                binding.spaceStart.layoutParams.width = startSpaceWidth
            }

            val endSpaceWidth =
                a.getDimensionPixelOffset(1, -1)
            if (endSpaceWidth > 0) {
                binding.spaceEnd.layoutParams.width = endSpaceWidth
            }

            // The TypedArray is returned for reuse and must not be read after this call.
            a.recycle()
        }
    }

    /**
     * The setters below only store values. The label and buttons pick them up on the next
     * setFormatText or step.
     */
    fun setDefaultNumber(defaultNumber : Int) {
        this.currentDefaultNumber = defaultNumber
    }

    fun setMaxNumber(maxNumber : Int) {
        this.currentMaxNumber = maxNumber
    }

    fun setMinNumber(minNumber : Int) {
        currentMinNumber = minNumber
    }

    /**
     * This public form always refreshes both buttons against the current range.
     */
    fun setSelectedNumber(number : Int?) {
        setFormatText(number, true)
    }

    fun setSelectedNumber(number : Int?, isNeedToCheckButtonsValidation : Boolean) {
        setFormatText(number, isNeedToCheckButtonsValidation)
    }

    private fun setFormatText(number : Int?, isNeedToCheckButtonsValidation : Boolean = false) {
        // The value is stored before the range check. A number outside min..max is kept in
        // selectedNumber while the label keeps its old text.
        selectedNumber = number
        number?.let {
            if(number in currentMinNumber..currentMaxNumber)
            {
                val formatText = "$number$textFormat"

                if (TextUtils.isEmpty(textPrefix)) {
                    binding.tvText.text = formatText
                } else {
                    binding.tvText.text = textPrefix + formatText
                }

                if(isNeedToCheckButtonsValidation) {
                    // Both checks are inclusive, so a number equal to a bound disables that
                    // bound's button.
                    if(number >= currentMaxNumber) setMaxButtonDisable() else setMaxButtonEnable()
                    if(number <= currentMinNumber) setMinButtonDisable() else setMinButtonEnable()
                }
            }
        } ?: setDefaultNumberText()
    }

    fun getText(): String {
        // Returns the label as shown, including any prefix and format suffix.
        return binding.tvText.text.toString()
    }

    fun setDefaultNumberText() {
        setSelectedNumber(currentDefaultNumber)
    }

    fun getSelectedNumber(): Int? {
        return selectedNumber
    }

    fun setCallback(callback: IViewCallback) {
        this.callback = callback
    }

    fun setTextPrefix(textPrefix: String) {
        this.textPrefix = textPrefix
    }

    fun setTextFormat(textFormat: String) {
        this.textFormat = textFormat
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops a long press still running when the view leaves the window.
        cancelNumberIncrementJob()
    }

    /**
     * Both methods are called on the main thread from the step checks. onValidNumberSelected also
     * fires when the maximum itself is reached.
     */
    interface IViewCallback {
        fun onValidNumberSelected()
        fun onMinNumberReached()
    }

    companion object {
        private const val TAG = "NumberIncrementView"
        private const val DEFAULT_MAX_NUMBER = 10
        private const val DEFAULT_MIN_NUMBER = 0
        private const val DEFAULT_NUMBER = 2
        /**
         * Each of the first two long-press phases is capped at this many milliseconds.
         */
        private const val FAST_INCREMENT_TIMEOUT = 2000L
        private const val DISABLE_ALPHA = 0.4f
        /**
         * The delays between steps in the three long-press phases, in milliseconds.
         */
        private const val LONG_CLICK_REGULAR_SPEED = 115L
        private const val LONG_CLICK_DOUBLE_SPEED = 45L
        private const val LONG_CLICK_TRIPLE_SPEED = 20L
    }
}
