/*
 * One touch listener whose kind picks a behaviour, casting receiver to the type that behaviour
 * needs. Kinds 0 and 1 clear focus (1 also hides the keyboard). Kind 2 feeds the crop fragment's
 * detectors, then clamps its matrix. Kind 3 plays a sound and bounces tab icons on release. Others
 * defer to a GestureDetector.
 */
package app.dialog2

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.audio.SoundPlayer
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.customprofileimage.ProfileImageCropFragment
import com.sellerex.id.view.EdgeAntialiasingImageView
import app.profile4.CropUtils
import app.ui.jumpIcons

// kind selects which handler runs on the given receiver
class ViewTouchListener(private val receiver: Any, private val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                (receiver as FlowFragment.FlowHeadFragment).activity?.currentFocus?.clearFocus()
                // Returning false leaves the touch unconsumed, so the view's own handling still
                // runs.
                return false
            }
            1 -> {
                val fragment = receiver as BaseTabFragment
                fragment.activity?.let { FragmentUtils.hideKeyboard(it) }
                fragment.activity?.currentFocus?.clearFocus()
                return false
            }
            2 -> {
                val fragment = receiver as ProfileImageCropFragment
                fragment.scaleDetector.onTouchEvent(event)
                fragment.gestureDetector.onTouchEvent(event)

                // Without a crop rect nothing is clamped, but the event is still consumed.
                val rect = fragment.cropRect ?: return true

                // keep the image covering the crop hole
                fragment.transformMatrix.set(fragment.savedMatrix)
                // values is read once, so all four checks below use the position and scale from
                // before any correction.
                val values = CropUtils.getValues(fragment.transformMatrix)

                // A left edge right of the hole's left edge is shifted back, e.g. image x 120 and
                // hole x 100 move it 20 left.
                if (CropUtils.getX(values) > fragment.requireView().findViewById<View>(R.id.hole).x) {
                    fragment.transformMatrix.postTranslate(
                        -(CropUtils.getX(values) - fragment.requireView().findViewById<View>(R.id.hole).x),
                        0f
                    )
                }

                if (CropUtils.getY(values) > fragment.requireView().findViewById<View>(R.id.hole).y) {
                    fragment.transformMatrix.postTranslate(
                        0f,
                        -(CropUtils.getY(values) - fragment.requireView().findViewById<View>(R.id.hole).y)
                    )
                }

                // Right edge is x plus scaled width; e.g. x 0, scale 2, width 300 gives 600, and a
                // hole at 100 with width 600 ends at 700, so the image moves 100 right.
                val right = CropUtils.getX(values) + CropUtils.getScale(values) * rect.width()
                val holeRight = fragment.requireView().findViewById<View>(R.id.hole).x +
                    fragment.requireView().findViewById<View>(R.id.hole).width
                if (right < holeRight) {
                    fragment.transformMatrix.postTranslate(holeRight - right, 0f)
                }

                val bottom = CropUtils.getY(values) + CropUtils.getScale(values) * rect.height()
                val holeBottom = fragment.requireView().findViewById<View>(R.id.hole).y +
                    fragment.requireView().findViewById<View>(R.id.hole).height
                if (bottom < holeBottom) {
                    fragment.transformMatrix.postTranslate(0f, holeBottom - bottom)
                }

                // The clamped matrix becomes the saved one and is shown on the crop image; the
                // event is consumed.
                fragment.savedMatrix.set(fragment.transformMatrix)
                fragment.requireView().findViewById<ImageView>(R.id.crop_image).imageMatrix = fragment.savedMatrix
                return true
            }
            3 -> {
                val tab = receiver as View
                // ACTION_DOWN must be consumed for the view to receive the matching ACTION_UP;
                // other actions pass on.
                return when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.TAB_SWITCH)

                        jumpIcons(
                            tab.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left),
                            tab.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)
                        )
                        true
                    }
                    MotionEvent.ACTION_DOWN -> true
                    else -> false
                }
            }
            else -> {
                // Any other kind expects a GestureDetector receiver and reports whether it
                // consumed the event.
                return (receiver as GestureDetector).onTouchEvent(event)
            }
        }
    }
}
