/*
 * Reports camera capabilities: each check needs both the system feature and a CAMERA entry among
 * the permissions the app's manifest requests. Scanning codes needs FEATURE_CAMERA, while taking
 * photos accepts FEATURE_CAMERA_ANY.
 */
package app.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA
import android.content.pm.PackageManager.FEATURE_CAMERA_ANY
import android.content.pm.PackageManager.GET_PERMISSIONS

private fun Context.hasFeatureWithCameraPermission(feature: String): Boolean =
        packageManager.run {
            // This reads requested permissions, not granted ones. A null package info or a null
            // permission array yields false.
            hasSystemFeature(feature) && getPackageInfo(packageName, GET_PERMISSIONS)?.requestedPermissions?.contains(Manifest.permission.CAMERA) ?: false
        }

internal val Context.canShowScanCode
    get() = hasFeatureWithCameraPermission(FEATURE_CAMERA)

internal val Context.canTakePhotos
    get() = hasFeatureWithCameraPermission(FEATURE_CAMERA_ANY)

/** Static forms of the capabilities above, for callers that write `DeviceCapabilities.getX(context)`. */
internal object DeviceCapabilities {
    fun getCanShowScanCode(context: Context): Boolean = context.canShowScanCode
    fun getCanTakePhotos(context: Context): Boolean = context.canTakePhotos
}
