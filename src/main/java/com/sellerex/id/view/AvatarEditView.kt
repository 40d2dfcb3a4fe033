/*
 * Shows a square avatar clipped to a circle, drawn as a gradient background with a bitmap on top,
 * either cut from a shared portrait atlas by name or supplied directly or downloaded from a URL.
 * The atlas loads asynchronously, so setAvatar records the name and setAtlas replays it once the
 * atlas arrives. onSizeChanged builds the circular mask and the two slide animators, so animated
 * changes only move once the view has been laid out. While an animator runs, onDraw reads
 * imagePosition or bgPosition and draws the outgoing and incoming content side by side; when it
 * ends or is cancelled, the state returns to NONE.
 */
package com.sellerex.id.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.animation.PathInterpolatorCompat
import app.ui.AvatarImageHelper
import app.ui.NetworkAssetCache
import app.ui.RemoteConfigKey
import app.ui.dp
import app.ui.successUi
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.roundToInt

@Keep
class AvatarEditView : AppCompatImageView {
    /**
     * Direction the new content slides in from; NONE means an immediate swap.
     */
    enum class AnimationState {
        NONE,
        FROM_LEFT,
        FROM_RIGHT
    }

    companion object {
        const val INTRINSIC_POINT_SIZE = 160
        const val ANIMATION_DURATION = 200L
    }

    /**
     * Kept so a name set before the atlas loads can be applied later; empty means no atlas-backed
     * avatar is pending.
     */
    private var avatarName: String = ""

    private var atlas: Drawable? = null
    private var currentImage: Bitmap? = null
    private var exitingImage: Bitmap? = null
    private var currentBackground: GradientDrawable? = null
    private var exitingBackground: GradientDrawable? = null
    private val canvasBounds = Rect()
    private val currentImageBounds = Rect()
    private val exitingImageBounds = Rect()
    private val enteringBgBounds = Rect()
    private var animateImage: ObjectAnimator? = null

    private var animateBg: ObjectAnimator? = null
    private var imageAnimationState = AnimationState.NONE
    private var bgAnimationState = AnimationState.NONE

    /**
     * Public and mutable because the ObjectAnimator writes it by property name through its setter;
     * the animator runs it from -width to 0.
     */
    var imagePosition = 0f

    var bgPosition = 0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        SupercellId.sharedServices.localAssets.getDrawable("portraits.png") { atlas, _ ->
            setAtlas(atlas)
        }
        // A software layer keeps the CLEAR mask drawn at the end of onDraw erasing only this
        // view's own pixels, leaving the circle transparent over whatever is behind it.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private lateinit var maskPaint: Paint
    private lateinit var maskPath: Path

    init {
        maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        maskPath = Path()
    }

