/*
 * View helpers for ancestor lookup, direction-aware margins and padding, screen and window frames,
 * animation end callbacks, press effects with click sounds, inner-shadow backgrounds and scrolling
 * to a view. Inset updaters are held in one map keyed by view, so each view has at most one
 * updater. setInsetUpdater swaps an updater in and replays attach or detach, so the new updater
 * matches the view's current attach state. The original-padding accessors read through that map
 * when the view's updater is a PaddingInsetUpdater. The scroll helpers post a runnable, so
 * scrolling waits until the work already queued on the view has run.
 */
@file:JvmName("ViewExtensionsKt")

package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewPropertyAnimator
import android.view.accessibility.AccessibilityEvent
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.audio.SoundPlayer.SoundEffect
import app.ninepatch.ShadowDrawables
import com.sellerex.id.SupercellId
import com.sellerex.id.view.RootFrameLayout
import java.util.WeakHashMap
import kotlin.jvm.internal.Ref

/**
 * Values for the pressEffect argument of setTouchListener, which hands them to
 * PressEffectTouchListener.
 */
const val ANIMATE_ON_PRESS_SCALE: Int = 0

const val ANIMATE_ON_PRESS_ALPHA: Int = 1

/**
 * Inset values are bit flags, and this one combines all four side flags: 4 + 8 + 16 + 32 = 60.
 */
const val INSET_HORIZONTAL: Int = 60

const val INSET_TOP: Int = 1

const val INSET_BOTTOM: Int = 2

const val INSET_LTR_LEFT: Int = 16

const val INSET_LTR_RIGHT: Int = 4

const val INSET_RTL_LEFT: Int = 32

const val INSET_RTL_RIGHT: Int = 8

const val INSET_NONE_DEFAULT: Int = 0

/**
 * Hardware layers from API 28, software layers below it; the choice is made once, on first read,
 * and shared by every view.
 */
private val innerShadowLayerTypeHolder = lazy { if (Build.VERSION.SDK_INT >= 28) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_SOFTWARE }

/**
 * Keys are weak, so this map alone does not keep a view alive; each view maps to at most one
 * updater.
 */
private val insetUpdaters = WeakHashMap<View, RootAttachListener>()

/**
 * The search starts at the parent, not the view itself, and ends with null when it reaches a
 * ViewParent that is not a View, such as the view root.
 */
fun findRootFrameLayout(view: View): RootFrameLayout? {
    var viewParent: ViewParent? = view.getParent()
    while (viewParent != null && viewParent is View) {
        if (viewParent is RootFrameLayout) {
            return viewParent
        }
        viewParent = viewParent.getParent()
    }
    return null
}

// Nearest ancestor with the given id; ids that are not positive never match.
internal fun View.parentWithId(id: Int): View? {
    // The view's own id is never compared, because the walk starts at the parent.
    if (id > 0) {
        var viewParent: ViewParent? = this.getParent()
        while (viewParent != null && viewParent is View) {
            val ancestor = viewParent
            if (ancestor.getId() == id) {
                return ancestor
            }
            viewParent = ancestor.getParent()
        }
    }
    return null
}

internal fun View.updatePadding(left: Int, top: Int, right: Int, bottom: Int) {
    if (left != getPaddingLeft() || top != getPaddingTop() || right != getPaddingRight() || bottom != getPaddingBottom()) {
        setPadding(left, top, right, bottom)
    }
}

/**
 * Acts only when the context is itself an Activity and has a focused view; otherwise it does
 * nothing.
 */
fun scrollScrollViewToFocus(scrollView: ScrollView, offset: Int) {
    val context = scrollView.getContext()
    val activity : Activity? = context as? Activity
    if (activity != null) {
        val currentFocus: View? = activity.getCurrentFocus()
        if (currentFocus != null) {
            scrollView.post(ScrollViewRunnable(currentFocus, scrollView, offset, 1))
        }
    }
}

/**
 * Same as scrollScrollViewToFocus, but for a NestedScrollView with ScrollToRunnable.
 */
fun scrollNestedScrollViewToFocus(nestedScrollView: NestedScrollView, offset: Int) {
    val context = nestedScrollView.getContext()
    val activity : Activity? = context as? Activity
    if (activity != null) {
        val currentFocus: View? = activity.getCurrentFocus()
        if (currentFocus != null) {
            nestedScrollView.post(ScrollToRunnable(currentFocus, nestedScrollView, offset, 0))
        }
    }
}

