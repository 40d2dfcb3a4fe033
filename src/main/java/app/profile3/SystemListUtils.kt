/*
 * Helpers for game lists: putting one shared divider row between items and looking up localized
 * game names for sorting and analytics.
 */
package app.profile3

import app.ui.DividerRow
import app.ui.ListItem
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdConnectedSystem

/**
 * The same divider instance is reused between every pair of rows.
 */
internal val DIVIDER = DividerRow()

internal fun List<ListItem>.addDividers(): List<ListItem> {
    return flatMapIndexed { index, listItem ->
        if (index == 0) {
            listOf(listItem)
        } else {
            listOf(DIVIDER, listItem)
        }
    }
}

fun IdConnectedSystem.getComparableName(): String {
    return SupercellId.sharedServices.localAssets.instantString("game_name_$game") ?: ""
}

fun IdConnectedSystem.getAnalyticsName(): String {
    // Falls back to the raw game id when no English string is found.
    return SupercellId.sharedServices.localAssets.instantDefaultEnglishString("game_name_$game") ?: game
}
