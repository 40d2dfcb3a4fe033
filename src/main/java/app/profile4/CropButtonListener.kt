/*
 * Handles the crop screen's buttons. CANCEL logs an event and navigates back; any other code turns
 * the image area under the on-screen hole into a profile picture. For that, the fragment's
 * cropRect is mapped through the image view's matrix into view space and compared with holeRect,
 * both re-centered on the hole view, to find the square of bitmap pixels under the hole. That
 * square is scaled to 512×512, drawn over a gray fill, passed to the main activity's imageCropped,
 * and the screen then goes back. If cropRect or holeRect is null, the handler returns after
 * logging the event and copying the bitmap.
 */
package app.profile4

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.dialog2.getMainActivity
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.customprofileimage.ProfileImageCropFragment
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.roundToInt

internal class CropButtonListener(
    private val fragment: ProfileImageCropFragment,
    private val buttonId: Int
) : View.OnClickListener {

    companion object {
        const val CANCEL: Int = 0
    }

    override fun onClick(view: View?) {
        when (buttonId) {
            CANCEL -> {

                SupercellId.sharedServices.analytics.trackEvent("Profile Picture Crop", "click", "Cancel")

                val activity = getMainActivity(fragment) ?: return
                activity.backAction()
            }
            else -> {
                SupercellId.sharedServices.analytics.trackEvent("Profile Picture Crop", "click", "Confirm")

                val drawable = fragment.requireView().findViewById<ImageView>(R.id.crop_image).drawable

                // Copies the drawable's pixels into an immutable bitmap with the same config; this
                // copy is the source for the crop.
                val sourceBitmap = drawable.toBitmap().let { it.copy(it.config, false) }

                val cropRect = fragment.cropRect ?: return
                val holeRect = fragment.holeRect ?: return

                // map the hole onto bitmap pixels and cut out the square under it
                val croppedBitmap: Bitmap = run {
                    val rectF = RectF(cropRect)
                    fragment.requireView().findViewById<ImageView>(R.id.crop_image).imageMatrix.mapRect(rectF)

                    // Shifts the mapped image rect so the hole view's center becomes the origin.
                    // holeRect gets the same shift below, which puts both rects in one frame.
                    rectF.offset(
                        -(fragment.requireView().findViewById<View>(R.id.hole).let { it.left + (it.right - it.left) * 0.5f }),
                        -(fragment.requireView().findViewById<View>(R.id.hole).let { it.top + (it.bottom - it.top) * 0.5f })
                    )

                    val offHoleRect = RectF(holeRect).apply {
                        offset(
                            -(fragment.requireView().findViewById<View>(R.id.hole).let { it.left + (it.right - it.left) * 0.5f }),
                            -(fragment.requireView().findViewById<View>(R.id.hole).let { it.top + (it.bottom - it.top) * 0.5f })
                        )
                    }

                    val matrix = Matrix()
                    // Fits the centered hole rect into the image rect, keeping its aspect ratio.
                    // The hole's half-extent corners are then mapped through this matrix to give
                    // holeMin and holeMax.
                    matrix.setRectToRect(offHoleRect, rectF, Matrix.ScaleToFit.CENTER)
                    val holeMin = floatArrayOf(holeRect.width() * -0.5f, holeRect.height() * -0.5f).also(matrix::mapPoints)
                    val holeMax = floatArrayOf(holeRect.width() * 0.5f, holeRect.height() * 0.5f).also(matrix::mapPoints)

                    // Bitmap pixels per unit of the mapped span, keeping the smaller of the two
                    // axis ratios. For example, a 1000-px-wide bitmap over a 500-unit span gives
                    // 2.
                    val pixelsPerHoleUnit = min(
                        sourceBitmap.width / (holeMax[0] - holeMin[0]),
                        sourceBitmap.height / (holeMax[1] - holeMin[1])
                    )

                    val holeWidth = fragment.requireView().findViewById<View>(R.id.hole).width.toFloat()
                    val offX = holeWidth * -0.5f - holeMin[0]
                    val offY = holeWidth * -0.5f - holeMin[1]
                    val scaledOffX = offX * pixelsPerHoleUnit
                    val scaledOffY = offY * pixelsPerHoleUnit

                    // Offsets are clamped to 0 so the crop never starts left of or above the
                    // bitmap. The square's side is the hole width times the ratio, e.g. 300 × 2 =
                    // 600 px.
                    val x = floor(scaledOffX).roundToInt().coerceAtLeast(0)
                    val y = floor(scaledOffY).roundToInt().coerceAtLeast(0)
                    val w = floor(holeWidth * pixelsPerHoleUnit).roundToInt()

                    Bitmap.createBitmap(sourceBitmap, x, y, w, w)
                }

                // The output is always 512×512 with filtering, whatever size the crop was.
                val resizedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 512, 512, true)

                var maskedBitmap = Bitmap.createBitmap(resizedBitmap.width, resizedBitmap.height, resizedBitmap.config)
                val gray = ContextCompat.getColor(fragment.requireContext(), R.color.gray91)
                // The gray fill shows through wherever the scaled crop has transparent pixels once
                // it is drawn on top.
                maskedBitmap.eraseColor(gray)

                val canvas = Canvas(maskedBitmap)
                canvas.drawBitmap(resizedBitmap, 0f, 0f, null)

                // free memory for no longer used objects
                croppedBitmap.recycle()
                // Only the two intermediate bitmaps are recycled here; maskedBitmap is handed on
                // to the activity.
                resizedBitmap.recycle()

                if (maskedBitmap != null) {
                    val activity = getMainActivity(fragment)
                    // If no main activity is found, both imageCropped and the back navigation are
                    // skipped.
                    activity?.imageCropped(maskedBitmap)
                    val activity2 = getMainActivity(fragment) ?: return
                    activity2.backAction()
                }
            }
        }
    }
}
