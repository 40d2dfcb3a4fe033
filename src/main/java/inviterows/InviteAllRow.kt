package inviterows

import app.ui.ListItem
import com.sellerex.id.R

/**
 * The quick-invite row at the top of the invite-to-play list: the online count and "invite all".
 * It reads the count from the fragment, so there is only one such row.
 */
internal object InviteAllRow : ListItem {
    override val layoutResId: Int get() = R.layout.fragment_ingame_invite_to_play_item_invite_all

    override fun isTheSame(other: ListItem): Boolean = other === this

    override fun areContentsTheSame(other: ListItem): Boolean = other === this
}
