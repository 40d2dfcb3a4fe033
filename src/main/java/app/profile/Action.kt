package app.profile

/**
 * One change of a store's state: takes the current state (null before the first action) and
 * returns the next one.
 */
interface Action<T> {
    operator fun invoke(state: T?): T?
}
