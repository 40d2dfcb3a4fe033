/*
 * Identifies which of a dialog's two buttons is meant.
 */
package app.dialog2

enum class DialogButton {
    POSITIVE, NEGATIVE
}
