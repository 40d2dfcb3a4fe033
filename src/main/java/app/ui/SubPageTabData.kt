/*
 * Pairs a localized title key with the fragment class its tab creates.
 */
package app.ui

import androidx.fragment.app.Fragment

data class SubPageTabData(
    val titleKey: String, val fragmentClass: Class<out Fragment>)
