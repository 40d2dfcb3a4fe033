/*
 * Plays a logo video into an OpenGL ES 2 texture on a transparent, top-layered surface. The video
 * grows from a given on-screen rectangle to fill the view, while a game icon bitmap drawn behind
 * it later spins and moves to its own on-screen rectangle. The view turns screen rectangles into
 * fractions of its own size and hands them to the renderer, whose updateScale combines them with
 * the surface and video aspect ratios into start and end transforms for both layers. On the GL
 * thread, onSurfaceCreated builds both layers and starts async preparation of the player, and each
 * onDrawFrame latches pending textures, reads the video position and derives show and hide
 * fractions that drive the background alpha and both animations. The hide phase begins only after
 * onVideoComplete records a completion position, and exceptions on the GL thread are routed to
 * onError.
 */
package app.friends2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES
import android.opengl.GLES20
import android.opengl.GLES20.*
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.opengl.Matrix
import android.util.Log
import android.view.Surface
import app.animation.bezierEaseInOut
import app.animation.bezierEaseInOutStrong
import com.sellerex.id.SupercellId
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.round
import kotlin.math.tan
import kotlinx.coroutines.CompletableDeferred
import app.ui.getFrameOnScreen
import app.ui.successUiWith
import app.ui.task

/**
 * Surface view that owns a LogoRenderer and exposes two deferreds: videoReady completes on the
 * first latched video frame, and animationComplete completes after the hide phase or fails with
 * the first GL-thread exception.
 */
