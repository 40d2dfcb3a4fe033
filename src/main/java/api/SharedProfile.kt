/*
 * Immutable profile record where name and email may be null, but the image and connected-system
 * list are required.
 */
package api

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.ProfileImage

internal data class SharedProfile(
    val scid: AccountId,
    val name: String?,
    val email: String?,
    val profileImage: ProfileImage,
    val connectedSystems: List<IdConnectedSystem>
)
