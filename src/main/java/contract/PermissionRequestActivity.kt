package contract

import android.content.Intent

/**
 * The permission request that androidx's ComponentActivity (MainActivity) answers through its
 * activity result registry: it asks the system for the permissions and returns the grant results.
 */
object PermissionRequestActivity {
    const val ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
    const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"

    fun createIntent(permissions: Array<String>): Intent =
            Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, permissions)
}
