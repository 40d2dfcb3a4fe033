/*
 * Base for typed extras kept in a shared map; Empty answers null for every key.
 */
package app.viewmodel

abstract class CreationExtras {
    internal val map = mutableMapOf<Key<*>, Any?>()

    interface Key<T>

    abstract operator fun <T> get(key: Key<T>): T?

    object Empty : CreationExtras() {
        override fun <T> get(key: Key<T>): T? = null
    }
}
