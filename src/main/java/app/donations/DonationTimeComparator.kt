/*
 * Orders donation rows by descending timestamp, so null rows or null timestamps sort last.
 */
package app.donations

import java.util.Comparator

class DonationTimeComparator : Comparator<ReceivedDonationRow> {
    override fun compare(a: ReceivedDonationRow?, b: ReceivedDonationRow?): Int =
        compareValues(b?.timestamp, a?.timestamp)
}
