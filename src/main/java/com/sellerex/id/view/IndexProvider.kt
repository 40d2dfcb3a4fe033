/*
 * Declares a lookup from an integer index to an optional string.
 */
package com.sellerex.id.view

internal interface IndexProvider {
    fun getIndex(index: Int): String?
}
