/*
 * Links a vertical drag strip to a RecyclerView in both directions: scrolling the list moves the
 * thumb, and dragging near the end edge scrolls the list to the matching item. Assigning
 * recyclerView moves the scroll listener and adapter observer to the new list and adds a one-shot
 * layout listener. Both layout and full data changes post a ThumbHeightRunnable on the thumb. When
 * the adapter is an IndexProvider, the bubble fades in during a drag, shows the index of the
 * target item and fades out after release; bubbleAnimator holds the running fade-out.
 */
package com.sellerex.id.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.Dimens
import com.sellerex.id.R

class FastScroll @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The adapter observer is registered on the adapter present at assignment time, so an adapter
     * set on the list later is not observed.
     */
    var recyclerView: RecyclerView? = null
        set(value) {
            recyclerView?.removeOnScrollListener(scrollListener)
            recyclerView?.adapter?.unregisterAdapterDataObserver(adapterObserver)
            field = value
            recyclerView?.addOnScrollListener(scrollListener)
            recyclerView?.adapter?.registerAdapterDataObserver(adapterObserver)
            recyclerView?.addOnLayoutChangeListener(layoutChangeListener)
        }

    private var bubbleAnimator: ObjectAnimator? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // lastIndex is one past the last attached child. E.g. with 100 items, 10 attached and
            // the first at 45: progress = 45 / (100 + 45 - 55) = 0.5, the middle. At the end,
            // progress is the item count, which setScrollPosition clamps to the bottom.
            val firstIndex = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
            val lastIndex = firstIndex + recyclerView.childCount
            val totalItemsCount = recyclerView.adapter?.itemCount ?: 0

            val progress = when {
                firstIndex == 0 -> 0f
                lastIndex == totalItemsCount -> totalItemsCount.toFloat()
                else -> firstIndex.toFloat() / (totalItemsCount + firstIndex - lastIndex)
            }

            setScrollPosition(height * progress)
        }
    }

    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // The listener removes itself first, so only the first layout after assignment posts
            // the runnable.
            v?.removeOnLayoutChangeListener(this)
            recyclerView?.let { recyclerView ->
                findViewById<ImageView>(R.id.fastscroll_thumb).post(ThumbHeightRunnable(recyclerView, this@FastScroll))
            }
        }
    }

    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        // Only onChanged is overridden, so range insertions and removals do not post the runnable
        // again.
        override fun onChanged() {
            recyclerView?.let { recyclerView ->
                findViewById<ImageView>(R.id.fastscroll_thumb).post(ThumbHeightRunnable(recyclerView, this@FastScroll))
            }
        }
    }

    /**
     * This is kept as one instance so that removeCallbacks can drop a pending hide when a new drag
     * shows the bubble.
     */
    private val hideBubbleRunnable = Runnable(fun() { hideBubble() })

    private fun getIndexedAdapter(): IndexProvider? = recyclerView?.adapter as? IndexProvider

    private fun setRecyclerViewPosition(y: Float) {
        val recyclerView = recyclerView ?: return
        val recyclerViewAdapter = recyclerView.adapter
        val itemCount = recyclerViewAdapter?.itemCount ?: return
        if(itemCount == 0) {
            return
        }

        val thumbHeight = findViewById<ImageView>(R.id.fastscroll_thumb).height
        val thumbHeightHalf = thumbHeight / 2

        // Half a thumb at each end maps to the first or last item. E.g. with height 1000, a thumb
        // of 100 and y of 500: (500 - 50) / 900 = 0.5, so 90 items give position 45.
        val proportion: Float =
                when {
                    y <= thumbHeightHalf -> 0f
                    y >= height - thumbHeightHalf -> 1f
                    else -> (y - thumbHeightHalf) / (height - findViewById<ImageView>(R.id.fastscroll_thumb).height)
                }
        var targetPos = (proportion * itemCount).toInt()
        targetPos = when {
            targetPos < 0 -> 0
            // A proportion of 1 gives itemCount, which is one past the end, hence the clamp.
            targetPos > itemCount - 1 -> itemCount - 1
            else -> targetPos
        }

        recyclerView.scrollToPosition(targetPos)

        val indexedAdapter: IndexProvider? = getIndexedAdapter()

        val index = indexedAdapter?.getIndex(targetPos)
        if (index != null) {
            // The bubble fades in only from INVISIBLE, after cancelling a running fade-out and a
            // pending hide. The label is updated on every move.
            if (findViewById<FrameLayout>(R.id.fastscroll_bubble).visibility == View.INVISIBLE) {
                bubbleAnimator?.cancel()
                handler.removeCallbacks(hideBubbleRunnable)

                if(getIndexedAdapter() != null) {
                    ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.fastscroll_bubble), View.ALPHA, 0f, 1f)
                            .setDuration(100)
                            .run { findViewById<FrameLayout>(R.id.fastscroll_bubble).visibility = View.VISIBLE; start() }
                }
            }

            findViewById<TextView>(R.id.fastscroll_bubble_button).text = index
        }
        else
        {
            // With no label, a fade-out starts unless one is already running.
            if (bubbleAnimator == null)
                hideBubble()
        }
    }

    private fun setScrollPosition(y: Float) {
        // Callers pass height times progress, so proportion equals progress. E.g. with height
        // 1000, a thumb of 100 and proportion 0.5, thumbY is 450, clamped to the range 0..900.
        val proportion = y / height
        val thumbHeight = findViewById<ImageView>(R.id.fastscroll_thumb).height
        val bubbleHeight = findViewById<FrameLayout>(R.id.fastscroll_bubble).height
        val tailY = findViewById<ImageView>(R.id.fastscroll_bubble_tail).y
        // offset is the tail's y plus half its height. Subtracting it from the thumb centre gives
        // the bubble top, which is then clamped so the whole bubble stays inside this view.
        val offset = tailY + findViewById<ImageView>(R.id.fastscroll_bubble_tail).height * 0.5

        var thumbY = (proportion * (height - thumbHeight)).toInt()
        val maxThumbY = height - thumbHeight
        when {
            thumbY < 0 -> thumbY = 0
            thumbY > maxThumbY -> thumbY = maxThumbY
        }
        findViewById<ImageView>(R.id.fastscroll_thumb).y = thumbY.toFloat()

        // Align the bubble's tail with the centre of the thumb
        var bubbleY = (thumbHeight * 0.5 + findViewById<ImageView>(R.id.fastscroll_thumb).y - offset).toInt()
        val maxBubbleY = height - bubbleHeight
        findViewById<FrameLayout>(R.id.fastscroll_bubble).y = when {
            bubbleY < 0 -> 0f
            bubbleY > maxBubbleY -> maxBubbleY.toFloat()
            else -> bubbleY.toFloat()
        }
    }

    fun hideBubble() {
        // Both end and cancel make the bubble INVISIBLE and clear bubbleAnimator, so
        // setRecyclerViewPosition can fade it in again.
        val anim = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.fastscroll_bubble), View.ALPHA, 1f, 0f)
                .setDuration(100)
                .apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)

                            findViewById<FrameLayout>(R.id.fastscroll_bubble).visibility = View.INVISIBLE
                            bubbleAnimator = null
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            super.onAnimationCancel(animation)

                            findViewById<FrameLayout>(R.id.fastscroll_bubble).visibility = View.INVISIBLE
                            bubbleAnimator = null
                        }
                    })
                }
        anim.start()
        bubbleAnimator = anim
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Dragging only starts within 40dp of the end edge
                if (!(ViewCompat.getLayoutDirection(this) != View.LAYOUT_DIRECTION_RTL && event.x >= width - Dimens.getDp(40)
                        || ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL && event.x <= Dimens.getDp(40)))
                    return super.onTouchEvent(event)
                findViewById<ImageView>(R.id.fastscroll_thumb).isSelected = true
                // This keeps parent views from intercepting the drag once it has started.
                requestDisallowInterceptTouchEvent(true)
                return true
            }
            // MOVE and UP do not check the touch position again; Android delivers the rest of a
            // gesture to this view only after its DOWN returned true.
            MotionEvent.ACTION_MOVE -> {
                setRecyclerViewPosition(event.y)
                return true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                findViewById<ImageView>(R.id.fastscroll_thumb).isSelected = false
                // The bubble stays up briefly after release before hideBubble fades it.
                handler.postDelayed(hideBubbleRunnable, 100)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    init {
        orientation = LinearLayout.HORIZONTAL
        // Children are not clipped to their bounds. The layout is inflated with this view as root,
        // which provides the thumb, bubble and tail views that the methods look up by id.
        clipChildren = false
        LayoutInflater.from(context).inflate(R.layout.fastscroll, this)
    }
}
