package app.ui

/** Number of pixels per dp */
internal var density: Float = 0f

/**
 * density stays 0 until it is set, so dp yields 0 before then. At density 2.5, 8.dp is 20f.
 */
internal val Float.dp get() = this * density

internal val Int.dp get() = this * density

/** Function forms of [dp] for callers that write `getDp(n)`. */
@JvmName("dpOf")
internal fun getDp(value: Float): Float = value.dp

@JvmName("dpOf")
internal fun getDp(value: Int): Float = value.dp

/** Static forms of [dp] for callers that write `Dimens.getDp(n)` (Kotlin and Java). */
internal object Dimens {
    @JvmStatic
    fun getDp(value: Float): Float = value.dp

    @JvmStatic
    fun getDp(value: Int): Float = value.dp
}
