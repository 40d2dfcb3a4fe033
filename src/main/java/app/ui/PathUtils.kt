/*
 * Chainable Path helpers named after SVG path commands. Uppercase letters take absolute
 * coordinates and lowercase letters take offsets from the current point. Each helper accepts any
 * Number, converts it to Float and returns the path.
 */
package app.ui

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF

fun Path.C(
    x1: Number,
    y1: Number,
    x2: Number,
    y2: Number,
    x: Number,
    y: Number,
): Path {
    cubicTo(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat(), x.toFloat(), y.toFloat())
    return this
}


fun Path.L(
    x: Number,
    y: Number,
): Path {
    lineTo(x.toFloat(), y.toFloat())
    return this
}

fun Path.M(
    x: Number,
    y: Number,
): Path {
    moveTo(x.toFloat(), y.toFloat())
    return this
}

fun Path.Q(
    x1: Number,
    y1: Number,
    x: Number,
    y: Number,
): Path {
    quadTo(x1.toFloat(), y1.toFloat(), x.toFloat(), y.toFloat())
    return this
}

fun Path.Z(): Path {
    close()
    return this
}

/**
 * h and v draw relative lines along one axis, e.g. h(10) equals l(10, 0).
 */
fun Path.h(dx: Number): Path {
    return l(dx, 0)
}


fun Path.l(
    dx: Number,
    dy: Number,
): Path {
    rLineTo(dx.toFloat(), dy.toFloat())
    return this
}

fun Path.v(dy: Number): Path {
    return l(0, dy)
}

/**
 * Draws a line to the point a fraction t along start→end. For t = 0.5 from (0,0) to (10,20) it
 * draws to (5,10); a t outside 0..1 extrapolates.
 */
fun Path.lerpLineTo(start: PointF, end: PointF, t: Float) {
    lineTo((end.x - start.x) * t + start.x, (end.y - start.y) * t + start.y)
}

// Extensions with PointF

fun Path.lineTo(point: PointF) {
    lineTo(point.x, point.y)
}

fun Path.m(
    dx: Number,
    dy: Number,
): Path {
    rMoveTo(dx.toFloat(), dy.toFloat())
    return this
}

fun Path.moveTo(point: PointF) {
    moveTo(point.x, point.y)
}



/**
 * Scales the path in place by 1.dp on both axes.
 */
fun Path.pxToDp(): Path {
    transform(Matrix().apply { setScale(1.dp, 1.dp) })
    return this
}


fun Path.q(
    dx1: Number,
    dy1: Number,
    dx: Number,
    dy: Number,
): Path {
    rQuadTo(dx1.toFloat(), dy1.toFloat(), dx.toFloat(), dy.toFloat())
    return this
}

fun Path.z(): Path {
    close()
    return this
}
