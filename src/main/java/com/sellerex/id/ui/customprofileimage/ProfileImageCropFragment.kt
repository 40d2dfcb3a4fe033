/*
 * Lets the user pan and pinch-zoom a selected image behind a fixed hole before confirming a crop.
 * Two gesture listeners share the fragment's transformMatrix and savedMatrix: each gesture starts
 * from savedMatrix, changes transformMatrix and copies the result back. updateCropMatrix fits
 * cropRect to an area around the hole and records initialScale, which bounds later zooming.
 * onViewCreated attaches touch and layout listeners, starts a background task with the image uri,
 * wires the buttons and adjusts the hole margins for window insets. BackStackEntry carries the uri
 * and gives the screen no navigation and an empty head.
 */
package com.sellerex.id.ui.customprofileimage

import actions.SwipeRightAction
import android.annotation.SuppressLint
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog2.isLandscape
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationNoneFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.util.KParcelable
import app.ninepatch.PathIconDrawable
import app.dialog2.BaseTransitionFragment
import app.dialog2.HeadNoneFragment
import app.dialog2.LayoutChangeListener
import app.dialog2.ViewTouchListener
import app.dialog2.backStackEntry
import app.dialog2.ingameForcedView
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.fragment_profile_image_crop.view.*
import app.profile4.CropButtonListener
import app.profile4.CropUtils
import app.ui.Dimens
import app.ui.RootAttachListener
import app.ui.setInsetUpdater
import app.ui.setPaddingInsetUpdater

class ProfileImageCropFragment : TransitionFragment() {

    /**
     * onDown resets transformMatrix to the committed state, so every drag builds on where the last
     * gesture ended.
     */
    private class CropGestureListener(private val fragment: ProfileImageCropFragment) : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            fragment.transformMatrix.set(fragment.savedMatrix)

            return true
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // GestureDetector reports distance as the previous position minus the current one, so
            // the values are negated to make the image follow the finger.
            fragment.transformMatrix.postTranslate(-distanceX, -distanceY)
            fragment.savedMatrix.set(fragment.transformMatrix)