/**
 * Runs the block at once if the view is already laid out. Otherwise it runs once, after the next
 * layout change. The listener removes itself before posting, so later layouts cannot queue the
 * block again, and the post lets the current layout pass finish first.
 */
inline fun <T : View> T.afterLaidOut(crossinline block: (T) -> Unit) {
    if (ViewCompat.isLaidOut(this)) {
        block.invoke(this)
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
            override fun onLayoutChange(view: View, i: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int, i8: Int) {
                removeOnLayoutChangeListener(this)
                post({ block(this@afterLaidOut) })
            }
        })
    }
}

/**
 * Returns a new snapshot list, so children can be added or removed while it is iterated; null
 * children are skipped.
 */
public val <T : ViewGroup> T.children: List<View>
    get() {
        val arrayList = ArrayList<View>()
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt != null) {
                arrayList.add(childAt)
            }
        }
        return arrayList
    }

/**
 * Returns 0 when the layout params are missing or are not margin params.
 */
public fun View.getEndMargin(): Int {
    val marginLayoutParams = marginLayoutParams
    return marginLayoutParams?.marginEnd ?: 0
}

/**
 * Also writes the physical side that is the end in the current direction (left in RTL, right in
 * LTR), so the margin is right even before the relative margin is resolved.
 */
public fun View.setEndMargin(margin: Int) {
    val marginLayoutParams = marginLayoutParams
    if (marginLayoutParams != null) {
        if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            marginLayoutParams.leftMargin = margin
        } else {
            marginLayoutParams.rightMargin = margin
        }
        marginLayoutParams.setMarginEnd(margin)
    }
}

public fun View.getEndPadding(): Int {
    return getPaddingEnd()
}

/**
 * Changes only the end padding and keeps the start, top and bottom padding.
 */
public fun View.setEndPadding(padding: Int) {
    setPaddingRelative(getPaddingStart(), getPaddingTop(), padding, getPaddingBottom())
}

/**
 * Example: a view at screen position (100, 200) with size 50×30 gives Rect(100, 200, 150, 230).
 */
public val View.frameOnScreen: Rect
    get() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        return Rect(x, y, x + getWidth(), getHeight() + y)
    }

/**
 * Uses the same arithmetic as frameOnScreen, but the origin is the window rather than the screen.
 */
public val View.frameOnWindow: Rect
    get() {
        val location = IntArray(2)
        getLocationInWindow(location)
        val x = location[0]
        val y = location[1]
        return Rect(x, y, x + getWidth(), getHeight() + y)
    }

/**
 * Returns the same value for every view; the receiver is not used.
 */
public val View.innerShadowLayerType: Int
    get() = innerShadowLayerTypeHolder.value

/**
 * Null when the view has no layout params or they are not margin params.
 */
public val View.marginLayoutParams: ViewGroup.MarginLayoutParams?
    get() = getLayoutParams() as? ViewGroup.MarginLayoutParams

/**
 * Returns the top padding recorded on the view's PaddingInsetUpdater when one exists and has a
 * value; otherwise returns the current top padding.
 */
public fun View.getOriginalPaddingTop(): Int {
    val rootAttachListener = insetUpdaters[this] as? PaddingInsetUpdater
    if (rootAttachListener != null) {
        val num = rootAttachListener.originalPaddingTop
        if (num != null) {
            return num
        }
    }
    return getPaddingTop()
}

/**
 * With a PaddingInsetUpdater, only the stored value on the updater changes, not the view's padding
 * here. Without one, only the top padding is set, and the other three sides keep their values.
 */
