/*
 * Builds avatar and flag bitmaps by cutting one tile out of a sprite-sheet drawable by index, with
 * an optional diagonal gradient laid under it. For avatars and flags, the tile index is the
 * position of a name or region code in a remote configuration list of strings, so the list order
 * must match the atlas layout. The byte-array variant renders the gradient version and hands its
 * raw pixels to a callback. It also composes a row of overlapping circular avatars and draws a
 * register arrow that is mirrored for right-to-left layouts.
 */
package app.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.ninepatch.PathIconDrawable
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import java.nio.ByteBuffer
import kotlin.math.ceil

object AvatarImageHelper {
    /**
     * Tiles per atlas row and the nominal tile size; getBitmapFromAtlas rescales these to the
     * atlas bitmap's real width.
     */
    const val AVATAR_IMAGES_PER_ROW = 10
    const val AVATAR_IMAGE_WIDTH = 90
    const val AVATAR_IMAGE_HEIGHT = 90

    /**
     * Makes a new bitmap with the source's size and config, fills it with a gradient running from
     * the top-left to the bottom-right corner, then draws the source on top so its transparent
     * pixels show the gradient.
     */
    fun getAvatarBitmap(bitmap: Bitmap, startColor: Int, endColor: Int): Bitmap {
        val resultBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(resultBitmap)

        val paint = Paint()
        paint.isDither = true
        val gradient = LinearGradient(
                0f,
                0f,
                bitmap.width.toFloat(),
                bitmap.height.toFloat(),
                startColor,
                endColor,
                Shader.TileMode.CLAMP
        )

        paint.shader = gradient
        // The gradient fill must come before drawBitmap, or it would cover the avatar.
        canvas.drawPaint(paint)
        canvas.drawBitmap(bitmap, 0f, 0f, null)

        return resultBitmap
    }

    /**
     * Returns null when the list is missing, the name is absent or the atlas is not a
     * BitmapDrawable; with duplicate names, indexOf picks the first.
     */
    fun getAvatarBitmap(avatarAtlas: Drawable, name: String, startColor: Int, endColor: Int): Bitmap? {
        val avatarNames = SupercellId
                .getRemoteConfigurationListOfStrings(RemoteConfigKey.NAMES)
        val avatarNameIndex = avatarNames?.indexOf(name) ?: -1
        if (avatarNameIndex < 0) {
            return null
        }

        val bitmap = getBitmapFromAtlas(
                avatarAtlas,
                avatarNameIndex,
                AVATAR_IMAGES_PER_ROW,
                AVATAR_IMAGE_WIDTH,
                AVATAR_IMAGE_HEIGHT)

        return if (bitmap != null) {
            getAvatarBitmap(bitmap, startColor, endColor)
        } else null
    }

    fun getAvatarByteArray(bitmap: Bitmap, startColor: Int, endColor: Int, callback: (ByteArray, Int, Int, Int) -> Unit) {
        // The colored copy has the source's size and config, so its pixels fit a buffer of this
        // size; for example, a 90x90 ARGB_8888 bitmap gives 360 row bytes times 90 rows, or 32400
        // bytes.
        val bufferSize = bitmap.rowBytes * bitmap.height

        val byteBuffer: ByteBuffer = ByteBuffer.allocate(bufferSize)

        val colored: Bitmap = AvatarImageHelper.getAvatarBitmap(bitmap, startColor, endColor)

        colored.copyPixelsToBuffer(byteBuffer)

        // The callback gets the backing array, its length and the source's width and height.
        callback(byteBuffer.array(), bufferSize, bitmap.width, bitmap.height)
    }

    fun getBitmapFromAtlas(atlas: Drawable, index: Int, imagesPerRow: Int, width: Int, height: Int): Bitmap? {
        if (index < 0 || atlas !is BitmapDrawable) {
            return null
        }

        val atlasBitmap = atlas.bitmap
        // Tiles are laid out row by row: index 23 with 10 per row gives column 3, row 2.
        val column = index % imagesPerRow
        val row = index / imagesPerRow
        // Converts nominal units to atlas pixels. For example, an atlas 1800 px wide with 10 per
        // row has 180 px tiles, so the scale is 180 / 90 = 2, and index 23 is cut as 180x180 at
        // (540, 360). An index past the last row asks createBitmap for a rectangle outside the
        // atlas, which throws.
        val scale = (atlasBitmap.width / imagesPerRow.toFloat()) / width.toFloat()

        return Bitmap.createBitmap(
                atlasBitmap,
                (column * width * scale).toInt(),
                (row * height * scale).toInt(),
                (width.toFloat() * scale).toInt(),
                (height.toFloat() * scale).toInt()
        )
    }

