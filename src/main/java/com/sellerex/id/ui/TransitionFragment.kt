/*
 * Provides an abstract base for pages that animate in and out only after another page's start
 * transition succeeds, and that collapse a toolbar and fade content while scrolling. animateIn
 * runs at once when a view exists, or parks the request in delayedEnter for onViewCreated to
 * replay. animateOut hands a deferred to applyExitAnimation, whose listeners or else branch
 * complete it. Scroll listeners from scrollViewChanged feed applyToolbarScroll, which keeps
 * toolbarTranslationY and currentAlpha in step; both are rebuilt after recreation through the
 * saved bundle.
 */
package com.sellerex.id.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.animation.BezierInterpolators
import app.dialog2.AnimationCompletionListener
import app.dialog2.AnimationEndFuture
import app.dialog2.DialogGlowAnimationListener
import app.dialog2.DimmerHideListener
import app.dialog2.HideViewSlideOut
import app.dialog2.ShowViewFadeIn
import app.dialog2.ShowViewSlideIn
import app.dialog2.ToolbarAnimationListener
import app.dialog2.mainActivity
import app.ui.afterLaidOut
import app.ui.estimatedScrollY
import app.ui.successUiWith
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

abstract class TransitionFragment : Fragment() {
    enum class EnterAnimation {
        NONE,
        SLIDE_IN,
        FADE_IN,
        ENTER,
        PAGE_CHANGED,
    }

    /**
     * EXIT has no animation in the base class and completes the result immediately.
     */
    enum class ExitAnimation {
        SLIDE_OUT,
        FADE_OUT,
        EXIT,
    }

    data class DelayedEnterTransition(val animation: EnterAnimation, val pushOperation: Boolean, val startTransition: Deferred<*>)
    class TransitionCancelledException : Exception()

    interface StartTransitionProvider {
        val startTransition: Deferred<*>
    }

    // client can wait for this to be completed once this fragment's view is laid out
    var viewLaidOut = CompletableDeferred<Boolean>()
        /**
         * Replaced in onDestroyView, so a caller holding the old deferred receives false and must
         * read the property again for the next view.
         */
        private set

    // enter animation requested before the view was created
    private var delayedEnter: DelayedEnterTransition? = null

    private var toolbarAnimator: ValueAnimator? = null
    /**
     * 0 means the toolbar is fully shown; negative values shift it up, and applyToolbarScroll
     * keeps it between -min(scrollY, toolbar height) and 0.
     */
    internal var toolbarTranslationY: Float = 0f
    private var currentAlpha: Float = 1f

    open val toolbar: View? get() = null
    open val contentViews: List<View> = emptyList()
    /**
     * Scroll distance that maps to full progress in clampProgress, also rounded and passed to
     * estimatedScrollY; with the default 1, any scroll of 1 pixel or more gives progress 1.
     */
    open val scrollRange: Float = 1f
    open val scrollView: NestedScrollView? get() = null
    open val recyclerView: RecyclerView? get() = null

    // Asked by MainActivity.onBackPressed; true means the press is handled and the stack stays.
    open fun handleBackAction(): Boolean = false

    /**
     * With a view, the animation waits for the start transition and rechecks the view, which may
     * be destroyed meanwhile; without one, the request is stored, replacing any earlier stored
     * request.
     */
    fun animateIn(animation: EnterAnimation, pushOperation: Boolean, animateFrom: StartTransitionProvider) {
        view?.also {
            animateFrom.startTransition.successUiWith(this) {
                view?.let { v -> applyEnterAnimation(v, animation, pushOperation) }
            }
        } ?: run { delayedEnter = DelayedEnterTransition(animation, pushOperation, animateFrom.startTransition) }
    }

    /**
     * The deferred is completed by applyExitAnimation, or exceptionally with
     * TransitionCancelledException if the view is gone when the start transition succeeds.
     */
    fun animateOut(
        animation: ExitAnimation,
        pushOperation: Boolean,
        launchTransitionFrom: StartTransitionProvider
    ): Deferred<Boolean> = CompletableDeferred<Boolean>().also { result ->
        launchTransitionFrom.startTransition.successUiWith(this) {
            view?.apply {
                applyExitAnimation(this, animation, pushOperation, result)
            } ?: run { result.completeExceptionally(TransitionCancelledException()) }
        }
    }

