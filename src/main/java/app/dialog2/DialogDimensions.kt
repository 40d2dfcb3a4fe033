/*
 * Supplies two fixed dialog heights, 64 and 150, converted through Dimens.getDp on each read.
 */
package app.dialog2

import app.ui.Dimens

object DialogDimensions {
    val narrowHeight: kotlin.Float
        get() =  Dimens.getDp(64)
    val wideHeight: kotlin.Float
        get() =  Dimens.getDp(150)
}
