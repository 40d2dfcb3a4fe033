/*
 * Provides a checkable image button whose checked state drives an animated checkmark drawable, the
 * checked drawable state, an optional listener and accessibility reporting. Every state change
 * goes through applyChecked, and the animate and notifyListener flags decide whether the checkmark
 * animates and whether the listener and accessibility event fire. A click toggles with both flags
 * on, while restoring saved state and init apply the value silently. Backgrounds are wrapped in an
 * inset wrapper built from the current padding, and getBackground hides that wrapper from callers.
 */
package com.sellerex.id.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Checkable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.ui.setupBackgroundInnerShadow
import com.sellerex.id.R

class Checkbox @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = androidx.appcompat.R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr), Checkable {
    private var checkedChangeListener: ((Boolean) -> Unit)? = null
    private var checked: Boolean = false
    private val checkmark = CheckmarkDrawable(context)

    override fun setBackgroundDrawable(background: Drawable?) {
        // The inset uses the padding in effect at the time of the call, so later padding changes
        // do not move an existing background.
        super.setBackgroundDrawable(InsetDrawableWrapper(background, paddingLeft, paddingTop, paddingRight, paddingBottom))
    }

    override fun getBackground(): Drawable {
        val baseDrawable = super.getBackground()
        if (baseDrawable is InsetDrawableWrapper) {
            // Callers get the drawable they set, not the wrapper. If the wrapper holds nothing,
            // the wrapper itself is returned.
            baseDrawable.drawable?.let { return it }
        }
        return baseDrawable
    }

    override fun setChecked(checked: Boolean) {
        setChecked(checked, true, true)
    }

    fun setChecked(checked: Boolean, animate: Boolean, notifyListener: Boolean) {
        // Setting the current value again is a no-op, so no listener call or accessibility event
        // fires for a repeat.
        if (this.checked != checked) {
            applyChecked(checked, animate, notifyListener)
        }
    }

    fun setOnCheckedChangeListener(listener: ((Boolean) -> Unit)?) {
        checkedChangeListener = listener
    }

    private fun applyChecked(checked: Boolean, animate: Boolean, notifyListener: Boolean) {
        this.checked = checked
        checkmark.setChecked(checked, animate)
        // Makes onCreateDrawableState run again, so state_checked is added or removed for the
        // background and image.
        refreshDrawableState()

        if (notifyListener) {
            checkedChangeListener?.invoke(checked)
            // Only user-visible changes are announced; restoring state and init pass false and
            // stay silent.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        setChecked(!checked)
    }

    override fun performClick(): Boolean {
        // The state is toggled before super, so click listeners already see the new checked value.
        toggle()
        return super.performClick()
    }

    public override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = if (isChecked) {
            // Room for the extra state is reserved before it is merged in, as mergeDrawableStates
            // requires.
            View.mergeDrawableStates(super.onCreateDrawableState(extraSpace + CHECKED_STATE_SET.size), CHECKED_STATE_SET)
        } else {
            super.onCreateDrawableState(extraSpace)
        }
        return drawableState
    }

    public override fun onRestoreInstanceState(parcelable: Parcelable) {
        // Expects the Bundle built by onSaveInstanceState; the saved value is applied without
        // animation or listener call, then the inner state goes to super.
        parcelable as Bundle
        applyChecked(parcelable.getBoolean("checked"), false, false)
        super.onRestoreInstanceState(parcelable.getParcelable("super_state"))
    }

    public override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            putBoolean("checked", checked)
            putParcelable("super_state", super.onSaveInstanceState())
        }
    }

    init {
        // Reports the view as checkable along with its current value, because an image button
        // gives no checked state on its own.
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            public override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)

                event.isChecked = isChecked
            }

            public override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                info.isCheckable = true
                info.isChecked = isChecked
            }
        })

        setImageDrawable(checkmark)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        // This goes through the setBackgroundDrawable override, so the gray background is inset by
        // the padding.
        setBackgroundResource(R.color.gray95)
        // Syncs the checkmark with the initial unchecked value without animating or notifying.
        applyChecked(isChecked, false, false)
        this.setupBackgroundInnerShadow(0f, 1f, 1f, 0.1f, 8f)
    }

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
