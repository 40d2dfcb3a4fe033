/*
 * Hands out increasing Long values atomically. The counter starts at 1, so the first next()
 * returns 2.
 */
package selection

class SequenceGenerator
{
    @Volatile
    private  var number : Long = 1L

    companion object
    {
        @JvmField
        val numberUpdater  = java.util.concurrent.atomic.AtomicLongFieldUpdater.newUpdater(SequenceGenerator::class.java, "number")
    }
    fun next() = numberUpdater.incrementAndGet(this)
}
