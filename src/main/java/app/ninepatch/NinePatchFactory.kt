package app.ninepatch

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Nine-patch drawables from downloaded images. A downloaded ".9.png" still has its one pixel
 * frame: black pixels on the top and left edges mark the stretchable ranges, on the bottom and
 * right edges the content area.
 */
object NinePatchFactory {
    /** Marks a chunk region as not of one colour, so the region is always drawn from the bitmap. */
    private const val NO_COLOR = 0x00000001

    /**
     * Uses the bitmap's own chunk when it was decoded from a compiled nine-patch; otherwise reads
     * the frame and drops it. An image without frame marks is drawn stretched as a whole.
     */
    fun createNinePatchDrawable(resources: Resources, bitmap: Bitmap): Drawable {
        val chunk = bitmap.ninePatchChunk
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return NinePatchDrawable(resources, bitmap, chunk, paddingOf(chunk), null)
        }
        val data = readFrame(bitmap) ?: return BitmapDrawable(resources, bitmap)
        val content = Bitmap.createBitmap(bitmap, 1, 1, bitmap.width - 2, bitmap.height - 2)
        return createDrawable(resources, content, data, null)
    }

    /**
     * The ranges of the frame in coordinates of the image inside it. Null when the image is too
     * small for a frame or marks no stretchable range on either edge.
     */
    internal fun readFrame(bitmap: Bitmap): NinePatchData? {
        val width = bitmap.width
        val height = bitmap.height
        if (width < 3 || height < 3) return null
        val stretchX = markedRanges(width - 2) { bitmap.getPixel(it + 1, 0) }
        val stretchY = markedRanges(height - 2) { bitmap.getPixel(0, it + 1) }
        if (stretchX.isEmpty() && stretchY.isEmpty()) return null
        // Without content marks Android takes the content area from the stretchable ranges.
        val contentX = markedRanges(width - 2) { bitmap.getPixel(it + 1, height - 1) }.ifEmpty { stretchX }
        val contentY = markedRanges(height - 2) { bitmap.getPixel(width - 1, it + 1) }.ifEmpty { stretchY }
        val contentArea = Rect(
            contentX.firstOrNull()?.from ?: 0,
            contentY.firstOrNull()?.from ?: 0,
            contentX.lastOrNull()?.to ?: (width - 2),
            contentY.lastOrNull()?.to ?: (height - 2)
        )
        return NinePatchData(stretchX, stretchY, contentArea)
    }

    /** Runs of opaque black pixels among [length] pixels, each as [from, to) with `to` exclusive. */
    private inline fun markedRanges(length: Int, pixel: (Int) -> Int): List<Bounds> {
        val ranges = ArrayList<Bounds>()
        var start = -1
        for (i in 0..length) {
            val marked = i < length && pixel(i) == Color.BLACK
            if (marked && start < 0) {
                start = i
            } else if (!marked && start >= 0) {
                ranges.add(Bounds(start, i))
                start = -1
            }
        }
        return ranges
    }

    /** A drawable that stretches [bitmap] as [data] says and pads its content by the content area. */
    internal fun createDrawable(resources: Resources, bitmap: Bitmap, data: NinePatchData, name: String?): NinePatchDrawable {
        val padding = Rect(
            data.contentArea.left,
            data.contentArea.top,
            bitmap.width - data.contentArea.right,
            bitmap.height - data.contentArea.bottom
        )
        return NinePatchDrawable(resources, bitmap, createChunk(data, padding), padding, name)
    }

    /**
     * The serialized Res_png_9patch chunk the framework reads: a header of 4 bytes and 7 ints
     * (two unused offsets, the padding left/right/top/bottom, one more unused offset), then the
     * x divs, the y divs and one colour per region, all in native byte order.
     */
    internal fun createChunk(data: NinePatchData, padding: Rect): ByteArray {
        val xDivs = data.stretchablePatchesX.flatMap { listOf(it.from, it.to) }
        val yDivs = data.stretchablePatchesY.flatMap { listOf(it.from, it.to) }
        val colors = (xDivs.size + 1) * (yDivs.size + 1)
        val buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size + yDivs.size + colors)).order(ByteOrder.nativeOrder())
        buffer.put(1.toByte())
        buffer.put(xDivs.size.toByte())
        buffer.put(yDivs.size.toByte())
        buffer.put(colors.toByte())
        buffer.putInt(0)
        buffer.putInt(0)
        buffer.putInt(padding.left)
        buffer.putInt(padding.right)
        buffer.putInt(padding.top)
        buffer.putInt(padding.bottom)
        buffer.putInt(0)
        xDivs.forEach { buffer.putInt(it) }
        yDivs.forEach { buffer.putInt(it) }
        repeat(colors) { buffer.putInt(NO_COLOR) }
        return buffer.array()
    }

    /** The padding stored in a serialized chunk (see [createChunk]). */
    private fun paddingOf(chunk: ByteArray): Rect {
        val buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder())
        return Rect(buffer.getInt(12), buffer.getInt(20), buffer.getInt(16), buffer.getInt(24))
    }
}
