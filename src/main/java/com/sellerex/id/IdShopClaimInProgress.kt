/*
 * Immutable record pairing a claim's id and product id with its claim token.
 */
package com.sellerex.id

data class IdShopClaimInProgress(
  val id: String,
  val productId: String,
  val claimToken: String)
