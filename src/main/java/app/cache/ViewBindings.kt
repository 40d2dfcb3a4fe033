/*
 * Binds localized strings, hints and images to Android views, resolving keys through the shared
 * local asset service and a network bitmap cache. Each binding stores its newest callback in a
 * weak, synchronized per-view map before starting the load. Every callback checks by identity that
 * it is still that entry, so a late answer from an older request never overwrites a newer one.
 * Text bindings pass the loaded string through a transform that expands bracketed placeholders
 * with one of the two replaceExpressions walkers. Image bindings fade in results judged to come
 * from the network and fall back to bundled avatar images when no URL or bitmap is available.
 */
package app.cache

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import app.ui.Avatar
import app.ui.NetworkAssetCache
import app.ui.appendText
import app.ui.subscribeUiWith

import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.SupercellId
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.model.ProfileImage

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.WeakHashMap

import kotlin.math.max

/**
 * Builds the regex for a single modifier such as ${highlight} or ${url:value}. Group 1 is the
 * letters-only name, and group 2 is whatever follows the optional colon up to the closing brace,
 * empty when there is none.
 */
private object PlaceholderPatternFactory : () -> Regex {
    override fun invoke() = Regex("\\$\\{([a-zA-Z]+):?([^\\}]*)\\}")
}

/**
 * Compiled once, on first use, through the factory object.
 */
private val placeholderPattern by lazy(PlaceholderPatternFactory)

private object BlockPatternFactory : () -> Regex {
    // Matches a bracketed text followed by one or more modifiers, e.g. [here]${highlight}${url:x}.
    // Group 1 is the text, which may not contain '[', and group 2 is the whole run of modifiers,
    // later split with placeholderPattern.
    override fun invoke() = Regex("\\[([^\\[]+)\\]((?:\\$\\{[a-zA-Z]+:?[^\\}]*\\})+)")
}

private val blockPlaceholderPattern by lazy(BlockPatternFactory)

/**
 * Newest text callback per view. Weak keys let a view that is no longer referenced drop out of the
 * map, and the synchronized wrapper guards the puts and reads made by bindings and callbacks.
 */
private val lastTextViewTextKeyCallbacks: MutableMap<TextView, (String) -> Unit> = Collections.synchronizedMap(WeakHashMap())
private val lastEditTextHintKeyCallbacks: MutableMap<EditText, (String) -> Unit> = Collections.synchronizedMap(WeakHashMap())
/**
 * Shared by every image binding here, so whichever of setSrcKey, setAvatarImage or a URL loader
 * ran last owns the view.
 */
internal val lastImageViewSrcKeyCallbacks: MutableMap<ImageView, Function2<*, LoadSource, Unit>> = Collections.synchronizedMap(WeakHashMap())

/**
 * Removing the entry makes any callback still pending for this view fail its identity check, so
 * its string is discarded.
 */
fun TextView.clearPendingTextKey() {
    lastTextViewTextKeyCallbacks.remove(this)
}

/**
 * Same effect for images: a pending drawable or bitmap callback for this view no longer matches
 * the map and sets nothing.
 */
fun ImageView.clearPendingImage() {
    lastImageViewSrcKeyCallbacks.remove(this)
}

/**
 * Requests the string for textKey and shows it, run through function when one is given. The view
 * is held only weakly so a slow lookup does not keep it alive. A callback shows its text only if
 * it is still the newest one registered for the view.
 */
fun TextView.setTextKey(textKey: String, function: ((TextView, String) -> CharSequence)? = null) {
    val viewRef = WeakReference(this)

    val callback = object : (String) -> Unit {
        override fun invoke(string: String) {
            viewRef.get()?.let { view: TextView ->
                // Only the callback registered last for this view may update it
                if (this === lastTextViewTextKeyCallbacks[view]) {
                    view.text = function?.invoke(view, string) ?: string
                }
            }
        }
    }

    // Registered before the request so that a lookup answering synchronously already passes the
    // identity check.
    lastTextViewTextKeyCallbacks[this] = callback
    SupercellId.sharedServices.localAssets.getString(textKey, callback)
}

/**
 * Transform for placeholder replacement: preProcessor sees the raw string first, then each [key]
 * is swapped for its replacement or fallback value.
 */
