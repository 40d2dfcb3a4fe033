/*
 * Resolves the Activity or Application behind a Context by unwrapping ContextWrapper layers
 * recursively.
 */
package weltevel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper

internal fun Context.activity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> this.baseContext.activity()
        else -> null
    }
}

/**
 * Non-Application contexts reach their Application only through an Activity; otherwise the result
 * is null.
 */
internal fun Context.application(): Application? = when (this) {
    is Application -> this
    else -> this.activity()?.application
}
