package app.profile2

import com.sellerex.id.model.IdProfile

/**
 * Pairs a profile with the warnings from the same operation.
 */
data class IdSetProfileResponse (
        // The profile information
        val profile: IdProfile,

        // Warnings related to the operation
        val warnings: List<String>
        )
