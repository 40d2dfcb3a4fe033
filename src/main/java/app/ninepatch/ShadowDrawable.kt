/*
 * Draws a shadow drawable behind a content drawable, with the shadow's bounds being the content
 * bounds grown by four paddings. Both drawables live in ShadowState so copies can be made through
 * getConstantState. The content drawable's callbacks are routed back through this wrapper to its
 * own callback.
 */
package app.ninepatch

import app.ui.dp
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class ShadowDrawable(source: ShadowState?, res: Resources?) : Drawable(), Drawable.Callback {

  /**
   * Shared with copies made by newDrawable, which read its drawables and copy this instance's
   * paddings.
   */
  @JvmField
  val state = ShadowState(source, res)
  /**
   * Pixels the shadow extends past the content on each side; set only by the secondary constructor
   * or newDrawable.
   */
  private var paddingLeft = 0
  private var paddingRight = 0
  private var paddingTop = 0
  private var paddingBottom = 0

  constructor(drawable: Drawable, shadowDrawable: Drawable, paddingLeft: Int, paddingRight: Int,
      paddingTop: Int, paddingBottom: Int) : this(null, null) {
    state.mDrawable = drawable
    state.mShadowDrawable = shadowDrawable
    this.paddingLeft = paddingLeft
    this.paddingRight = paddingRight
    this.paddingTop = paddingTop
    this.paddingBottom = paddingBottom
    // Running the bounds logic on an empty Rect gives the shadow a rect made of the paddings alone
    // until real bounds arrive.
    onBoundsChange(Rect())
    // Registering as callback lets the content's invalidations and scheduling pass through this
    // wrapper.
    drawable.callback = this
  }

  override fun draw(canvas: Canvas) {
    // Shadow bounds are recomputed from the content bounds on every draw, covering content bounds
    // that were set without onBoundsChange. The shadow is painted first so the content sits on
    // top.
    state.mDrawable?.bounds?.let {
      state.mShadowDrawable?.let { shadowDrawable ->
        shadowDrawable.bounds = Rect(
          it.left - paddingLeft,
          it.top - paddingTop,
          it.right + paddingRight,
          it.bottom + paddingBottom
        )
      }
    }
    state.mShadowDrawable?.draw(canvas)
    state.mDrawable?.draw(canvas)
  }

  override fun getChangingConfigurations() = super.getChangingConfigurations() or
      state.mChangingConfigurations or
      (state.mDrawable?.changingConfigurations ?: 0) or
      (state.mShadowDrawable?.changingConfigurations ?: 0)

  /**
   * A copy is offered only when the content drawable can itself be copied; that answer is cached
   * on first ask.
   */
  override fun getConstantState(): ConstantState? {
    return if (state.canConstantState()) {
      state.mChangingConfigurations = changingConfigurations
      state
    } else {
      null
    }
  }

  /**
   * Reported as translucent because the shadow is partly transparent.
   */
  override fun getOpacity() = PixelFormat.TRANSLUCENT

  override fun invalidateDrawable(who: Drawable) {
    // Reports itself, not the inner drawable, so the host view invalidates the drawable it knows.
    callback?.invalidateDrawable(this)
  }

  override fun isStateful() =
    state.mDrawable?.isStateful ?: false

  /**
   * The content gets the exact bounds and the shadow grows outward. For example, bounds
   * (0,0,100,50) with left/right 6, top 3 and bottom 9 give a shadow of (-6,-3,106,59).
   */
  override fun onBoundsChange(bounds: Rect) {
    state.mDrawable?.bounds = bounds
    state.mDrawable?.bounds?.let {
      state.mShadowDrawable?.let { s ->
        s.bounds = Rect(
          it.left - paddingLeft,
          it.top - paddingTop,
          it.right + paddingRight,
          it.bottom + paddingBottom
        )
      }
    }
  }

  override fun onStateChange(state: IntArray): Boolean = this.state.mDrawable?.setState(state) ?: false

  override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
    callback?.scheduleDrawable(this, what, `when`)
  }

  override fun setAlpha(alpha: Int) {

  }

  override fun setColorFilter(colorFilter: ColorFilter?) {

  }

  /**
   * The old drawable is detached so it no longer invalidates this wrapper. Its bounds are handed
   * to the new drawable so the new one appears at the same place before the next layout.
   */
  fun setDrawable(drawable: Drawable?) {
    val oldDrawable = state.mDrawable
    oldDrawable?.callback = null
    state.mDrawable = drawable
    oldDrawable?.bounds?.let { bounds -> drawable?.let { d -> d.bounds = bounds } }
    drawable?.callback = this
    invalidateSelf()
  }

  override fun unscheduleDrawable(who: Drawable, what: Runnable) {
    callback?.unscheduleDrawable(this, what)
  }


companion object {
  const val DEFAULT_COLOR = 0x14000000

  /**
   * Getters re-evaluate the dp conversion on every read instead of storing one value.
   */
  val DEFAULT_BLUR: Float
    get() = 8.dp
  val DEFAULT_CORNER_RADIUS: Float
    get() = 12.dp
  val DEFAULT_D_Y: Float
    get() = 3.dp
}

  /**
   * Inner class, so newDrawable can read the owning wrapper's paddings when building a copy.
   */
  inner class ShadowState(source: ShadowState?, res: Resources?) : ConstantState() {
    var mDrawable: Drawable? = null
    var mShadowDrawable: Drawable? = null

    var mChangingConfigurations = 0

    private var constantStateChecked = false
    private var constantStateCached = false

    override fun getChangingConfigurations() = mChangingConfigurations

    fun canConstantState(): Boolean {
      if (!constantStateChecked) {
        // Decided once from the content drawable alone; later calls to setDrawable do not change
        // the cached answer.
        constantStateCached = mDrawable?.constantState != null
        constantStateChecked = true
      }
      return constantStateCached
    }

    override fun newDrawable() = ShadowDrawable(this@ShadowState, null).also {
      it.paddingLeft = this@ShadowDrawable.paddingLeft
      it.paddingRight = this@ShadowDrawable.paddingRight
      it.paddingTop = this@ShadowDrawable.paddingTop
      it.paddingBottom = this@ShadowDrawable.paddingBottom
    }

    init {
      if (source != null) {
        // Content is recreated with the given resources, the shadow without them; either ends up
        // null when its source has no constant state.
        mDrawable = source.mDrawable?.constantState?.newDrawable(res)
        mShadowDrawable = source.mShadowDrawable?.constantState?.newDrawable()
        mDrawable?.callback = this@ShadowDrawable
      }
    }
  }
}
