/*
 * Shared divider row placed between game rows in the list.
 */
package app.friends2

import app.ui.DividerRow

val dividerItem = DividerRow()
