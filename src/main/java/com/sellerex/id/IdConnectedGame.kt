/*
 * Holds the system name of one connected game.
 */
package com.sellerex.id

data class IdConnectedGame(
        val systemName: String
)
