/*
 * STARTS: drives a program running under Robolectric by hand or by script. Commands come
 * from -Dstart.commands="a; b" or -Dstart.script=<file>, else from standard input, one per line; after
 * each the screen is shown (text, and a PNG under -Dstart.dir when native graphics work).
 */
package starts

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AbsListView
import android.widget.EditText
import com.sellerex.id.view.PinEntryView
import java.io.File
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

class Driver(
    private val name: String,
    private val top: () -> Activity,
    /** Program commands: name -> (help, action on the arguments). */
    private val commands: Map<String, Pair<String, (List<String>) -> Unit>>,
    /** Replaces placeholders such as {pin} in typed text. */
    private val substitute: (String) -> String = { it },
    /** True while the screen changes (a transition runs, which takes no touches). */
    private val changing: () -> Boolean = { false },
    /** True once the program has ended (its last screen finished). */
    private val ended: () -> Boolean = { false }
) {
    private val dir = File(System.getProperty("start.dir") ?: "target/starts")
    private var step = 0
    private var pngWorks = true

    /** Runs the UI thread for a while (advancing its clock) while other threads answer. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
                Screen.frame(top())
            } catch (e: RuntimeException) {
                // Shown, and the run goes on (where a device would end the program).
                println("the program threw on its UI thread: $e at ${e.stackTrace.firstOrNull()}")
            }
            Thread.sleep(10)
        }
    }

    /** Whether a worker of the program is at work (a request waiting on its answer): a screen change may follow. */
    private fun working() = Thread.getAllStackTraces().keys.any { it.name.startsWith("DefaultDispatcher-worker") && it.state == Thread.State.RUNNABLE }

    /** Settles (at most [millis]) until [done]: a player waits so for the screen on a slow device. */
    private fun settleUntil(millis: Long = 30000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) settle(100)
    }

    /** The view that the command names, once the screen has stopped changing and shows it (a view out of sight too). */
    private fun await(key: String, index: Int = 0): View? {
        val find = { Screen.find(top(), key).getOrNull(index) ?: Screen.find(top(), key, onScreenOnly = false).getOrNull(index) }
        settleUntil { !changing() && find() != null }
        return find()
    }

    fun show() {
        val activity = top()
        print(Screen.describe(activity))
        if (!pngWorks) return
        try {
            println("(picture: ${Screen.png(activity, File(dir, "$name-${step++}.png")).path})")
        } catch (e: Throwable) {
            pngWorks = false
            println("(no picture: $e)")
        }
    }

    fun run() {
        // Frames run as settle moves the clock on, as a display gives them, so an animation that loops while
        // something shows (the donation dialog's glows) doesn't hold the UI thread.
        ShadowChoreographer.setPaused(true)
        val script = System.getProperty("start.commands")?.takeIf { it.isNotBlank() }?.split(';')
            ?: System.getProperty("start.script")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() }
        settle()
        show()
        println(help())
        if (script != null) {
            script.forEach { if (!execute(it)) return }
        } else {
            val input = System.`in`.bufferedReader()
            while (true) {
                print("> ")
                System.out.flush()
                val line = input.readLine() ?: return
                if (!execute(line, echo = false)) return
            }
        }
    }

    private fun help() = "commands: show, tap <id|text|link> [n], scroll <id|text> [screens], type <id> <text>, enter <id>, back, " +
        "pick [picture file], wait [ms], png, quit" +
        commands.entries.joinToString("") { ", ${it.key} ${it.value.first}" }

    /** Runs one command line; false to stop. */
    fun execute(line: String, echo: Boolean = true): Boolean {
        val words = line.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty() || words[0].startsWith("#")) return true
        if (echo) println("> ${line.trim()}")
        val args = words.drop(1)
        try {
            when (words[0]) {
                "quit", "exit" -> return false
                "show" -> {}
                "png" -> pngWorks = true
                "help" -> println(help())
                "wait" -> settle(args.firstOrNull()?.toLong() ?: 2000)
                "back" -> top().onBackPressed()
                "tap" -> {
                    val key = if (args.size > 1 && args.last().toIntOrNull() != null) args.dropLast(1).joinToString(" ") else args.joinToString(" ")
                    val index = ((args.lastOrNull()?.toIntOrNull() ?: 1) - 1).takeIf { args.size > 1 } ?: 0
                    // A view off screen or cut (below the fold of a scroll view) is scrolled to first.
                    val view = await(key, index)?.also { if (!Screen.whollyShown(it)) reveal(it) }
                    if (view == null) println("nothing on screen is called \"$key\"") else touch(view, Screen.point(view, key))
                }
                "scroll" -> {
                    val key = if (args.size > 1 && args.last().toIntOrNull() != null) args.dropLast(1).joinToString(" ") else args.joinToString(" ")
                    val view = await(key)
                    val screens = args.lastOrNull()?.toIntOrNull()?.takeIf { args.size > 1 } ?: 1
                    when {
                        view == null -> println("nothing on screen is called \"$key\"")
                        view is AbsListView -> view.scrollListBy(screens * view.height)
                        view.canScrollVertically(1) || view.canScrollVertically(-1) -> view.scrollBy(0, screens * view.height)
                        else -> reveal(view)
                    }
                }
                "pick" -> pick(args.firstOrNull()?.let(::File))
                "enter" -> {
                    // The keyboard's action key (done, go, next ...) on a text field.
                    val view = await(args.joinToString(" ")) as? EditText
                    val action = view?.imeOptions?.and(EditorInfo.IME_MASK_ACTION)?.takeIf { it > EditorInfo.IME_ACTION_NONE }
                    view?.onEditorAction(action ?: EditorInfo.IME_ACTION_DONE) ?: println("no text field on screen is called \"${args.joinToString(" ")}\"")
                }
                "type" -> {
                    val view = await(args.first())
                    val text = substitute(line.trim().split(Regex("\\s+"), 3).getOrElse(2) { "" })
                    when {
                        view is PinEntryView -> view.setPin(text)
                        view is EditText -> view.setText(text)
                        else -> println("no text field on screen is called \"${args.firstOrNull()}\"")
                    }
                }
                else -> commands[words[0]]?.second?.invoke(args) ?: println("unknown command; ${help()}")
            }
        } catch (e: Exception) {
            println("failed: $e")
        }
        if (ended()) {
            println("the $name has ended (its last screen finished); so does this start")
            return false
        }
        settle()
        settleUntil { !changing() && !working() }
        // What the screen asked another app to do (share a link, open a page ...).
        generateSequence { shadowOf(top()).nextStartedActivity }.forEach { started ->
            val shown = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: started
            println("started another app: " + listOfNotNull(shown.action, shown.dataString, shown.getStringExtra(Intent.EXTRA_TEXT)).joinToString(" "))
        }
        show()
        return true
    }

    /** Scrolls the view's scrolling parents until it is on screen. */
    private fun reveal(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        settle(300)
    }

    /** A finger's tap: down and up at a point of the view (x, y inside it), through the view's window. */
    private fun touch(view: View, point: Pair<Float, Float>) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + point.first, at[1] + point.second, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /**
     * Answers the last request the screen started for another app's result (the gallery pick of a
     * photo upload) with a picture file: the given one, else a one-colour picture made here.
     */
    private fun pick(file: File?) {
        val activity = top()
        val request = shadowOf(activity).nextStartedActivityForResult
        if (request == null) return println("no screen waits for another app's result")
        val picture = file ?: File(dir, "picked.png").also { picked ->
            picked.absoluteFile.parentFile?.mkdirs()
            picked.outputStream().use { Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(70, 130, 180)) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("answering ${request.intent.action} with ${picture.path}")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture.absoluteFile)))
    }
}
