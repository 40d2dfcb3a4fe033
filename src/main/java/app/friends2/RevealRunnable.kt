package app.friends2

import android.view.View
import app.ui.removeFromParent

/**
 * Takes the reveal video view off the screen once the reveal is over. The source tells where it
 * was posted from: 0 playback error, 1 animation done, 2 transition failed or cancelled; each
 * ends the reveal the same way.
 */
internal class RevealRunnable(private val newGameView: View, private val source: Int) : Runnable {
    override fun run() {
        newGameView.removeFromParent()
    }
}
