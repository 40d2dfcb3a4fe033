package notification

import android.view.View
import com.sellerex.id.R
import java.lang.ref.WeakReference

/**
 * Runs [block] on the referenced object while it is still there.
 */
internal inline fun <T> WeakReference<T>.withSafe(block: T.() -> Unit) {
    get()?.block()
}

/**
 * A friend request notification whose answer takes long: the buttons give way to a progress
 * indicator until the result is shown.
 */
internal fun View.switchToProgressView() {
    findViewById<View>(R.id.rejectButton)?.visibility = View.INVISIBLE
    findViewById<View>(R.id.acceptButton)?.visibility = View.INVISIBLE
    findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
}
