/*
 * Runs the profile picture flow from picking a source to uploading. It gets a photo from the
 * camera, asking for camera permission with rationale or denied dialogs as needed, or from the
 * gallery. It passes the resulting URI to the main activity's crop screen and gets the cropped
 * bitmap back through imageCropped. That bitmap is uploaded while a spinning progress popup is
 * shown; success goes to the CustomProfileImageListener and failures appear as error popups.
 * register must run before captureImage or chooseImage, since it creates the startForResult
 * launcher they use. The permission flags and photoFile carry state between the permission, camera
 * and result callbacks.
 */
package app.profile4

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.dialog2.ConfirmDialog
import app.dialog2.getMainActivity
import app.settings.openSettings
import app.profile.ProfileImageUploadState
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

class ProfileImageCapture(
    private val fragment: Fragment,
    private val listener: CustomProfileImageListener
) : ImageCropListener {

    companion object {
        /**
         * Shown when permission is still denied and the system offers no rationale. Confirm sends
         * the user to the app settings to grant the permission by hand, and cancel goes back. It
         * lives in the companion, so it can be called without an instance.
         */
        fun showCameraDeniedDialog(activity: MainActivity) {
            val dialog = ConfirmDialog.Builder(
                "account_profile_wizard_camera_denied_heading",
                "account_profile_wizard_camera_denied_ok",
                "account_profile_wizard_camera_denied_cancel"
            ).textKey("account_profile_wizard_camera_denied_description").build()

            dialog.onConfirmListener = {
                SupercellId.sharedServices.analytics.trackEvent("Profile Picture Editor - Camera Denied Dialog", "click", "Settings")
                openSettings(activity)
            }

            dialog.onCancelListener = {
                SupercellId.sharedServices.analytics.trackEvent("Profile Picture Editor - Camera Denied Dialog", "click", "Cancel")
                activity.backAction()
            }

            activity.showPopupDialog(dialog)
        }
    }

    /**
     * Set on the first captureImage call that lacks the permission, so later calls take the repeat
     * branch.
     */
    private var permissionRequested = false
    /**
     * Set only when the system request was launched directly. Once it is set, later calls do
     * nothing while the permission is still missing.
     */
    private var permissionLaunched = false

    /**
     * The title's "game" placeholder is replaced with the app's label. Confirm launches the system
     * request, whose result goes to permissionLauncher, but it leaves permissionLaunched unset.
     */
    private fun showCameraRationaleDialog(activity: MainActivity) {
        val dialog = ConfirmDialog.Builder(
            "account_profile_wizard_camera_rationale_heading",
            "account_profile_wizard_camera_rationale_ok",
            "account_profile_wizard_camera_rationale_cancel"
        ).textKey("account_profile_wizard_camera_rationale_description")
            .titleReplacement("game" to activity.applicationInfo.loadLabel(activity.packageManager).toString())
            .build()

        dialog.onConfirmListener = {
            SupercellId.sharedServices.analytics.trackEvent("Profile Picture Editor - Camera Rationale Dialog", "click", "Continue")
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }

        dialog.onCancelListener = {
            SupercellId.sharedServices.analytics.trackEvent("Profile Picture Editor - Camera Rationale Dialog", "click", "Cancel")
            activity.backAction()
        }

        activity.showPopupDialog(dialog)
    }

    /**
     * Holds the upload in flight so the popup's cancel button can cancel it; both the success and
     * fail callbacks clear it.
     */
    private var uploadJob: Deferred<ProfileImageUploadState>? = null

    // region Image capture

    private val permissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
        if (result) {
            // Reached only when the permission is granted; a denial does nothing here and leaves
            // the next captureImage call to choose a dialog. The launcher is registered at
            // construction, so this object must be built before the fragment is started.
            launchCamera(fragment.requireContext())
        }
    }

    /**
     * Assigned only in register(); if launchCamera or chooseImage run first, accessing it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var startForResult : ActivityResultLauncher<Intent>;

    /**
     * The camera's output file. When it is non-null, the pending result is treated as a camera
     * result; chooseImage resets it.
     */
    private var photoFile : File? = null;
    /**
     * Returns silently, launching nothing, if no app handles ACTION_IMAGE_CAPTURE or the temp file
     * can't be created.
     */
    private fun launchCamera(context: Context) {

        // Enabled before leaving for another app. It is disabled again only by an OK result,
        // or by unregister().
        SupercellId.setRunInBackgroundEnabled(true);

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.resolveActivity(context.packageManager)?.let { componentName ->
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            photoFile = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.let { dir ->
                if (dir.exists().not())
                    dir.mkdirs()
                try {
                    File.createTempFile("JPEG_$timeStamp", ".jpg", dir)
                } catch (ex: IOException) {
                    null
                }
            }

            photoFile?.let {
                val photoURI: Uri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".supercellid.fileprovider",
                    it
                )
                // The grant goes to the resolved camera package so it can write the full-size
                // photo into the URI given as EXTRA_OUTPUT.
                context.grantUriPermission(
                    componentName.packageName,
                    photoURI,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // The result is handled by the callback set up in register().
                startForResult.launch(cameraIntent)
            }
        }
    }

    fun captureImage(context: Context) {
        // Examples: with no rationale on the first call, the system request runs directly. If the
        // first call showed the rationale, a later call shows the rationale again if the system
        // still suggests it, otherwise the denied dialog. With permission already granted, the
        // camera opens at once.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionRequested) {
                permissionRequested = true
                if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    fragment.getMainActivity()?.let { activity ->
                        showCameraRationaleDialog(activity)
                    }
                } else {
                    permissionLaunched = true
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                }
            } else if (!permissionLaunched) {
                if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    fragment.getMainActivity()?.let { activity ->
                        showCameraRationaleDialog(activity)
                    }
                } else {
                    fragment.getMainActivity()?.let { activity ->
                        showCameraDeniedDialog(activity)
                    }
                }
            }
        } else {
            launchCamera(context)
        }
    }

    fun chooseImage() {

        // Cleared so a stale camera file isn't used as the crop's return URI for the gallery
        // result.
        photoFile = null
        SupercellId.setRunInBackgroundEnabled(true);

        // The gallery result goes on to the crop screen, the same as a camera result.
        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).run {
            // Lets the receiving side read the picked image's content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startForResult.launch(this)
        }

    }

    // endregion

    override fun imageCropped(bitmap: Bitmap) {

        // The upload starts only when the popup activates. With no main activity, the bitmap is
        // dropped and nothing is uploaded.
        fragment.getMainActivity()?.showCustomViewPopup(
            R.layout.custom_profile_image_uploading,
            heading = "account_profile_wizard_upload_heading",
            description = "account_profile_wizard_upload_description",
            button = "account_profile_wizard_upload_btn_cancel",
            onActivate = { dialog, view ->

                ObjectAnimator.ofFloat(view.findViewById<ImageView>(R.id.progress_indicator), View.ROTATION, 0f, 360f).apply {
                    // Rotates the progress indicator from 0 to 360 degrees every 2 seconds at
                    // constant speed, repeating until the popup goes away.
                    duration = 2000L
                    interpolator = LinearInterpolator()
                    repeatCount = ObjectAnimator.INFINITE
                    start()
                }

                view.findViewById<ImageView>(R.id.profile_image)?.let {
                    // Previews the bitmap being uploaded.
                    it.setImageBitmap(bitmap)
                }

                val job = SupercellId.sharedServices.profile.uploadProfileImageAndWaitForStatusCompletion(bitmap)
                uploadJob = job
                job.subscribeUiWith(
                    this,
                    success = { _, profileImage ->
                        uploadJob = null
                        dialog.dismiss()
                        if (profileImage is ProfileImageUploadState.ProfileImageInfo) {
                            // Evaluated inside the ProfileImageInfo check, so it is true only for
                            // a result that is both ProfileImageInfo and UnderReview.
                            val isUnderReview = profileImage is ProfileImageUploadState.UnderReview
                            // The listener is told before any review popup, and also for images
                            // under review, with the flag set.
                            listener.onCustomProfileImageUploadSucceeded(
                                CustomProfileImageListener.ProfileImage(
                                    bitmap,
                                    profileImage.imageId,
                                    profileImage.imageUrl,
                                    isUnderReview
                                )
                            )
                            if (isUnderReview) {
                                fragment.getMainActivity()?.showCustomViewPopup(
                                    R.layout.custom_profile_image_under_review,
                                    heading = "api_error_profile_image_review_heading",
                                    description = "api_error_profile_image_review_description",
                                    button = "api_error_profile_image_review_btn"
                                )
                            }
                        } else {
                            // Any state other than ProfileImageInfo counts as rejected, and the
                            // listener is not called.
                            fragment.getMainActivity()?.showErrorMessagePopup("profile_image_rejected")
                        }
                    },
                    fail = { _, err ->
                        uploadJob = null
                        dialog.dismiss()
                        if (err !is CancellationException) {
                            // A CancellationException comes from the popup's cancel button through
                            // uploadJob.cancel(), so it shows nothing; other errors get a popup.
                            fragment.getMainActivity()?.showErrorMessagePopup(err)
                        }
                    }
                )
            },
            onCancel = {
                uploadJob?.cancel()
            }
        )
    }

    /**
     * It registers for activity results, which works only before the fragment is started.
     */
    fun register() {
        fragment.getMainActivity()?.registerImageCroppedListener(this)
        startForResult = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {

                SupercellId.setRunInBackgroundEnabled(false);

                (result.data?.data ?: photoFile?.let { file -> Uri.fromFile(file) })?.let {
                    // The source URI is the result's data, or else the camera file. The return URI
                    // prefers the camera file. Example: for a camera shot with no data, both are
                    // photoFile's file URI. If the camera also returns data, the crop reads from
                    // that data but returns to the file.
                    fragment.getMainActivity()?.also { activity ->
                        // A gallery pick has no photoFile (only the camera makes one).
                        val returnUri = photoFile?.let { file -> Uri.fromFile(file) } ?: it
                        // The cropped result is expected back through the listener registered
                        // above, in imageCropped.
                        activity.startImageCropping(it, returnUri)
                    }
                }
            }
        }
    }

    /**
     * Cancelled or failed results leave background running on, so this call also turns it off.
     */
    fun unregister() {
        fragment.getMainActivity()?.unregisterImageCroppedListener(this)

        SupercellId.setRunInBackgroundEnabled(false);

    }
}