public fun View.setOriginalPaddingTop(paddingTop: Int) {
    val rootAttachListener = insetUpdaters[this] as? PaddingInsetUpdater
    if (rootAttachListener != null) {
        rootAttachListener.originalPaddingTop = paddingTop
    } else {
        val paddingLeft = getPaddingLeft()
        val paddingRight = getPaddingRight()
        val paddingBottom = getPaddingBottom()
        if (paddingLeft != getPaddingLeft() || paddingTop != getPaddingTop() || paddingRight != getPaddingRight() || paddingBottom != getPaddingBottom()) {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
    }
}

public fun AppCompatButton.setDimmed(dimmed: Boolean) {
    setTextColor(withAlpha(getCurrentTextColor(), if (dimmed) 0.5f else 1.0f))
}

/**
 * Any text alpha other than 255 counts as dimmed, so text that is already translucent also reads
 * as dimmed.
 */
public fun AppCompatButton.isDimmed(): Boolean {
    return Color.alpha(getCurrentTextColor()) != 255
}

public inline fun <T : View> T.isLayoutRtl(): Boolean {
    return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
}

/**
 * Animator calls onAnimationCancel before onAnimationEnd, so the continuation receives true for a
 * cancelled run. addListener leaves other listeners in place.
 */
public inline fun <T : Animator> T.onAnimationEnd(crossinline continuation: (Boolean) -> Unit): T {
    addListener(object : AnimatorListenerAdapter() {
        var cancelled = false

        override fun onAnimationCancel(animation : Animator) {
            cancelled = true
        }

        override fun onAnimationEnd(animation : Animator) {
            continuation(cancelled)
        }
    })
    return this
}

/**
 * setListener replaces the single listener the ViewPropertyAnimator holds, and that listener stays
 * set for later animations through the same animator until it is replaced.
 */
public fun ViewPropertyAnimator.onAnimationEnd(continuation: (Boolean) -> Unit): ViewPropertyAnimator {
    return setListener(object : AnimatorListenerAdapter() {
        var cancelled = false

        override fun onAnimationCancel(animation : Animator) {
            cancelled = true
        }

        override fun onAnimationEnd(animation : Animator) {
            continuation(cancelled)
        }
    })
}

/**
 * Forces an immediate measure and layout at the existing measured size and bounds, so children are
 * rearranged while the view's size stays the same.
 */
public inline fun <T : View> T.relayout() {
    measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY))
    layout(getLeft(), getTop(), getRight(), getBottom())
}

/**
 * Does nothing when there is no parent or the parent is not a ViewGroup.
 */
public fun View.removeFromParent() {
    val group: ViewGroup? = this.parent as? ViewGroup
    if (group != null) {
        group.removeView(this)
    }
}

/**
 * Attach state is read before the swap. The old updater is unregistered and, if the view is
 * attached, told it was detached so it can undo its work. The new updater is told about the attach
 * at once, because its listener will not fire for a view that is already attached.
 */
public fun View.setInsetUpdater(updater: RootAttachListener) {
    val isAttachedToWindow = ViewCompat.isAttachedToWindow(this)
    val remove = insetUpdaters.remove(this)
    if (remove != null) {
        removeOnAttachStateChangeListener(remove)
        if (isAttachedToWindow) {
            remove.onViewDetachedFromWindow(this)
        }
    }
    insetUpdaters.put(this, updater)
    addOnAttachStateChangeListener(updater)
    if (isAttachedToWindow) {
        updater.onViewAttachedToWindow(this)
    }
}

/**
 * Skips reinstalling when the current updater equals the new one, so the outcome depends on how
 * PaddingInsetUpdater defines equality.
 */
public fun View.setPaddingInsetUpdater(insetFlags: Int, force: Boolean, insetParent: Int) {
    val paddingInsetUpdater = PaddingInsetUpdater(insetFlags, force, insetParent)
    if (insetUpdaters.get(this) == paddingInsetUpdater) {
        return
    }
    setInsetUpdater(paddingInsetUpdater)
}

/**
 * A negative sound means no sound, and a negative pressEffect means no press effect. The sound plays on
 * accessibility event type 1, a click. Both calls replace any existing delegate and touch
 * listener.
 */
public fun View.setTouchListener(pressEffect: Int, sound: Int) {
    if (sound >= 0) {
        setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                // The super call comes first so the accessibility event is still sent; the sound
                // follows it.
                super.sendAccessibilityEvent(host, eventType)
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundEffect.Companion.effectFromInt(sound))
                }
            }
        })
    }
    if (pressEffect >= 0) {
        // Each call makes a fresh mutable flag, owned by the new touch listener.
        val pressedState = Ref.BooleanRef()
        // Touch slop is the system's scaled distance in pixels for this display.
        setOnTouchListener(PressEffectTouchListener(pressedState, pressEffect, ViewConfiguration.get(getContext()).getScaledTouchSlop()))
    }
}

/**
 * The layer type is always set, but only a ColorDrawable background is swapped. shadowAlpha is passed
 * without dp conversion.
 */
