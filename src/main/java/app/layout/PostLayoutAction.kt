package app.layout

import android.view.View

/**
 * Posted from a layout listener whose change needs another layout pass (a notification's message
 * that wrapped to more lines): lays [view] out again once the current pass is over. [source] only
 * tells the posting places apart.
 */
class PostLayoutAction(private val view: View, private val source: Int) : Runnable {
    override fun run() {
        view.requestLayout()
    }
}
