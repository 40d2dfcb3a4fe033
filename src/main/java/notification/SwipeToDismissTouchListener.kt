/*
 * Lets the user dismiss a view by dragging it sideways or upward. Each event feeds a
 * VelocityTracker. Once the motion passes the touch slop and clearly favours one axis, that axis
 * is locked for the gesture, ancestors are told not to intercept, and the view follows the finger.
 * On release, a fling or a long enough drag animates the view off screen and calls onDismiss when
 * the animation ends; anything else springs it back. Per-gesture state is cleared on up and
 * cancel, and move, up and cancel are ignored unless a down on this listener created a tracker.
 */
package notification

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import app.animation.BezierInterpolators
import app.ui.frameOnWindow
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class SwipeToDismissTouchListener(private val view: View, val onDismiss: () -> Unit) : View.OnTouchListener {
    private val touchSlop: Int = ViewConfiguration.get(view.context).scaledTouchSlop
    /**
     * The fling threshold is sixteen times the system minimum, so slow releases fall through to
     * the distance checks instead.
     */
    private val minFlingVelocity: Int = ViewConfiguration.get(view.context).scaledMinimumFlingVelocity * 16
    private val maxFlingVelocity: Int = ViewConfiguration.get(view.context).scaledMaximumFlingVelocity

    /**
     * Equals the root width plus the difference between its side paddings; it is the horizontal
     * travel used for dismissal.
     */
    private var rootWidth = 0
    /**
     * Cached bottom of frameOnWindow, used as the upward travel for dismissal and as the base of
     * the vertical threshold.
     */
    private var frameBottom = 0
    private var downRawX = 0f
    private var downRawY = 0f
    private var velocityTracker: VelocityTracker? = null
    /**
     * The current drag translation, added to each event's location before the event is read.
     */
    private var translationOffsetX = 0f
    private var translationOffsetY = 0f
    private var horizontalSwipe = false
    private var verticalSwipe = false
    /**
     * A slop-sized shift against the drag direction, chosen once per horizontal swipe so the view
     * does not jump when the swipe locks.
     */
    private var swipeOffset = 0

    override fun onTouch(v: View?, motionEvent: MotionEvent): Boolean {
        val event = motionEvent.run {
            offsetLocation(translationOffsetX, translationOffsetY)
            this
        }

        // Zero means not measured yet, so a width that measures zero is measured again on the next
        // event; e.g. width 1080 with paddings 40 and 0 gives 1000 + 80 = 1120.
        if (rootWidth == 0) {
            rootWidth = view.rootView.run {
                (width - paddingLeft - paddingRight) + max(paddingLeft, paddingRight) * 2
            }
        }
        if (frameBottom == 0) {
            frameBottom = view.frameOnWindow.bottom
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                // A fresh tracker for each gesture; later events check for it to know the gesture
                // began with a down here.
                velocityTracker = VelocityTracker.obtain()
                velocityTracker!!.addMovement(event)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Without a tracker there was no down on this listener, so the move is left
                // unconsumed.
                val velocityTracker = velocityTracker ?: return false
                velocityTracker.addMovement(event)

                val deltaX = event.rawX - downRawX
                // Only upward movement counts vertically; downward drags clamp to zero.
                val deltaY = min(0f, event.rawY - downRawY)
                // The horizontal axis locks when the drag passes the slop and the vertical travel
                // is under half the horizontal; e.g. slop 24, deltaX 40 and deltaY -15 lock it,
                // since 15 < 20.
                if (!verticalSwipe && abs(deltaX) > touchSlop && abs(deltaY) < abs(deltaX) / 2) {
                    horizontalSwipe = true
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    // Cancel the view's own touch handling once the swipe takes over
                    val moveCancelEvent = MotionEvent.obtain(event)
                    // Keeps the pointer index bits while turning the copy into a cancel.
                    moveCancelEvent.action =
                        MotionEvent.ACTION_CANCEL or (event.actionIndex shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    view.onTouchEvent(moveCancelEvent)
                    moveCancelEvent.recycle()
                }

                // The vertical axis locks only for upward travel beyond the slop with sideways
                // travel under half of it; the two flag checks keep the axes exclusive for the
                // whole gesture.
                if (!horizontalSwipe && deltaY < -touchSlop && abs(deltaX) < abs(deltaY) / 2) {
                    verticalSwipe = true
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    val moveCancelEvent = MotionEvent.obtain(event)
                    moveCancelEvent.action =
                        MotionEvent.ACTION_CANCEL or (event.actionIndex shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    view.onTouchEvent(moveCancelEvent)
                    moveCancelEvent.recycle()
                }

                when {
                    // Before either axis locks, the move falls through to return false, so the
                    // event is not consumed.
                    horizontalSwipe -> {
                        if (swipeOffset == 0) {
                            // With slop 24 and deltaX -30 the offset is +24, so the view sits at
                            // -6 instead of jumping to -30.
                            swipeOffset = if (deltaX < 0) touchSlop else -touchSlop
                        }

                        // Stored so the next event is offset by this drag.
                        translationOffsetX = deltaX
                        view.translationX = deltaX + swipeOffset
                        return true
                    }
                    verticalSwipe -> {
                        translationOffsetY = deltaY
                        // Adding the slop works like swipeOffset, and min keeps the view from
                        // moving below its resting place; e.g. deltaY -30 with slop 24 gives -6.
                        view.translationY = min(0f, deltaY + touchSlop)
                        return true
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                val velocityTracker = velocityTracker ?: return false
                val deltaX = event.rawX - downRawX
                val deltaY = min(0f, event.rawY - downRawY)
                velocityTracker.addMovement(event)
                // A unit of 1000 gives velocities in pixels per second, matching the system fling
                // limits.
                velocityTracker.computeCurrentVelocity(1000)
                val velocityX = velocityTracker.xVelocity
                val velocityY = velocityTracker.yVelocity
                val absVelocityX: Float = abs(velocityX)
                val absVelocityY: Float = abs(velocityY)
                var dismissed = false
                when {
                    horizontalSwipe -> {
                        when {
                            // A fling needs horizontal speed within the system range that is also
                            // faster than the vertical speed.
                            minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity && absVelocityY < absVelocityX -> {
                                val translatedX = view.translationX
                                // The remaining distance to the off-screen position in the fling
                                // direction; e.g. rootWidth 1120 and translation -200 flung left
                                // gives 920 px, which takes 200 ms at 4600 px/s.
                                val distanceToTranslate = max(0f, translatedX * (if (velocityX < 0) 1f else -1f) + rootWidth)
                                val duration = (distanceToTranslate / absVelocityX * 1000).toLong()
                                view.animate()
                                    .translationX(if (velocityX < 0) -rootWidth.toFloat() else rootWidth.toFloat())
                                    .translationY(0f)
                                    .setDuration(duration)
                                    .setInterpolator(BezierInterpolators.linear)
                                    .setListener(
                                        object : AnimatorListenerAdapter() {
                                            override fun onAnimationEnd(animation: Animator) {
                                                onDismiss()
                                            }
                                        }
                                    )
                                dismissed = true
                            }
                            // Without a fling, a drag past a third of the root width still
                            // dismisses toward the drag over 150 ms; with rootWidth 1120 the
                            // integer threshold is 373.
                            abs(deltaX) > rootWidth / 3 -> {
                                view.animate()
                                    .translationX(if (deltaX < 0) -rootWidth.toFloat() else rootWidth.toFloat())
                                    .translationY(0f)
                                    .setDuration(150)
                                    .setInterpolator(BezierInterpolators.bezierEaseInOut)
                                    .setListener(
                                        object : AnimatorListenerAdapter() {
                                            override fun onAnimationEnd(animation: Animator) {
                                                onDismiss()
                                            }
                                        }
                                    )
                                dismissed = true
                            }
                            else -> {
                                // Springs back; clearing the listener keeps a listener left from
                                // an earlier animation from calling onDismiss.
                                view.animate()
                                    .translationX(0f)
                                    .translationY(0f)
                                    .setInterpolator(BezierInterpolators.bezierEaseInOut)
                                    .setDuration(150)
                                    .setListener(null)
                            }
                        }
                    }
                    verticalSwipe -> {
                        when {
                            // Only an upward fling dismisses, so velocityY must be negative, with
                            // vertical speed above horizontal and within the system range.
                            minFlingVelocity <= absVelocityY && absVelocityY <= maxFlingVelocity && absVelocityX < absVelocityY && velocityY < 0 -> {
                                // The distance left to reach -frameBottom; e.g. frameBottom 300 at
                                // translation -100 leaves 200 px.
                                val distanceToTranslate = max(0f, view.translationY + frameBottom)
                                val duration = (distanceToTranslate / absVelocityY * 1000).toLong()
                                view.animate()
                                    .translationX(0f)
                                    .translationY(-frameBottom.toFloat())
                                    .setDuration(duration)
                                    .setInterpolator(BezierInterpolators.linear)
                                    .setListener(
                                        object : AnimatorListenerAdapter() {
                                            override fun onAnimationEnd(animation: Animator) {
                                                onDismiss()
                                            }
                                        }
                                    )
                                dismissed = true
                            }
                            // Without a fling, an upward drag longer than half of frameBottom
                            // still dismisses; with frameBottom 300 it needs more than 150 px.
                            deltaY < 0 && abs(deltaY) > frameBottom / 2 -> {
                                view.animate()
                                    .translationX(0f)
                                    .translationY(-frameBottom.toFloat())
                                    .setDuration(150)
                                    .setInterpolator(BezierInterpolators.bezierEaseInOut)
                                    .setListener(
                                        object : AnimatorListenerAdapter() {
                                            override fun onAnimationEnd(animation: Animator) {
                                                onDismiss()
                                            }
                                        }
                                    )
                                dismissed = true
                            }
                            else -> {
                                view.animate()
                                    .translationX(0f)
                                    .translationY(0f)
                                    .setInterpolator(BezierInterpolators.bezierEaseInOut)
                                    .setDuration(150)
                                    .setListener(null)
                            }
                        }
                    }
                }

                // Per-gesture state is cleared so the next ACTION_DOWN starts from zero offsets
                // and no locked axis.
                velocityTracker.recycle()
                this.velocityTracker = null
                translationOffsetX = 0f
                translationOffsetY = 0f
                downRawX = 0f
                downRawY = 0f
                horizontalSwipe = false
                verticalSwipe = false
                swipeOffset = 0
                // Only a dismissal consumes the up; otherwise the event reaches the final return
                // false.
                if (dismissed) return true
            }
            // A cancel springs the view back and clears the same state as an up, but never
            // dismisses.
            MotionEvent.ACTION_CANCEL -> {
                val velocityTracker = velocityTracker ?: return false

                view.animate()
                    .translationX(0f)
                    .translationY(0f)
                    .setInterpolator(BezierInterpolators.bezierEaseInOut)
                    .setDuration(150)
                    .setListener(null)

                velocityTracker.recycle()
                this.velocityTracker = null
                translationOffsetX = 0f
                translationOffsetY = 0f
                downRawX = 0f
                downRawY = 0f
                horizontalSwipe = false
                verticalSwipe = false
                swipeOffset = 0
            }
        }
        return false
    }
}
