/*
 * Builds one instance from the first argument given. A volatile read and a locked re-check make
 * racing first calls create it only once. The creator is then dropped and later arguments are
 * ignored.
 */
package app.ui

/**
 * Generic implementation of the Singleton pattern
 */
open class SingleArgSingletonHolder<out T: Any, in A>(private var creator: ((A) -> T)?) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
