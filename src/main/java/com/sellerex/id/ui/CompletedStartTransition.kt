/*
 * Supplies a start signal that is already complete, so animations start immediately.
 */
package com.sellerex.id.ui

import kotlinx.coroutines.CompletableDeferred

class CompletedStartTransition : TransitionFragment.StartTransitionProvider {
  override val startTransition = CompletableDeferred(Unit)
}
