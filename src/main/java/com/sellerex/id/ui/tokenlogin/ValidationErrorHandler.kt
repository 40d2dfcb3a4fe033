/*
 * Sends a failed token-login validation to the fragment's showError popup.
 */
package com.sellerex.id.ui.tokenlogin

object ValidationErrorHandler : (TokenLoginFlowFragment, Exception) -> Unit {
    override fun invoke(fragment: TokenLoginFlowFragment, error: Exception) {
        fragment.showError(error)
    }
}