internal class LogoVideoView(context: Context, mediaPlayer: MediaPlayer, game: String) :
    GLSurfaceView(context) {
  /**
   * The icon asset name is built from the game string, so every game needs a matching
   * AppIcon_<game>.png among the local assets.
   */
  private val renderer = LogoRenderer(mediaPlayer, "AppIcon_$game.png")

  val videoReady = CompletableDeferred<Unit>()
  val animationComplete = CompletableDeferred<Unit>()
  private var idLogoFrame = Rect()
  /**
   * Screen-space frame of the rectangle the video starts from; a new value is pushed to the
   * renderer only when it differs from the current one.
   */
  var idLogoFrameOnScreen: Rect
    get() = idLogoFrame
    set(value) {
      if (idLogoFrame != value) {
        idLogoFrame = value
        // Uses the current view size; while the view is unmeasured (0 by 0) nothing is pushed, and
        // onSizeChanged recomputes it later.
        updateIdLogoRect(width, height)
      }
    }
  /**
   * Screen-space frame the game icon ends on, with the same change check and deferred
   * recomputation as idLogoFrameOnScreen.
   */
  var gameLogoFrameOnScreen = Rect()
    set(value) {
      if (field != value) {
        field = value
        updateGameLogoRect(width, height)
      }
    }

  init {
    // The video aspect ratio arrives from the player's callback; for example, 1080 by 1920 gives
    // 0.5625, and the renderer's setter recomputes all transforms.
    mediaPlayer.setOnVideoSizeChangedListener { _, w, h -> renderer.videoAR = w.toFloat() / h }
    renderer.idLogoVideo.onVideoReady = { videoReady.complete(Unit) }
    renderer.onAnimationComplete = { animationComplete.complete(Unit) }
    // Only the animation deferred is failed here, so a caller waiting solely on videoReady is not
    // woken by a GL error.
    renderer.onError = {
      animationComplete.completeExceptionally(it)
    }
    // A GLES 2 context with 8-bit alpha, no depth or stencil, an RGBA surface and top Z order lets
    // the cleared alpha show the views behind this one.
    setEGLContextClientVersion(2)
    setZOrderOnTop(true)
    setEGLConfigChooser(8, 8, 8, 8, 0, 0)
    holder.setFormat(PixelFormat.RGBA_8888)
    setRenderer(renderer)
    isClickable = true
  }

  /**
   * Converts the screen rectangle into fractions of this view's size; with the view at screen
   * (0,100), a size of 1000 by 2000 and a logo at (400,600)-(600,800), the result is
   * (0.4,0.25)-(0.6,0.35).
   */
  private fun updateGameLogoRect(w: Int, h: Int) {
    if (w > 0 && h > 0) {
      gameLogoFrameOnScreen.let { rect ->
        val root = getFrameOnScreen()
        val left = (rect.left - root.left).toFloat()
        val top = (rect.top - root.top).toFloat()
        val right = left + rect.width()
        val bottom = top + rect.height()
        val logoRect = RectF(left / w, top / h, right / w, bottom / h)
        renderer.gameLogoRect = logoRect
      }
    }
  }

  /**
   * Same conversion as updateGameLogoRect, applied to the video's start rectangle.
   */
  private fun updateIdLogoRect(w: Int, h: Int) {
    if (w > 0 && h > 0) {
      idLogoFrame.let { rect ->
        val root = getFrameOnScreen()
        val left = (rect.left - root.left).toFloat()
        val top = (rect.top - root.top).toFloat()
        val right = left + rect.width()
        val bottom = top + rect.height()
        val logoRect = RectF(left / w, top / h, right / w, bottom / h)
        renderer.idLogoRect = logoRect
      }
    }
  }

  /**
   * Both rectangles are recomputed here because their setters skip the work while the view has no
   * size.
   */
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    updateIdLogoRect(w, h)
    updateGameLogoRect(w, h)
  }

  /**
   * Starts the hide phase; until this is called, completedFrac stays 0 and the animation never
   * finishes.
   */
  fun onVideoComplete() {
    renderer.onVideoComplete()
  }

  /**
   * GLSurfaceView renderer drawing the icon layer and then the video layer. Its layout inputs
   * (surface aspect, video aspect and two normalized rectangles) each trigger updateScale when
   * they change.
   */
  class LogoRenderer(mediaPlayer: MediaPlayer, image: String) : GLSurfaceView.Renderer {
    private var completed = false
    var onAnimationComplete: (() -> Unit)? = null
    var onError: ((Exception) -> Unit)? = null
    val gameLogo = GameLogoLayer(image)
    val idLogoVideo = VideoLayer(mediaPlayer)
    /**
     * Float.MAX_VALUE keeps videoPos <= completedPosition true, so the hide fraction is 0 until
     * onVideoComplete stores a real position.
     */
    private var completedPosition = Float.MAX_VALUE
    /**
     * These inputs are written from the UI thread, the player's callback thread and the GL thread,
     * and are read during drawing, hence the volatile fields.
     */
    @Volatile private var surfaceAspect = 1f
    @Volatile var videoAR = 1f
      set(value) {
        if (field != value) {
          field = value
          updateScale()
        }
      }
    @Volatile var idLogoRect = RectF()
      set(value) {
        if (field != value) {
          field = value
          updateScale()
        }
      }
    @Volatile var gameLogoRect = RectF()
      set(value) {
        if (field != value) {
          field = value
          updateScale()
        }
      }

    /**
     * A direct buffer in native order, as GL client-side vertex arrays require, sized at 4 bytes
     * per float of the quad.
     */
    private val vertexBuffer: FloatBuffer =
        ByteBuffer.allocateDirect(QUAD_VERTICES.size shl 2)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()

    init {
      vertexBuffer.put(QUAD_VERTICES).position(0)
    }

    /**
     * Both layers share one glGenTextures call; the first name becomes the external video texture
     * and the second the 2D icon texture. A failure is reported through onError, not thrown to
     * GLSurfaceView.
     */
    override fun onSurfaceCreated(glUnused: GL10, config: EGLConfig) {
      try {
        val textures = IntArray(2)
        glGenTextures(2, textures, 0)
        idLogoVideo.create(textureID = textures[0])
        gameLogo.create(textureID = textures[1])
      } catch (t: Exception) {
        onError?.invoke(t)
      }
    }

    override fun onSurfaceChanged(glUnused: GL10, width: Int, height: Int) {
      // A zero-sized surface falls back to aspect 1, which avoids a division by zero in
      // updateScale.
      val newSurfaceAspect = if (width > 0 && height > 0) width.toFloat() / height else 1f
      if (surfaceAspect != newSurfaceAspect) {
        surfaceAspect = newSurfaceAspect
        updateScale()
      }
    }

    /**
     * Each frame latches new texture data first, then computes the fractions from the extrapolated
     * video position, so layers are drawn from the newest frame and transform.
     */
    override fun onDrawFrame(glUnused: GL10) {
      try {
        gameLogo.updateTexImage()
        idLogoVideo.updateImageTex()
        val videoPos = idLogoVideo.videoPosition
        // Show fraction: for example, 400 ms into the video gives 0.5, and from 800 ms onwards it
        // stays at 1.
        val videoFrac = (videoPos / LOGO_VIDEO_SHOW_LENGTH_MS).coerceIn(0f, 1f)
        // Hide fraction: with completedPosition 3000, a position of 3400 gives 0.5. It keeps
        // growing after completion because videoPosition extrapolates from wall-clock time once
        // frame updates stop.
        val completedFrac =
            when {
              videoPos <= completedPosition -> 0f
              else -> (videoPos - completedPosition) / LOGO_VIDEO_HIDE_LENGTH_MS
            }
        when {
          // From this point each frame returns without drawing, and the completed flag makes the
          // callback fire only once.
          completedFrac >= 1f -> {
            if (!completed) {
              completed = true
              onAnimationComplete?.invoke()
            }
            return
          }
          else -> {
            // Background alpha fades in with the show fraction to at most 0.3, then fades out with
            // the hide fraction; at videoFrac 1 and completedFrac 0.5 it is 0.15.
            glClearColor(0f, 0f, 0f, videoFrac * LOGO_VIDEO_BG_ALPHA * (1f - completedFrac))
            glClear(GL_DEPTH_BUFFER_BIT or GL_COLOR_BUFFER_BIT)
            // The icon layer appears only after 1600 ms of video and is drawn before the video, so
            // the video covers it.
            if (videoPos > LOGO_VIDEO_COMPLETE_TIME_MS) {
              gameLogo.render(vertexBuffer, completedFrac)
            }
            // The video layer draws nothing once videoComplete is set, so during the hide phase
            // only the icon and the fading background remain.
            idLogoVideo.render(vertexBuffer, videoFrac)
            glFinish()
          }
        }
      } catch (t: Exception) {
        onError?.invoke(t)
      }
    }

    /**
     * Sets the flag before reading videoPosition, so the stored position is the extrapolated time
     * at the moment of completion.
     */
    fun onVideoComplete() {
      idLogoVideo.apply {
        videoComplete = true
        completedPosition = videoPosition
      }
    }

    /**
     * Derives, in the 1920-unit reference used by both layers, the video's start transform from
     * idLogoRect and its end transform that covers the surface, then passes the reference scale to
     * the icon layer.
     */
    private fun updateScale() {
      val startScaleX: Float
      val startScaleY: Float
      // End scale covers the surface: with surfaceAspect 0.5 and videoAR 1, the else branch gives
      // startScaleX 2 and startScaleY 1, so the video overflows horizontally.
      if (surfaceAspect > videoAR) {
        startScaleX = 1f
        startScaleY = surfaceAspect / videoAR
      } else {
        startScaleX = videoAR / surfaceAspect
        startScaleY = 1f
      }
      var videoScaleX: Float
      var videoScaleY: Float
      // Reference scale: in the same example, videoAR is not above 1, so videoScaleX = 1920 / (1 /
      // 0.5) = 960 and videoScaleY = 1920.
      if (videoAR > 1f) {
        videoScaleX = 1920f / startScaleX
        videoScaleY = 1920f / (startScaleX * surfaceAspect)
      } else {
        videoScaleX = 1920f / (startScaleY / surfaceAspect)
        videoScaleY = 1920f / startScaleY
      }
      videoScaleX = round(videoScaleX)
      videoScaleY = round(videoScaleY)
      idLogoVideo.apply {
        // Start scale maps the rectangle's fractional size, taken in reference units, to the
        // full-quad size through the LOGO_SIGN_SIZE divisor.
        this.videoStartScaleX = videoScaleX * idLogoRect.width() / LOGO_SIGN_SIZE
        this.videoStartScaleY = videoScaleY * idLogoRect.height() / LOGO_SIGN_SIZE
        // Converts the normalized center into clip space, where x goes from -1 to 1 and y is
        // flipped; a centerX of 0.5 gives 0, and a centerY of 0.3 gives 0.4 before the extra y
        // term.
        this.videoStartTranslateX = 2f * idLogoRect.centerX() - 1f
        this.videoStartTranslateY = 1f - 2f * idLogoRect.centerY() + 6.5f / videoScaleY * 2f
        this.videoEndScaleX = startScaleX
        this.videoEndScaleY = startScaleY
      }
      // The icon receives the rounded reference scale and its own rectangle under the icon layer's
      // lock.
      gameLogo.update(videoScaleX, videoScaleY, gameLogoRect)
    }

    /**
     * Draws the game icon as a textured quad under a perspective projection, so its rotation about
     * the Y axis shows depth. The bitmap loads asynchronously and is uploaded on the GL thread.
     */
    class GameLogoLayer(image: String) {
      private var textureId = 0
      private var programHandle = 0
      private var mvpMatrixLocation = 0
      private var stMatrixLocation = 0
      private var positionLocation = 0
      private var texCoordLocation = 0
      /**
       * Hand-off slot between the UI thread that decodes the bitmap and the GL thread that uploads
       * it in updateTexImage.
       */
      @Volatile private var pendingBitmap: Bitmap? = null
      private var ready = false
      @Volatile private var offsetX = 0f
      @Volatile private var offsetY = 0f

      private val viewMatrix = FloatArray(16)
      private val projectionMatrix = FloatArray(16)
      private val mvpBaseMatrix = FloatArray(16)
      private val modelMatrix = FloatArray(16)
      private val mvpMatrix = FloatArray(16)
      private val texMatrix = FloatArray(16)
      private val scaleMatrix = FloatArray(16)
      private val rotationMatrix = FloatArray(16)
      private val translationMatrix = FloatArray(16)

      // Start scale and y offset of the logo (532 px and 10 px of the 1920 px reference)
      private val scaleBase = 0.27708334f
      private val translateBase = 0.0052083335f
      @Volatile private var scaleX = 1f
      @Volatile private var scaleY = 1f

      /**
       * Loads the drawable through the shared local-assets service; drawables that are not
       * BitmapDrawable are ignored, so ready stays false and the icon is never drawn.
       */
      init {
        Matrix.setIdentityM(texMatrix, 0)
        SupercellId.sharedServices
            .localAssets
            .getDrawable(image) { drawable, _ ->
              val d = (drawable as? BitmapDrawable)?.bitmap ?: return@getDrawable
              task {
                    // Scales to a square whose side is the largest power of two not above the
                    // width; a 600-pixel-wide icon becomes 512 by 512.
                    val size = Integer.highestOneBit(d.width)
                    Bitmap.createScaledBitmap(d, size, size, true)
                  }.successUiWith(this@GameLogoLayer) {
                    pendingBitmap = it
                  }
            }
      }

      /**
       * Must run on the GL thread with a current context; each missing attribute or uniform
       * throws, and onSurfaceCreated passes that on to onError.
       */
      fun create(textureID: Int) {
        textureId = textureID
        programHandle = createProgram(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE)
        if (programHandle == 0) {
          throw RuntimeException("Could not create gameProgram")
        }
        val positionLoc =
            GLES20.glGetAttribLocation(programHandle, ATTR_POSITION_NAME).also {
              checkGlError("glGetAttribLocation $ATTR_POSITION_NAME")
            }
        if (positionLoc == -1) throw RuntimeException("Could not get attrib location for $ATTR_POSITION_NAME")
        positionLocation = positionLoc
        val texCoordLoc =
            GLES20.glGetAttribLocation(programHandle, ATTR_TEXTURE_NAME).also {
              checkGlError("glGetAttribLocation $ATTR_TEXTURE_NAME")
            }
        if (texCoordLoc == -1) throw RuntimeException("Could not get attrib location for $ATTR_TEXTURE_NAME")
        texCoordLocation = texCoordLoc
        val mvpLoc =
            GLES20.glGetUniformLocation(programHandle, "uMVPMatrix").also {
              checkGlError("glGetUniformLocation uMVPMatrix")
            }
        if (mvpLoc == -1) throw RuntimeException("Could not get attrib location for uMVPMatrix")
        mvpMatrixLocation = mvpLoc
        val stLoc =
            GLES20.glGetUniformLocation(programHandle, "uSTMatrix").also {
              checkGlError("glGetUniformLocation uSTMatrix")
            }
        if (stLoc == -1) throw RuntimeException("Could not get attrib location for uSTMatrix")
        stMatrixLocation = stLoc
      }

      /**
       * Synchronized with render so a draw never sees a half-updated set of matrices or offsets.
       */
      @Synchronized
      fun update(videoScaleX: Float, videoScaleY: Float, gameLogoRect: RectF) {
        // Target scale and offset in reference units; for a rectangle 0.2 wide with videoScaleX
        // 960, scaleX = 960 * 0.2 / 1920 = 0.1.
        scaleX = videoScaleX * gameLogoRect.width() / LOGO_SIZE
        scaleY = videoScaleY * gameLogoRect.height() / LOGO_SIZE
        offsetX = videoScaleX * (2f * gameLogoRect.centerX() - 1f) / LOGO_SIZE
        offsetY = videoScaleY * (1f - 2f * gameLogoRect.centerY()) / LOGO_SIZE
        Matrix.setIdentityM(viewMatrix, 0)
        // Moves the camera back by 1 / tan(LOGO_FOV_Y_RADIANS) along Z, so the quad at z 0 lies
        // inside the far plane at eyeZ + 2.
        val d = tan(LOGO_FOV_Y_RADIANS)
        val eyeZ = 1f / d
        Matrix.translateM(viewMatrix, 0, 0f, 0f, -eyeZ)
        // Vertical field of view in degrees, as Matrix.perspectiveM expects, widened or narrowed
        // by the ratio of videoScaleY to the 1920 reference, with aspect videoScaleX /
        // videoScaleY.
        val fovY = atan(d * videoScaleY / LOGO_SIZE) * 2f * 180f / PI.toFloat()
        Matrix.perspectiveM(projectionMatrix, 0, fovY, videoScaleX / videoScaleY, 0.1f, eyeZ + 2f)
        Matrix.multiplyMM(mvpBaseMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
      }

      @Synchronized
      fun render(quadVertices: FloatBuffer, fraction: Float) {
        // Returns until updateTexImage has uploaded the bitmap, so no frame samples an empty
        // texture.
        if (!ready) return
        glUseProgram(programHandle)
        checkGlError("glUseProgram")
        glActiveTexture(GL_TEXTURE0)
        glBindTexture(GL_TEXTURE_2D, textureId)
        quadVertices.position(0)
        // Each vertex is five floats (20 bytes): the position starts at float 0 and the texture
        // coordinates at float 3.
        glVertexAttribPointer(positionLocation, 3, GL_FLOAT, false, 20, quadVertices)
        checkGlError("glVertexAttribPointer maPosition")
        glEnableVertexAttribArray(positionLocation)
        checkGlError("glEnableVertexAttribArray maPositionHandle")
        quadVertices.position(3)
        glVertexAttribPointer(texCoordLocation, 3, GL_FLOAT, false, 20, quadVertices)
        checkGlError("glVertexAttribPointer maTextureHandle")
        glEnableVertexAttribArray(texCoordLocation)
        checkGlError("glEnableVertexAttribArray maTextureHandle")
        glEnable(GL_BLEND)
        // Blending uses premultiplied alpha, matching bitmaps uploaded by GLUtils.
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
        // Fraction is the hide fraction: at 0 the icon sits at scaleBase with the base y offset,
        // and at 1 it reaches the target scale and offset with one full turn completed.
        val ease = bezierEaseInOutStrong.getInterpolation(fraction)
        val easeRot = bezierEaseInOut.getInterpolation(fraction)
        Matrix.setIdentityM(scaleMatrix, 0)
        val scx = scaleBase + (scaleX - scaleBase) * ease
        val scy = scaleBase + (scaleY - scaleBase) * ease
        Matrix.scaleM(scaleMatrix, 0, scx, scy, 1f)

        // A negative angle about the Y axis; easeRot going from 0 to 1 sweeps through a full
        // 360-degree turn.
        Matrix.setRotateM(rotationMatrix, 0, -360f * easeRot, 0f, 1f, 0f)

        Matrix.setIdentityM(translationMatrix, 0)
        val tx = offsetX * ease
        val ty = translateBase + (offsetY - translateBase) * ease
        Matrix.translateM(translationMatrix, 0, tx, ty, 0f)

        // Model = translation × rotation × scale, so the quad is scaled, spun in place and then
        // moved; mvpMatrix serves as scratch before holding the final product.
        Matrix.multiplyMM(mvpMatrix, 0, rotationMatrix, 0, scaleMatrix, 0)
        Matrix.multiplyMM(modelMatrix, 0, translationMatrix, 0, mvpMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, mvpBaseMatrix, 0, modelMatrix, 0)

        glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0)
        glUniformMatrix4fv(stMatrixLocation, 1, false, texMatrix, 0)
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4)
        checkGlError("glDrawArrays")
      }

      /**
       * Runs every frame on the GL thread; it consumes the pending bitmap at most once, uploads
       * it, recycles it and marks the layer ready.
       */
      @Synchronized
      fun updateTexImage() {
        pendingBitmap?.let {
          pendingBitmap = null
          glBindTexture(GL_TEXTURE_2D, textureId)
          checkGlError("glBindTexture gameTextureID")
          glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE.toFloat())
          glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE.toFloat())
          glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR.toFloat())
          glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR.toFloat())
          GLUtils.texImage2D(GL_TEXTURE_2D, 0, it, 0)
          it.recycle()
          ready = true
        }
      }
    }

    /**
     * Routes MediaPlayer output into an external OES texture through a SurfaceTexture, tracks the
     * playback position, and draws the frame with a scale and translation eased from the start
     * rectangle to full coverage.
     */
    class VideoLayer(val mediaPlayer: MediaPlayer) :
        SurfaceTexture.OnFrameAvailableListener {
      private var videoProgram = 0
      private var videoTextureId = 0
      private var mvpMatrixLocation = 0
      private var stMatrixLocation = 0
      private var positionLocation = 0
      private var texCoordLocation = 0
      private var surfaceTexture: SurfaceTexture? = null
      private var frameAvailable = false
      /**
       * -1 means no position seen yet; videoPosition reports 0 until the first frame callback
       * records a value.
       */
      private var lastPosition = -1
      private var frameTimeNanos = 0L
      @Volatile var videoComplete = false
      private var started = false
      var onVideoReady: (() -> Unit)? = null

      @Volatile var videoStartScaleX = 0f
      @Volatile var videoStartScaleY = 0f
      @Volatile var videoStartTranslateX = 0f
      @Volatile var videoStartTranslateY = 0f
      @Volatile var videoEndScaleX = 1f
      @Volatile var videoEndScaleY = 1f

      private val mvpMatrix = FloatArray(16)
      private val scaleMatrix = FloatArray(16)
      private val translateMatrix = FloatArray(16)
      private val stMatrix = FloatArray(16).apply { Matrix.setIdentityM(this, 0) }

      /**
       * Must run on the GL thread: it links the program, configures the external texture, attaches
       * the player's output surface and starts async preparation, and the player starts itself
       * once prepared.
       */
      fun create(textureID: Int) {
        videoProgram = createProgram(VIDEO_VERTEX_SHADER_CODE, VIDEO_FRAGMENT_SHADER_CODE)
        if (videoProgram == 0) {
          throw RuntimeException("Could not create videoProgram")
        }
        val positionLoc =
            GLES20.glGetAttribLocation(videoProgram, ATTR_POSITION_NAME).also {
              checkGlError("glGetAttribLocation $ATTR_POSITION_NAME")
            }
        if (positionLoc == -1) throw RuntimeException("Could not get attrib location for $ATTR_POSITION_NAME")
        positionLocation = positionLoc
        val texCoordLoc =
            GLES20.glGetAttribLocation(videoProgram, ATTR_TEXTURE_NAME).also {
              checkGlError("glGetAttribLocation $ATTR_TEXTURE_NAME")
            }
        if (texCoordLoc == -1) throw RuntimeException("Could not get attrib location for $ATTR_TEXTURE_NAME")
        texCoordLocation = texCoordLoc
        val mvpLoc =
            GLES20.glGetUniformLocation(videoProgram, "uMVPMatrix").also {
              checkGlError("glGetUniformLocation uMVPMatrix")
            }
        if (mvpLoc == -1) throw RuntimeException("Could not get attrib location for uMVPMatrix")
        mvpMatrixLocation = mvpLoc
        val stLoc =
            GLES20.glGetUniformLocation(videoProgram, "uSTMatrix").also {
              checkGlError("glGetUniformLocation uSTMatrix")
            }
        if (stLoc == -1) throw RuntimeException("Could not get attrib location for uSTMatrix")
        stMatrixLocation = stLoc
        videoTextureId = textureID
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, videoTextureId)
        checkGlError("glBindTexture videoTextureID")
        glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE.toFloat())
        glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE.toFloat())
        glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR.toFloat())
        glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR.toFloat())
        // Frame callbacks arrive on another thread; they only set flags that updateImageTex
        // consumes on the GL thread.
        val st = SurfaceTexture(videoTextureId).apply { setOnFrameAvailableListener(this@VideoLayer) }
        surfaceTexture = st
        val surface = Surface(st)
        mediaPlayer.setSurface(surface)
        mediaPlayer.setScreenOnWhilePlaying(true)
        surface.release()
        mediaPlayer.setOnPreparedListener {
          Log.d("FRIENDS2", "Video was prepared")
          it.start()
        }
        try {
          mediaPlayer.prepareAsync()
        } catch (e: Exception) {
          // Preparation failures are ignored
        }
      }

      /**
       * Records a position and timestamp only when the player's position advances, so repeated
       * frames at the same position keep the older timestamp; it is ignored after completion.
       */
      @Synchronized
      override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        if (videoComplete) return
        frameAvailable = true
        try {
          val position = mediaPlayer.currentPosition
          if (position > lastPosition) {
            lastPosition = position
            frameTimeNanos = System.nanoTime()
          }
        } catch (e: Exception) {
          // The position may be unavailable in the player's current state
        }
      }

      /**
       * Draws nothing until the first frame has been latched, and nothing after completion.
       */
      fun render(quadVertices: FloatBuffer, fraction: Float) {
        if (!started || videoComplete) return
        glUseProgram(videoProgram)
        checkGlError("glUseProgram")
        glActiveTexture(GL_TEXTURE0)
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, videoTextureId)
        quadVertices.position(0)
        glVertexAttribPointer(positionLocation, 3, GL_FLOAT, false, 20, quadVertices)
        checkGlError("glVertexAttribPointer maPosition")
        glEnableVertexAttribArray(positionLocation)
        checkGlError("glEnableVertexAttribArray maPositionHandle")
        quadVertices.position(3)
        glVertexAttribPointer(texCoordLocation, 3, GL_FLOAT, false, 20, quadVertices)
        checkGlError("glVertexAttribPointer maTextureHandle")
        glEnableVertexAttribArray(texCoordLocation)
        checkGlError("glEnableVertexAttribArray maTextureHandle")
        glEnable(GL_BLEND)
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
        val ease = bezierEaseInOutStrong.getInterpolation(fraction)
        Matrix.setIdentityM(scaleMatrix, 0)
        // Scale and translation ease from the start rectangle to the end scale centred at the
        // origin; at ease 0.5, a start scale of 0.3 and an end scale of 2 give 1.15.
        val scx = videoStartScaleX + (videoEndScaleX - videoStartScaleX) * ease
        val scy = videoStartScaleY + (videoEndScaleY - videoStartScaleY) * ease
        Matrix.scaleM(scaleMatrix, 0, scx, scy, 1f)

        Matrix.setIdentityM(translateMatrix, 0)
        val tx = videoStartTranslateX + (0f - videoStartTranslateX) * ease
        val ty = videoStartTranslateY + (0f - videoStartTranslateY) * ease
        Matrix.translateM(translateMatrix, 0, tx, ty, 0f)

        Matrix.multiplyMM(mvpMatrix, 0, translateMatrix, 0, scaleMatrix, 0)

        glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0)
        glUniformMatrix4fv(stMatrixLocation, 1, false, stMatrix, 0)
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4)
        checkGlError("glDrawArrays")
      }

      /**
       * Extrapolated position in milliseconds: a lastPosition of 1000 recorded 16 ms ago reads as
       * 1016, giving a smooth timeline between the player's coarse updates.
       */
      val videoPosition: Float
        @Synchronized
        get() {
          var position = 0f
          if (lastPosition >= 0) {
            position = lastPosition + (System.nanoTime() - frameTimeNanos) * 1e-6f
          }
          return position
        }

      /**
       * Latches the newest frame together with its texture transform; the first latch sets started
       * and fires onVideoReady, which completes the view's videoReady.
       */
      @Synchronized
      fun updateImageTex() {
        if (frameAvailable) {
          surfaceTexture?.updateTexImage()
          surfaceTexture?.getTransformMatrix(stMatrix)
          frameAvailable = false
          if (!started) {
            started = true
            onVideoReady?.invoke()
          }
        }
      }
    }

    companion object {
      /**
       * Returns 0 if either shader fails to compile or the link fails; callers turn 0 into an
       * exception.
       */
      private fun createProgram(vertexSource: String, fragmentSource: String): Int {
        val vertexShader = compileShader(GL_VERTEX_SHADER, vertexSource)
        if (vertexShader == 0) return 0
        val fragmentShader = compileShader(GL_FRAGMENT_SHADER, fragmentSource)
        if (fragmentShader == 0) return 0
        val program = glCreateProgram()
        if (program != 0) {
          glAttachShader(program, vertexShader)
          checkGlError("glAttachShader")
          glAttachShader(program, fragmentShader)
          checkGlError("glAttachShader")
          glLinkProgram(program)
          val linkStatus = IntArray(1)
          glGetProgramiv(program, GL_LINK_STATUS, linkStatus, 0)
          if (linkStatus[0] != GL_TRUE) {
            glGetProgramInfoLog(program)
            glDeleteProgram(program)
            return 0
          }
        }
        return program
      }

      /**
       * Returns 0 on compile failure and deletes the failed shader.
       */
      private fun compileShader(shaderType: Int, source: String): Int {
        val shader = glCreateShader(shaderType)
        if (shader != 0) {
          glShaderSource(shader, source)
          glCompileShader(shader)
          val compiled = IntArray(1)
          glGetShaderiv(shader, GL_COMPILE_STATUS, compiled, 0)
          if (compiled[0] == 0) {
            glGetShaderInfoLog(shader)
            glDeleteShader(shader)
            return 0
          }
        }
        return shader
      }

      /**
       * Turns any pending GL error into a RuntimeException carrying the operation name, which the
       * renderer's catch blocks pass to onError.
       */
      private fun checkGlError(op: String) {
        val error = glGetError()
        if (error != 0) {
          throw RuntimeException("$op: glError $error")
        }
      }

      /**
       * Icon shader: it applies the MVP matrix and flips v, so the bitmap's first row lands on the
       * top edge of the quad (v = 1 becomes 0).
       */
      private const val VERTEX_SHADER_CODE =
          ("uniform mat4 uMVPMatrix;"
              + "\n"
              + "uniform mat4 uSTMatrix;"
              + "\n"
              + "attribute vec4 aPosition;"
              + "\n"
              + "attribute vec4 aTextureCoord;"
              + "\n"
              + "varying vec2 vTextureCoord;"
              + "\n"
              + "void main() {"
              + "\n"
              + "  gl_Position = uMVPMatrix * aPosition;"
              + "\n"
              + "  vec2 uv = (uSTMatrix * aTextureCoord).xy;"
              + "\n"
              + "  uv.y = 1.0 - uv.y;"
              + "\n"
              + "  vTextureCoord = uv;"
              + "\n"
              + "}"
              + "\n")
      private const val FRAGMENT_SHADER_CODE =
          ("precision mediump float;"
              + "\n"
              + "varying vec2 vTextureCoord;"
              + "\n"
              + "uniform sampler2D sTexture;"
              + "\n"
              + "void main() {"
              + "\n"
              + "  gl_FragColor = texture2D(sTexture, vTextureCoord);"
              + "\n"
              + "}"
              + "\n")
      /**
       * Video shader: it uses the SurfaceTexture transform matrix directly, without the flip.
       */
      private const val VIDEO_VERTEX_SHADER_CODE =
          ("uniform mat4 uMVPMatrix;"
              + "\n"
              + "uniform mat4 uSTMatrix;"
              + "\n"
              + "attribute vec4 aPosition;"
              + "\n"
              + "attribute vec4 aTextureCoord;"
              + "\n"
              + "varying vec2 vTextureCoord;"
              + "\n"
              + "void main() {"
              + "\n"
              + "  gl_Position = uMVPMatrix * aPosition;"
              + "\n"
              + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;"
              + "\n"
              + "}"
              + "\n")
      /**
       * Derives alpha from the red and blue channels: pure blue (r 0, b 1) becomes fully
       * transparent, any pixel with red at least blue stays opaque, and blue is then replaced by
       * red.
       */
      private const val VIDEO_FRAGMENT_SHADER_CODE =
          ("#extension GL_OES_EGL_image_external : require"
              + "\n"
              + "precision mediump float;"
              + "\n"
              + "varying vec2 vTextureCoord;"
              + "\n"
              + "uniform samplerExternalOES sTexture;"
              + "\n"
              + "void main() {"
              + "\n"
              + "  vec4 c = texture2D(sTexture, vTextureCoord);"
              + "\n"
              + "  c.a = min(1.0, 1.0 - c.b + c.r);"
              + "\n"
              + "  c.b = c.r;"
              + "\n"
              + "  gl_FragColor = c;"
              + "\n"
              + "}"
              + "\n")
      private const val ATTR_POSITION_NAME = "aPosition"
      private const val ATTR_TEXTURE_NAME = "aTextureCoord"
      /**
       * Divisors and timings used by updateScale and onDrawFrame; the show and hide lengths are in
       * milliseconds of video position.
       */
      private const val LOGO_SIGN_SIZE = 592f
      private const val LOGO_SIZE = 1920f
      private const val LOGO_FOV_Y_RADIANS = 0.3455752f
      private const val LOGO_VIDEO_BG_ALPHA = 0.3f
      private const val LOGO_VIDEO_SHOW_LENGTH_MS = 800f
      private const val LOGO_VIDEO_HIDE_LENGTH_MS = 800f
      private const val LOGO_VIDEO_COMPLETE_TIME_MS = 1600f
      /**
       * Triangle-strip quad covering clip space from -1 to 1, laid out as x, y, z, u, v per vertex
       * in the order bottom-left, bottom-right, top-left, top-right.
       */
      private val QUAD_VERTICES =
          floatArrayOf(
              -1f,
              -1f,
              0f,
              0f,
              0f,
              1f,
              -1f,
              0f,
              1f,
              0f,
              -1f,
              1f,
              0f,
              0f,
              1f,
              1f,
              1f,
              0f,
              1f,
              1f)
    }
  }
}
