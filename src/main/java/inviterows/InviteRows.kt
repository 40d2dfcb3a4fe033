package inviterows

import app.ui.DividerRow
import app.ui.ListItem

/**
 * The quick-invite row first, then the friend rows separated by dividers.
 */
internal fun addDividersAndQuickInvite(rows: List<ListItem>): List<ListItem> =
        listOf<ListItem>(InviteAllRow) + rows.flatMapIndexed { index, row -> if (index == 0) listOf(row) else listOf(DividerRow(), row) }
