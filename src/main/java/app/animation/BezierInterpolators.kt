/*
 * Builds shared easing curves once as top-level Interpolator values: PathInterpolatorCompat turns
 * each (x1, y1, x2, y2) pair into a cubic Bézier from (0,0) to (1,1), and linear maps time
 * straight through. BezierInterpolators re-exposes them through @JvmStatic getters, so Kotlin and
 * Java callers get these same instances rather than new curves.
 */
package app.animation

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.core.view.animation.PathInterpolatorCompat

public val bezierEaseIn: Interpolator = PathInterpolatorCompat.create(0.8f, 0.0f, 1.0f, 1.0f)
public val bezierEaseInOut: Interpolator = PathInterpolatorCompat.create(0.42f, 0.0f, 0.58f, 1.0f)
public val bezierEaseInOutStrong: Interpolator = PathInterpolatorCompat.create(0.7f, 0.0f, 0.3f, 1.0f)
public val bezierEaseOut: Interpolator = PathInterpolatorCompat.create(0.0f, 0.0f, 0.2f, 1.0f)
public val bezierEaseOutStrong: Interpolator = PathInterpolatorCompat.create(0.6f, 0.62f, 0.0f, 1.0f)
/**
 * Both control points at (0, 1) make x follow t cubed while y climbs fast, so at x = 0.125 the
 * value is already 0.875 before it levels off.
 */
public val bezierEaseOutVeryStrong: Interpolator = PathInterpolatorCompat.create(0.0f, 1.0f, 0.0f, 1.0f)
/**
 * y1 of 3.5, above 1, lets the value pass its target mid-animation before settling back at 1.
 */
public val bezierOvershootButton: Interpolator = PathInterpolatorCompat.create(0.6f, 3.5f, 0.55f, 1.0f)
/**
 * Same shape with y1 of 1.7, so the overshoot is smaller.
 */
public val bezierOvershootCheckmark: Interpolator = PathInterpolatorCompat.create(0.6f, 1.7f, 0.55f, 1.0f)
public val linear = LinearInterpolator()

/** The same curves for callers that name them through `BezierInterpolators` (Kotlin and Java). */
public object BezierInterpolators {
    @JvmStatic public val bezierEaseIn: Interpolator get() = app.animation.bezierEaseIn
    @JvmStatic public val bezierEaseInOut: Interpolator get() = app.animation.bezierEaseInOut
    @JvmStatic public val bezierEaseInOutStrong: Interpolator get() = app.animation.bezierEaseInOutStrong
    @JvmStatic public val bezierEaseOut: Interpolator get() = app.animation.bezierEaseOut
    @JvmStatic public val bezierEaseOutStrong: Interpolator get() = app.animation.bezierEaseOutStrong
    @JvmStatic public val bezierEaseOutVeryStrong: Interpolator get() = app.animation.bezierEaseOutVeryStrong
    @JvmStatic public val bezierOvershootButton: Interpolator get() = app.animation.bezierOvershootButton
    @JvmStatic public val bezierOvershootCheckmark: Interpolator get() = app.animation.bezierOvershootCheckmark
    @JvmStatic public val linear: LinearInterpolator get() = app.animation.linear
}