    fun getFlagDrawable(regionCode: String, flagAtlas: Drawable, resources: Resources): Drawable? {
        val flagRegions = SupercellId
                .getRemoteConfigurationListOfStrings(RemoteConfigKey.FLAG_REGIONS)
        val flagRegionIndex = flagRegions?.indexOf(regionCode) ?: -1
        // The flag atlas holds 15 tiles per row, each 24x16 nominal units; an unknown region gives
        // -1, and getBitmapFromAtlas then returns null.
        val flagBitmap = getBitmapFromAtlas(flagAtlas, flagRegionIndex, 15, 24, 16)
        if (flagBitmap != null) {
            // This starts at the last column. The scan moves from the right edge leftward, checks
            // each column bottom-up and stops at the first pixel that is not 0. If the tile is
            // fully transparent, it stays uncropped.
            var width = flagBitmap.width - 1
            val pixels = IntArray(flagBitmap.width * flagBitmap.height)
            flagBitmap.getPixels(pixels, 0, flagBitmap.width, 0, 0, flagBitmap.width, flagBitmap.height)

            // Find the rightmost column that has a non-transparent pixel
            outer@ for (x in flagBitmap.width - 1 downTo 0) {
                for (y in flagBitmap.height - 1 downTo 0) {
                    val color = pixels[x + y * flagBitmap.width]
                    if (color != 0) {
                        width = x
                        break@outer
                    }
                }
            }

            // It crops only when there are transparent columns on the right; content ending at x =
            // 20 in a 24-wide tile keeps 21 columns.
            val croppedFlagBitmap = if (width != flagBitmap.width - 1)
                Bitmap.createBitmap(flagBitmap, 0, 0, width + 1, flagBitmap.height)
            else flagBitmap
            return BitmapDrawable(resources, croppedFlagBitmap)
        } else {
            return null
        }
    }

    /**
     * Avatars are 18 units wide and placed every 15 units, so neighbours overlap by 3. For
     * example, 3 drawables with a unit of 2 px give 36 px circles, a step of 30 and a width of
     * 3*30+6 = 96 px. An empty array gives a bitmap only xOffset wide.
     */
    fun getAvatarsBitmap(drawables: Array<Drawable?>): Bitmap {
        val count = drawables.size
        val dpUnit = ceil(1.dp).toInt()
        val avatarWidth = dpUnit * 18
        val xOffset = dpUnit * 3
        val strokeWidth = dpUnit * 1

        val width = count * (avatarWidth - xOffset) + xOffset
        val resultBitmap = Bitmap.createBitmap(
                width, avatarWidth, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(resultBitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.TRANSPARENT
        // CLEAR erases pixels. A circle one stroke wider than the avatar cuts a transparent ring
        // out of the neighbour drawn before it, and then the next avatar is drawn, so this order
        // must be kept.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        (0..drawables.lastIndex).forEach {
            val xStart = it * (avatarWidth - xOffset)
            canvas.drawCircle(
                    xStart + avatarWidth / 2f,
                    avatarWidth / 2f,
                    avatarWidth / 2f + strokeWidth,
                    paint)
            // A null entry leaves just the cleared circle.
            drawables[it]?.setBounds(xStart, 0, xStart + avatarWidth, avatarWidth)
            drawables[it]?.draw(canvas)
        }

        return resultBitmap
    }

    /**
     * Draws the arrow into a square sized from a dimension resource, then copies it through a
     * matrix that scales x by -1 in RTL, which mirrors it horizontally; in LTR the scale is 1,
     * which makes a plain filtered copy.
     */
    fun getRegisterArrowBitmap(context: Context): Bitmap {
        val arrow = PathIconDrawable.newRegisterArrow(context)
        val size = context.resources.getDimensionPixelSize(R.dimen.authentication_register_now_arrow_size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        arrow.setBounds(0, 0, canvas.width, canvas.height)
        arrow.draw(canvas)
        val scale = if (SupercellId.getSharedServices().configuration.isRTL) -1f else 1f
        val mirror = Matrix()
        mirror.postScale(scale, 1f)
        val flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, mirror, true)
        return flipped
    }
}
