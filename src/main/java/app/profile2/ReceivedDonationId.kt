/*
 * Pairs an id with a timestamp that may be null.
 */
package app.profile2

import java.util.Date

data class ReceivedDonationId(val id: String, val timestamp: Date?)