private class ReplacingTextCallback(
        private val replacements: Map<String, CharSequence>,
        private val fallback: ((String) -> CharSequence?)?,
        private val preProcessor: ((TextView, CharSequence) -> Unit)?)
    : Function2<TextView, String, CharSequence> {

    override fun invoke(view: TextView, string: String): CharSequence {
        preProcessor?.invoke(view, string)

        return string.replaceExpressions(ReplacementAppender(replacements, fallback))
    }

}

/**
 * Keys missing from replacements go to fallback; if that also returns null, the key and its
 * brackets vanish from the text.
 */
fun TextView.setTextKey(textKey: String, replacements: Map<String, CharSequence>,
                        fallback: ((String) -> CharSequence?)? = null,
                        preProcessor: ((TextView, CharSequence) -> Unit)? = null) {
    setTextKey(textKey, ReplacingTextCallback(replacements, fallback, preProcessor))
}

fun TextView.setTextKey(textKey: String, replacements: Array<Pair<String, CharSequence>>,
                        fallback: ((String) -> CharSequence?)? = null) {

    // Later pairs with the same placeholder overwrite earlier ones; this overload passes no
    // preProcessor.
    val replacementsMap = HashMap<String, CharSequence>().apply {
        replacements.forEach { (placeholder, value) ->
            put(placeholder, value)
        }
    }

    setTextKey(textKey, replacementsMap, fallback)
}

/** A single placeholder replacement, as in `setTextKey(key, "count" to n.toString())`. */
fun TextView.setTextKey(textKey: String, replacement: Pair<String, CharSequence>) {
    setTextKey(textKey, mapOf(replacement))
}

