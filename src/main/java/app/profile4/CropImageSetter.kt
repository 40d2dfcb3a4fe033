/*
 * Runs as a callback once the drawable is loaded. On null it navigates back. Otherwise it sets the
 * fragment's cropRect to the drawable's intrinsic size, recomputes the crop matrix if the hole
 * view is already laid out, and shows the drawable.
 */
package app.profile4

import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import app.dialog2.getMainActivity
import com.sellerex.id.R
import com.sellerex.id.ui.customprofileimage.ProfileImageCropFragment

internal class CropImageSetter(private val drawable: Drawable?, private val fragment: ProfileImageCropFragment) : () -> Unit {
    override fun invoke() {
        drawable ?: run {
            val activity = getMainActivity(fragment) ?: return
            activity.backAction()
            return
        }

        fragment.cropRect = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())

        // Before layout the hole view has no size, so the matrix update is skipped here.
        if (ViewCompat.isLaidOut(fragment.requireView().findViewById<View>(R.id.hole))) {
            fragment.updateCropMatrix()
        }

        fragment.requireView().findViewById<ImageView>(R.id.crop_image).setImageDrawable(drawable)
    }
}
