/*
 * Double constants: ln 2, machine epsilon as the ulp of 1.0 (2^-52), its square and fourth roots,
 * and their reciprocals.
 */
package math.numeric

import kotlin.math.ln
import kotlin.math.sqrt

internal object MathConstants {
    @JvmField
    val LN2 = ln(2.0)

    @JvmField
    val epsilon: Double = Math.ulp(1.0)

    @JvmField
    val taylor_2_bound = sqrt(epsilon)

    @JvmField
    val taylor_n_bound = sqrt(taylor_2_bound)

    @JvmField
    val upper_taylor_2_bound = 1.0 / taylor_2_bound

    @JvmField
    val upper_taylor_n_bound = 1.0 / taylor_n_bound
}
