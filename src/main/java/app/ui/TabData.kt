/*
 * Holds one tab's title key, left and right icon keys with their disabled variants, and its
 * fragment class.
 */
package app.ui

import androidx.fragment.app.Fragment

data class TabData(
        val titleKey: String,
        val leftIconKey: String,
        val rightIconKey: String,
        val leftIconDisabledKey: String,
        val rightIconDisabledKey: String,
        val fragmentClass: Class<out Fragment>
)
