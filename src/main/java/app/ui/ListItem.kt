/*
 * Describes a list row by its layout resource, an identity comparison and a content comparison,
 * for main-thread use.
 */
package app.ui

import androidx.annotation.LayoutRes
import androidx.annotation.MainThread

@MainThread
interface ListItem {

    @get:LayoutRes
    val layoutResId: Int

    fun isTheSame(other: ListItem): Boolean

    fun areContentsTheSame(other: ListItem): Boolean
}
