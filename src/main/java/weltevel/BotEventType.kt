/*
 * Authentication events that may be checked for bots; None requests no check.
 */
package weltevel

enum class BotEventType {
    None,
    Login,
    Register,
    PinAuthentication,
}
