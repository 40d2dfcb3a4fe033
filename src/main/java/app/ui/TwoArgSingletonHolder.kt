/*
 * Builds one instance from the first pair of arguments given. A volatile read and a locked
 * re-check make concurrent first calls create it only once. The creator is then released and later
 * arguments are ignored.
 */
package app.ui

/**
 * Generic implementation of the Singleton pattern
 */
open class TwoArgSingletonHolder<out T: Any, in A, in B : Any>(private var creator: ((A, B) -> T)?) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A, arg2: B): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg, arg2)
                instance = created
                creator = null
                created
            }
        }
    }
}
