/*
 * Draws vector icons made of (Path, Paint) pairs. Each icon is rasterized once per name and pixel
 * size into an ARGB bitmap, and that bitmap is blitted on every draw. onBoundsChange rescales
 * every path from its intrinsic-size original to the current bounds size, so the geometry draw
 * rasterizes matches the width and height in the cache key. Finished bitmaps go into a
 * process-wide map of weak references keyed by name, width and height, so instances with equal
 * keys share one bitmap while any of them still holds it. Alpha and tint live only on the blitting
 * paint, so changing them never forces a re-rasterization.
 */
package app.ninepatch

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.ui.C
import app.ui.L
import app.ui.M
import app.ui.Q
import app.ui.Z
import app.ui.dp
import app.ui.h
import app.ui.l
import app.ui.m
import app.ui.pxToDp
import app.ui.q
import app.ui.v
import app.ui.z
import com.sellerex.id.R
import java.lang.ref.WeakReference
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The vararg pairs are drawn in order, so later pairs paint over earlier ones. width and height
 * are the intrinsic size the path coordinates are expressed in. name is the only part of the cache
 * key that tells icons apart, so it must identify the paths and paints together.
 */
class PathIconDrawable(private val name: String, private val width: Float, private val height: Float, vararg paths: Pair<Path, Paint>): Drawable() {
	// originalPath is in intrinsic size, path is its copy scaled to the current bounds
	private class PathEntry(
			val originalPath: Path,
			val path: Path,
			val paint: Paint
	)

	/**
	 * As a data class it compares all three fields in equals and hashCode, so one name at 48x48
	 * and at 48x36 gives two separate entries.
	 */
	private data class CacheKey(
			val name: String,
			val width: Int,
			val height: Int
	)
	/**
	 * left and top are the whole-pixel offset of the bitmap's origin from the bounds origin,
	 * negative when the art or its stroke reaches past the top-left. boundsWidth and boundsHeight
	 * record the bounds size the bitmap was made for.
	 */
	private data class CacheValue(
			val bitmap: Bitmap,
			val left: Float,
			val top: Float,
			val boundsWidth: Int,
			val boundsHeight: Int
	)

	/**
	 * Each entry gets its own Path copy to rescale, so the caller's Path objects are only read and
	 * never transformed in place.
	 */
	private val paths = paths.map { PathEntry(it.first, Path(it.first), it.second) }
	private val matrix = Matrix()
	/**
	 * Used only to blit the cached bitmap; it carries the alpha and color filter, while the icon's
	 * own colors are baked into the bitmap.
	 */
	private val paint = Paint()
	/**
	 * The last tint installed through applyTint; null means this class has set no tint filter.
	 */
	private var tintColor: Int? = null
	private var tintList: ColorStateList? = null
	/**
	 * This strong reference keeps the weakly held cache entry alive for as long as this drawable
	 * uses it.
	 */
	private var cachedBitmap: CacheValue? = null

	/**
	 * SRC_IN keeps each bitmap pixel's alpha and replaces its color with the tint, so a
	 * multi-colored icon becomes a one-color silhouette. Null removes the filter.
	 */
	private fun applyTint(tintColor: Int?) {
		// Skips rebuilding the filter, and the invalidateSelf inside setColorFilter, when a new
		// state maps to the same tint.
		if(this.tintColor != tintColor) {
			this.tintColor = tintColor
			setColorFilter(tintColor?.let { PorterDuffColorFilter(it, PorterDuff.Mode.SRC_IN) })
		}
	}

