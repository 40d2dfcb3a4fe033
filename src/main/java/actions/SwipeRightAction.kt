package actions

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.profile4.CropImageSetter
import com.sellerex.id.ui.customprofileimage.ProfileImageCropFragment

/**
 * Run off the main thread by the crop screen: decodes the picked image, then hands it to
 * CropImageSetter on the main thread. An image that can't be read gives null, which closes the
 * screen. [source] only tells the starting place apart.
 */
class SwipeRightAction(
        private val source: Int,
        private val uri: Uri,
        private val fragment: ProfileImageCropFragment
) : Runnable {

    override fun run() {
        val context = fragment.context
        val drawable: Drawable? = context?.let {
            try {
                // Camera photos are large: the image is read at the largest power-of-two
                // reduction that keeps its longer side at MAX_SIDE or more.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                it.contentResolver.openInputStream(uri)?.use { input -> BitmapFactory.decodeStream(input, null, bounds) }
                var sampleSize = 1
                while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) sampleSize *= 2
                it.contentResolver.openInputStream(uri)?.use { input ->
                    BitmapFactory.decodeStream(input, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
                            ?.let { bitmap -> BitmapDrawable(it.resources, bitmap) }
                }
            } catch (e: Exception) {
                null
            }
        }
        Handler(Looper.getMainLooper()).post {
            if (fragment.isAdded && fragment.view != null) {
                CropImageSetter(drawable, fragment).invoke()
            }
        }
    }

    companion object {
        private const val MAX_SIDE = 2048
    }
}
