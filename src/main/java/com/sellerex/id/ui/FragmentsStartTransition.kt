/*
 * Supplies a start signal that completes once every given fragment's viewLaidOut completes; an
 * empty list completes it at once.
 */
package com.sellerex.id.ui

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class FragmentsStartTransition(
  startTransitionProviders: ArrayList<TransitionFragment>
) : TransitionFragment.StartTransitionProvider {
  override val startTransition = startTransitionProviders.map { it.viewLaidOut }
    .let { viewsLaidOut -> GlobalScope.async { viewsLaidOut.map { it.await() } } }
}
