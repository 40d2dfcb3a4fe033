/*
 * Declares a memberless singleton object whose only property is its identity.
 */
package app.ui

object Placeholder