	/**
	 * Draws nothing for empty bounds. It reuses this instance's bitmap while the bounds size is
	 * unchanged, then tries the shared cache. Only if both miss does it rasterize every path into
	 * a new bitmap sized to the padded union of the path bounds.
	 */
	override fun draw(canvas: Canvas) {
		val width = bounds.width()
		val height = bounds.height()
		if(width > 0 && height > 0) {
			var cachedBitmap = cachedBitmap
			// Only size is compared: moving the bounds without resizing keeps the same bitmap,
			// because position is applied when blitting.
			if(cachedBitmap == null || cachedBitmap.boundsWidth != width || cachedBitmap.boundsHeight != height) {
				val cacheKey = CacheKey(name, width, height)
				// get() yields null both for a key never stored and for a value already collected;
				// either case falls through to rasterizing.
				cachedBitmap = cache[cacheKey]?.get()
				if(cachedBitmap == null) {
					// Null until the first path is measured, so the first rectangle seeds the
					// union instead of being merged with an artificial origin at zero.
					var left: Float? = null
					var top: Float? = null
					var right: Float? = null
					var bottom: Float? = null
					val pathBounds = RectF()
					var strokePadding = 0f
					for(pathEntry in paths) {
						// Measures the scaled path, so the bounds are in bounds-size pixels,
						// matching the bitmap being built.
						pathEntry.path.computeBounds(pathBounds, false)
						if(pathEntry.paint.style != Paint.Style.FILL) {
							// Non-fill paints draw half their stroke width outside the geometry,
							// and a miter join can reach up to the miter limit times that half
							// width past a corner. The largest such reach pads the union of all
							// paths on every side. computeBounds with exact false may
							// include curve control points, which only makes the bitmap larger.
							val halfStroke = pathEntry.paint.strokeWidth * 0.5f
							// Example: strokeWidth 2 with a MITER join and miter limit 4 gives
							// halfStroke 1 and reach 4; a ROUND join gives a reach of 1.
							val reach = if(pathEntry.paint.strokeJoin == Paint.Join.MITER) halfStroke * max(1f, pathEntry.paint.strokeMiter) else halfStroke
							strokePadding = max(strokePadding, reach)
						}
						val safeLeft = left
						val safeTop = top
						val safeRight = right
						val safeBottom = bottom
						// The four values are always assigned together, so testing them all
						// amounts to testing left; the local copies allow the smart casts below.
						if(safeLeft == null || safeTop == null || safeRight == null || safeBottom == null) {
							left = pathBounds.left
							top = pathBounds.top
							right = pathBounds.right
							bottom = pathBounds.bottom
						} else {
							left = min(safeLeft, pathBounds.left)
							top = min(safeTop, pathBounds.top)
							right = max(safeRight, pathBounds.right)
							bottom = max(safeBottom, pathBounds.bottom)
						}
					}
					// Null only when paths is empty. The negative inset grows the rectangle by the
					// stroke padding on all four sides.
					val bounds = left?.let {
						RectF(
								it,
								top!!,
								right!!,
								bottom!!
						).also { rect -> rect.inset(-strokePadding, -strokePadding) }
					}

					// Flooring the near edges and ceiling the far edges snaps the bitmap to whole
					// pixels so no antialiased edge is cut. Example: union (0.5, 1, 6.25, 14)
					// padded by 4 becomes (-3.5, -3, 10.25, 18), giving adjustedLeft -4,
					// adjustedTop -3, width 11 - (-4) = 15 and height 18 - (-3) = 21.
					val adjustedLeft = floor(bounds?.left ?: 0f)
					val adjustedTop = floor(bounds?.top ?: 0f)
					// With no paths the bitmap falls back to the bounds size, and nothing is drawn
					// into it.
					val bitmapWidth = bounds?.let { ceil(it.right) - floor(it.left) }?.toInt() ?: width
					val bitmapHeight = bounds?.let { ceil(it.bottom) - floor(it.top) }?.toInt() ?: height
					// ARGB_8888 keeps the partial alpha of antialiased edges, which the SRC_IN
					// tint turns into smooth edges of the tint color.
					val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
					val bitmapCanvas = Canvas(bitmap)
					// Moves the floored top-left of the padded union to bitmap pixel (0, 0);
					// without this shift, art at negative coordinates would fall outside the
					// bitmap.
					bitmapCanvas.translate(-adjustedLeft, -adjustedTop)
					for(pathEntry in paths) {
						bitmapCanvas.drawPath(pathEntry.path, pathEntry.paint)
					}
					// Keeps the offset so the blit can undo the translation, and the bounds size
					// for the reuse check above.
					cachedBitmap = CacheValue(bitmap, adjustedLeft, adjustedTop, width, height)
					// Stored weakly: once no drawable's cachedBitmap field holds this value, it
					// can be collected and the next lookup rasterizes again. The bitmap carries
					// this instance's paint colors, so a later instance with the same name and
					// size draws these colors.
					cache[cacheKey] = WeakReference(cachedBitmap)
				}
				// After this block cachedBitmap is non-null on every branch, which the blit below
				// relies on.
				this.cachedBitmap = cachedBitmap
			}

			// Adds the stored offset to the bounds origin. With adjustedLeft -4 and bounds.left
			// 100, the bitmap lands at x 96, so stroke overhang is drawn outside the bounds
			// instead of being cut off.
			canvas.drawBitmap(cachedBitmap.bitmap, bounds.left + cachedBitmap.left, bounds.top + cachedBitmap.top, paint)
		}
	}

	/**
	 * Reflects setAlpha only; the alpha of the icon's own paints is already in the bitmap.
	 */
	override fun getAlpha(): Int {
		return paint.alpha
	}

	override fun getColorFilter(): ColorFilter? {
		return paint.colorFilter
	}

