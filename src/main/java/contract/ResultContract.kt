package contract

import android.content.Context
import android.content.Intent

abstract class ResultContract<I, O> {

    /**
     * Creates the intent that is launched for [input].
     */
    abstract fun createIntent(context: Context, input: I) : Intent

    /**
     * Converts the result code and the intent returned by the launched activity to the output type.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?) : O

    /**
     * Returns a result that is already known without launching anything, or `null` when the
     * intent from [createIntent] has to be launched.
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        // By default no result is known up front, so the intent from createIntent is always
        // launched.
        return null
    }

    /**
     * The wrapper lets a null value of O count as a known result, distinct from a null return
     * meaning "launch".
     */
    class SynchronousResult<T>(val value: T)
}
