package app.animation

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import q0.a

/**
 * Top-level vals are created once and shared, so every caller gets the same instance.
 */
public val bezierEaseIn: Interpolator = a.create(0.8f, 0.0f, 1.0f, 1.0f)
public val bezierEaseInOut: Interpolator = a.create(0.42f, 0.0f, 0.58f, 1.0f)
public val bezierEaseInOutStrong: Interpolator = a.create(0.7f, 0.0f, 0.3f, 1.0f)
public val bezierEaseOut: Interpolator = a.create(0.0f, 0.0f, 0.2f, 1.0f)
public val bezierEaseOutStrong: Interpolator = a.create(0.6f, 0.62f, 0.0f, 1.0f)
public val bezierEaseOutVeryStrong: Interpolator = a.create(0.0f, 1.0f, 0.0f, 1.0f)
public val bezierOvershootButton: Interpolator = a.create(0.6f, 3.5f, 0.55f, 1.0f)
public val bezierOvershootCheckmark: Interpolator = a.create(0.6f, 1.7f, 0.55f, 1.0f)
/**
 * Typed as LinearInterpolator rather than Interpolator, unlike the curves above.
 */
public val linear = LinearInterpolator()
