/*
 * Shows a loading indicator made of three bouncing icons in a horizontal row. The constructor adds
 * the icon children and maps each one to an image file name and an optional alternate file name.
 * When the view is attached, it asks the shared local asset service for every file not yet stored.
 * Each arriving file goes through drawableLoaded. Once no file is missing and the view is
 * attached, drawableLoaded applies the images, sets drawablesLoaded and starts the animation if
 * the view is shown. startAnimations wraps each icon's animator set in one looping set. Detaching
 * and visibility changes cancel that set or start it again.
 */
package com.sellerex.id.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference

internal class ProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    /**
     * Maps each icon child to its main file name and an optional alternate file name; only the
     * third icon gets an alternate.
     */
    private val iconDrawableNames: Map<ProgressBarIcon, Pair<String, String?>>

    init {
        orientation = HORIZONTAL
        setHorizontalGravity(Gravity.CENTER_HORIZONTAL)

        // The divider only adds spacing: it is 5dp wide with alpha 0, so nothing is drawn, and it
        // appears before, between and after the icons; onMeasure rescales its width to the bar
        // height.
        val divider = ShapeDrawable();
        divider.intrinsicWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5f,
                resources.displayMetrics,
        ).toInt()
        divider.alpha = 0;
        dividerDrawable = divider;
        showDividers = SHOW_DIVIDER_BEGINNING or SHOW_DIVIDER_MIDDLE or SHOW_DIVIDER_END;
        // Lets child icons draw outside their own bounds inside this row.
        clipChildren = false

        // Converts the icon's default design size of 34 x 110 dp to pixels for each child's layout
        // params.
        val width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                ProgressBarIcon.defaultWidth,
                resources.displayMetrics,
        ).toInt()
        val height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                ProgressBarIcon.defaultHeight,
                resources.displayMetrics,
        ).toInt()
        for (i in 0 until 3) {
            addView(ProgressBarIcon(context, attrs, defStyleAttr), LayoutParams(width, height).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
        }

        // mapNotNull drops children that are not icons and any index above 2; associateBy keys
        // each triple by its icon view, and mapValues removes the view again, leaving the pair of
        // file names.
        iconDrawableNames = (0 until childCount)
                .mapNotNull {
                    val progressBarIcon = getChildAt(it) as? ProgressBarIcon
                            ?: return@mapNotNull null
                    when (it) {
                        0 -> Triple(progressBarIcon, "loader_icon_1.png", null)
                        1 -> Triple(progressBarIcon, "loader_icon_2.png", null)
                        2 -> Triple(progressBarIcon, "loader_icon_3.png", "loader_icon_3_alt.png")
                        else -> null
                    }
                }
                .associateBy { it.first }
                .mapValues {
                    it.value.let {
                        Pair(it.second, it.third)
                    }
                }
    }

    /**
     * Loaded drawables keyed by file name; missingDrawables treats a name as loaded when its key
     * is present.
     */
    private val drawables = mutableMapOf<String, Drawable?>()

    private var attached = false
    /**
     * Set only after the images have been applied to the icons; startAnimations does nothing until
     * then.
     */
    private var drawablesLoaded = false
    /**
     * Non-null exactly while a looping animation is active; onVisibilityChanged uses this as the
     * running flag.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Stores one file and returns early while any file is still missing, so images are applied
     * only once. For example, after loader_icon_1 and loader_icon_2 arrive, missingDrawables is
     * still loader_icon_3 and loader_icon_3_alt, so nothing happens yet.
     */
    internal fun drawableLoaded(drawable: Drawable, fileName: String) {
        synchronized(drawable) {
            drawables[fileName] = drawable
            if (missingDrawables.isNotEmpty()) {
                return
            }
        }

        // All drawables are available.
        if (!attached) {
            // The files are stored but not applied; onAttachedToWindow applies them later.
            return
        }

        // Update icons.
        (0 until childCount)
                .mapNotNull { getChildAt(it) as? ProgressBarIcon }
                .forEach { imageView ->
                    val pair = iconDrawableNames[imageView]
                            ?: return@forEach

                    imageView.setImageDrawable(drawables[pair.first])
                    pair.second?.let { imageView.setAlternateImageDrawable(drawables[it]) }
                }

        drawablesLoaded = true

        // If hidden, onVisibilityChanged starts the animation once the view becomes shown.
        if (isShown) {
            startAnimations()
        }
    }

    /**
     * Collects both file names for each icon, then keeps only those with no key in drawables; the
     * list is empty once all four files are stored.
     */
    private val missingDrawables: List<String>
        get() = (0 until childCount)
                .flatMap {
                    (getChildAt(it) as? ProgressBarIcon)
                            ?.let { imageView ->
                                listOfNotNull(iconDrawableNames[imageView]?.first, iconDrawableNames[imageView]?.second)
                            }
                            ?: listOf()
                }
                .filter { !drawables.containsKey(it) }


    /**
     * Builds a new wrapper set on each call from each icon's animator set; it returns early until
     * the images are applied.
     */
    fun startAnimations() {
        if (!drawablesLoaded) {
            return
        }

        // Each icon is delayed by its child position.
        val sets = (0 until childCount)
                .mapNotNull { index ->
                    (getChildAt(index) as? ProgressBarIcon)?.getAnimatorSet()?.apply {
                        // Staggers the icons by 1200 * 0.2 / 3 = 80 ms per position, giving delays
                        // of 0, 80 and 160 ms.
                        startDelay = (ProgressBarIcon.duration * 0.2 / childCount * index).toLong()
                    }
                }

        val animatorSet = AnimatorSet().apply {
            startDelay = 36
            playTogether(sets)

            // Loops by restarting the set when it ends. Android calls onAnimationEnd after
            // onAnimationCancel, so the cancelled flag is what stops a cancelled set from
            // restarting.
            addListener(object : Animator.AnimatorListener {
                var cancelled = false
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!attached || cancelled) {
                        return
                    }

                    start()
                }

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }

        animatorSet.start()
        // Kept so that detaching or hiding the view can cancel it.
        this.animatorSet = animatorSet
    }

    /**
     * attached is set first so that drawableLoaded calls made from here can apply the images; in
     * the layout editor no assets are requested.
     */
    override fun onAttachedToWindow() {
        attached = true
        super.onAttachedToWindow()

        if (isInEditMode) {
            return
        }

        // Files that all arrived while detached were not applied to the icons, so apply them now.
        if (!drawablesLoaded && missingDrawables.isEmpty()) {
            // Calling drawableLoaded again with any stored drawable re-runs the apply path, since
            // nothing is missing now.
            drawables.entries.firstOrNull { it.value != null }?.let { drawableLoaded(it.value!!, it.key) }
        }

        // The callbacks hold only a weak reference, so pending asset requests do not keep the view
        // alive.
        val weakReference = WeakReference(this)
        missingDrawables.forEach { fileName ->
            SupercellId.sharedServices.localAssets.getDrawable(fileName, ProgressBarDrawableCallback(weakReference, fileName))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false

        // Cancelling stops the loop through the listener's flag; nulling the field marks the view
        // as not animating.
        animatorSet?.cancel()
        animatorSet = null
    }

    /**
     * The divider width follows the measured height at 5 per 110 units, so a height of 220 px
     * gives a 10 px gap.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val height = measuredHeight
        if (height == 0) {
            return
        }

        val divider = dividerDrawable
        if (divider is ShapeDrawable) {
            val newWidth = (height * 5f / ProgressBarIcon.defaultHeight).toInt()
            if (divider.intrinsicWidth != newWidth) {
                divider.intrinsicWidth = newWidth
                // Assigning null first makes the layout accept the same drawable again and pick up
                // its new intrinsic width.
                dividerDrawable = null
                dividerDrawable = divider
            }
        }

        (0 until childCount)
                .map { getChildAt(it) }
                .forEach {
                    if (it.layoutParams.height == height) {
                        return@forEach
                    }

                    // The height change is posted so it applies after the current measure pass
                    // rather than during it.
                    it.post {
                        it.layoutParams = it.layoutParams.apply { this.height = height }
                    }
                }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // isShown includes ancestor visibility; the method returns early when the running state
        // already matches it.
        val visible = isShown
        if ((animatorSet != null) == visible) {
            return
        }

        if (visible) {
            startAnimations()
        } else {
            animatorSet?.cancel()
            animatorSet = null
        }
    }

    companion object
}