	override fun setAlpha(alpha: Int) {
		paint.alpha = alpha
	}

	/**
	 * Returned regardless of alpha, tint or art, since the ARGB_8888 bitmap is blended through the
	 * blitting paint.
	 */
	override fun getOpacity(): Int {
		return PixelFormat.TRANSLUCENT
	}

	/**
	 * False whenever no tint list is set, since only the tint list reacts to state.
	 */
	override fun isStateful(): Boolean {
		return tintList?.isStateful() ?: false
	}

	/**
	 * Rounds the Float intrinsic size to the nearest whole pixel; for example, 22.6 reports 23.
	 */
	override fun getIntrinsicWidth(): Int =
			width.roundToInt()

	override fun getIntrinsicHeight(): Int =
			height.roundToInt()

	/**
	 * applyTint installs its filter through here too. A filter set directly stays until a tint
	 * change that differs from the stored tintColor replaces it.
	 */
	override fun setColorFilter(colorFilter: ColorFilter?) {
		paint.colorFilter = colorFilter
		invalidateSelf()
	}

	/**
	 * Each path is rebuilt from its intrinsic original, so repeated resizes never compound the
	 * scale.
	 */
	override fun onBoundsChange(bounds: Rect) {
		// FILL scales x and y independently, with no translation because both rectangles start at
		// (0, 0). Example: intrinsic 24x24 into 48x36 bounds scales x by 2 and y by 1.5, so the
		// point (12, 12) moves to (24, 18).
		matrix.setRectToRect(RectF(0f, 0f, width, height), RectF(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat()), Matrix.ScaleToFit.FILL)
		for(pathEntry in paths) {
			pathEntry.originalPath.transform(matrix, pathEntry.path)
		}
	}

	/**
	 * Resolves the tint for the new state, falling back to the list's default color, or null when
	 * there is no list. It returns true only when the effective tint changed.
	 */
	override fun onStateChange(state: IntArray): Boolean {
		val prevColor = tintColor
		applyTint(tintList?.getColorForState(state, tintList!!.defaultColor))
		return tintColor != prevColor
	}

	/**
	 * Resolves against the drawable's current state right away, so the tint shows before the next
	 * state change; passing null clears it.
	 */
	override fun setTintList(tintList: ColorStateList?) {
		if(this.tintList != tintList) {
			this.tintList = tintList
			applyTint(tintList?.getColorForState(state, tintList.defaultColor))
		}
	}

