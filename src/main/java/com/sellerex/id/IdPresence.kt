/*
 * Holds one presence snapshot: status text, current-game online flag and account, and optional
 * key-value entries.
 */
package com.sellerex.id

data class IdPresence(
  val supercellId: String,
  val systemName: String?,
  val localizedStatus: String?,
  val currentGameOnline: Boolean,
  val currentGameAccount: String?,
  val currentGameData: Array<CustomDataEntry>?) {
  data class CustomDataEntry(val key: String, val value: String)
}
