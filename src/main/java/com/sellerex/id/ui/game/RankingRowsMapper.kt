/*
 * Success handler that turns fetched public profiles into ranking rows by passing them, with the
 * captured friends and game id, to the fragment's createRankingRows.
 */
package com.sellerex.id.ui.game

import app.friends.ui.ScoredRow
import app.profile2.Friend2
import app.profile2.IdPublicProfile

internal class RankingRowsMapper(private val fragment: GameFragment,
                                 private val friends: ArrayList<Friend2>,
                                 private val gameId: String) : (List<IdPublicProfile>) -> List<ScoredRow> {

    override fun invoke(list: List<IdPublicProfile>): List<ScoredRow> {
        return fragment.createRankingRows(friends, list, gameId)
    }

}
