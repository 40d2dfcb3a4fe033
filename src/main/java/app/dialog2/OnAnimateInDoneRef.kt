/*
 * Function object that calls the handle's onAnimateInDone when invoked.
 */
package app.dialog2

import com.sellerex.id.ui.BackStack

class OnAnimateInDoneRef(private val receiver: BackStack.TransitionHandle) :
    kotlin.jvm.functions.Function0<kotlin.Unit> {

    override fun invoke() = receiver.onAnimateInDone()
}