fun TextView.setTextKeyEndsIn(date: Date) {
    // Splits the time left into whole days plus leftover hours. For example, 2 days 5 hours ahead
    // gives days 2, hours 5 and the days key, while 5 hours ahead gives days 0 and the hours key.
    val nowMs = Calendar.getInstance().time.time
    val diffMs = date.time - nowMs
    // For a date already past, both values clamp to 0, so the hours key is shown with 0.
    val remainingHours = max(0L, (diffMs % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS)
    val remainingDays = max(0L, diffMs / DateUtils.DAY_IN_MILLIS)
    val textKey = if (remainingDays > 0) "date_util_ends_in_days" else "date_util_ends_in_hours"

    setTextKey(textKey,
            mapOf(
                    "hours" to remainingHours.toString(),
                    "days" to remainingDays.toString()))
}

fun TextView.setTextKeyTimeAgo(date: Date) {
    val nowMs = Calendar.getInstance().time.time
    val diffMs = nowMs - date.time
    val value: Long
    val title: String

    // Picks the first range the age falls under, with integer division rounding down and 30-day
    // months and 365-day years. For example, 90 minutes gives 1 hour, 10 days gives 1 week and 45
    // days gives 1 month.
    when {
        diffMs < DateUtils.HOUR_IN_MILLIS -> {
            value = diffMs / DateUtils.MINUTE_IN_MILLIS
            title = "date_util_time_ago_minute"
        }
        diffMs < DateUtils.DAY_IN_MILLIS -> {
            value = diffMs / DateUtils.HOUR_IN_MILLIS
            title = "date_util_time_ago_hour"
        }
        diffMs < DateUtils.WEEK_IN_MILLIS -> {
            value = diffMs / DateUtils.DAY_IN_MILLIS
            title = "date_util_time_ago_day"
        }
        diffMs < DateUtils.DAY_IN_MILLIS * 30 -> {
            value = diffMs / DateUtils.WEEK_IN_MILLIS
            title = "date_util_time_ago_week"
        }
        diffMs < DateUtils.DAY_IN_MILLIS * 365 -> {
            value = diffMs / (DateUtils.DAY_IN_MILLIS * 30)
            title = "date_util_time_ago_month"
        }
        else -> {
            value = diffMs / (DateUtils.DAY_IN_MILLIS * 365)
            title = "date_util_time_ago_year"
        }
    }

    // Every unit key takes its count under the same placeholder name.
    setTextKey(title, mapOf("time" to value.toString()))
}

/**
 * Transform that replaces each [key] with the key's own text in bold, so 'Win [prize] now' shows
 * 'prize' in bold without the brackets.
 */
private object BoldTextCallback : Function2<TextView, String, CharSequence> {

    private object BoldAppender : Function2<String, SpannableStringBuilder, Unit> {
        override fun invoke(string: String, builder: SpannableStringBuilder) {
            builder.append(string.bold())
        }
    }

    override fun invoke(view: TextView, string: String): CharSequence {
        return string.replaceExpressions(BoldAppender)
    }

}

fun TextView.setTextKeyBoldReplacements(textKey: String) {
    setTextKey(textKey, BoldTextCallback)
}

/**
 * Appender that gives every bracketed key text the caller's span object and flags.
 */
private class SpanTextAppender(private val span: Any, private val flags: Int) :
        Function2<String, SpannableStringBuilder, Unit> {

    override fun invoke(string: String, builder: SpannableStringBuilder) {
        builder.appendText(string, span, flags)
    }

}

/**
 * preProcessor runs twice: first on the raw string, then on the built text carrying URL spans, so
 * it can inspect both forms.
 */
private class UrlSpanTextCallback(
        private val urlTextKey: String,
        private val preProcessor: ((TextView, CharSequence) -> Unit)?)
    : Function2<TextView, String, CharSequence> {

    override fun invoke(view: TextView, string: String): CharSequence {
        preProcessor?.invoke(view, string)

        val builder = string.replaceExpressions(UrlSpanAppender(urlTextKey))

        preProcessor?.invoke(view, builder)

        return builder
    }

}

fun TextView.setTextKeyURLSpan(textKey: String, urlKey: String, preProcessor: ((TextView, CharSequence) -> Unit)? = null) {
    setTextKey(textKey, UrlSpanTextCallback(urlKey, preProcessor))
}

fun TextView.setTextKeyLinkSpanned(textKey: String, what: Any, flags: Int) {
    setTextKey(textKey, { _: TextView, string: String ->
        string.replaceExpressions(SpanTextAppender(what, flags))
    })
}

/**
 * The URL is looked up with instantString each time a [key] is appended. When no URL is returned,
 * the key text is appended without a link.
 */
private class UrlSpanAppender(private val urlTextKey: String) : Function2<String, SpannableStringBuilder, Unit> {

    override fun invoke(string: String, builder: SpannableStringBuilder) {
        val url = SupercellId.sharedServices.localAssets.instantString(urlTextKey)
        if (url !== null) {
            builder.appendText(string, URLSpan(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            builder.append(string)
        }
    }

}

/**
 * Expands [text]${modifier} blocks. When any URL span results, it enables link taps, keeping a
 * movement method the view already has.
 */
fun TextView.setTextKeyWithModifiers(textKey: String, colorPlaceholderHighlight: Int? = null) {
    setTextKey(textKey, { textView: TextView, string: String ->
        string.replaceExpressions(colorPlaceholderHighlight).apply {
            // Links only become clickable with a movement method
            if (getSpans(0, length, URLSpan::class.java).isNotEmpty()) {
                textView.movementMethod = textView.movementMethod ?: LinkMovementMethod.getInstance()
                textView.linksClickable = true
            }
        }
    })
}

/**
 * Sets the loaded drawable only while this callback is still the view's newest image callback. The
 * fade from alpha 0 back to the view's current alpha over 300 ms plays only when animated is set
 * and the drawable came from LoadSource.EXTERNAL, so other sources appear at once.
 */
private class DrawableImageCallback(private val view: WeakReference<ImageView>, private val animated: Boolean) :
    (Drawable, LoadSource) -> Unit {

    override fun invoke(drawable: Drawable, assetLocation: LoadSource) {
        val view = view.get() ?: return
        if (this !== lastImageViewSrcKeyCallbacks[view]) {
            return
        }

        view.setImageDrawable(drawable)
        if (animated && assetLocation == LoadSource.EXTERNAL) {
            val originAlpha = view.alpha
            view.alpha = 0f
            view.animate()
                    .alpha(originAlpha)
                    .setDuration(300L)
                    .start()
        }
    }

}

/**
 * Loads a bundled drawable by key; registering before the request lets a synchronous answer pass
 * the identity check.
 */
fun ImageView.setSrcKey(srcKey: String, animated: Boolean = true) {
    val viewRef = WeakReference(this)

    val callback = DrawableImageCallback(viewRef, animated)

    lastImageViewSrcKeyCallbacks[this] = callback
    SupercellId.sharedServices.localAssets.getDrawable(srcKey, callback)
}

/**
 * Same newest-callback rule as setTextKey, applied to the hint and kept in its own map, so a text
 * binding and a hint binding on the same field do not cancel each other.
 */
fun EditText.setHintKey(hintKey: String) {
    val viewRef = WeakReference(this)

    val callback = object : (String) -> Unit {
        override fun invoke(string: String) {
            viewRef.get()?.let { view: EditText ->
                // Only the callback registered last for this view may update it
                if (this === lastEditTextHintKeyCallbacks[view]) {
                    view.hint = string
                }
            }
        }
    }

    lastEditTextHintKeyCallbacks[this] = callback
    SupercellId.sharedServices.localAssets.getString(hintKey, callback)
}

/**
 * When Avatar.extract returns a value for the portrait, the view draws from the shared
 * portraits.png asset through AvatarImageCallback. A null portrait, or one for which extract
 * returns null, shows unknown_user.png instead.
 */
fun ImageView.setAvatarImage(portrait: String?, animated: Boolean = true) {
    val viewRef = WeakReference(this)

    val avatar = portrait?.let { Avatar.extract(it) }
    if (avatar != null) {
        val callback = AvatarImageCallback(viewRef, avatar, animated)

        lastImageViewSrcKeyCallbacks[this] = callback
        SupercellId.sharedServices.localAssets.getDrawable("portraits.png", callback)
    } else {
        val callback = DrawableImageCallback(viewRef, animated)

        lastImageViewSrcKeyCallbacks[this] = callback
        SupercellId.sharedServices.localAssets.getDrawable("unknown_user.png", callback)
    }
}

/**
 * Shows a network image, preferring fallbackUrl over primaryUrl, and uses the avatar binding when
 * both are null or the download fails. The view is cleared first so an old image is not left
 * showing during the load.
 */
private fun setImageWithAvatarFallback(view: ImageView, portrait: String?, primaryUrl: String?,
                                       fallbackUrl: String?, animated: Boolean) {
    val viewRef = WeakReference(view)

    view.setImageDrawable(null)

    // The run block returns from the whole function, so no network callback is registered in this
    // case; setAvatarImage registers its own.
    val actualUrl = fallbackUrl ?: primaryUrl ?: run {
        view.setAvatarImage(portrait, animated)
        return
    }

    // Applies a result only while it is still the newest callback. A null bitmap hands the view to
    // setAvatarImage, which replaces this callback in the map.
    val imageLoadedCallback = object : (Bitmap?, LoadSource) -> Unit {
        override fun invoke(bitmap: Bitmap?, updateSource: LoadSource) {
            val viewOrNull = viewRef.get()
            if (viewOrNull !== null) {
                if (this !== lastImageViewSrcKeyCallbacks[viewOrNull]) {
                    return
                }

                if (bitmap !== null) {
                    viewOrNull.setImageBitmap(bitmap)

                    if (animated && updateSource == LoadSource.EXTERNAL) {
                        val originAlpha = viewOrNull.alpha
                        viewOrNull.alpha = 0f
                        viewOrNull.animate()
                                .alpha(originAlpha)
                                .setDuration(300L)
                                .start()
                    }
                } else {
                    viewOrNull.setAvatarImage(portrait, animated)
                }
            }
        }
    }

    lastImageViewSrcKeyCallbacks[view] = imageLoadedCallback

    // Taken after registration and used to judge where the bitmap came from.
    val startTimeMs = System.currentTimeMillis()

    val onImageDownloadedCallback = object : (ImageView, Bitmap) -> Unit {
        override fun invoke(view: ImageView, bitmap: Bitmap) {
            val endTimeMs = System.currentTimeMillis()
            val downloadTimeMs = endTimeMs - startTimeMs

            // A fast answer means the image came from local storage
            val updateSource = if (downloadTimeMs < 100) {
                LoadSource.PERSISTENT_STORAGE
            } else {
                LoadSource.EXTERNAL
            }

            imageLoadedCallback(bitmap, updateSource)
        }
    }

    val onErrorCallback = object : (ImageView, Exception) -> Unit {
        override fun invoke(view: ImageView, exception: Exception) {
            // Errors become a null bitmap, taking the avatar fallback path, where the CACHE source
            // plays no part.
            imageLoadedCallback(null, LoadSource.CACHE)
        }
    }

    // Both outcomes go through imageLoadedCallback, so the newest-callback check also covers
    // downloads that finish after a later binding.
    NetworkAssetCache.getBitmap(actualUrl).subscribeUiWith(view, onImageDownloadedCallback, onErrorCallback)
}

/**
 * Turns a download error into a null bitmap for the wrapped callback.
 */
private class UrlAvatarErrorCallback(
        private val innerCallback: (Bitmap?, LoadSource) -> Unit) : (ImageView, Exception) -> Unit {

    override fun invoke(view: ImageView, exception: Exception) {
        innerCallback(null, LoadSource.CACHE)
    }
}

/**
 * Like the drawable callback but for bitmaps. A null bitmap sets nothing, so the view stays
 * cleared rather than falling back to an avatar.
 */
private class UrlAvatarImageCallback(
        private val viewRef: WeakReference<ImageView>,
        private val animated: Boolean) : (Bitmap?, LoadSource) -> Unit {

    override fun invoke(bitmap: Bitmap?, updateSource: LoadSource) {
        val viewOrNull = viewRef.get()
        if (viewOrNull !== null) {
            if (this !== lastImageViewSrcKeyCallbacks[viewOrNull]) {
                return
            }

            if (bitmap !== null) {
                viewOrNull.setImageBitmap(bitmap)

                if (animated && updateSource == LoadSource.EXTERNAL) {
                    val originAlpha = viewOrNull.alpha
                    viewOrNull.alpha = 0f
                    viewOrNull.animate()
                            .alpha(originAlpha)
                            .setDuration(300L)
                            .start()
                }
            }
        }
    }
}

/**
 * Without a URL, shows unknown_user.png through setAvatarImage with a null portrait. Otherwise it
 * downloads the bitmap, passing a start time taken just after registration.
 */
fun ShapeableImageView.setUrlAvatarImage(portraitUrl: String?, animated: Boolean = true) {
    val viewRef = WeakReference<ImageView>(this)

    setImageDrawable(null)

    if (portraitUrl  == null) {
        setAvatarImage(null, animated)
        return
    }

    val callback = UrlAvatarImageCallback(viewRef, animated)

    lastImageViewSrcKeyCallbacks[this] = callback
    val startTimeMs = System.currentTimeMillis()

    NetworkAssetCache.getBitmap(portraitUrl).subscribeUiWith(this,
        TimedImageCallback(callback, startTimeMs),
        UrlAvatarErrorCallback(callback))
}

/**
 * An Avatar supplies the portrait and an Image the URL. With null or any other subtype both stay
 * null, and the view ends at unknown_user.png.
 */
fun ImageView.setProfileImage(profileImage: ProfileImage?, animated: Boolean = true) {
    setImageWithAvatarFallback(this, (profileImage as? ProfileImage.Avatar)?.avatarImage,
            (profileImage as? ProfileImage.Image)?.url, null, animated)
}

/**
 * An UnderReviewImage URL goes in as fallbackUrl, which setImageWithAvatarFallback prefers over
 * the Image URL.
 */
fun ImageView.setMyProfileImage(profileImage: MyProfileImage?, animated: Boolean = true) {
    setImageWithAvatarFallback(this, (profileImage as? MyProfileImage.Avatar)?.avatarImage,
            (profileImage as? MyProfileImage.Image)?.url,
            (profileImage as? MyProfileImage.UnderReviewImage)?.url, animated)
}

/**
 * Wraps the text in a b tag and parses it as legacy-mode HTML, so any markup already in the string
 * is parsed too.
 */
fun String.bold(): Spanned {
    return Html.fromHtml("<b>$this</b>", Html.FROM_HTML_MODE_LEGACY)
}

/**
 * Appends the replacement for a key, else the fallback's value. When both are absent nothing is
 * appended, so '[name]' disappears entirely.
 */
private class ReplacementAppender(
        private val replacements: Map<String, CharSequence>,
        private val fallback: ((String) -> CharSequence?)?)
    : Function2<String, SpannableStringBuilder, Unit> {

    override fun invoke(key: String, builder: SpannableStringBuilder) {
        (replacements[key] ?: fallback?.invoke(key))?.let { builder.append(it) }
    }
}

// Expands "[text]${modifier:value}..." blocks, applying url and highlight modifiers as spans
fun CharSequence.replaceExpressions(colorPlaceholderHighlight: Int?): SpannableStringBuilder {
    val builder = SpannableStringBuilder()

    var lastEndIndex = 0

    // Text between matches is copied unchanged. Each match is reduced to its bracketed text, and
    // its modifiers are applied as spans.
    blockPlaceholderPattern.findAll(this).forEach { match ->
        builder.append(subSequence(lastEndIndex, match.range.first))

        lastEndIndex = match.range.last + 1

        val replacementText = match.groupValues[1]
        val modifiers = placeholderPattern.findAll(match.groupValues[2]).map { Pair(it.groupValues[1], it.groupValues[2]) }

        // textStartIndex is the builder length before the text is appended, so every span covers
        // exactly that text. For example, 'Tap [here]${highlight} now' yields 'Tap here now' with
        // the color on 4 to 8.
        builder.length.let { textStartIndex ->
            builder.append(replacementText)

            modifiers.forEach { (modifierKey, modifierValue) ->
                when (modifierKey) {
                    "highlight" -> colorPlaceholderHighlight?.let {
                        builder.setSpan(ForegroundColorSpan(colorPlaceholderHighlight), textStartIndex, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    "url" -> {
                        builder.setSpan(URLSpan(modifierValue), textStartIndex, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
    }

    val characters = length

    // Copies whatever follows the last match, or the whole text when nothing matched.
    if (lastEndIndex < characters) {
        builder.append(subSequence(lastEndIndex, characters))
    }

    return builder
}

// Copies the text, letting block append the content for every "[key]"
fun CharSequence.replaceExpressions(block: (String, SpannableStringBuilder) -> Unit): SpannableStringBuilder {
    val builder = SpannableStringBuilder()

    val characters = length
    var index = 0

    // Copies each character until a '[', then scans to the next ']' and gives the enclosed text to
    // block. For example, 'Hi [name]!' becomes 'Hi ' plus block's output plus '!'. A second '['
    // before the ']' is part of the key.
    while (index < characters) {
        val char = this[index]
        if (char == '[') {
            var subStartPosition = index + 1
            var subEndPosition = subStartPosition
            while (subEndPosition < characters && this[subEndPosition] != ']') {
                subEndPosition++
            }

            // With no closing ']', block is not called and index reaches the end, so nothing from
            // the '[' onward is copied.
            if (subEndPosition < characters) {
                block(subSequence(subStartPosition, subEndPosition).toString(), builder)
            }

            // index is left on the ']' and the shared increment below steps past it.
            index = subEndPosition
        } else {
            builder.append(char)
        }

        index++
    }

    if (index < characters) {
        builder.append(this[index])
    }

    return builder
}

/** Static forms of the bindings above, for callers that write `ViewBindings.x(view, ...)`. */
internal object ViewBindings {
    /**
     * Exposes the same map the top-level functions use, not a copy.
     */
    val lastImageViewSrcKeyCallbacks get() = app.cache.lastImageViewSrcKeyCallbacks

    /**
     * Each member forwards to the extension of the same name with its arguments unchanged,
     * defaults included.
     */
    fun setTextKey(view: TextView, textKey: String, function: ((TextView, String) -> CharSequence)? = null) =
            view.setTextKey(textKey, function)

    fun setTextKey(view: TextView, textKey: String, replacements: Map<String, CharSequence>,
                   fallback: ((String) -> CharSequence?)? = null, preProcessor: ((TextView, CharSequence) -> Unit)? = null) =
            view.setTextKey(textKey, replacements, fallback, preProcessor)

    fun setTextKeyBoldReplacements(view: TextView, textKey: String) = view.setTextKeyBoldReplacements(textKey)

    fun setTextKeyURLSpan(view: TextView, textKey: String, urlKey: String, preProcessor: ((TextView, CharSequence) -> Unit)? = null) =
            view.setTextKeyURLSpan(textKey, urlKey, preProcessor)

    fun setTextKeyWithModifiers(view: TextView, textKey: String, colorPlaceholderHighlight: Int? = null) =
            view.setTextKeyWithModifiers(textKey, colorPlaceholderHighlight)

    fun setAvatarImage(view: ImageView, portrait: String?, animated: Boolean = true) = view.setAvatarImage(portrait, animated)

    fun replaceExpressions(text: CharSequence, colorPlaceholderHighlight: Int?) = text.replaceExpressions(colorPlaceholderHighlight)

    fun replaceExpressions(text: CharSequence, block: (String, SpannableStringBuilder) -> Unit) = text.replaceExpressions(block)
}
