/*
 * Logs an exception's stack trace, then reports a null result to the wrapped byte callback.
 */
package app.cache

import android.util.Log

class ErrorLoggingCallback(private val callback: (ByteArray?) -> Unit) : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        Log.e("ErrorLoggingCallback", Log.getStackTraceString(exception))
        callback(null)
    }

}
