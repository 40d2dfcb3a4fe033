/*
 * Converts an IdProfile into a SharedProfile, returning null when the account has no scid.
 */
package app.profile

import api.SharedProfile
import com.sellerex.id.model.IdProfile
import com.sellerex.id.model.ProfileImage

internal fun IdProfile.toSharedProfile(): SharedProfile? {

    val scid = account.scid ?: return null

    val image = ProfileImage.create(avatarImage, imageURL)

    return SharedProfile(scid, name, email, image, connectedSystems)

}
