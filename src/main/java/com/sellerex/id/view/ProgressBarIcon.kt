/*
 * Draws one icon of the loading bar: a shadow view with an ImageView stacked on top. The
 * constructor builds three slide animators played in sequence and two squash sequences for scaleX
 * and scaleY. onMeasure then supplies their pixel values from the measured size, so animations are
 * only meaningful after measurement. getAnimatorSet plays slide, scale and an optional drawable
 * swap together. Every slide frame also recomputes the shadow's alpha from how far the image has
 * risen.
 */
package com.sellerex.id.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.animation.PathInterpolatorCompat
import app.animation.BezierInterpolators

internal class ProgressBarIcon @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    @JvmField internal val imageView: ImageView = ImageView(context, attrs, defStyleAttr)
    /**
     * Added before the image so it is drawn beneath it; it stays invisible until setImageDrawable.
     */
    private val shadow: ProgressBarIconShadow = ProgressBarIconShadow(context, attrs, defStyleAttr)

    private val slideInAnimator: ObjectAnimator
    private val slideMidAnimator: ObjectAnimator
    private val slideOutAnimator: ObjectAnimator
    private val slideAnimatorSet: AnimatorSet

    private val scaleXDownAnimator: ObjectAnimator
    private val scaleXUpAnimator: ObjectAnimator
    private val scaleYDownAnimator: ObjectAnimator
    private val scaleYUpAnimator: ObjectAnimator
    private val scaleXAnimatorSet: AnimatorSet
    private val scaleYAnimatorSet: AnimatorSet

    /**
     * baseTranslationY is the image's rest offset; shadowDistance is the rise over which the
     * shadow fades fully; both are set in onMeasure, and 15 is used only before the first measure.
     */
    private var baseTranslationY = 0f
    private var shadowDistance: Float = 15f

    init {
        shadow.alpha = 0f
        addView(shadow)
        addView(imageView)

        // Created with a single placeholder value; onMeasure sets the real start and end values.
        // The three phases take 120, 480 and 360 ms, a total of 960 ms.
        slideInAnimator = ObjectAnimator.ofFloat(imageView, "translationY", translationY).apply {
            interpolator = PathInterpolatorCompat.create(0.5f, 0f, 0.65f, 1.0f)
            duration = (0.1 * ProgressBarIcon.duration).toLong()

            addUpdateListener {
                updateShadowAlpha()
            }
        }

        slideMidAnimator = ObjectAnimator.ofFloat(imageView, "translationY", translationY).apply {
            interpolator = PathInterpolatorCompat.create(0.35f, 0.1f, 0.35f, 1.0f)
            duration = (0.4 * ProgressBarIcon.duration).toLong()

            addUpdateListener {
                updateShadowAlpha()
            }
        }

        slideOutAnimator = ObjectAnimator.ofFloat(imageView, "translationY", translationY).apply {
            interpolator = PathInterpolatorCompat.create(0.85f, 0f, 0.5f, 1.0f)
            duration = (0.3 * ProgressBarIcon.duration).toLong()

            addUpdateListener {
                updateShadowAlpha()
            }
        }

        slideAnimatorSet = AnimatorSet().apply {
            playSequentially(slideInAnimator, slideMidAnimator, slideOutAnimator)
        }

        // Each scale step takes 120 ms, so each squash sequence lasts 240 ms, in parallel with the
        // slide.
        scaleXDownAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", scaleX).apply {
            interpolator = BezierInterpolators.bezierEaseInOut
            duration = (0.1 * ProgressBarIcon.duration).toLong()
        }

        scaleXUpAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1f).apply {
            interpolator = BezierInterpolators.bezierEaseInOut
            duration = (0.1 * ProgressBarIcon.duration).toLong()
        }

        scaleYDownAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", scaleY).apply {
            interpolator = BezierInterpolators.bezierEaseInOut
            duration = (0.1 * ProgressBarIcon.duration).toLong()
        }

        scaleYUpAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1f).apply {
            interpolator = BezierInterpolators.bezierEaseInOut
            duration = (0.1 * ProgressBarIcon.duration).toLong()
        }

        scaleXAnimatorSet = AnimatorSet().apply {
            playSequentially(scaleXDownAnimator, scaleXUpAnimator)
        }

        scaleYAnimatorSet = AnimatorSet().apply {
            playSequentially(scaleYDownAnimator, scaleYUpAnimator)
        }
    }

    /**
     * Alpha is 1 at rest and drops linearly as the image rises above baseTranslationY, reaching 0
     * at shadowDistance. For example, with a distance of 15 and a rise of 7.5, alpha is 0.5; if
     * the image is below its rest position, the ratio is clamped to 0 and alpha stays 1.
     */
    fun updateShadowAlpha() {
        shadow
                .apply {
                    alpha = 1f - ((baseTranslationY - imageView.translationY) / shadowDistance).coerceIn(0f, 1f)
                }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Every design unit is scaled by the measured size over the default size. At 34 x 110 px:
        // width 38, shadowHeight 20, icon height 30, maxYSlide 69, slideYOffset -3.45 and
        // slideMidY 5; the peak is -69 + 30 = -39; the squash scales X to 38/34 ≈ 1.12 and Y to
        // 20/30 ≈ 0.67.
        val width = measuredWidth.toFloat() * iconWidth / defaultWidth
        val shadowHeight = measuredHeight.toFloat() * iconShadowHeight / defaultHeight
        val height = measuredHeight.toFloat() * defaultIconHeight / defaultHeight

        val maxYSlide = measuredHeight - measuredHeight.toFloat() * iconMaxYSlide / defaultHeight
        val slideYOffset = maxYSlide * iconXScale - maxYSlide

        baseTranslationY = slideYOffset
        shadowDistance = 0.5f * height

        // Resets the image to its rest offset and scale 1, so every animation starts from the same
        // pose.
        imageView.translationY = slideYOffset

        val slideMidY = (height - shadowHeight) / 2f;

        slideInAnimator.setFloatValues(slideYOffset, slideMidY)
        slideMidAnimator.setFloatValues(slideMidY, -maxYSlide + height)
        slideOutAnimator.setFloatValues(-maxYSlide + height, slideYOffset)

        imageView.scaleX = 1f
        scaleXDownAnimator.setFloatValues(1f, width / measuredWidth)
        scaleXUpAnimator.setFloatValues(width / measuredWidth, 1f)

        imageView.scaleY = 1f
        scaleYDownAnimator.setFloatValues(1f, shadowHeight / height)
        scaleYUpAnimator.setFloatValues(shadowHeight / height, 1f)
    }

    /**
     * Each call returns a new wrapper, but the slide and scale sets inside it are the same field
     * instances every time. The swap animator exists only when an alternate drawable is set, and
     * it runs linearly for 960 ms between the current drawable and the alternate.
     */
    fun getAnimatorSet() = AnimatorSet().apply {
        val imageDrawableSwapAnimator = alternateImageDrawable
                ?.let {
                    val drawable1 = imageView.drawable
                    ValueAnimator.ofObject(StepEvaluator(), arrayOf(drawable1, it)).apply {
                        duration = (0.8 * ProgressBarIcon.duration).toLong()

                        interpolator = LinearInterpolator()
                        addUpdateListener(DrawableSwapUpdateListener(this@ProgressBarIcon, drawable1));
                    }
                }

        val animations = listOfNotNull(
                slideAnimatorSet,
                scaleXAnimatorSet,
                scaleYAnimatorSet,
                imageDrawableSwapAnimator,
        )

        playTogether(animations)
    }

    private var alternateImageDrawable: Drawable? = null

    fun setAlternateImageDrawable(drawable: Drawable?) {
        alternateImageDrawable = drawable
    }

    /**
     * Makes the shadow visible together with the image; the shadow starts at alpha 0 in init.
     */
    fun setImageDrawable(drawable: Drawable?) {
        shadow.alpha = 1f
        imageView.setImageDrawable(drawable)
    }

    companion object {
        /**
         * Design units that onMeasure scales against defaultWidth and defaultHeight.
         */
        private const val iconShadowHeight = 20f
        private const val iconWidth = 38f
        private const val iconMaxYSlide = 41f
        private const val iconXScale = 0.95f
        val heightToWidthRatio get() = defaultWidth / defaultHeight

        const val defaultHeight = 110f
        const val defaultWidth = 34f
        const val defaultIconHeight = 30f

        const val duration = 1200L
    }
}
