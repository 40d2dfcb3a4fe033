/*
 * Wrap the standard dropLast and plus so they return an ArrayList, keeping the result when it
 * already is one and copying it otherwise; the upcasts stop the calls from resolving back to these
 * extensions.
 */
package app.ui

internal fun <T> ArrayList<T>.dropLast(n: Int): ArrayList<T> = (this as List<T>).dropLast(n).let { it as? ArrayList<T> ?: ArrayList(it) }
internal operator fun <T> ArrayList<T>.plus(element: T): ArrayList<T> = (this as Collection<T>).plus(element).let { it as? ArrayList<T> ?: ArrayList(it) }
