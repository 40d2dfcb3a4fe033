/*
 * Clickable text span that runs the given callback when tapped.
 */
package app.ui

import android.text.style.ClickableSpan
import android.view.View

internal class CallbackSpan(val callback: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        callback()
    }
}