    /**
     * Without a toolbar nothing is wired; a scroll view and a recycler view can both be hooked up.
     * applyAlpha is false when called from onViewCreated, so creation starts no toolbar animation.
     */
    fun scrollViewChanged(applyAlpha: Boolean = true) {
        val toolbarView = toolbar ?: return

        scrollView?.let {
            // Scrolling from 120 to 150 gives dy 30, hiding 30 more pixels of toolbar.
            it.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                applyToolbarScroll(toolbarView, scrollY, scrollY - oldScrollY)
            })
            if (applyAlpha) animateToolbarIn(it.scrollY, toolbarView)
        }
        recyclerView?.let {
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    applyToolbarScroll(
                        toolbarView,
                        it.estimatedScrollY(scrollRange.roundToInt()),
                        dy
                    )
                }
            })
            if (applyAlpha) animateToolbarIn(it.estimatedScrollY(scrollRange.roundToInt()), toolbarView)
        }
    }

    fun animateToolbarIn(scrollY: Int, toolbarView: View) {
        // an already running toolbar animation is left alone
        if (toolbarAnimator?.isStarted == true) return
        toolbarAnimator?.cancel()
        toolbarAnimator = null

        // With scrollRange 200 and scrollY 50, the alpha runs from its current value to 0.25 while
        // the toolbar returns to translation 0.
        val startAlpha = currentAlpha
        // progress once the toolbar is back at translation 0
        val endAlpha = clampProgress(scrollY + 0f)

        toolbarAnimator = ValueAnimator.ofFloat(toolbarView.translationY, 0f).apply {
            addUpdateListener(
                ToolbarAnimationListener(
                    animator = this,
                    owner = this@TransitionFragment,
                    toolbar = toolbarView,
                    startOffset = startAlpha,
                    endOffset = endAlpha
                )
            )
            start()
        }
    }

    /**
     * Divides by scrollRange and clamps to 0..1: with scrollRange 200, 300 gives 1, 100 gives 0.5
     * and -20 gives 0.
     */
    fun clampProgress(progress: Float): Float {
        val p = progress / scrollRange
        return when {
            p < 0f -> 0f
            p > 1f -> 1f
            else -> p
        }
    }

    fun applyToolbarScroll(toolbarView: View, scrollY: Int, dy: Int) {
        toolbarAnimator?.cancel()
        toolbarAnimator = null

        // Before layout the height is unknown, so the limit becomes the amount already hidden,
        // which keeps the toolbar from moving further up.
        val maxAvail = if (ViewCompat.isLaidOut(toolbarView)) toolbarView.height
        else -toolbarTranslationY.roundToInt()
        // Limiting by scrollY means the toolbar never hides more than the content has scrolled, so
        // at the top it is fully shown.
        var maxTranslation = min(scrollY, maxAvail)

        toolbarTranslationY -= dy
        toolbarTranslationY = when {
            toolbarTranslationY < -maxTranslation.toFloat() -> -maxTranslation.toFloat()
            toolbarTranslationY > 0f -> 0f
            else -> toolbarTranslationY
        }
        toolbarView.translationY = toolbarTranslationY

        // Progress is scroll minus the hidden part: with scrollRange 100, scrollY 150 and a 56 px
        // toolbar fully hidden, alpha is 0.94.
        applyContentAlpha(clampProgress(scrollY + toolbarTranslationY))
    }

    fun applyContentAlpha(alpha: Float) {
        currentAlpha = alpha
        contentViews.forEach { it.alpha = currentAlpha }
    }

    override fun onDestroyView() {
        // Clients waiting on the old view are released with false; the next view gets a fresh
        // deferred.
        viewLaidOut.complete(false)
        viewLaidOut = CompletableDeferred()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only a nonzero offset is saved; restore reads 0 when the key is absent.
        if (toolbarTranslationY != 0f) outState.putFloat(TOOLBAR_TRANSLATION_Y_KEY, toolbarTranslationY)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // hidden until the enter animation shows it
        view.alpha = 0f

        view.afterLaidOut {
            fun notifyLaidOut() {
                // the fragment may have been removed before its view was laid out
                if (!isAdded) return
                viewLaidOut.complete(true)
            }

            notifyLaidOut()
        }

        // A stored request is replayed once its start transition succeeds; without one, NONE makes
        // the view opaque at once.
        delayedEnter?.let { ds ->
            val animation = ds.animation
            val pushOperation = ds.pushOperation
            ds.startTransition.successUiWith(this) {
                this.view?.let { v -> applyEnterAnimation(v, animation, pushOperation) }
            }
        } ?: run { applyEnterAnimation(view, EnterAnimation.NONE, true) }
        // Cleared so a later view of this fragment does not replay the same request.
        delayedEnter = null
        scrollViewChanged(false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        toolbar?.apply {
            // With a bundle, the saved offset or 0 is used; with none, the value already in memory
            // is kept and reapplied.
            toolbarTranslationY =
                savedInstanceState?.getFloat(TOOLBAR_TRANSLATION_Y_KEY, 0f) ?: toolbarTranslationY
            translationY = toolbarTranslationY
            val scrollY = scrollView?.scrollY
                ?: recyclerView?.estimatedScrollY(scrollRange.roundToInt())
                ?: 0
            applyContentAlpha(clampProgress(translationY + scrollY.toFloat()))
        }
    }

    /**
     * Slide-in picks its listener by pushOperation and, like fade-in, is deferred until the view
     * is laid out.
     */
    open fun applyEnterAnimation(view: View, animation: EnterAnimation, pushOperation: Boolean) {
        when (animation) {
            EnterAnimation.NONE, EnterAnimation.PAGE_CHANGED, EnterAnimation.ENTER -> view.alpha = 1f
            EnterAnimation.SLIDE_IN -> {
                if (pushOperation) {
                    view.afterLaidOut(HideViewSlideOut(this, view))
                } else {
                    view.afterLaidOut(ShowViewSlideIn(this, view))
                }
            }
            EnterAnimation.FADE_IN -> view.afterLaidOut(ShowViewFadeIn(this, view))
        }
    }

    open fun applyExitAnimation(
        view: View,
        animation: ExitAnimation,
        pushOperation: Boolean,
        result: CompletableDeferred<Boolean>
    ) {
        // Every branch must lead to completing result, since animateOut's callers wait on it.
        when (animation) {
            ExitAnimation.SLIDE_OUT -> {
                if (pushOperation) {
                    // Slides half the width toward the start side: for a 1080 px view, -540 in
                    // left-to-right layouts and +540 in right-to-left ones.
                    view.animate()
                        .setStartDelay(0)
                        .setDuration(TRANSITION_DURATION)
                        .setInterpolator(BezierInterpolators.bezierEaseInOut)
                        .translationX(
                            -0.5f * view.width * (if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL) -1f else 1f)
                        )
                        .setUpdateListener(null)
                        .setListener(AnimationCompletionListener(result))
                        .start()
                } else {
                    // fade out the dimmer while this page slides away
                    mainActivity?.bodyDimmer?.apply {
                        visibility = View.VISIBLE

                        // The dimmer is raised first so the page, raised afterwards, ends up on
                        // top of it.
                        bringToFront()

                        if (alpha == 0f) {
                            alpha = 1f
                        }
                        animate()
                            .setStartDelay(0)
                            .setDuration(TRANSITION_DURATION)
                            .setInterpolator(BezierInterpolators.bezierEaseInOut)
                            .alpha(0f)
                    }

                    view.bringToFront()
                    if (view.elevation == 0f) {
                        view.elevation = 8f
                    }
                    view.animate()
                        .setStartDelay(0)
                        .setDuration(TRANSITION_DURATION)
                        .setInterpolator(BezierInterpolators.bezierEaseInOut)
                        .translationX(
                            1f * view.width * (if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL) -1f else 1f)
                        )
                        .setUpdateListener(DialogGlowAnimationListener(view, 0))
                        .setListener(DimmerHideListener(this, view, result))
                        .start()
                }
            }
            ExitAnimation.FADE_OUT -> {
                view.animate()
                    .setStartDelay(0)
                    .setDuration(TRANSITION_DURATION / 2)
                    .setInterpolator(BezierInterpolators.linear)
                    .alpha(0f)
                    .setUpdateListener(null)
                    .setListener(AnimationEndFuture(result))
                    .start()
            }
            else -> {
                result.complete(true)
            }
        }
    }

    companion object {
        /**
         * Milliseconds for slide exits; fade-out uses half, 175 ms.
         */
        const val TRANSITION_DURATION: Long = 350
        const val TOOLBAR_TRANSLATION_Y_KEY = "toolbarTranslationY"
    }
}
