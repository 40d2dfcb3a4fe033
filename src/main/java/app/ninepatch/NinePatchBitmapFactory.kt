package app.ninepatch

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.NinePatchDrawable

/**
 * Nine-patches drawn in code, such as shadows: one stretchable rectangle, the caps around it
 * keep their size, and no content padding.
 */
object NinePatchBitmapFactory {
    /**
     * Stretches the pixels from [left] to [right] and from [top] to [bottom] (ends exclusive):
     * an 18 pixel wide shadow with 8 pixel caps passes left 8, right 10. [name] names the
     * drawable's source, as in NinePatch.
     */
    fun createNinePatchWithCapInsets(resources: Resources, bitmap: Bitmap, left: Int, top: Int,
                                     right: Int, bottom: Int, name: String?): NinePatchDrawable {
        val data = NinePatchData(
            listOf(Bounds(left, right)),
            listOf(Bounds(top, bottom)),
            Rect(0, 0, bitmap.width, bitmap.height)
        )
        return NinePatchFactory.createDrawable(resources, bitmap, data, name)
    }
}