            return true
        }
    }

    private class CropScaleListener(private val fragment: ProfileImageCropFragment)
        : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            // Before updateCropMatrix has set initialScale, scale events are refused.
            val cachedScale = fragment.initialScale ?: return false
            val scale = CropUtils.getScale(CropUtils.getValues(fragment.transformMatrix))
            // factor is the scale the image would have after this step; with an initial scale of
            // 0.5, a current scale of 2.8 and a step of 1.1, factor is 3.08, which exceeds 3.0, so
            // the whole step is dropped rather than clamped.
            val factor = scale * scaleGestureDetector.scaleFactor

            // Keep the zoom between the initial scale and six times that.
            if (cachedScale <= factor && factor <= 6f * cachedScale) {
                fragment.transformMatrix.postScale(
                        scaleGestureDetector.scaleFactor,
                        scaleGestureDetector.scaleFactor,
                        scaleGestureDetector.focusX,
                        scaleGestureDetector.focusY)
            }

            // The committed matrix is updated even when the step was rejected.
            fragment.savedMatrix.set(fragment.transformMatrix)
            return true
        }

        override fun onScaleBegin(scaleGestureDetector: ScaleGestureDetector): Boolean {
            fragment.transformMatrix.set(fragment.savedMatrix)

            return true
        }
    }

    class BackStackEntry(val selectedImage: Uri?) : BackStack.Entry(), KParcelable {

        override val isFullWidthOnTablet = true

        override val slideOnEnter = true

        override val bodyFragmentClass: Class<out TransitionFragment> = ProfileImageCropFragment::class.java

        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out BaseTransitionFragment> {
            return NavigationNoneFragment::class.java
        }

        override fun headFragmentClass(mainActivity: MainActivity): Class<out TransitionFragment> {
            return HeadNoneFragment::class.java
        }

        /**
         * Width and height are both zero, so the head takes no space on this screen.
         */
        override fun headWidth(mainActivity: MainActivity, expectedWidthPx: Int, expectedHeightPx: Int, expectedMarginPx: Int) = 0

        override fun headHeight(mainActivity: MainActivity, expectedWidthPx: Int, expectedHeightPx: Int, expectedMarginPx: Int) = 0

        /**
         * The gradient shows only in portrait and when ingameForcedView is false.
         */
        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity) =
                !mainActivity.resources.isLandscape() && !mainActivity.ingameForcedView

        /**
         * Pairs with the static Uri.writeToParcel used in writeToParcel, so the uri is read back
         * in the same format it was written.
         */
        constructor(parcel: Parcel): this(Uri.CREATOR.createFromParcel(parcel))

        override fun writeToParcel(dest: Parcel, flags: Int) {
            Uri.writeToParcel(dest, selectedImage)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(parcel: Parcel): BackStackEntry {
                    return BackStackEntry(parcel)
                }

                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Lazy creation defers the detectors until first use, when a context is available;
     * requireContext throws if the fragment is detached.
     */
    val scaleDetector: ScaleGestureDetector by lazy { ScaleGestureDetector(requireContext(), CropScaleListener(this)) }
    val gestureDetector by lazy { GestureDetector(context, CropGestureListener(this)) }

    /**
     * updateCropMatrix does nothing while cropRect is null.
     */
    var cropRect: RectF? = null
    /**
     * Holds the expanded area computed by updateCropMatrix, not the hole's own bounds.
     */
    var holeRect: RectF? = null

    var savedMatrix = Matrix()
    var transformMatrix = Matrix()

    /**
     * Null until the first updateCropMatrix run; the scale listener uses it as the lower zoom
     * limit and six times it as the upper limit.
     */
    var initialScale: Float? = null

    fun updateCropMatrix() {
        val cropRect = cropRect ?: return
        val cropViewAspectRatio = cropRect.width() / cropRect.height()
        // If the hole has zero height, this ratio is infinite or NaN.
        val viewAspectRatio = view!!.hole.width.toFloat() / view!!.hole.height

        // Grows the hole along one axis so the target matches the crop's aspect. For an 800x600
        // hole and a 1000x2000 crop (ratio 0.5), dh = (800 / 0.5 - 600) / 2 = 500, giving an
        // 800x1600 target. For a 2000x1000 crop (ratio 2), dw = (800 * 2 - 800) / 2 = 400, giving
        // a 1600x600 target.
        val matrixRect = if (cropViewAspectRatio < viewAspectRatio) {
            // cropView is taller than view
            val dh = ((max(view!!.hole.width, view!!.hole.height)) / cropViewAspectRatio - view!!.hole.height) / 2f
            RectF(view!!.hole.left.toFloat(), view!!.hole.top - dh, view!!.hole.right.toFloat(), view!!.hole.bottom + dh)
        } else {
            // cropView is shorter than view
            val dw = ((max(view!!.hole.width, view!!.hole.height)) * cropViewAspectRatio - view!!.hole.width) / 2f
            RectF(view!!.hole.left - dw, view!!.hole.top.toFloat(), view!!.hole.right + dw, view!!.hole.bottom.toFloat())
        }
        // CENTER keeps the crop's aspect and centres it in the target, so the image starts out
        // filling the hole's width or height.
        transformMatrix.setRectToRect(cropRect, matrixRect, Matrix.ScaleToFit.CENTER)

        // The scale after fitting becomes the minimum zoom, so pinching cannot shrink the image
        // below this fit.
        initialScale = CropUtils.getScale(CropUtils.getValues(transformMatrix))
        savedMatrix.set(transformMatrix)
        // Both gesture listeners update savedMatrix, and this is the matrix object passed to the
        // image view.
        view!!.crop_image.imageMatrix = savedMatrix

        this.holeRect = matrixRect
    }

    /**
     * Logs the back tap to analytics and returns false, reporting the back action as not handled
     * here.
     */
    override fun handleBackAction(): Boolean {
        SupercellId.sharedServices.analytics.trackEvent("Profile Picture Crop", "click", "Back")
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_image_crop, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a back stack entry or uri the method returns before any wiring, leaving the
        // screen without touch handling or buttons.
        val selectedImage = backStackEntry<BackStackEntry>()?.selectedImage ?: return
        view.crop_view.setOnTouchListener(ViewTouchListener(this, 2))
        view.hole.background = PathIconDrawable.newHole(requireContext())
        // MATRIX scale type is needed for imageMatrix to take effect on the ImageView.
        view.crop_image.scaleType = ImageView.ScaleType.MATRIX
        view.hole.addOnLayoutChangeListener(LayoutChangeListener(this, 1))
        AsyncTask.execute(SwipeRightAction(11, selectedImage, this))

        view.cancel_button.setOnClickListener(CropButtonListener(this, 0))
        view.confirm_button.setOnClickListener(CropButtonListener(this, 1))

        view.title.setPaddingInsetUpdater(1, false, R.id.body)
        view.button_container.setPaddingInsetUpdater(2, false, R.id.body)
        view.hole.setInsetUpdater(object : RootAttachListener() {
            override fun onSystemWindowInsetsChanged(systemWindowInsets: Rect) {
                // Inside the anonymous listener, the fragment's view must be reached through the
                // qualified this.
                val params = this@ProfileImageCropFragment.view!!.hole.layoutParams
                // Margins are adjusted only when the hole sits in a ConstraintLayout: 64dp plus
                // the system inset at the top and bottom, and 16dp on each side.
                if (params is ConstraintLayout.LayoutParams) {
                    params.apply {
                        bottomMargin = systemWindowInsets.bottom + Dimens.getDp(64).roundToInt()
                        topMargin = systemWindowInsets.top + Dimens.getDp(64).roundToInt()
                        leftMargin = Dimens.getDp(16).roundToInt()
                        rightMargin = Dimens.getDp(16).roundToInt()
                    }
                }
            }
        })
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
