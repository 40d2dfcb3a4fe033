/*
 * Runs the stored enter animation on a TransitionFragment's view, passing animated as the third
 * argument. The value is ignored, and nothing happens when the fragment has no view.
 */
package app.dialog2

import com.sellerex.id.ui.TransitionFragment

internal class SuccessUiAction(
    private val animation: TransitionFragment.EnterAnimation,
    private val animated: Boolean
) : Function2<TransitionFragment, Any?, Unit> {
    override fun invoke(successUiWith: TransitionFragment, value: Any?) {
        successUiWith.view?.let { view ->
            successUiWith.applyEnterAnimation(view, animation, animated)
        }
    }
}