    private fun setAtlas(atlas: Drawable) {
        this.atlas = atlas
        if (avatarName.isNotEmpty()) {
            setAvatar(avatarName)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        super.onDraw(canvas)

        // The three working rects start as the full clip each frame, so only their horizontal
        // edges need changing for a slide.
        canvas.getClipBounds(canvasBounds)
        canvas.getClipBounds(currentImageBounds)
        canvas.getClipBounds(exitingImageBounds)
        canvas.getClipBounds(enteringBgBounds)

        val background = currentBackground

        if (background != null) {
            // At bgPosition 0 the slide has finished, so it falls through to a plain full-size
            // draw.
            if (bgAnimationState != AnimationState.NONE && bgPosition != 0f && exitingBackground != null) {
                if (bgAnimationState == AnimationState.FROM_LEFT) {
                    // With width 100 and bgPosition -40, the entering background spans -40..60 and
                    // moves right toward 0..100; in the other direction it spans 40..140 and moves
                    // left.
                    enteringBgBounds.left = bgPosition.toInt()
                    enteringBgBounds.right = width + enteringBgBounds.left
                } else {
                    enteringBgBounds.left = -bgPosition.toInt()
                    enteringBgBounds.right = width + enteringBgBounds.left
                }

                exitingBackground?.apply {
                    bounds = canvasBounds
                    draw(canvas)
                }

                background.apply {
                    bounds = enteringBgBounds
                    // Drawn as an oval while it slides in over the old background; the animator
                    // listener turns it back into a rectangle when the slide ends.
                    shape = GradientDrawable.OVAL
                    draw(canvas)
                }
            } else {
                background.apply {
                    bounds = canvasBounds
                    draw(canvas)
                }            
            }
        }

        val image = currentImage

        if (image != null) {
            val exitingImage = exitingImage
            if (imageAnimationState != AnimationState.NONE &&
                    imagePosition != 0f &&
                    exitingImage != null) {
                // With width 100 and imagePosition -40, the new image spans -40..60 and the old
                // one sits right next to it at 60..160, so the new image pushes the old one out to
                // the right.
                if (imageAnimationState == AnimationState.FROM_LEFT) {
                    currentImageBounds.left = imagePosition.toInt()
                    currentImageBounds.right = width + currentImageBounds.left
                    exitingImageBounds.left = currentImageBounds.right
                    exitingImageBounds.right = width + exitingImageBounds.left
                } else {
                    // Mirror case: the new image spans 40..140 and the old one spans -60..40, so
                    // the old image leaves to the left.
                    currentImageBounds.left = -imagePosition.toInt()
                    currentImageBounds.right = width + currentImageBounds.left
                    exitingImageBounds.right = currentImageBounds.left
                    exitingImageBounds.left = exitingImageBounds.right - width
                }

                canvas.drawBitmap(image, null, currentImageBounds, null)
                canvas.drawBitmap(exitingImage, null, exitingImageBounds, null)
            } else {
                canvas.drawBitmap(image, null, canvasBounds, null)

            }
        }

        // The mask is drawn last so that it clears everything outside the circle, both background
        // and image.
        maskPath.moveTo(0f, 0f)
        canvas.drawPath(maskPath, maskPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec : Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        val maxWidth = View.MeasureSpec.getSize(widthMeasureSpec).toFloat()
        val maxHeight = View.MeasureSpec.getSize(heightMeasureSpec).toFloat()

        // Size used when the parent does not fix it: 160 put through the project's dp extension.
        val intrinsicSize = INTRINSIC_POINT_SIZE.dp

        // Width from its measure spec
        val width = when (widthMode) {
            View.MeasureSpec.EXACTLY -> {
                maxWidth
            }
            View.MeasureSpec.AT_MOST -> {
                // An AT_MOST limit is clamped into the range from 1 to intrinsicSize, so a limit
                // of 0 still gives 1 and a large limit gives intrinsicSize.
                if (maxWidth < 1f) { 1f } else if (maxWidth > intrinsicSize) { intrinsicSize } else { maxWidth }
            }
            View.MeasureSpec.UNSPECIFIED -> {
                intrinsicSize
            }
            else -> {
                intrinsicSize
            }
        }

        // Height from its measure spec
        val height = when (heightMode) {
            View.MeasureSpec.EXACTLY -> {
                maxHeight
            }
            View.MeasureSpec.AT_MOST -> {
                if (maxHeight < 1f) { 1f } else if (maxHeight > intrinsicSize) { intrinsicSize } else { maxHeight }
            }
            View.MeasureSpec.UNSPECIFIED -> {
                intrinsicSize
            }
            else -> {
                intrinsicSize
            }
        }

        // Square view: the width when it is constrained, else the height
        val finalSize = when {
            // For example, with width AT_MOST 500 and any height spec, the view measures
            // intrinsicSize by intrinsicSize, because the height is ignored whenever the width is
            // constrained.
            widthMode == View.MeasureSpec.AT_MOST || widthMode == View.MeasureSpec.EXACTLY -> {
                width
            }
            else -> {
                height
            }
        }.roundToInt()

        setMeasuredDimension(finalSize, finalSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
        // Even-odd fill: the mask covers the rect minus the circle, so drawing it clears the corners
        maskPath = Path()
        maskPath.fillType = Path.FillType.EVEN_ODD
        val centerX = w / 2f
        val centerY = h / 2f
        // The larger half-dimension is the radius, so in a square view the circle touches all four
        // edges.
        val centerPoint = max(centerX, centerY)
        maskPath.addRect(-w.toFloat(), 0f, w.toFloat() * 2f, h.toFloat(), Path.Direction.CCW)
        maskPath.addCircle(centerX, centerY, centerPoint, Path.Direction.CCW)

        // The animators are rebuilt for each size because the start offset is -w. Both use the
        // same curve and duration, so an image slide and a background slide started together stay
        // in step.
        animateImage = ObjectAnimator.ofFloat(this, "imagePosition", -w.toFloat(), 0f).apply {
            interpolator = PathInterpolatorCompat.create(0.5f, 0f, 0.65f, 1f)
            duration = ANIMATION_DURATION
            addUpdateListener { invalidate() }
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) { }
                override fun onAnimationRepeat(animation: Animator) { }
                override fun onAnimationCancel(animation: Animator) { imageAnimationState = AnimationState.NONE }
                override fun onAnimationEnd(animation: Animator) { imageAnimationState = AnimationState.NONE }
            })
        }

        animateBg = ObjectAnimator.ofFloat(this, "bgPosition", -w.toFloat(), 0f).apply {
            interpolator = PathInterpolatorCompat.create(0.5f, 0f, 0.65f, 1f)
            duration = ANIMATION_DURATION
            addUpdateListener { invalidate() }
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) { }
                override fun onAnimationRepeat(animation: Animator) { }
                override fun onAnimationCancel(animation: Animator) {
                    bgAnimationState = AnimationState.NONE
                    // Returns the background to a rectangle so the plain draw path fills the whole
                    // square before masking.
                    currentBackground?.shape = GradientDrawable.RECTANGLE
                }
                override fun onAnimationEnd(animation: Animator) {
                    bgAnimationState = AnimationState.NONE
                    currentBackground?.shape = GradientDrawable.RECTANGLE
                }
            })
        }
	}

    fun setAvatar(avatarName: String, animate: AnimationState = AnimationState.NONE) {
        this.avatarName = avatarName
        // Without an atlas, only the name is stored; setAtlas calls back into this method once the
        // atlas has loaded.
        atlas?.let { atlas ->
            val names = SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.NAMES)
            // -1 when the name list is unavailable or does not contain the name.
            val id = names?.indexOf(avatarName) ?: -1

            if (animate != AnimationState.NONE) {
                // The outgoing bitmap is captured before currentImage is replaced, so onDraw can
                // slide both of them.
                exitingImage = currentImage
                imageAnimationState = animate
                animateImage?.start()
            }

            // The atlas id and the fixed numbers are passed as they are to AvatarImageHelper,
            // which returns the bitmap.
            currentImage = AvatarImageHelper.getBitmapFromAtlas(
                atlas,
                id,
                10,
                90,
                90
            )
            invalidate()
        }
    }

    fun setAvatarBitmap(bitmap: Bitmap) {
		// Clearing the name keeps a later atlas load from replacing this bitmap with an atlas
		// avatar.
		avatarName = ""
        currentImage = bitmap
        currentBackground = null
        invalidate()
    }

    fun setBackgroundGradient(startColor: Int, endColor: Int, animate: AnimationState = AnimationState.NONE) {
        if (animate != AnimationState.NONE) {
            // The old gradient is kept only for the slide; without animate it is simply replaced.
            exitingBackground = currentBackground
            bgAnimationState = animate
            animateBg?.start()
        }

        currentBackground = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(startColor, endColor))

        invalidate()
    }
	
	fun setCustomImageUrl(imageUrl: String) {
		// The pending download holds the view only weakly, so it does not keep a discarded view
		// alive, and the result is dropped if the view has already been collected.
		val weakAvatarView = WeakReference(this)
		NetworkAssetCache.getBitmap(imageUrl).successUi({ bitmap ->
			weakAvatarView.get()?.setAvatarBitmap(bitmap)
		})
	}
}
