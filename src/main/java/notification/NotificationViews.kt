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

/**
 * The in-game friends list when logged in; the connect (log in) screen otherwise.
 */
internal fun android.app.Activity.startFacebookAddFriendsScreen() {
    com.sellerex.id.SupercellId.present(this, presentationInfo = if (com.sellerex.id.SupercellId.sharedServices.isLoggedIn)
        com.sellerex.id.PresentationInfo.ZenleLin else com.sellerex.id.PresentationInfo.Connect)
}
