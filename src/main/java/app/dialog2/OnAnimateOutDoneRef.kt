/*
 * Function object that calls the handle's onAnimateOutDone when invoked.
 */
package app.dialog2

import com.sellerex.id.ui.BackStack

class OnAnimateOutDoneRef(private val receiver: BackStack.TransitionHandle) :
    kotlin.jvm.functions.Function0<kotlin.Unit> {

    override fun invoke() = receiver.onAnimateOutDone()
}
