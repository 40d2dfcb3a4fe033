/*
 * Timer task that puts the reconnect delay back to 100 ms and clears the reset timer.
 */
package api

import java.util.TimerTask

internal class ResetDelayTask(
    private val owner: WebSocketClient
) : TimerTask() {
    override fun run() {
        owner.reconnectDelay = 100L
        owner.resetTimer?.cancel()
        owner.resetTimer = null
    }
}
