/*
 * Describes a donated product and its sender; fromAvatarImage is re-derived from fromImage on
 * every read.
 */
package com.sellerex.id

import com.sellerex.id.model.ProfileImage

data class IdShopDonation(
  val id: String,
  val productId: String,
  val fromScid: String,
  val fromName: String?,
  val fromImage: ProfileImage
)  {
  val fromAvatarImage: String get() = fromImage.getAvatarStringOrUrl()
}
