/*
 * Tells an asset receiver whether its asset came from memory, disk or later delivery.
 */
package app.cache

enum class LoadSource {
    CACHE
    , PERSISTENT_STORAGE
    , EXTERNAL
}
