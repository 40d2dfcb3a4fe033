package app.friends

import app.ui.DividerRow
import app.ui.ListItem

/**
 * One shared divider instance. For example [a, b, c] becomes [a, divider, b, divider, c], and an
 * empty list stays empty.
 */
val divider = DividerRow()

// Puts a divider between every two consecutive items.
fun addDividers(list: List<ListItem>): List<ListItem> =
    list.withIndex().flatMap { (index, item) ->
        if (index == 0) listOf(item) else listOf(divider, item)
    }
