/*
 * STARTS: shows a Robolectric screen to a person - the visible view tree as text (ids,
 * texts, what can be tapped) and, with Robolectric's native graphics, a PNG - and finds views to drive.
 */
package starts

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import java.io.File
import org.robolectric.Shadows.shadowOf

object Screen {
    /** The activity's window and the windows over it (dialogs, pop-ups), bottom first. */
    fun windows(activity: Activity): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val all = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        val root = activity.window.decorView
        return listOf(root) + all.drop(all.indexOf(root) + 1).filterIsInstance<View>().filter {
            it.isShown && (it.layoutParams as? WindowManager.LayoutParams)?.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
        }
    }

    /** Draws a frame of the windows, as a display does while something moves (scrolling pagers draw to advance). */
    fun frame(activity: Activity) {
        val root = activity.window.decorView
        if (root.width == 0 || root.height == 0) return
        val bitmap = frameBitmap?.takeIf { it.width == root.width && it.height == root.height }
            ?: Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { frameBitmap = it }
        windows(activity).forEach { it.draw(Canvas(bitmap)) }
    }

    private var frameBitmap: Bitmap? = null

    fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    fun onScreen(view: View): Boolean = view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(Rect())

    fun whollyShown(view: View): Boolean = Rect().let { view.getGlobalVisibleRect(it) && it.width() == view.width && it.height() == view.height }

    /** The links in a view's text (ClickableSpans), each with its text and its middle offset. */
    private fun links(view: View): List<Pair<String, Int>> {
        val text = (view as? TextView)?.text as? Spanned ?: return emptyList()
        return text.getSpans(0, text.length, ClickableSpan::class.java).map {
            val start = text.getSpanStart(it)
            val end = text.getSpanEnd(it)
            text.subSequence(start, end).toString().trim() to (start + end) / 2
        }
    }

    /**
     * Where a finger taps the view found by [key] (in the view): the middle of its link of that text,
     * else the centre of its part that shows (a view cut by its panel's edge shows only in part).
     */
    fun point(view: View, key: String): Pair<Float, Float> {
        val offset = links(view).firstOrNull { it.first == key }?.second
        val layout = (view as? TextView)?.layout
        if (offset == null || layout == null) {
            val visible = Rect()
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            return if (view.getGlobalVisibleRect(visible)) visible.exactCenterX() - at[0] to visible.exactCenterY() - at[1]
                else view.width / 2f to view.height / 2f
        }
        val line = layout.getLineForOffset(offset)
        return view.totalPaddingLeft + layout.getPrimaryHorizontal(offset) - view.scrollX to
            view.totalPaddingTop + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f - view.scrollY
    }

    /** One line per visible view that has an id, a text or a click; nested by indentation. */
    fun describe(activity: Activity): String = buildString {
        append("== ${activity.javaClass.simpleName}\n")
        windows(activity).forEachIndexed { index, window ->
            if (index > 0) append("-- over it: ${window.javaClass.simpleName}\n")
            describe(window, 0, this)
        }
    }

    private fun describe(view: View, depth: Int, out: StringBuilder) {
        // Robolectric's web view measures nothing: it is listed while shown, with the size it was given.
        if (!onScreen(view) && !(view is WebView && view.isShown)) return
        val id = idName(view)
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val hint = (view as? EditText)?.hint?.toString()?.takeIf { it.isNotBlank() && text == null }
        val marks = listOfNotNull(
            "tap".takeIf { view.isClickable && view.isEnabled },
            "disabled".takeIf { view.isClickable && !view.isEnabled },
            "edit".takeIf { view is EditText },
            links(view).takeIf { it.isNotEmpty() }?.joinToString { "link \"${it.first}\"" },
            (view as? WebView)?.let { "page ${shadowOf(it).lastLoadedUrl}, ${it.layoutParams.width}x${it.layoutParams.height}" },
            ((view as? Checkable)?.isChecked)?.let { if (it) "checked" else "unchecked" })
        var next = depth
        if (id != null || text != null || marks.isNotEmpty()) {
            out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
            id?.let { out.append(" #").append(it) }
            text?.let { out.append(" \"").append(it.replace("\n", "\\n")).append('"') }
            hint?.let { out.append(" hint=\"").append(it).append('"') }
            if (marks.isNotEmpty()) out.append(" [").append(marks.joinToString()).append(']')
            out.append('\n')
            next = depth + 1
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { describe(view.getChildAt(it), next, out) }
    }

    /**
     * The on-screen views whose id name, text, link text or class is the given one (dialogs first); with
     * onScreenOnly false also those shown but scrolled out of sight.
     */
    fun find(activity: Activity, key: String, onScreenOnly: Boolean = true): List<View> {
        val found = mutableListOf<View>()
        fun walk(view: View) {
            if (if (onScreenOnly) !onScreen(view) else !view.isShown || view.width == 0 || view.height == 0) return
            if (idName(view) == key || (view as? TextView)?.text?.toString() == key || links(view).any { it.first == key } ||
                view.javaClass.simpleName == key) found.add(view)
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        windows(activity).reversed().forEach(::walk)
        return found
    }

    /** Draws the activity's window (and shown dialogs over it) into a PNG; needs native graphics. */
    fun png(activity: Activity, file: File): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows(activity).forEach { window ->
            val at = IntArray(2).also { window.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
