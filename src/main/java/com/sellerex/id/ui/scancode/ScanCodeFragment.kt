/*
 * Shows a full-screen camera view that decodes one QR code at a time and opens the public profile
 * named by the code's "p" query parameter. onViewCreated arms the view for a single QR decode.
 * onResume decides each time between starting the camera, asking for camera permission, or showing
 * a rationale or denied dialog, and onPause stops the camera. Three mutable flags shared by these
 * lifecycle methods record whether the camera runs and where the permission request stands. A
 * failed scan shows an error popup whose action re-arms decoding, and the nested entry and
 * navigation classes place the screen in the back stack with no head area and an animated back
 * button.
 */
package com.sellerex.id.ui.scancode

import android.Manifest
import android.content.pm.PackageManager
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.animation.BezierInterpolators
import app.dialog2.BaseTransitionFragment
import app.dialog2.ConfirmDialog
import app.dialog2.HeadNoneFragment
import app.dialog2.ingameForcedView
import app.dialog2.getMainActivity
import app.settings.openSettings
import app.ui.DeviceCapabilities
import app.ui.afterLaidOut
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment

class ScanCodeFragment : TransitionFragment() {

    /**
     * Back stack entry with no state of its own: writeToParcel writes nothing and CREATOR builds a
     * fresh instance, so a restored entry behaves the same as a new one.
     */
    class BackStackEntry : BackStack.Entry() {

        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel): BackStackEntry = BackStackEntry()

