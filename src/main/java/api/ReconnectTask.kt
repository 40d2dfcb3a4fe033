/*
 * Timer task that doubles the client's reconnect delay, clamped to 100–10000 ms, clears its
 * reconnect timer and, while still online, restarts the connection.
 */
package api

import java.util.TimerTask

internal class ReconnectTask(
    private val owner: WebSocketClient
) : TimerTask() {
    override fun run() {
        owner.reconnectDelay = owner.reconnectDelay.times(2).coerceIn(100L, 10000L)
        owner.reconnectTimer?.cancel()
        owner.reconnectTimer = null
        if (owner.online) {
            owner.disconnect()
            owner.connect()
        }
    }
}
