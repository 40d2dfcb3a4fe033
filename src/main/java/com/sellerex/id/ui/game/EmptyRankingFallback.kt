package com.sellerex.id.ui.game

import app.friends.ui.ScoredRow
import app.profile2.Friend2

internal class EmptyRankingFallback(private val fragment: GameFragment,
                                    private val friends: ArrayList<Friend2>,
                                    private val gameId: String) : (Exception) -> List<ScoredRow> {

    /**
     * The exception is discarded, so the returned rows carry no sign that loading failed.
     */
    override fun invoke(e: Exception): List<ScoredRow> {
        // On failure the ranking is built without any public profiles
        return fragment.createRankingRows(friends, emptyList(), gameId)
    }

}
