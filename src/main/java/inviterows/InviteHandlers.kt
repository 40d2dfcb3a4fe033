package inviterows

import app.dialog2.mainActivity
import app.ui.Either
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.ui.ingame.invite.IngameInviteToPlayFragment

/**
 * The invites went out; an invite the server refused for some friend is reported with its error,
 * and to the game as failed (it was told they were invited when they were sent).
 */
internal object InviteSuccessHandler : (IngameInviteToPlayFragment, Map<AccountId, Either<Boolean, Exception>>) -> Unit {
    override fun invoke(fragment: IngameInviteToPlayFragment, results: Map<AccountId, Either<Boolean, Exception>>) {
        results.filterValues { it is Either.Right }.keys.takeIf { it.isNotEmpty() }?.let(SupercellId::inviteToPlayFailed)
        results.values.firstNotNullOfOrNull { (it as? Either.Right)?.value }?.let {
            fragment.mainActivity?.showErrorMessagePopup(it)
        }
    }
}

/**
 * No invite reached [accounts]: the error is shown and the game told they failed.
 */
internal class InviteErrorHandler(val accounts: List<AccountId>) : (IngameInviteToPlayFragment, Exception) -> Unit {
    override fun invoke(fragment: IngameInviteToPlayFragment, error: Exception) {
        SupercellId.inviteToPlayFailed(accounts)
        fragment.mainActivity?.showErrorMessagePopup(error)
    }
}
