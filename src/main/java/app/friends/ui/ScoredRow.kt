/*
 * Name and score shared by FriendRow and OwnRow, so the comparators can sort either kind.
 */
package app.friends.ui

import app.ui.ListItem

interface ScoredRow : ListItem {
    val name: String?
    val score: Int?
}
