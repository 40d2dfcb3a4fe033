/*
 * Error handler that swallows any exception it receives and does nothing.
 */
package com.sellerex.id.ui.game

internal object ExceptionIgnorer : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        // ignore
    }

}
