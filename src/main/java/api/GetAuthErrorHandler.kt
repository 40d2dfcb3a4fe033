/*
 * Reacts to an AuthenticationException by forgetting the account tied to its bearer token, if any,
 * then logging out; other exceptions are ignored.
 */
package api

import com.sellerex.id.SupercellId

internal object GetAuthErrorHandler : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        if (exception is AuthenticationException) {
            exception.bearer?.let {
                SupercellId.forgetAccountWithScidToken(it)
            }
            SupercellId.logout()
        }
    }
}
