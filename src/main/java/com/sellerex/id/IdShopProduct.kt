/*
 * Pairs a shop product id with a quantity, as an immutable value.
 */
package com.sellerex.id

data class IdShopProduct(
  val productId: String,
  val quantity: Int)
