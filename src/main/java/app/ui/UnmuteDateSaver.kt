/*
 * Persists the owner's mute-until date in private NotificationQueue preferences, writing null when
 * that date is missing or already past.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import java.util.Date

internal class UnmuteDateSaver(private val owner: NotificationQueue): () -> SharedPreferences.Editor {
    override fun invoke(): SharedPreferences.Editor {
        val edit = owner.context.
                getSharedPreferences("NotificationQueue", Context.MODE_PRIVATE).edit()
        // Only a mute date still in the future is stored
        edit.putDate("unmuteData",
                owner.muteUntil.let { d ->
                    if (d == null || !d.after(Date()))
                        null
                    else
                        d
                })
        // apply writes asynchronously, so the returned editor has already been applied.
        edit.apply()
        return edit
    }
}
