/*
 * Stateless success callback that ignores the result and triggers the back stack's
 * animateChangeCallback.
 */
package app.dialog2

object SuccessCallbackInvoker : (com.sellerex.id.ui.BackStack, kotlin.Any?) -> kotlin.Unit {
    override fun invoke(backStack: com.sellerex.id.ui.BackStack, result: kotlin.Any?) {
        backStack.animateChangeCallback()
    }
}
