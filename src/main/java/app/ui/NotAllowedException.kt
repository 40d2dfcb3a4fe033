package app.ui

/**
 * Thrown while a notification is being scheduled when notifications are not allowed at that
 * moment; NotificationQueue keeps such a notification queued instead of dropping it.
 */
internal class NotAllowedException : Exception("Notifications are not allowed now")
