/*
 * Choices the change-protection dialog reports to its dismiss listener.
 */
package app.elsato

enum class ElsaToAction {
    RESET,
    DEACTIVATE,
    CANCEL
}
