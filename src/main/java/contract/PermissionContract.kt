/*
 * Requests one permission through PermissionRequestActivity and reports whether it was granted.
 * getSynchronousResult is checked first: an already granted permission yields true at once,
 * otherwise null tells the caller to launch the intent from createIntent. parseResult then reads
 * the grant results extra from the returned intent.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * Requests a single permission; the result is `true` when it was granted.
 */
class PermissionContract : ResultContract<String, Boolean>() {

    override fun createIntent(context: Context, input: String): Intent {
        return PermissionRequestActivity.createIntent(arrayOf(input))
    }

    override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Boolean>? {
        return if (androidx.core.content.ContextCompat.checkSelfPermission(
                        context,
                        input
                ) == PackageManager.PERMISSION_GRANTED
        ) {
            SynchronousResult(true)
        } else null
    }

    /**
     * Any non-OK code, a missing intent, a missing extra or an empty array gives false; otherwise
     * one granted entry is enough, which for the single requested permission means it was granted.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        if (resultCode != Activity.RESULT_OK) {
            // RESULT_CANCELED or any random number.
            return false
        }
        if (intent == null) return false

        val grantResults = intent.getIntArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
                )
        if (grantResults != null) {
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    return true
                }
            }
        }
        return false
    }
}