public fun View.setupBackgroundInnerShadow(dx: Float, dy: Float, radius: Float, shadowAlpha: Float, cornerRadius: Float) {
    setLayerType(innerShadowLayerType, null)
    val background = getBackground()
    if (background is ColorDrawable) {
        ViewCompat.setBackground(this, ShadowDrawables.getDrawable(getResources(), background.getColor(), Dimens.getDp(dx), Dimens.getDp(dy), Dimens.getDp(radius), shadowAlpha, Dimens.getDp(cornerRadius)))
    }
}

/**
 * Below API 28, the offset is how far this view's bottom reaches into the bottom system inset of
 * the RootFrameLayout, clamped between 0 and that inset. Example: root bottom 2000 and inset 120
 * give a visible bottom of 1880; a view bottom of 1950 gives 70, 2050 clamps to 120, and 1800 goes
 * negative and becomes 0. The offset is 0 from API 28, and also when there is no RootFrameLayout
 * ancestor.
 */
public fun ScrollView.smoothScrollTo(view: View) {
    val offset: Int = if (Build.VERSION.SDK_INT < 28) {
        val findRootFrameLayout = findRootFrameLayout(this)
        if (findRootFrameLayout != null) {
            val frameOnScreen = findRootFrameLayout.frameOnScreen
            var overlap = this.frameOnScreen.bottom - (frameOnScreen.bottom - findRootFrameLayout.systemWindowInsets.bottom)
            val systemWindowInsetBottom = findRootFrameLayout.systemWindowInsets.bottom
            if (overlap >= 0) {
                if (overlap > systemWindowInsetBottom) {
                    overlap = systemWindowInsetBottom
                }
            } else {
                overlap = 0
            }
            overlap
        } else {
            0
        }
    } else {
        0
    }
    post(ScrollViewRunnable(view, this, offset, 0))
}

/**
 * Uses the same offset calculation as the ScrollView version, then posts a ScrollToRunnable.
 */
public fun NestedScrollView.smoothScrollTo(view: View) {
    val offset: Int = if (Build.VERSION.SDK_INT < 28) {
        val findRootFrameLayout = findRootFrameLayout(this)
        if (findRootFrameLayout != null) {
            val frameOnScreen = findRootFrameLayout.frameOnScreen
            var overlap = this.frameOnScreen.bottom - (frameOnScreen.bottom - findRootFrameLayout.systemWindowInsets.bottom)
            val systemWindowInsetBottom = findRootFrameLayout.systemWindowInsets.bottom
            if (overlap >= 0) {
                if (overlap > systemWindowInsetBottom) {
                    overlap = systemWindowInsetBottom
                }
            } else {
                overlap = 0
            }
            overlap
        } else {
            0
        }
    } else {
        0
    }
    post(ScrollToRunnable(view, this, offset, 1))
}

/**
 * Scale 0 hides the view until the delayed runnable runs. The delay counts from after layout.
 */
public fun View.springEntry(delayMillis: Long) {
    setScaleY(0.0f)
    setScaleX(0.0f)
    // If the view is not yet laid out, the delay begins after its first layout change and the
    // posted frame that follows it.
    afterLaidOut {
        val view = this
        // Springs from scale 0 back to full size, overshooting a little like the other pop-ins.
        view.postDelayed({
            // The two springs use the same settings and start together. With a damping ratio of
            // 0.3, below 1, each scale passes 1 before settling.
            SpringAnimation(view, DynamicAnimation.SCALE_X, 1f).apply { spring.dampingRatio = 0.3f; spring.stiffness = 400f; start() }
            SpringAnimation(view, DynamicAnimation.SCALE_Y, 1f).apply { spring.dampingRatio = 0.3f; spring.stiffness = 400f; start() }
        }, delayMillis)
    }
}

/** Function forms of [marginLayoutParams] and [frameOnScreen] for callers that write `view.getX()` or `getX(view)`. */
@JvmName("marginLayoutParamsOf")
public fun View.getMarginLayoutParams(): ViewGroup.MarginLayoutParams? = marginLayoutParams

/**
 * The distinct JVM names are needed because the marginLayoutParams getter, the extension and this
 * function would otherwise all compile to a static getMarginLayoutParams(View).
 */
@JvmName("marginLayoutParamsOfView")
public fun getMarginLayoutParams(view: View): ViewGroup.MarginLayoutParams? = view.marginLayoutParams

@JvmName("frameOnScreenOf")
public fun View.getFrameOnScreen(): Rect = frameOnScreen

@JvmName("frameOnScreenOfView")
public fun getFrameOnScreen(view: View): Rect = view.frameOnScreen
