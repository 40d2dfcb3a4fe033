/*
 * Holds an inclusive-or-exclusive pair of integer limits, from and to.
 */
package app.ninepatch

data class Bounds(val from: Int, val to: Int)
