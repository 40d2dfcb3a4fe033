/*
 * Wraps a call to BackStack.hidePreviousFragments with fixed arguments as a (BackStack, result)
 * callback; the result is ignored.
 */
package app.dialog2

import com.sellerex.id.ui.BackStack

class HidePreviousFragmentsAction(val entries: MutableList<BackStack.Entry>, val entry: BackStack.Entry, val animated: Boolean, val immediate: Boolean) : (com.sellerex.id.ui.BackStack, kotlin.Any?) -> kotlin.Unit {
    override fun invoke(backStack: com.sellerex.id.ui.BackStack, result: kotlin.Any?) {
        backStack.hidePreviousFragments(entries, entry, animated, immediate)
    }
}
