/*
 * STARTS (issue 10): drives a program running under Robolectric by hand or by script. Commands come
 * from -Dstart.commands="a; b" or -Dstart.script=<file>, else from standard input, one per line; after
 * each the screen is shown (text, and a PNG under -Dstart.dir when native graphics work).
 */
package starts

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import com.sellerex.id.view.PinEntryView
import java.io.File
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

class Driver(
    private val name: String,
    private val top: () -> Activity,
    /** Program commands: name -> (help, action on the arguments). */
    private val commands: Map<String, Pair<String, (List<String>) -> Unit>>,
    /** Replaces placeholders such as {pin} in typed text. */
    private val substitute: (String) -> String = { it }
) {
    private val dir = File(System.getProperty("start.dir") ?: "target/starts")
    private var step = 0
    private var pngWorks = true

    /** Runs the UI thread for a while (advancing its clock) while other threads answer. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Screen.frame(top())
            Thread.sleep(10)
        }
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

    private fun help() = "commands: show, tap <id|text> [n], type <id> <text>, back, wait [ms], png, quit" +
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
                    val views = Screen.find(top(), key)
                    val view = views.getOrNull(((args.lastOrNull()?.toIntOrNull() ?: 1) - 1).takeIf { args.size > 1 } ?: 0)
                    if (view == null) println("nothing on screen is called \"$key\"") else view.performClick()
                }
                "type" -> {
                    val view = Screen.find(top(), args.first()).firstOrNull()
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
        settle()
        show()
        return true
    }
}
