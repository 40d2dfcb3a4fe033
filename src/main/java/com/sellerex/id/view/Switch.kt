/*
 * Styles a SwitchCompat with a custom thumb, no background and a shadowed rounded track whose
 * colour cross-fades between a gray and a green as the checked state changes. The constructor
 * registers one SwitchCheckedListener on the superclass. setOnCheckedChangeListener is overridden
 * to only store the caller's listener in checkedChangeListener, so later calls never replace that
 * internal listener.
 */
package com.sellerex.id.view

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.ninepatch.ShadowDrawables
import app.ui.dp
import app.ui.innerShadowLayerType
import com.sellerex.id.R

class Switch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.switchStyle)
    : SwitchCompat(context, attrs, defStyleAttr) {

    @JvmField var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        val backgroundOff = ContextCompat.getColor(context, R.color.gray95)
        val backgroundOn = ContextCompat.getColor(context, R.color.accent_green)

        setLayerType(innerShadowLayerType, null)
        ViewCompat.setBackground(this, null)
        thumbDrawable = ContextCompat.getDrawable(context, R.drawable.switch_thumb)

        // StateListDrawable uses the first entry whose state set matches. The checked entry must
        // therefore be added before the empty set, which matches every state. The two 250 ms fades
        // animate the swap between entries.
        val trackDrawable = StateListDrawable()
        trackDrawable.setEnterFadeDuration(250)
        trackDrawable.setExitFadeDuration(250)
        trackDrawable.addState(intArrayOf(android.R.attr.state_checked), ShadowDrawables.getDrawable(resources, backgroundOn,
            dx =     0.dp,
            dy =  1.dp,
            radius = 1.dp,
            alpha =     0.10f,
            cornerRadius =     16.dp))
        // Uses the same shadow offset, blur, alpha and corner radius as the checked track, so only
        // the colour differs between the two states.
        trackDrawable.addState(intArrayOf(), ShadowDrawables.getDrawable(resources, backgroundOff,
            dx =     0.dp,
            dy =  1.dp,
            radius = 1.dp,
            alpha =     0.10f,
            cornerRadius =     16.dp))
        setTrackDrawable(trackDrawable)

        super.setOnCheckedChangeListener(SwitchCheckedListener(this))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Runs first so measuredWidth holds this pass's result. If the field is missing or
        // inaccessible, only a stack trace is printed and the measurement stays as the superclass
        // set it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Writes the measured width into SwitchCompat's private field "y" via reflection.
        try {
            val field = SwitchCompat::class.java.getDeclaredField("y")
            field.isAccessible = true
            field.setInt(this, measuredWidth)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        checkedChangeListener = listener
    }

}
