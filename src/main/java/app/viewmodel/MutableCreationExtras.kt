/*
 * Writable extras seeded with a copy of another set's entries; get gives null both for absent keys
 * and for stored nulls.
 */
package app.viewmodel

class MutableCreationExtras(initialExtras: CreationExtras = Empty) : CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }

    override fun <T> get(key: Key<T>): T? {
        return map[key] as T?
    }

    fun <T> set(key: Key<T>, value: T) {
        map[key] = value
    }
}
