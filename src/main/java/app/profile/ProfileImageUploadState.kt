/*
 * Upload progress of a profile image; both finished states implement ProfileImageInfo, so callers
 * read imageId and imageUrl without telling them apart.
 */
package app.profile

sealed class ProfileImageUploadState {
    object NotStarted : ProfileImageUploadState()

    interface ProfileImageInfo {
        val imageId: String
        val imageUrl: String
    }

    data class Ok(override val imageId: String, override val imageUrl: String) : ProfileImageUploadState(), ProfileImageInfo
    data class UnderReview(override val imageId: String, override val imageUrl: String) : ProfileImageUploadState(), ProfileImageInfo
}
