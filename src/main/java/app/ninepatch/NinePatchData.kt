package app.ninepatch

import android.graphics.Rect

/**
 * Holds the stretch ranges for both axes and the content rectangle of one source.
 */
data class NinePatchData(
  /**
   * The X-axis ranges which can be stretched.
   */
  val stretchablePatchesX:List<Bounds>,

  /**
   * The Y-axis ranges which can be stretched.
   */
  val stretchablePatchesY:List<Bounds>,

  /**
   * The content area of the source.
   */
  val contentArea:Rect
)