	/**
	 * Shared by every instance in the process. Entries are only added: a collected value leaves a
	 * cleared reference, which the next rasterization for that key overwrites.
	 */
	companion object {
		//uniqueness: name, width, height
		private val cache = HashMap<CacheKey, WeakReference<CacheValue>>()

		/**
		 * A filled disc, then a stroked plus drawn over it. Colors are resolved from the context
		 * once, when the drawable is created.
		 */
		fun newAddFriendsPlusSign(context: Context): PathIconDrawable = PathIconDrawable("AddFriendsPlusSign", 23.dp, 23.dp,
				Path().apply {
					addOval(RectF(0f, 0f, 23f.dp, 23f.dp), Path.Direction.CCW)
				} to Paint().apply {
					isAntiAlias = true
					color = ContextCompat.getColor(context, R.color.text_blue)
					style = Paint.Style.FILL
				},
				Path().apply {
					M(5, 11.5f).l(13, 0)
					M(11.5f, 5).l(0, 13)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					color = ContextCompat.getColor(context, R.color.white)
					style = Paint.Style.STROKE
					strokeWidth = 2f.dp
				}
		)

		/**
		 * A single stroked open polyline. The stroke padding makes the bitmap larger than the path
		 * bounds, and draw places it by the stored offset.
		 */
		fun newArrow(context: Context): PathIconDrawable = PathIconDrawable("Arrow", 8.dp, 15.dp,
				Path().apply {
					M(1, 1).L(6.25f, 7.5f).L(1, 14)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeWidth = 2.dp
					color = ContextCompat.getColor(context, R.color.text_blue)
				}
		)

		fun newBackArrow(context: Context): PathIconDrawable = PathIconDrawable("BackArrow", 44.dp, 44.dp,
				Path().apply {
					M(26, 12.08f).L(18, 22).L(26, 31.92f)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeWidth = 3.dp
					color = ContextCompat.getColor(context, R.color.white)
				}
		)

		/**
		 * Four corner brackets in one stroked path, each a separate subpath started by M. The
		 * union spans the whole box, so the bitmap is about the bounds size plus stroke padding.
		 */
		fun newCameraViewfinder(context: Context): PathIconDrawable = PathIconDrawable("CameraViewfinder", 200.dp, 200.dp,
				Path().apply {
					M(20, 3).L(8, 3).Q(3, 3, 3, 8).L(3, 20)
					M(3, 180).L(3, 192).Q(3, 197, 8, 197).L(20, 197)
					M(180, 197).L(192, 197).Q(197, 197, 197, 192).L(197, 180)
					M(197, 20).L(197, 8).Q(197, 3, 192, 3).L(180, 3)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeWidth = 6.dp
					color = ContextCompat.getColor(context, R.color.white)
				}
		)

		/**
		 * A single closed outline, filled. A fill adds no stroke padding, so the bitmap covers
		 * only the outline's bounds snapped to whole pixels.
		 */
		fun newCancelUploadIcon(context: Context): PathIconDrawable {
			val paint = Paint().apply {
				isAntiAlias = true
				style = Paint.Style.FILL
				color = ContextCompat.getColor(context, R.color.white)
			}
			return PathIconDrawable("CancelUploadIcon", 17f.dp, 17f.dp,
					Path().apply {
						M(14.3778612, 0)
						L(16.4991807, 2.12132121)
						L(10.371, 8.249)
						L(16.4991807, 14.3778169)
						L(14.3778638, 16.4991407)
						L(8.249, 10.371)
						L(2.12134948, 16.4991407)
						L(2.99999974e-05, 14.3778195)
						L(6.128, 8.249)
						L(0, 2.12132381)
						L(2.12131688, 2.64854805e-12)
						L(8.249, 6.128)
						L(14.3778612, 0)
						Z()
						pxToDp()
					} to paint
			)
		}

		/**
		 * The disc comes first, so the stroked check is drawn on top of it.
		 */
		fun newCheckmarkCircle(context: Context): PathIconDrawable = PathIconDrawable("CheckmarkCircle", 38.dp, 38.dp,
				Path().apply {
					addOval(RectF(0f.dp, 0f.dp, 38f.dp, 38f.dp), Path.Direction.CCW)
				} to Paint().apply {
					isAntiAlias = true
					color = ContextCompat.getColor(context, R.color.accent_green)
					style = Paint.Style.FILL
				},
				Path().apply {
					M(10, 19.122305f).L(16.517258f, 25.639563f).L(29.350254f, 13)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					color = ContextCompat.getColor(context, R.color.white)
					style = Paint.Style.STROKE
					strokeWidth = 3f.dp
				}
		)

		/**
		 * Three layers in order: an outer disc, an inset disc in another color that leaves a ring,
		 * then the stroked check over both.
		 */
		fun newCheckmarkCircleBorder(context: Context): PathIconDrawable = PathIconDrawable("CheckmarkCircleBorder", 24.dp, 24.dp,
				Path().apply {
					addOval(RectF(0f, 0f, 24f.dp, 24f.dp), Path.Direction.CCW)
				} to Paint().apply {
					isAntiAlias = true
					color = ContextCompat.getColor(context, R.color.white)
					style = Paint.Style.FILL
				},
				Path().apply {
					addOval(RectF(2.4f.dp, 2.4f.dp, 21.6f.dp, 21.6f.dp), Path.Direction.CCW)
				} to Paint().apply {
					isAntiAlias = true
					color = ContextCompat.getColor(context, R.color.accent_green)
					style = Paint.Style.FILL
				},
				Path().apply {
					M(7.4526f, 12.0618f).l(3.2929f, 3.2929f).l(6.484f, -6.3863f)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					color = ContextCompat.getColor(context, R.color.white)
					style = Paint.Style.STROKE
					strokeWidth = 2f.dp
				}
		)

		/**
		 * A filled closed outline. Its name must stay distinct from the other cross icons, because
		 * the cache key carries no geometry or color.
		 */
		fun newClose(context: Context): PathIconDrawable = PathIconDrawable("Close", 24.dp, 24.dp,
				Path().apply {
					M(19, 6.41)
					l(-1.41, -1.41)
					l(-5.59, 5.59)
					l(-5.59, -5.59)
					l(-1.41, 1.41)
					l(5.59, 5.59)
					l(-5.59, 5.59)
					l(1.41, 1.41)
					l(5.59, -5.59)
					l(5.59, 5.59)
					l(1.41, -1.41)
					l(-5.59, -5.59)
					z()
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.material_grey)
				}
		)

