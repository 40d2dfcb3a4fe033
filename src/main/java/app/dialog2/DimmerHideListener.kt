package app.dialog2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import kotlinx.coroutines.CompletableDeferred
import com.sellerex.id.ui.TransitionFragment
import java.util.concurrent.CancellationException

// Hides the body dimmer and completes the deferred when the animation ends;
// fails the deferred when the animation is cancelled.
class DimmerHideListener(
    private val fragment: TransitionFragment,
    private val view: View,
    private val future: CompletableDeferred<Boolean>,
) : AnimatorListenerAdapter() {

    /**
     * The end callback after a cancel still hides the dimmer, but complete then leaves this
     * failure unchanged.
     */
    override fun onAnimationCancel(animator: Animator) {
        future.completeExceptionally(CancellationException())
    }

    /**
     * The dimmer is hidden and elevation reset on every end, including after a cancel.
     */
    override fun onAnimationEnd(animator: Animator) {
        run { FragmentUtils.getMainActivity(fragment)?.bodyDimmer }?.let {
            it.visibility = View.INVISIBLE
        }
        view.elevation = 0f
        try {
            future.complete(true)
        } catch (ignored: IllegalStateException) {
        }
    }
}
