/*
 * Draws the app icon masked by its own image, with an oversized edge glow inside a second mask and
 * a tilted sweep strip on top. Three linear 3000 ms animators repeat forever: two move and narrow
 * the sweep, and one turns the glow. They run together in one AnimatorSet that exists only while
 * the view is attached and shown; it is started on attach or when the view becomes visible, and
 * cancelled and dropped on detach or when it is hidden.
 */
package com.sellerex.id.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.sellerex.id.R
import app.cache.setSrcKey

import kotlin.math.roundToInt

/**
 * App icon with a rotating edge glow and a moving sweep, all masked by the app icon.
 */
class SweepImageView
@JvmOverloads
constructor(context : android.content.Context, set : android.util.AttributeSet? = null, defStyleAttr : Int = 0)
: MaskedFrameLayout(context, set, defStyleAttr) {

	private var animatorSet : AnimatorSet? = null

	private val translationAnimator : ObjectAnimator
	private val scaleAnimator : ObjectAnimator
	private val rotationAnimator : ObjectAnimator

	init {
		val icon = ImageView(context)
		val sweep = ImageView(context)
		val mask = MaskedFrameLayout(context)
		val edgeGlow = ImageView(context)

		// Child sizes follow this dimension: for 100 px the glow is 130x130, the sweep strip is
		// 50x200, and the sweep travels from -220 to 220.
		val size = context.resources.getDimensionPixelSize(R.dimen.connected_game_icon_size)

		setMaskKey("NewAppIcon.png")
		// Children draw in the order they are added, so the glow covers the icon and the sweep
		// covers both.
		addView(icon)
		icon.setSrcKey("NewAppIcon.png")

		addView(mask)
		mask.setMaskKey("NewAppIcon_edge_glow_mask.png")
		mask.addView(edgeGlow, FrameLayout.LayoutParams(
				(size * 1.3).roundToInt(),
				(size * 1.3).roundToInt(),
				Gravity.CENTER))

		edgeGlow.setImageResource(R.drawable.new_game_edge_glow)

		sweep.setImageResource(R.drawable.new_game_sweep)
		sweep.rotation = 20F
		addView(sweep, FrameLayout.LayoutParams(
				size / 2,
				size * 2,
				Gravity.CENTER
		))

		translationAnimator = ObjectAnimator.ofFloat(sweep, "translationX", -2.2f * size, 2.2f * size).apply {
			this.interpolator = LinearInterpolator()
			duration = 3000L
			repeatCount = ValueAnimator.INFINITE

			repeatMode = ValueAnimator.RESTART
		}

		scaleAnimator = ObjectAnimator.ofFloat(sweep, "scaleX", 1.0f, 0.3f).apply {
			this.interpolator = LinearInterpolator()
			duration = 3000L
			repeatCount = ValueAnimator.INFINITE

			repeatMode = ValueAnimator.RESTART
		}

		// Four evenly spaced values split each 3000 ms cycle into thirds: the glow holds at 360
		// for 1000 ms, turns back to 0, then holds. Because 360 and 0 look the same, each restart
		// shows no jump.
		rotationAnimator = ObjectAnimator.ofFloat(edgeGlow, "rotation", 360F, 360F, 0F, 0F).apply {
			this.interpolator = LinearInterpolator()
			duration = 3000L
			repeatCount = ValueAnimator.INFINITE

			repeatMode = ValueAnimator.RESTART
		}
	}

	private fun startAnimation() {
		animatorSet = AnimatorSet().apply {
			playTogether(translationAnimator, scaleAnimator, rotationAnimator)
			start()
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		if(animatorSet == null && isShown) {
			startAnimation()
		}
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		animatorSet?.cancel()
		animatorSet = null
	}

	override fun onVisibilityChanged(changedView : View, visibility : Int) {
		super.onVisibilityChanged(changedView, visibility)

		val showAnimation = isShown

		// Acts only when the running state and visibility disagree, so repeated calls never start
		// a second set.
		if((animatorSet != null) != showAnimation) {
			if(showAnimation) {
				startAnimation()
			} else {
				animatorSet?.cancel()
				animatorSet = null
			}
		}
	}
}
