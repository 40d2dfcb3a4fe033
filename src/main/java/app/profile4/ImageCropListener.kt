/*
 * Callback contract that receives the bitmap produced when cropping finishes.
 */
package app.profile4

import android.graphics.Bitmap

interface ImageCropListener {
    fun imageCropped(bitmap: Bitmap)
}
