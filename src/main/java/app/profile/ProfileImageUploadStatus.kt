/*
 * Maps server review strings to three outcomes, e.g. "REVIEW_STATUS_MAYBE" to UNDER_REVIEW; any
 * unknown string throws IllegalArgumentException rather than picking a default.
 */
package app.profile

enum class ProfileImageUploadStatus {
    UNDER_REVIEW,
    REJECTED,
    OK;

    companion object {
        fun fromStatusString(statusString: String) = when (statusString) {
            "REVIEW_STATUS_MAYBE" -> UNDER_REVIEW
            "REVIEW_STATUS_NO" -> REJECTED
            "REVIEW_STATUS_YES" -> OK
            else -> throw IllegalArgumentException("Initializing ProfileImageUploadStatus with '$statusString' is not supported")
        }
    }
}