            override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
        }

        override val bodyFragmentClass: Class<out TransitionFragment> = ScanCodeFragment::class.java

        override fun headFragmentClass(mainActivity: MainActivity): Class<out TransitionFragment> = HeadNoneFragment::class.java

        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out BaseTransitionFragment> = NavigationFragment::class.java

        /**
         * The blue head gradient shows only when isTablet is exactly false and the forced in-game
         * view is off.
         */
        override fun shouldHeadShowBlueGradient(activity: MainActivity): Boolean = activity.isTablet == false && !activity.ingameForcedView

        override val slideOnEnter: Boolean = true

        /**
         * Both head dimensions are zero, so this screen gives no space to a head fragment.
         */
        override fun headWidth(mainActivity: MainActivity, bodyWidth: Int, bodyHeight: Int, currentHeadWidth: Int): Int = 0

        override fun headHeight(mainActivity: MainActivity, bodyWidth: Int, bodyHeight: Int, currentHeadHeight: Int): Int = 0

        override val isFullWidthOnTablet: Boolean = true

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }
    }

    class NavigationFragment : BaseTransitionFragment() {

        companion object {

            val sharedElements = emptySet<Int>()
        }

        override val backButton: View?
            get() = requireView().findViewById<ImageButton>(R.id.navigation_back_button)

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
                inflater.inflate(R.layout.fragment_scan_code_navigation, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            transitionViews = listOfNotNull(backButton)
            super.onViewCreated(view, savedInstanceState)
        }

        override fun applyEnterAnimation(view: View, animation: TransitionFragment.EnterAnimation, reverse: Boolean) {
            super.applyEnterAnimation(view, animation, reverse)

            backButton?.let { backButton ->
                // scale from 0 to 1 (or to -1 when the locale is mirrored)
                backButton.scaleX = 0f
                backButton.scaleY = 0f

                val targetScale = backButton.resources.getInteger(R.integer.locale_mirror_flip)
                // The scale-up waits for layout and is skipped if the fragment is no longer added
                // by then. Y always ends at 1 while X ends at the resource value, so a mirrored
                // locale gets a horizontally flipped button.
                backButton.afterLaidOut {
                    if (!isAdded) return@afterLaidOut
                    backButton.animate().scaleX(targetScale.toFloat()).scaleY(1f)
                            .setStartDelay(300)
                            .setDuration(300)
                            .setInterpolator(BezierInterpolators.bezierEaseInOut)
                            .start()
                }
            }
        }
    }

    /**
     * Set the first time onResume reaches the request branch, so that branch runs at most once per
     * fragment instance.
     */
    var cameraPermissionRequested: Boolean = false
    /**
     * True only between launching the request directly and the next resume that clears it.
     */
    var requestOngoing: Boolean = false
    /**
     * Records whether the camera view was resumed, so onPause pauses it only then and the next
     * resume starts it again.
     */
    var cameraStarted: Boolean = false

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(),
            { granted ->
                if (granted) {
                    // A granted result resumes the camera view directly, and a denial shows the
                    // denied dialog.
                    requireView().findViewById<BarcodeView>(R.id.camera_view)?.resume()
                } else {
                    getMainActivity()?.showCameraDeniedDialog()
                }
            })

    private val barcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult?) {
            if (result != null) {
                // The full scanned text is kept and passed to the profile entry together with the
                // extracted id.
                val universalLink = result.text
                val profileId = parseProfileId(universalLink)
                // A code without a p parameter, such as a link to another page, yields null and
                // lands in the error branch.
                if (profileId != null) {
                    getMainActivity()?.replace(PublicProfileFragment.BackStackEntry(profileId, null, null,
                            ProfileImage.Empty, null, false, universalLink, true))
                } else {
                    getMainActivity()?.showErrorMessagePopup("scan_code") {
                        // decodeSingle stops after one result, so decoding must be re-armed before
                        // the next attempt.
                        scanSingleCode()
                    }
                }
            }
        }

        override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {}
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scan_code, container, false)
    }

    override fun onPause() {
        if (cameraStarted) {
            cameraStarted = false
            requireView().findViewById<BarcodeView>(R.id.camera_view).pause()
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        val context = context ?: return
        when {
            // The capability check comes first, so an unsupported device is never asked for
            // permission. Dismissing the popup leaves the screen.
            !DeviceCapabilities.getCanShowScanCode(context) -> {
                getMainActivity()?.showErrorMessagePopup("generic") {
                    getMainActivity()?.backAction()
                }
            }
            // With permission already granted, the camera is resumed once, guarded by
            // cameraStarted because onResume can run repeatedly.
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED -> {
                if (!cameraStarted) {
                    cameraStarted = true
                    requireView().findViewById<BarcodeView>(R.id.camera_view).resume()
                }
            }
            // On the first visit without permission, the rationale dialog is shown if the system
            // asks for one, and its confirm launches the request. Otherwise the request launches
            // at once and requestOngoing marks it.
            !cameraPermissionRequested -> {
                cameraPermissionRequested = true

                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    getMainActivity()?.showCameraRationaleDialog()
                } else {
                    requestOngoing = true
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                }
            }
            // The first resume after a directly launched request shows nothing here, so no
            // dialog is stacked over the one the launcher callback shows for a denial. Later
            // resumes fall through to the rationale or denied dialog.
            requestOngoing -> {
                requestOngoing = false
            }
            // After the first request, a later resume shows the rationale while the system still
            // allows asking, and otherwise shows the denied dialog that points to settings.
            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
                getMainActivity()?.showCameraRationaleDialog()
            }
            else -> {
                getMainActivity()?.showCameraDeniedDialog()
            }
        }

        // Tracked on every resume, whichever branch ran, including the unsupported-device case.
        SupercellId.sharedServices.analytics.trackView("Scan QR Code")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restricting the decoder to QR codes keeps other barcode formats from producing results.
        requireView().findViewById<BarcodeView>(R.id.camera_view).decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))
        // Only one result is delivered per decodeSingle call, and scanSingleCode re-arms it after
        // a failed scan.
        requireView().findViewById<BarcodeView>(R.id.camera_view)?.decodeSingle(barcodeCallback)
    }

    private fun scanSingleCode() {
        requireView().findViewById<BarcodeView>(R.id.camera_view)?.decodeSingle(barcodeCallback)
    }

    /**
     * Member extension, so the confirm action can reach this fragment's permissionLauncher.
     * Confirm asks for permission again and cancel leaves the screen. The application's label
     * fills the game placeholder in both title and text.
     */
    fun MainActivity.showCameraRationaleDialog() {
        val dialog = ConfirmDialog.Builder("account_scan_code_camera_rationale_heading",
                "account_scan_code_camera_rationale_ok",
                "account_scan_code_camera_rationale_cancel")
                .textKey("account_scan_code_camera_rationale_description")
                .titleReplacement("game" to applicationInfo.loadLabel(packageManager).toString())
                .textReplacement("game" to applicationInfo.loadLabel(packageManager).toString())
                .build()
        dialog.onConfirmListener = {
            SupercellId.sharedServices.analytics.trackEvent("Scan Code - Camera Rationale Dialog", "click", "Continue")
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
        dialog.onCancelListener = {
            SupercellId.sharedServices.analytics.trackEvent("Scan Code - Camera Rationale Dialog", "click", "Cancel")
            backAction()
        }
        showPopupDialog(dialog)
    }


    companion object {

        /**
         * Reads only the p query parameter. UrlQuerySanitizer returns null when that parameter is
         * absent, which the callback treats as an unrecognised code.
         */
        fun parseProfileId(universalLink: String): String? {
            val uri = UrlQuerySanitizer(universalLink)
            return uri.getValue("p")
        }

        /**
         * Lives in the companion because it uses no fragment state. Confirm opens the system
         * settings, where the camera permission can be granted, and cancel leaves the screen.
         */
        fun MainActivity.showCameraDeniedDialog() {
            val dialog = ConfirmDialog.Builder("account_scan_code_camera_denied_heading_v1",
                    "account_scan_code_camera_denied_ok",
                    "account_scan_code_camera_denied_cancel")
                    .textKey("account_scan_code_camera_denied_description")
                    .titleReplacement("game" to applicationInfo.loadLabel(packageManager).toString())
                    .textReplacement("game" to applicationInfo.loadLabel(packageManager).toString())
                    .build()
            dialog.onConfirmListener = {
                SupercellId.sharedServices.analytics.trackEvent("Scan Code - Camera Denied Dialog", "click", "Settings")
                openSettings(this)
            }
            dialog.onCancelListener = {
                SupercellId.sharedServices.analytics.trackEvent("Scan Code - Camera Denied Dialog", "click", "Cancel")
                backAction()
            }
            showPopupDialog(dialog)
        }

    }
}
