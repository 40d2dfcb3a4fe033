package analytics

/**
 * Analytics sink reached through the shared services; callers pass screen names and event fields
 * as plain strings.
 */
class Analytics {

    /**
     * Tracks a view with given screen name.
     */
    fun trackView(screenName: String) {
    }

    /**
     * Track event with given category, action and label with a value and non-interaction
     */
    fun trackEvent(category: String,
                   action: String,
                   label: String? = null,
                   value: Long? = null,
                   nonInteraction: Boolean = false) {
    }

    /**
     * Set custom dimension value with given index.
     */
    fun setDimension(index: Int, value: String) {
    }
}
