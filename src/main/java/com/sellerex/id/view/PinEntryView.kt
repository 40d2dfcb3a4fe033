/*
 * Draws a row of digit boxes for pin entry, all fed by one transparent EditText laid over them
 * that takes the actual keyboard input. Each edit reaches TextChangeWatcher, which calls
 * updateDigits to copy one character into each box and mark the next box as selected, then calls
 * pinChangedListener. Taps on the group focus the hidden field or bring the keyboard back. setText
 * and the clipboard check write into that same field, so they go through the watcher too.
 * Measuring and layout use one width formula: the boxes share the space left after the gaps, with
 * an extra gap in the middle.
 */
package com.sellerex.id.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import app.animation.BezierInterpolators
import app.ninepatch.ShadowDrawables
import app.ui.DensityInitializer
import app.ui.Dimens
import app.ui.innerShadowLayerType

import com.sellerex.id.R

import kotlin.math.roundToInt

class PinEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Number of boxes and also the input length limit, read from attributes with a default of 6.
     */
    val digits: Int
    private val digitSpacing: Float
    private val centerExtraSpacing: Float
    private val digitWidth: Float
    private val digitHeight: Float
    /**
     * Hidden field that holds the pin text; the watcher and listeners reach it directly, and the
     * boxes only mirror it.
     */
    @JvmField internal val editText: EditText
    private val digitViews: List<TextView>

    /**
     * Holds the listener passed to setOnFocusChangeListener instead of registering it on the group
     * itself.
     */
    internal var focusListener: OnFocusChangeListener? = null

    internal var pinChangedListener: ((PinEntryView, CharSequence) -> Unit)? = null

    val text: CharSequence
        get() = editText.text

    val isPinComplete: Boolean
        get() = editText.text?.length == digits

    init {
        if (isInEditMode) {
            DensityInitializer.init(context.resources)
        }
        // Turned off so that the hidden field, which sits above and below the group's bounds by
        // the digit spacing, and the box shadows are not cut off.
        clipChildren = false
        clipToPadding = false
        val typedArray = context
            .theme
            .obtainStyledAttributes(
                attrs,
                R.styleable.PinEntryView,
                defStyleAttr,
                0
            )
        try {
            // All attribute reads must finish before recycle; the finally block recycles the array
            // even if a read throws.
            digits = typedArray.getInteger(R.styleable.PinEntryView_digits, 6)
            digitSpacing = typedArray.getDimension(R.styleable.PinEntryView_digitSpacing, Dimens.getDp(7))
            centerExtraSpacing = typedArray.getDimension(R.styleable.PinEntryView_digitCenterExtraSpacing, Dimens.getDp(5))
            digitWidth = typedArray.getDimension(R.styleable.PinEntryView_digitWidth, Dimens.getDp(50))
            digitHeight = typedArray.getDimension(R.styleable.PinEntryView_digitHeight, Dimens.getDp(48))
        } finally {
            typedArray.recycle()
        }
        // In the layout editor, fixed platform colors are used instead of app color resources.
        val white =
            if (isInEditMode) Color.WHITE else ContextCompat.getColor(
                context,
                R.color.white
            )
        val selectedBackgroundColor =
            if (isInEditMode) Color.BLUE else ContextCompat.getColor(context, R.color.text_blue)
        val foreground = if (isInEditMode) Color.BLACK else ContextCompat.getColor(
            context,
            R.color.black
        )
        val gray =
            if (isInEditMode) Color.LTGRAY else ContextCompat.getColor(context, R.color.gray95)
        // The first matching state wins, so selected boxes get white text and every other box
        // falls through to the empty set, which matches any state.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            ), intArrayOf(
                white,
                foreground
            )
        )
        digitViews = (0 until digits).map {
            TextView(context).apply {
                typeface = ResourcesCompat.getFont(context, R.font.supercell_text_android_md)
                setTextColor(colorStateList)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                gravity = Gravity.CENTER
                setLayerType(innerShadowLayerType, null)
                // Selected boxes draw a rounded solid fill; the empty state set makes the shadow
                // drawable the default, so the selected entry must be added first.
                ViewCompat.setBackground(this, StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_selected), GradientDrawable().apply {
                        cornerRadius = Dimens.getDp(8)
                        setColor(selectedBackgroundColor)
                    })
                    addState(intArrayOf(), ShadowDrawables.getDrawable(
                        resources,
                        gray,
                        0f,
                        Dimens.getDp(1),
                        Dimens.getDp(1),
                        0.1f,
                        Dimens.getDp(8)
                    ))
                })
            }
        }
        // The boxes are added before the field, so the field is drawn above them and gets touches
        // first.
        digitViews.forEach(::addView)
        // Invisible input field that receives the keyboard input for all digit boxes
        editText = EditText(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            setTextColor(ContextCompat.getColor(context, android.R.color.transparent))
            isCursorVisible = false
            // Caps input at digits characters, so typed or pasted text past the limit is dropped.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(digits))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                EditTextUtils.disableAutofill(this)
            }
            inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
            setOnTouchListener(PinEntryTouchListener(this@PinEntryView))
            onFocusChangeListener =
                PinEntryFocusListener(
                    context,
                    this@PinEntryView
                )
            addTextChangedListener(TextChangeWatcher(context, this@PinEntryView))
            gravity = Gravity.BOTTOM
        }
        addView(editText)
    }

    fun setOnPinChangedListener(listener: ((PinEntryView, CharSequence) -> Unit)?) {
        pinChangedListener = listener
    }

    fun setPin(pin: String) {
        setText(pin)
    }

    /**
     * Cuts longer input down to its first digits characters; with 6 digits, "12345678" becomes
     * "123456". Setting the field's text runs the watcher, so the boxes and the pin listener
     * update as well.
     */
    fun setText(charSequence: CharSequence) {
        val text = if (charSequence.length > digits) {
            charSequence.subSequence(0, digits)
        } else charSequence
        editText.setText(text)
    }

    /**
     * Fills the pin from the clipboard's first item when, after spaces and brackets are removed,
     * it has exactly digits characters and parses as a number; does nothing once the pin is
     * complete.
     */
    fun testClipboardForPin() {
        if (isPinComplete) {
            return
        }
        // Any exception while reading the clipboard is swallowed, and the pin stays as it was.
        try {
            val data = (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.primaryClip
            var text = data?.getItemAt(0)?.text
            // Clips longer than digits + 3 are rejected outright; with 6 digits, "[123 456]" (9
            // characters) passes and strips to "123456", while a 10-character clip is dropped.
            if ((text?.length ?: 0) > digits + 3) {
                text = null
            }
            // Spaces and square brackets are ignored before checking for a numeric pin
            val clipboard = text?.replace("[ \\[\\]]".toRegex(), "")
            val pin = if (clipboard?.length == digits && clipboard.toIntOrNull() != null) {
                clipboard
            } else null

            if (pin != null) {
                setPin(pin)
                // After filling, focus leaves the field and the whole view starts at 1.4x size,
                // then eases back to normal over 700 ms.
                editText.clearFocus()
                scaleX = 1.4f
                scaleY = 1.4f
                animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(BezierInterpolators.bezierEaseOut)
                    .setDuration(700)
                    .start()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Getter and setter both use focusListener, so a listener set here is returned here but is not
     * attached to the group's own focus changes.
     */
    override fun getOnFocusChangeListener(): OnFocusChangeListener? = focusListener

    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        this.focusListener = l
    }

    override fun shouldDelayChildPressedState(): Boolean = false

    /**
     * A tap focuses the hidden field, or, if it already has focus, asks for the keyboard again.
     * Consuming ACTION_DOWN sends the rest of the gesture here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            if (editText.hasFocus()) {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText, 0)
            } else {
                editText.requestFocus()
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Only SavedState carries the pin; the text is set back and the cursor goes to its end, or to
     * 0 when nothing was saved.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
        } else {
            super.onRestoreInstanceState(state.superState)
            state.editTextValue?.also(::setText)
            editText.setSelection(state.editTextValue?.length ?: 0)
        }
    }

    /**
     * When the superclass saves nothing, this returns null and the pin is not kept.
     */
    override fun onSaveInstanceState(): Parcelable? =
        super.onSaveInstanceState()?.let {
            SavedState(it).apply {
                editTextValue = editText.text?.toString()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mh: Int
        val mw: Int
        val width = MeasureSpec.getMode(widthMeasureSpec)
        val size = MeasureSpec.getSize(widthMeasureSpec)
        val maxDigitWidth: Float = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        // Box width that would fill the given width after the gaps; with 300dp, 6 digits, 7dp
        // spacing and a 5dp center gap: (300 - 5 - 35) / 6 ≈ 43.3dp.
        val digitWidth = ((maxDigitWidth - centerExtraSpacing) - ((digits - 1) * digitSpacing)) / digits
        // With no limit, the natural width is used; with the defaults that is 6 × 50 + 5 × 7 + 5 =
        // 340dp.
        mw = when (width) {
            // Under AT_MOST the box width is clamped between 1 and the configured width, and the
            // total is rebuilt from it, so the view never grows past its natural width.
            MeasureSpec.AT_MOST -> {
                val maxDigitWidth: Float = when {
                    digitWidth < 1f -> 1f
                    digitWidth > this.digitWidth -> this.digitWidth
                    else -> digitWidth
                }
                ((maxDigitWidth * digits) + (digitSpacing * (digits - 1)) + centerExtraSpacing).roundToInt()
            }
            MeasureSpec.EXACTLY -> size
            else -> ((this.digitWidth * digits + digitSpacing * (digits - 1)) + centerExtraSpacing).roundToInt()
        }
        val height = MeasureSpec.getSize(heightMeasureSpec)
        mh = when (MeasureSpec.getMode(heightMeasureSpec)) {
            // Under AT_MOST the height is clamped between 1 and the configured box height; EXACTLY
            // takes the given size.
            MeasureSpec.AT_MOST -> when {
                height < 1 -> 1
                height > this.digitHeight.roundToInt() -> this.digitHeight.roundToInt()
                else -> height
            }
            MeasureSpec.EXACTLY -> height
            else -> this.digitHeight.roundToInt()
        }
        setMeasuredDimension(mw, mh)
        // Every box gets the same exact share of the measured width after the gaps, the same width
        // onLayout computes.
        val childWidthMeasureSpec = (mw - centerExtraSpacing - (digits - 1) * digitSpacing) / digits
        intArrayOf(
            MeasureSpec.makeMeasureSpec(childWidthMeasureSpec.roundToInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(mh, MeasureSpec.EXACTLY)
        ).also { array ->
            digitViews.forEach { view ->
                view.measure(array[0], array[1])
            }
        }
        // The input field extends by the digit spacing above and below the digit boxes
        editText.measure(
            MeasureSpec.makeMeasureSpec(mw, MeasureSpec.EXACTLY),
            run { (mh + (digitSpacing.roundToInt() * 2)) }.let { MeasureSpec.makeMeasureSpec(it, MeasureSpec.EXACTLY) }
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = r - l
        val h = b - t
        // Recomputed from the final bounds and rounded to whole pixels, so all boxes have the same
        // integer width.
        val digitWidth = ((w.toFloat() - centerExtraSpacing - ((digits - 1) * digitSpacing)) / digits.toFloat()).roundToInt()
        digitViews.forEachIndexed { index, view ->
            var boxX = (index * (digitWidth + digitSpacing))
            // Boxes in the second half shift right by the center gap; with 6 digits indexes 3 to 5
            // move, and with 5 digits indexes 2 to 4 move, since 5 / 2 = 2.
            if (index >= digits / 2) {
                boxX += centerExtraSpacing
            }
            val boxLeft = boxX.roundToInt()
            view.layout(boxLeft, 0, boxLeft + digitWidth, h)
        }
        // Matches the taller measure of the field: it spans the full width and overhangs the top
        // and bottom by the spacing.
        editText.layout(0, -digitSpacing.roundToInt(), w, h + digitSpacing.roundToInt())
    }

    /**
     * Puts character index into box index and leaves boxes beyond the text empty.
     */
    internal fun updateDigits(text: CharSequence?, focused: Boolean) {
        val length = text?.length ?: 0
        digitViews.forEachIndexed { index, view ->
            val subSequence = if (length > index && text != null) {
                text.subSequence(
                    index,
                    index + 1
                ).toString()
            } else ""
            view.text = subSequence
            // Highlight the box for the next digit, or the last one once the pin is complete
            val selected: Boolean = if (focused) {
                // With 6 digits and focus, length 2 selects box 2; at length 6 there is no box 6,
                // so the last box, 5, is selected. Without focus, no box is selected.
                if (index != length) {
                    index == digits - 1 && length == digits
                } else true
            } else false
            view.isSelected = selected
        }
    }

    companion object {

        /**
         * On Android P and later the primary clip is cleared; older versions overwrite it with an
         * empty plain-text clip. Any error is swallowed.
         */
        fun clearClipboard(context: Context) {
            try {
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.also { clipboardManager ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        clipboardManager.clearPrimaryClip()
                        return@also
                    }
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""))
                }
            } catch (ignored: Exception) {
            }
        }

    }

    /**
     * Carries the pin text across state saves together with the superclass state.
     */
    class SavedState : View.BaseSavedState {

        var editTextValue: String? = null

        private constructor(parcel: Parcel) : super(parcel) {
            this.editTextValue = parcel.readString()
        }

        constructor(superState: Parcelable) : super(superState)

        /**
         * Written after the superclass data, in the same order that the parcel constructor reads
         * it back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(this.editTextValue)
        }

        companion object {
            @kotlin.jvm.JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {

                override fun createFromParcel(parcel: Parcel): SavedState = SavedState(parcel)

                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)

            }
        }

    }

}
