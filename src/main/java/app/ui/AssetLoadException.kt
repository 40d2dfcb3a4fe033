/*
 * Thrown to signal that an asset could not be loaded; it carries no message.
 */
package app.ui

class AssetLoadException : Exception()
