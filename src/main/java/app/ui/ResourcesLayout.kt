package app.ui

import android.content.res.Configuration
import android.content.res.Resources
import app.dialog2.isLandscape
import app.dialog2.isSortOfATablet

/**
 * Landscape or tablet: the layouts in which the panel does not fill the screen's width and
 * starts at the top (MainActivity.panelTopMargin is 0 for them), with the head beside the body.
 */
internal fun Resources.isWideLayout(): Boolean = isLandscape() || isSortOfATablet()

/** True when the system runs in night mode. */
internal val Resources.isDarkTheme: Boolean
    get() = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
