/*
 * Base fragment that runs enter and exit transitions by fading its transitionViews and reports
 * completion through Deferred<Boolean> results. animateInNavigation registers a new pending
 * result, cancelling any earlier one, before starting the enter path. applyEnterAnimation later
 * takes that result, clears it and completes it either at once or through a 350 ms animator. Exit
 * animations complete a result that the caller supplies. currentAnimator, currentAlpha and
 * sharedElementIds are shared by both directions, so starting either transition cancels the
 * running animator, and enter fades start from the last alpha applied.
 */
package app.dialog2

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import app.animation.bezierEaseOutVeryStrong
import app.animation.linear
import app.ui.afterLaidOut
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.TransitionFragment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

abstract class BaseTransitionFragment : TransitionFragment() {

    /**
     * Holds the result handed out by animateInNavigation that applyEnterAnimation has not yet
     * taken. It is null once taken.
     */
    private var pendingResult: CompletableDeferred<Boolean>? = null
    internal var currentAnimator: ValueAnimator? = null
    /**
     * The last alpha passed to applyAlpha.
     */
    internal var currentAlpha = 0f
    /**
     * Ids of views kept fully opaque during non-immediate alpha changes. Each navigation call
     * replaces them.
     */
    private var sharedElementIds: Set<Int> = emptySet()

    // Overrides

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back button is shown only when the activity's back stack holds more than one entry.
        // With no MainActivity the size counts as 0, so the button stays invisible but still takes
        // layout space.
        backButton?.visibility = if ((mainActivity?.backStackSize ?: 0) > 1) View.VISIBLE else View.INVISIBLE
        backButton?.setOnClickListener(BackCloseClickListener(this, 0))
        closeButton?.setOnClickListener(BackCloseClickListener(this, 1))
    }

    override fun onDestroyView() {
        // Dropping the views before the hierarchy goes away keeps a still-running animator's
        // applyAlpha calls from touching destroyed views.
        transitionViews = emptyList()
        super.onDestroyView()
    }

    fun animateInNavigation(
        animation: EnterAnimation,
        immediate: Boolean,
        sharedElements: Set<Int>,
        coordinator: StartTransitionProvider
    ): Deferred<Boolean> {
        sharedElementIds = sharedElements
        val result = CompletableDeferred<Boolean>()
        // An earlier result that never got its enter animation is cancelled, so whoever awaits it
        // does not wait forever.
        pendingResult?.completeExceptionally(CancellationException())
        pendingResult = result

        animateIn(animation, immediate, coordinator)

        return result
    }

    fun animateOutNavigation(
        animation: ExitAnimation,
        immediate: Boolean,
        sharedElements: Set<Int>,
        coordinator: StartTransitionProvider
    ): Deferred<Boolean> {
        // The shared ids are updated before animateOut, so any applyAlpha call during the exit
        // already uses them.
        sharedElementIds = sharedElements
        return animateOut(animation, immediate, coordinator)
    }

    override fun applyEnterAnimation(view: View, type: EnterAnimation, immediate: Boolean) {
        // Taking and clearing the pending result means each result is completed by at most one
        // enter animation.
        val result = pendingResult
        pendingResult = null

        // Cancelling here stops an exit animator or an earlier enter animator from writing alpha
        // values after this animation starts.
        currentAnimator?.cancel()
        currentAnimator = null
        // The root view itself is made opaque; the fade applies only to transitionViews.
        view.alpha = 1f
        when (type) {
            EnterAnimation.ENTER -> {
                applyAlpha(1f, true)
                result?.complete(true)
                onEnterStarted(view)
            }
            EnterAnimation.FADE_IN, EnterAnimation.SLIDE_IN -> {
                // Starting from currentAlpha continues from wherever an interrupted transition
                // stopped. For example, if the last applied alpha was 0.4, the fade runs from 0.4
                // to 1 over 350 ms.
                applyAlpha(currentAlpha, immediate)
                // The animator starts only after layout and reads currentAlpha at that moment. The
                // pending result, if any, is attached through a CompletingAnimatorListener.
                view.afterLaidOut {
                    currentAnimator = ValueAnimator.ofFloat(currentAlpha, 1f).apply {
                        duration = 35 * 10L
                        interpolator = linear
                        addUpdateListener(AlphaUpdateListener(this@BaseTransitionFragment, this, immediate))
                        result?.let { addListener(CompletingAnimatorListener(it)) }
                    }.also(ValueAnimator::start)
                }
            }
            EnterAnimation.NONE, EnterAnimation.PAGE_CHANGED -> {
                applyAlpha(1f, true)
                result?.complete(true)
            }
        }
    }

    final override fun applyExitAnimation(
        view: View,
        type: ExitAnimation,
        immediate: Boolean,
        result: CompletableDeferred<Boolean>
    ) {
        currentAnimator?.cancel()
        currentAnimator = null

        when (type) {
            // A plain exit finishes at once. The close button fade runs on its own, and the result
            // does not wait for it.
            ExitAnimation.EXIT -> {
                fadeOutCloseButton(view)
                result.complete(true)
            }
            else -> {
                // For a non-immediate exit, this view is drawn above its siblings while it
                // animates.
                val animatedBefore = !immediate
                if (animatedBefore) {
                    view.bringToFront()
                }
                val alphaBefore = currentAlpha
                // Progress runs from 0 to 1 over 350 ms. ProgressAnimatorListener receives the
                // alpha from before the exit, and the caller's result is attached through
                // CompletingAnimatorListener.
                currentAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 35 * 10L
                    interpolator = linear
                    addUpdateListener(ProgressAnimatorListener(this@BaseTransitionFragment, alphaBefore, this, animatedBefore))
                    addListener(CompletingAnimatorListener(result))
                }.also(ValueAnimator::start)
            }
        }
    }

    // Back button

    open val backButton: View?
        get() = null

    open fun handleBackAction(view: View) {
        mainActivity?.backAction()
    }

    // Close button

    open val closeButton: View?
        get() = null

    open fun handleCloseAction(view: View) {
        SupercellId.dismiss()
    }

    open fun fadeOutCloseButton(view: View) {
        // Only in mobile landscape (landscape on a non-tablet) does the close button shrink and
        // fade to nothing over 300 ms. Elsewhere it is left as it is.
        if (!view.resources.isMobileLandscape()) {
            return
        }
        closeButton?.animate()?.apply {
            alpha(0f)
            scaleX(0f)
            scaleY(0f)
            duration = 300L
            interpolator = bezierEaseOutVeryStrong
        }?.start()
    }

    // Transition

    var transitionViews: Collection<View> = emptyList()

    open fun onEnterStarted(view: View) = Unit

    /**
     * Records the alpha, then sets it on each transition view; when not immediate, shared-element
     * views stay at 1. Example: with alpha 0.5, immediate false and ids {7}, view 7 gets 1 and the
     * others get 0.5. With immediate true, all of them get 0.5.
     */
    fun applyAlpha(alpha: Float, immediate: Boolean) {
        currentAlpha = alpha
        transitionViews.forEach {
            it.alpha = if (!immediate && it.id in sharedElementIds) 1f else alpha
        }
    }
}
