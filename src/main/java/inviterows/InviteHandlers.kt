package inviterows

import app.dialog2.mainActivity
import app.ui.Either
import com.sellerex.id.model.AccountId
import com.sellerex.id.ui.ingame.invite.IngameInviteToPlayFragment

/**
 * The invites went out; an invite the server refused for some friend is reported with its error.
 */
internal object InviteSuccessHandler : (IngameInviteToPlayFragment, Map<AccountId, Either<Boolean, Exception>>) -> Unit {
    override fun invoke(fragment: IngameInviteToPlayFragment, results: Map<AccountId, Either<Boolean, Exception>>) {
        results.values.firstNotNullOfOrNull { (it as? Either.Right)?.value }?.let {
            fragment.mainActivity?.showErrorMessagePopup(it)
        }
    }
}

/**
 * No invite reached [accounts]: the error is shown.
 */
internal class InviteErrorHandler(val accounts: List<AccountId>) : (IngameInviteToPlayFragment, Exception) -> Unit {
    override fun invoke(fragment: IngameInviteToPlayFragment, error: Exception) {
        fragment.mainActivity?.showErrorMessagePopup(error)
    }
}
