/*
 * Adds a conversion from a protobuf Timestamp to java.util.Date at millisecond precision, dropping
 * sub-millisecond nanos.
 */
package app.profile2

import com.google.protobuf.Timestamp
import java.util.Date

/**
 * For example, seconds 2 and nanos 500000000 give 2500 ms.
 */
fun Timestamp.date(): Date = Date((nanos / 1000000) + (seconds * 1000))
