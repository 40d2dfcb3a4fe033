package friendrequests

import app.ui.DividerRow
import app.ui.ListItem
import app.ui.SectionHeaderRow

internal val pendingRequestsKey = SectionHeaderRow("account_friends_pending_requests")

/**
 * One shared instance serves every divider. For example, [A, A, B] becomes [A, divider, A, B].
 */
private val divider = DividerRow()

/**
 * Puts a divider before every row that follows a row of the same type.
 */
internal fun List<ListItem>.addDividers(): List<ListItem> =
        withIndex().flatMap { (index, item) ->
            if (index > 0 && this[index - 1].javaClass == item.javaClass) listOf(divider, item) else listOf(item)
        }

/**
 * Every row except the last gets a bottom margin, and every row except the first gets a top
 * margin.
 */
internal fun List<ListItem>.shouldAddBottomMargin(position: Int): Boolean = position != size - 1

internal fun List<ListItem>.shouldAddTopMargin(position: Int): Boolean = position != 0
