/*
 * Failure callback that hides the previous fragments with its stored arguments only when the
 * exception is a TransitionCancelledException; any other exception is ignored and nothing happens.
 */
package app.dialog2

import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.TransitionFragment

class HidePreviousFragmentsOnFailure(val entries: MutableList<BackStack.Entry>, val entry: BackStack.Entry, val animated: Boolean, val immediate: Boolean) : (com.sellerex.id.ui.BackStack, java.lang.Exception) -> kotlin.Unit {
    override fun invoke(backStack: com.sellerex.id.ui.BackStack, exception: java.lang.Exception) {
        if (exception is TransitionFragment.TransitionCancelledException)
            backStack.hidePreviousFragments(entries, entry, animated, immediate)
    }
}
