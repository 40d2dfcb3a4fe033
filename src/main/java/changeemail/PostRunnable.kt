package changeemail

import android.view.View

/**
 * Posted by the PIN pages so the PIN field takes focus after the work already queued on it. The
 * number only tells the posting page apart; every page gets the same focus request.
 */
class PostRunnable(private val view: View, private val source: Int) : Runnable {
    override fun run() {
        view.requestFocus()
    }
}