		/**
		 * Three subpaths in one path share one fill paint.
		 */
		fun newCollections(context: Context): PathIconDrawable = PathIconDrawable("Collections", 24.dp, 24.dp,
				Path().apply {
					M(20, 4)
					L(20, 16)
					L(8, 16)
					L(8, 4)
					L(20, 4)
					M(20, 2)
					L(8, 2)
					C(6.9, 2, 6, 2.9, 6, 4)
					L(6, 16)
					C(6, 17.1, 6.9, 18, 8, 18)
					L(20, 18)
					C(21.1, 18, 22, 17.1, 22, 16)
					L(22, 4)
					C(22, 2.9, 21.1, 2, 20, 2)
					Z()
					M(11.5, 11.67)
					L(13.19, 13.93)
					L(15.67, 10.83)
					L(19, 15)
					L(9, 15)
					L(11.5, 11.67)
					Z()
					M(2, 6)
					L(2, 20)
					C(2, 21.1, 2.9, 22, 4, 22)
					L(18, 22)
					L(18, 20)
					L(4, 20)
					L(4, 6)
					L(2, 6)
					Z()
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.material_grey)
				}
		)

		/**
		 * Same geometry as newCrossBlack in another color. The distinct names keep their cached
		 * bitmaps apart; a shared name would make one reuse the other's colors.
		 */
		fun newCross(context: Context): PathIconDrawable = PathIconDrawable("Cross", 43.dp, 44.dp,
				Path().apply {
					M(14, 14).l(15, 16).m(-15, 0).l(15, -16)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeWidth = 3.dp
					color = ContextCompat.getColor(context, R.color.white)
				}
		)

		fun newCrossBlack(context: Context): PathIconDrawable = PathIconDrawable("CrossBlack", 43.dp, 44.dp,
				Path().apply {
					M(14, 14).l(15, 16).m(-15, 0).l(15, -16)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeWidth = 3.dp
					color = ContextCompat.getColor(context, R.color.black)
				}
		)

		fun newCrossProfileSelector(context: Context): PathIconDrawable = PathIconDrawable("CrossProfileSelector", 43.dp, 44.dp,
				Path().apply {
					M(15, 15).l(13, 14).m(-13, 0).l(13, -14)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeWidth = 3.dp
					color = ContextCompat.getColor(context, R.color.gray40)
				}
		)

		/**
		 * A gray disc, then a cross with ROUND caps. A round cap reaches half the stroke width
		 * past each endpoint, which the half-stroke padding in draw covers.
		 */
		fun newCrossStoreDialog(context: Context): PathIconDrawable = PathIconDrawable("CrossStoreDialog", 40.dp, 40.dp,
				Path().apply {
					addOval(RectF(0f, 0f, 40f, 40f), Path.Direction.CCW)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.gray91)
				},
				Path().apply {
					M(13, 13).l(14, 14).m(-14, 0).l(14, -14)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeWidth = 3.dp
					strokeCap = Paint.Cap.ROUND
					color = ContextCompat.getColor(context, R.color.black)
				}
		)

		/**
		 * A disc with a stroked X of SQUARE-capped lines drawn over it.
		 */
		fun newDeleteRowButton(context: Context): PathIconDrawable = PathIconDrawable("DeleteRowButton", 28.dp, 28.dp,
				Path().apply {
					addOval(RectF(0f, 0f, 28f, 28f), Path.Direction.CCW)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.gray80)
				},
				Path().apply {
					M(18.7057, 9.29412).L(9.29397, 18.7059)
					M(18.7057, 18.7059).L(9.29397, 9.29397)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeCap = Paint.Cap.SQUARE
					strokeWidth = 2f.dp
					color = ContextCompat.getColor(context, R.color.gray95)
				}
		)

		/**
		 * Both layers are fills, so no stroke padding is added; the bitmap covers their combined
		 * bounds snapped to whole pixels.
		 */
		fun newExclamationMark(context: Context): PathIconDrawable = PathIconDrawable("ExclamationMark", 18.dp, 18.dp,
				Path().apply {
					addOval(RectF(0f, 0f, 18f, 18f), Path.Direction.CCW)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.indicator_pink)
				},
				Path().apply {
					M(8.1f, 14).h(1.8f).v(-2).h(-1.8f).z()
					M(8.15f, 10.8f).l(-0.25f, -6.8f).h(2.2f).l(-0.25f, 6.8f).z()
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.white)
				}
		)

		/**
		 * The rounded box and the arrow are three stroked subpaths in one path, sharing one paint.
		 */
		fun newExternalLink(context: Context): PathIconDrawable = PathIconDrawable("ExternalLink", 20.dp, 19.dp,
				Path().apply {
					M(18, 9).l(0, 6).q(0, 3, -3, 3).l(-11, 0).q(-3, 0, -3, -3).l(0, -9).q(0, -3, 3, -3).l(7, 0)
					M(19, 1.5f).l(-8, 8)
					M(14, 1.5f).l(5, 0).l(0, 5)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeWidth = 2.dp
					color = ContextCompat.getColor(context, R.color.text_blue)
				}
		)

		/**
		 * Both paths share one fill paint, so no stroke padding applies; the second path is drawn
		 * after the first.
		 */
		fun newEyeIcon(context: Context): PathIconDrawable {
			val paint = Paint().apply {
				isAntiAlias = true
				style = Paint.Style.FILL
				color = ContextCompat.getColor(context, R.color.white)
			}
			return PathIconDrawable("EyeIcon", 50.dp, 26.dp,
					Path().apply {
						M(49.745f.dp, 12.3329f.dp)
						C(49.632f.dp, 12.2068f.dp, 46.9291f.dp, 9.2097f.dp, 42.5389f.dp, 6.1772f.dp)
						C(37.3712f.dp, 2.6076f.dp, 31.2297f.dp, 0f.dp, 25f.dp, 0f.dp)
						C(18.7694f.dp, 0f.dp, 12.6279f.dp, 2.6083f.dp, 7.4611f.dp, 6.1772f.dp)
						C(3.0708f.dp, 9.2097f.dp, 0.3679f.dp, 12.2068f.dp, 0.255f.dp, 12.3329f.dp)
						C((-0.085f).dp, 12.7126f.dp, (-0.085f).dp, 13.2873f.dp, 0.255f.dp, 13.6671f.dp)
						C(0.3679f.dp, 13.7932f.dp, 3.0708f.dp, 16.7902f.dp, 7.4611f.dp, 19.8228f.dp)
						C(11.4711f.dp, 22.5927f.dp, 17.6795f.dp, 25.8831f.dp, 24.6372f.dp, 25.9948f.dp)
						C(24.8919f.dp, 26.0018f.dp, 25.1079f.dp, 26.0018f.dp, 25.3628f.dp, 25.9948f.dp)
						C(32.3205f.dp, 25.8831f.dp, 38.5289f.dp, 22.5927f.dp, 42.5389f.dp, 19.8228f.dp)
						C(46.9291f.dp, 16.7903f.dp, 49.6321f.dp, 13.7932f.dp, 49.745f.dp, 13.6671f.dp)
						C(50.085f.dp, 13.2873f.dp, 50.085f.dp, 12.7126f.dp, 49.745f.dp, 12.3329f.dp)
						Z()
						M(36f.dp, 13f.dp)
						C(36f.dp, 19.0611f.dp, 31.0691f.dp, 24f.dp, 25f.dp, 24f.dp)
						C(18.9399f.dp, 24f.dp, 14f.dp, 19.0701f.dp, 14f.dp, 13f.dp)
						C(14f.dp, 6.9389f.dp, 18.9308f.dp, 2f.dp, 25f.dp, 2f.dp)
						C(31.0602f.dp, 2f.dp, 36f.dp, 6.9299f.dp, 36f.dp, 13f.dp)
						Z()
						M(2.384f.dp, 12.9996f.dp)
						C(3.4063f.dp, 11.9687f.dp, 5.6029f.dp, 9.8915f.dp, 8.5978f.dp, 7.8228f.dp)
						C(10.4978f.dp, 6.5104f.dp, 12.9164f.dp, 5.074f.dp, 15.6713f.dp, 3.956f.dp)
						C(10.7725f.dp, 9.0076f.dp, 10.7791f.dp, 16.9989f.dp, 15.6709f.dp, 22.0437f.dp)
						C(12.9327f.dp, 20.9324f.dp, 10.5285f.dp, 19.5076f.dp, 8.6385f.dp, 18.2053f.dp)
						C(5.6304f.dp, 16.1326f.dp, 3.4131f.dp, 14.0366f.dp, 2.384f.dp, 12.9996f.dp)
						Z()
						M(41.4022f.dp, 18.1772f.dp)
						C(39.5022f.dp, 19.4895f.dp, 37.0837f.dp, 20.9258f.dp, 34.3289f.dp, 22.0439f.dp)
						C(39.2275f.dp, 16.9923f.dp, 39.2209f.dp, 9.0011f.dp, 34.3292f.dp, 3.9563f.dp)
						C(37.0674f.dp, 5.0675f.dp, 39.4716f.dp, 6.4923f.dp, 41.3615f.dp, 7.7946f.dp)
						C(44.3695f.dp, 9.8674f.dp, 46.5869f.dp, 11.9633f.dp, 47.616f.dp, 13.0003f.dp)
						C(46.5938f.dp, 14.0314f.dp, 44.3971f.dp, 16.1085f.dp, 41.4022f.dp, 18.1772f.dp)
						Z()
					} to paint,

					Path().apply {
						M(20f.dp, 12.9999f.dp)
						C(20f.dp, 15.7569f.dp, 22.243f.dp, 17.9999f.dp, 25f.dp, 17.9999f.dp)
						C(27.757f.dp, 17.9999f.dp, 30f.dp, 15.7569f.dp, 30f.dp, 12.9999f.dp)
						C(30f.dp, 10.2429f.dp, 27.757f.dp, 7.99995f.dp, 25f.dp, 7.99995f.dp)
						C(22.243f.dp, 7.99995f.dp, 20f.dp, 10.2429f.dp, 20f.dp, 12.9999f.dp)
						Z()
						M(28f.dp, 12.9999f.dp)
						C(28f.dp, 14.6541f.dp, 26.6542f.dp, 15.9999f.dp, 25f.dp, 15.9999f.dp)
						C(23.3458f.dp, 15.9999f.dp, 22f.dp, 14.6541f.dp, 22f.dp, 12.9999f.dp)
						C(22f.dp, 11.3457f.dp, 23.3458f.dp, 9.99995f.dp, 25f.dp, 9.99995f.dp)
						C(26.6542f.dp, 9.99995f.dp, 28f.dp, 11.3457f.dp, 28f.dp, 12.9999f.dp)
						Z()
					} to paint
			)
		}

		/**
		 * Large intrinsic box. The bitmap is allocated at the scaled bounds size, so memory
		 * follows the bounds: 1000x1000 bounds at 4 bytes per pixel is about 4,000,000 bytes.
		 */
		fun newHole(context: Context): PathIconDrawable = PathIconDrawable("Hole", 1024.dp, 1024.dp,
				Path().apply {
					M(1024, 0)
					L(1024, 1024)
					L(512, 1024)
					L(512, 1024)
					C(794.77, 1024, 1024, 794.77, 1024, 512)
					C(1024, 229.23, 794.77, 0, 512, 0)
					C(229.23, 0, 0, 229.23, 0, 512)
					C(0, 794.77, 229.23, 1024, 512, 1024)
					L(0, 1024)
					L(0, 0)
					L(1024, 0)
					Z()
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.blackTranslucent60)
				}
		)

		fun newIconFriendStatus(context: Context): PathIconDrawable = PathIconDrawable("IconFriendStatus", 18.dp, 18.dp,
				Path().apply {
					M(5, 8.6282f).l(2.8957f, 2.3718f).l(6.1043f, -5)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeWidth = 2.dp
					color = ContextCompat.getColor(context, R.color.white)
				}
		)

		fun newIconFriendStatusAdd(context: Context): PathIconDrawable = PathIconDrawable("IconFriendStatusAdd", 18.dp, 18.dp,
				Path().apply {
					M(4, 9).l(10, 0)
					M(9, 4).l(0, 10)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeWidth = 2.dp
					color = ContextCompat.getColor(context, R.color.white)
				}
		)

		fun newIconFriendStatusPending(context: Context): PathIconDrawable = PathIconDrawable("IconFriendStatusPending", 18.dp, 18.dp,
				Path().apply {
					M(4, 9).l(10, 0)
					M(10, 5).l(4, 4).l(-4, 4)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeWidth = 2.dp
					color = ContextCompat.getColor(context, R.color.white)
				}
		)

		/**
		 * The same mark as the second layer of newExclamationMark without the disc, under its own
		 * cache name.
		 */
		fun newIconFriendStatusReceived(context: Context): PathIconDrawable = PathIconDrawable("IconFriendStatusReceived", 18.dp, 18.dp,
				Path().apply {
					M(8.1f, 14).h(1.8f).v(-2).h(-1.8f).z()
					M(8.15f, 10.8f).l(-0.25f, -6.8f).h(2.2f).l(-0.25f, 6.8f).z()
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.white)
				}
		)

		/**
		 * Two filled rectangles, the dot and the stem, in one path.
		 */
		fun newInfoButtonI(context: Context): PathIconDrawable = PathIconDrawable("InfoButtonI", 36.dp, 36.dp,
				Path().apply {
					M(16, 10).l(4, 0).l(0, 4).l(-4, 0).z()
					M(16, 16).l(4, 0).l(0, 11).l(-4, 0).z()
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.gray40)
				}
		)

		/**
		 * The first subpath starts at y -1, above the intrinsic box. Art at negative coordinates
		 * is handled by the floored offset in draw. Three layers follow: a white fill, a wide
		 * round-capped gray stroke, then a narrower black outline.
		 */
		fun newInfoDialogTriangle(context: Context): PathIconDrawable = PathIconDrawable("InfoDialogTriangle", 15.dp, 28.dp,
				Path().apply {
					M(0, -1).l(13, 13).l(0, 2).l(-13, 13)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.white)
				},
				Path().apply {
					M(12.7f, 13.7f).l(-14, 14)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeCap = Paint.Cap.ROUND
					strokeWidth = 3.dp
					color = ContextCompat.getColor(context, R.color.gray91)
				},
				Path().apply {
					M(1, 0).l(12, 12).q(2, 2, 0, 4).l(-12, 12)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeCap = Paint.Cap.ROUND
					strokeWidth = 2.dp
					color = ContextCompat.getColor(context, R.color.black)
				}
		)

		/**
		 * The top-pointing counterpart: it starts at x -1, left of the box, and has a fill and a
		 * black round-capped outline.
		 */
		fun newInfoDialogTriangleTop(context: Context): PathIconDrawable = PathIconDrawable("InfoDialogTriangleTop", 28.dp, 15.dp,
				Path().apply {
					M(-1, 15).l(13, -13).l(4, 0).l(13, 13)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.white)
				},
				Path().apply {
					M(0, 14).l(12, -12).q(2, -2, 4, 0).l(12, 12)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeCap = Paint.Cap.ROUND
					strokeWidth = 2.dp
					color = ContextCompat.getColor(context, R.color.black)
				}
		)

		/**
		 * The lens oval and the handle line are one stroked path, so they share one stroke width
		 * and color.
		 */
		fun newMagnifyingGlass(context: Context): PathIconDrawable = PathIconDrawable("MagnifyingGlass", 16.dp, 16.dp,
				Path().apply {
					addOval(RectF(1.25f, 1.25f, 11.75f, 11.75f), Path.Direction.CCW)
					M(9.5f, 9.5f).L(15, 15)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeWidth = 2.5f.dp
					color = ContextCompat.getColor(context, R.color.gray60)
				}
		)

		// Placeholder (the art is missing): one solid green rectangle.
		fun newMessagesIcon(context: Context): PathIconDrawable = PathIconDrawable("MessagesIcon", 23.dp, 23.dp,
				Path().apply {
					addRect(RectF(0f, 4f.dp, 23f.dp, 19f.dp), Path.Direction.CCW)
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.text_green)
				}
		)

		/**
		 * An outlined body and a ring-shaped lens, built from subpaths in one filled path.
		 */
		fun newPhotoCamera(context: Context): PathIconDrawable = PathIconDrawable("PhotoCamera", 24.dp, 24.dp,
				Path().apply {
					M(14.12, 4)
					L(15.95, 6)
					L(20, 6)
					L(20, 18)
					L(4, 18)
					L(4, 6)
					L(8.05, 6)
					L(9.88, 4)
					L(14.12, 4)
					M(15, 2)
					L(9, 2)
					L(7.17, 4)
					L(4, 4)
					C(2.9, 4, 2, 4.9, 2, 6)
					L(2, 18)
					C(2, 19.1, 2.9, 20, 4, 20)
					L(20, 20)
					C(21.1, 20, 22, 19.1, 22, 18)
					L(22, 6)
					C(22, 4.9, 21.1, 4, 20, 4)
					L(16.83, 4)
					L(15, 2)
					Z()
					M(12, 9)
					C(13.65, 9, 15, 10.35, 15, 12)
					C(15, 13.65, 13.65, 15, 12, 15)
					C(10.35, 15, 9, 13.65, 9, 12)
					C(9, 10.35, 10.35, 9, 12, 9)
					M(12, 7)
					C(9.24, 7, 7, 9.24, 7, 12)
					C(7, 14.76, 9.24, 17, 12, 17)
					C(14.76, 17, 17, 14.76, 17, 12)
					C(17, 9.24, 14.76, 7, 12, 7)
					Z()
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.material_grey)
				}
		)

		/**
		 * A stroked chevron like newArrow, with a thinner stroke and its own box and cache name.
		 */
		fun newRegisterArrow(context: Context): PathIconDrawable = PathIconDrawable("RegisterArrow", 14.dp, 14.dp,
				Path().apply {
					M(5, 1).L(9, 5.5f).L(5, 10)
					pxToDp()
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.STROKE
					strokeWidth = 1.5f.dp
					color = ContextCompat.getColor(context, R.color.text_blue)
				}
		)

		// Placeholder (the art is missing): one solid gold circle.
		fun newSettingsIcon(context: Context): PathIconDrawable = PathIconDrawable("SettingsIcon", 23.dp, 23.dp,
				Path().apply {
					addOval(RectF(0f, 0f, 23f.dp, 23f.dp), Path.Direction.CCW)
				} to Paint().apply {
					isAntiAlias = true
					style = Paint.Style.FILL
					color = ContextCompat.getColor(context, R.color.text_gold)
				}
		)
	}
}
