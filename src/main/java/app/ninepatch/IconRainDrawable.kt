/*
 * Draws an animated panel background: a radial blue gradient, a rain of icons falling at -45° over
 * it, an optional white fill that fades over both, and an optional background image drawn on top.
 * Icon bitmaps load asynchronously in the initializer, and each completed load calls startRain,
 * which starts only once every icon set, both shadows and the bounds-derived geometry from
 * onBoundsChange are in place. While the rain is visible, draw advances each drop by the elapsed
 * frame time, drops finished ones, counts down two spawn timers and invalidates itself to request
 * the next frame. Fades of the white fill, the rain and the background image each run on their own
 * ValueAnimator, which is cancelled before a replacement starts.
 */
package app.ninepatch

import app.ui.dp
import app.ui.successUi
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import app.dialog2.isMobileLandscape
import app.dialog2.isSortOfATablet
import app.cache.LoadSource
import java.lang.ref.WeakReference
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import kotlin.random.Random

class IconRainDrawable(private val activity: MainActivity) : Drawable() {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Its alpha is the inverse of the blue gradient's visibility: 0 shows the gradient and
        // rain, 255 hides them behind solid white.
        color = ContextCompat.getColor(activity, R.color.white)
    }
    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isDither = true
    }
    internal val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Starts invisible; fadeIconRain animates it between 0 and 77, so the rain is drawn at
        // roughly 30% opacity at most.
        alpha = 0
        isDither = true
    }
    internal val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Starts invisible so the background image only appears after a fade-in or an explicit
        // set.
        alpha = 0
        isDither = true
    }
    private val clipPath = Path()
    /**
     * Used as the gradient radius base: the tablet panel width on tablets, otherwise the shorter
     * side of the display.
     */
    private val screenSize = if (activity.resources.isSortOfATablet()) activity.resources.getDimensionPixelSize(R.dimen.tablet_panel_width)
        else DisplayMetrics().also { (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(it) }.run { min(widthPixels, heightPixels) }

    // Area covered by the icon rain, independent of the drawable's own bounds
    private val rainArea: Rect by lazy {
        // Read only when onBoundsChange first needs it, so the activity's maxIconRainWidth and
        // maxIconRainHeight must be valid by the first bounds change.
        if (activity.resources.isMobileLandscape)
            Rect(0, 0, activity.maxIconRainWidth, DisplayMetrics().also { (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(it) }.heightPixels)
        else if (activity.resources.isSortOfATablet())
            Rect(0, 0, activity.resources.getDimensionPixelSize(R.dimen.tablet_panel_width), activity.maxIconRainHeight)
        else
            Rect(0, 0, DisplayMetrics().also { (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(it) }.widthPixels, activity.maxIconRainHeight)
    }

    var cornerRadius = 0f
        set(value) {
            // Rebuilding the path only on a real change avoids redundant invalidation.
            if (field != value) {
                field = value
                updateClipPath(bounds)
                invalidateSelf()
            }
        }

    var iconRainAnimating: Boolean = false
        set(value) {
            // Turning the rain off clears iconRainShown through fadeIconRain, which lets a later
            // true value pass startRain's guard and spawn again.
            field = value
            if (value)
                startRain()
            else
                fadeIconRain(false)
        }

    /**
     * Insertion-ordered by load completion, so a random index picks among whichever icons have
     * arrived.
     */
    private val largeIcons = linkedMapOf<String, Bitmap>()
    private val smallIcons = linkedMapOf<String, Bitmap>()
    private var appIconShadow: Bitmap? = null
    private var smallIconShadow: Bitmap? = null

    /**
     * Milliseconds until the next spawn; 0 or less means no spawn is pending and draw skips the
     * countdown.
     */
    private var nextLargeSpawnTime = 0L
    private var nextSmallSpawnTime = 0L
    private var lastFrameTime = 0L
    private var durationScale = 2f
    private var largeStartOffset = 0f
    private var smallStartOffset = 0f
    private var rainExtent = 0f
    private var largeScale = 1f
    private var smallScale = 1f
    private var lastLargeIndex = -1
    private var lastSmallIndex = -1
    /**
     * Replaced with a new filtered list each frame instead of being mutated in place.
     */
    internal var drops = emptyList<AnimatedIcon>()

    /**
     * Set on the first bounds change; startRain refuses to run before the clip path and rain
     * geometry exist.
     */
    private var boundsReady = false
    private var iconRainShown = false

    private val tmpRect = RectF()
    private var showBlueGradient = true

    private var blueGradientAnimator: ValueAnimator? = null
    private var iconRainAnimator: ValueAnimator? = null
    private var backgroundAnimator: ValueAnimator? = null

    init {
        // Every load callback retries startRain, since any of these loads may be the last to
        // finish.
        largeIconFiles.forEach { file ->
            getBitmap(SupercellId.sharedServices.localAssets, file).successUi {
                largeIcons[file] = it
                startRain()
            }
        }
        smallIconFiles.forEach { file ->
            getBitmap(SupercellId.sharedServices.localAssets, file).successUi {
                smallIcons[file] = it
                startRain()
            }
        }
        getBitmap(SupercellId.sharedServices.localAssets, "AppIcon_shadow.png").successUi {
            appIconShadow = it
            startRain()
        }
        getBitmap(SupercellId.sharedServices.localAssets, "small_icon_shadow.png").successUi {
            smallIconShadow = it
            startRain()
        }
    }

    internal var backgroundImage: Bitmap? = null
    private var imageScale = 1f
    private var imageOffsetX = 0f
    private var imageOffsetY = 0f
    private var imageCallback: ImageCallback? = null

    private class ImageCallback(private val reference: WeakReference<IconRainDrawable>, private val animated: Boolean) :
            (Drawable, LoadSource) -> Unit {
        override fun invoke(drawable: Drawable, assetLocation: LoadSource) {
            // The drawable is held weakly so a pending asset request does not keep it alive.
            val drawableRef = reference.get() ?: return
            // Ignore results of requests that have been superseded
            if (this != drawableRef.imageCallback) return
            (drawable as? BitmapDrawable)?.bitmap?.let {
                // Images loaded from an external source always fade in, even when the caller asked
                // for no animation.
                drawableRef.setBackgroundImage(it, animated || assetLocation == LoadSource.EXTERNAL)
            }
        }
    }

    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        if (paddingLeft != left || paddingTop != top || paddingRight != right || paddingBottom != bottom) {
            paddingLeft = left
            paddingTop = top
            paddingRight = right
            paddingBottom = bottom
            // Padding only shifts and scales the background image; the clip path and gradient
            // ignore it.
            updateImageMatrix(bounds)
        }
    }

    fun setBackgroundImageSrcKey(src: String?, animated: Boolean) {
        if (src != null) {
            // Storing the new callback makes any earlier request's callback fail the identity
            // check in ImageCallback.
            val callback = ImageCallback(WeakReference(this), animated)
            imageCallback = callback
            SupercellId.sharedServices.localAssets.getDrawable(src, callback)
        } else {
            imageCallback = null
            setBackgroundImage(null, animated)
        }
    }

    private fun setBackgroundImage(image: Bitmap?, animated: Boolean) {
        // A null image keeps the previous bitmap in place and only fades it to transparent.
        val newAlpha = if (image === null) 0 else 255

        if (image !== null) {
            backgroundImage = image
            updateImageMatrix(bounds)
        }

        backgroundAnimator?.cancel()
        backgroundAnimator = null

        // Any running fade is cancelled first, so this early return also freezes an interrupted
        // fade when it already sits at the target.
        if (imagePaint.alpha == newAlpha) return

        if (animated) {
            val animator = ValueAnimator.ofInt(imagePaint.alpha, newAlpha).apply {
                // Fade-in waits 175 ms before starting; fade-out starts at once.
                startDelay = if (image === null) 0L else 175L
                duration = 175L
                addUpdateListener {
                    imagePaint.alpha = animatedValue as Int
                    invalidateSelf()
                }
            }
            // Animators must start on a thread with a Looper, and image callbacks may arrive
            // elsewhere.
            activity.runOnUiThread { animator.start() }
            backgroundAnimator = animator
        } else {
            if (imagePaint.alpha != newAlpha) imagePaint.alpha = newAlpha
            invalidateSelf()
        }
    }

    fun setShowBlueGradient(showBlueGradient: Boolean, animated: Boolean) {
        // Showing the gradient means hiding the white fill, hence alpha 0 for true.
        val newValue = if (showBlueGradient) 0 else 255
        if (showBlueGradient == this.showBlueGradient) {
            // With an unchanged value, a non-animated call snaps to the final alpha, cancelling
            // any running fade, while an animated call leaves that fade running.
            if (!animated) {
                blueGradientAnimator?.cancel()
                blueGradientAnimator = null
                setBlueGradientAlpha(newValue)
            }
            return
        }

        this.showBlueGradient = showBlueGradient

        blueGradientAnimator?.cancel()
        blueGradientAnimator = null
        if (animated) {
            val animator = ValueAnimator.ofInt(fillPaint.alpha, newValue).apply {
                addUpdateListener {
                    setBlueGradientAlpha(animatedValue as Int)
                }
            }
            activity.runOnUiThread { animator.start() }
            blueGradientAnimator = animator
        } else {
            setBlueGradientAlpha(newValue)
        }
    }

    private fun fadeIconRain(show: Boolean) {
        // Repeated calls with the same state do nothing, which is also what stops startRain from
        // restarting a rain already shown.
        if (show == iconRainShown) return
        iconRainShown = show

        val newValue = if (show) 77 else 0

        iconRainAnimator?.cancel()
        iconRainAnimator = null
        val animator = ValueAnimator.ofInt(iconPaint.alpha, newValue).apply {
            addUpdateListener {
                iconPaint.alpha = animatedValue as Int
                invalidateSelf()
            }
        }
        activity.runOnUiThread { animator.start() }
        iconRainAnimator = animator
    }

    internal fun setBlueGradientAlpha(value: Int) {
        if (fillPaint.alpha != value) fillPaint.alpha = value
        invalidateSelf()
    }

    /**
     * Opacity is fixed and controlled through the three internal paints, so the framework alpha
     * and colour filter are ignored.
     */
    override fun setAlpha(alpha: Int) = Unit
    override fun getOpacity(): Int = PixelFormat.OPAQUE
    override fun setColorFilter(@Suppress("DEPRECATION") colorFilter: ColorFilter?) = Unit

    private fun updateClipPath(bounds: Rect) {
        clipPath.reset()

        if (cornerRadius > 0) {
            // Only the top corners are rounded
            clipPath.addRoundRect(RectF(bounds), FloatArray(8) { i -> if (i < 4) cornerRadius else 0f }, Path.Direction.CW)
        } else {
            clipPath.addRect(RectF(bounds), Path.Direction.CW)
        }
    }

    /**
     * Cover-fits the image into the bounds, centred on the padded content area. Each axis is
     * enlarged by the padding difference so both sides stay covered: bounds 1000x800, left padding
     * 100, image 500x400 gives w2 1100, h2 800, scale max(2.2, 2.0) = 2.2, offsetX (1000 - 1100 +
     * 100) / 2 = 0, offsetY (800 - 880) / 2 = -40, so the image centre sits at x 550, the middle
     * of the padded area.
     */
    private fun updateImageMatrix(bounds: Rect) {
        val backgroundImage = backgroundImage
        if (backgroundImage != null) {

            val maxW = bounds.width().toFloat()
            val maxH = bounds.height().toFloat()

            val w = backgroundImage.width
            val h = backgroundImage.height

            val w2 = maxW - paddingLeft - paddingRight + 2 * max(paddingLeft, paddingRight)
            val h2 = maxH - paddingTop - paddingBottom + 2 * max(paddingTop, paddingBottom)

            val scale = max(w2 / w, h2 / h)
            imageScale = scale
            imageOffsetX = (maxW - w * scale + paddingLeft - paddingRight) * 0.5f
            imageOffsetY = (maxH - h * scale + paddingTop - paddingBottom) * 0.5f
        }
    }

    public override fun onBoundsChange(bounds: Rect) {
        // Centred on the bottom-left corner, so the colours spread up and right over the panel.
        gradientPaint.shader = RadialGradient(
                0f,
                bounds.height().toFloat(),
                screenSize * 1.25f,
                gradientColors,
                gradientStops,
                Shader.TileMode.CLAMP
        )

        updateClipPath(bounds)

        boundsReady = true

        // On the first bounds change rainExtent is still 0, so this call returns early; the call
        // after the offsets are computed is the one that can start the rain.
        startRain()

        val rectWidth = rainArea.width().toFloat()
        val rectHeight = rainArea.height().toFloat()
        val diagonal = sqrt(rectWidth * rectWidth + rectHeight * rectHeight)
        val invSqrt2 = 1.0f / SQRT2
        // Subtracting π/4 measures the diagonal's angle against the 45° axis the canvas is rotated
        // to in draw.
        val beta = atan(rectHeight / rectWidth) - 0.7853982f
        // The projection of the rain area onto the 45° axis, equal to (width + height) / √2; a
        // 1080x600 area gives about 1187.9 px.
        val totalDistance = diagonal * cos(beta)

        largeStartOffset = 10.dp * invSqrt2
        smallStartOffset = totalDistance * 0.5f + 15.dp * invSqrt2
        // Each drop lane gets half of that distance minus a margin; icons are later scaled against
        // this value.
        rainExtent = totalDistance * 0.5f - 25.dp * invSqrt2

        startRain()
        updateImageMatrix(bounds)
    }

    private fun startRain() {
        if (iconRainShown
                || !iconRainAnimating
                || !boundsReady
                || !(rainExtent > 0)
                || largeIcons.isEmpty()
                || smallIcons.isEmpty()
                || appIconShadow == null
                || smallIconShadow == null
        ) {
            return
        }
        fadeIconRain(true)
        largeIcons.values.firstOrNull()?.let { icon ->
            val iconHeight = icon.height.toFloat()
            // Icons already between 85% and 90% of rainExtent keep their scale; otherwise they are
            // resized to 90%, clamped to 0.01..2. With rainExtent 500 and a 256 px icon, the scale
            // becomes 450 / 256 ≈ 1.76 and the small scale ≈ 0.88.
            if (iconHeight > 0.9f * rainExtent || iconHeight < 0.85f * rainExtent) {
                val targetScale = 0.9f * rainExtent / iconHeight
                largeScale = if (targetScale < 0.01f) 0.01f else  if (targetScale > 2.0f) 2.0f else targetScale
                smallScale = largeScale / 2.0f
            }
        }
        // The first large drop uses this game's own icon when it has loaded, otherwise a random
        // one, and starts halfway along its path.
        spawnLarge(false, 0.5f, "AppIcon_${SupercellId.sharedServices.configuration.game}.png")
        spawnSmall(0.3f, small = true)
        // Resets the frame clock so the first animated frame does not receive a delta spanning the
        // time before the rain began.
        lastFrameTime = System.currentTimeMillis()
    }

    override fun draw(canvas: Canvas) {
        // When the white fill is fully opaque, the gradient and rain are hidden, so they are
        // neither drawn nor advanced, and no further frames are requested.
        if (fillPaint.alpha < 255) {
            canvas.drawPath(clipPath, gradientPaint)

            if (iconPaint.alpha > 0) {
                canvas.save()
                canvas.clipPath(clipPath)
                canvas.rotate(-45f)
                // All shadows are drawn before any icon so no shadow lies over a neighbouring
                // icon.
                drops.forEach {
                    canvas.drawBitmap(it.shadowImage, null, it.shadowDst(canvas, tmpRect), iconPaint)
                }
                drops.forEach {
                    canvas.drawBitmap(it.image, null, it.dst(canvas, tmpRect), iconPaint)
                }
                canvas.restore()

                val frameTime = System.currentTimeMillis()
                val dt = frameTime - lastFrameTime
                lastFrameTime = frameTime

                drops.forEach {
                    it.update(dt)
                }

                drops = drops.filter { !it.complete }

                nextLargeSpawnTime.let {
                    if (it > 0L) {
                        nextLargeSpawnTime = it - dt
                        if (nextLargeSpawnTime <= 0L) {
                            spawnNext(true)
                        }
                    }
                }
                nextSmallSpawnTime.let {
                    if (it > 0L) {
                        nextSmallSpawnTime = it - dt
                        if (nextSmallSpawnTime <= 0L) {
                            spawnNext(false)
                        }
                    }
                }

                // Keeps frames coming only while the rain is visible; the animation pauses
                // whenever draw skips this branch.
                invalidateSelf()
            }
        }

        if (fillPaint.alpha > 0) {
            canvas.drawPath(clipPath, fillPaint)
        }

        backgroundImage?.let { image ->
            if (imagePaint.alpha > 0) {
                canvas.save()
                canvas.clipPath(clipPath)
                canvas.translate(imageOffsetX, imageOffsetY)
                canvas.scale(imageScale, imageScale)
                canvas.drawBitmap(image, 0f, 0f, imagePaint)
                canvas.restore()
            }
        }
    }

    private fun spawnNext(large: Boolean) =
            if (drops.count { it.large } < 1 || Random.nextInt(3) == 0)
                spawnLarge(large, 0.0f, null)
            else
                spawnSmall(0.0f, large)

    private fun spawnLarge(large: Boolean, phase: Float, assetFile: String?) {
        val bitmap = assetFile?.let { largeIcons[it] } ?: run {
            // Pick a random icon, avoiding the previous one when possible
            var i: Int
            // With a single loaded icon the loop gives up after 100 tries and repeats it.
            var tries = 100
            do {
                i = Random.nextInt(largeIcons.size)
            } while (i == lastLargeIndex && --tries > 0)
            lastLargeIndex = i
            largeIcons.values.toList()[i]
        }
        spawnIcon(bitmap, true, large, phase)
    }

    private fun spawnSmall(phase: Float, small: Boolean) {
        var i: Int
        var tries = 100
        do {
            i = Random.nextInt(smallIcons.size)
        } while (i == lastSmallIndex && --tries > 0)
        lastSmallIndex = i
        spawnIcon(smallIcons.values.toList()[i], false, small, phase)
    }

    private fun spawnIcon(iconBitmap: Bitmap, large: Boolean, small: Boolean, phase: Float) {
        // The non-null assertion relies on startRain's guard having confirmed both shadows before
        // any spawn.
        val shadowBitmap = (if (large) appIconShadow else smallIconShadow)!!

        val scale = if (large) largeScale else smallScale
        val shadowWidth = max(iconBitmap.width, shadowBitmap.width) * scale
        val shadowHeight = max(iconBitmap.height, shadowBitmap.height) * scale

        val radius = iconBitmap.height * 0.5f * (if (large) largeScale else smallScale)
        val radiusPadding = rainExtent - radius
        // Places the drop's lane at a random distance that keeps the whole scaled icon within
        // rainExtent, or at the middle when the icon is too large to fit.
        val angle = if (radius < radiusPadding) {
            (radiusPadding - radius) * Random.nextFloat() + radius
        } else {
            rainExtent * 0.5f
        }
        // The small flag picks which lane offset is added here and which spawn timer is set below.
        val extent = angle + if (small) largeStartOffset else smallStartOffset

        // Travel distance along the rotated (-45°) axis
        val rightX = (rainArea.width() + shadowWidth) * SQRT2 + shadowHeight
        val leftX = -extent - (shadowWidth + shadowHeight) * 0.5f
        // The rotated travel distance from off-screen start to off-screen end, so each drop enters
        // and leaves fully hidden.
        val topY = leftX + rightX

        // Durations in milliseconds with durationScale 2: large drops take 30 to 33 s, small drops
        // 16 to 18 s.
        val duration = (((if (large) Random.nextFloat() * 1.5f else Random.nextFloat()) + (if (large) 15f else 8f)) * durationScale * 1000).toLong()
        // The next spawn follows after a share of this drop's duration, reduced by its starting
        // phase, and never less than 1 ms: the first large drop at phase 0.5 over 30 s gives 3000
        // ms; a large spawn at phase 0 gives 18000 ms.
        val cooldown = max(1.0f, ((if (large) 0.6f else 0.4f) - phase) * duration).toLong()
        if (small) nextLargeSpawnTime = cooldown else nextSmallSpawnTime = cooldown

        val pivotX = (if (large) 50 else 30).dp * scale

        val frame = AnimatedIcon(iconBitmap, large, shadowBitmap, pivotX, scale, leftX, topY, extent, duration, phase)

        drops += frame
    }

    companion object {
        private val SQRT2 = sqrt(2.0).toFloat()

        private val largeIconFiles = listOf(
                "AppIcon_scroll.png",
                "AppIcon_reef.png",
                "AppIcon_magic.png",
                "AppIcon_soil.png",
                "AppIcon_laser.png")

        private val smallIconFiles = listOf(
                "small_icon_1.png",
                "small_icon_2.png",
                "small_icon_3.png",
                "small_icon_4.png")

        private val gradientColors = intArrayOf(
                Color.parseColor("#5BC5E8"),
                Color.parseColor("#3780BD"),
                Color.parseColor("#103A8B"),
                Color.parseColor("#021847"))
        /**
         * One stop for each colour in gradientColors, so both arrays must stay the same length.
         */
        private val gradientStops = floatArrayOf(0.0f, 0.222f, 0.557f, 1.0f)

    }
}
