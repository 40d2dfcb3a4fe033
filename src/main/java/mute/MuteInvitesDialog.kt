/*
 * Fills in the mute dialog's texts by key and gives each of three duration rows a click that
 * records and applies its length in seconds; cancel closes without muting.
 */
package mute

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.cache.setTextKey
import app.dialog2.WindowClientDialog
import com.sellerex.id.R
import com.sellerex.id.SupercellId

/**
 * Mute invites to play for a while: the chosen time goes to the notification queue, which holds
 * invite notifications back until then.
 */
class MuteInvitesDialog(activity: Activity) : WindowClientDialog(activity, R.style.SupercellIdNonModalDialog) {

    /**
     * Row ids paired with their mute length in seconds: 3600, 28800 and 86400.
     */
    private val durations = listOf(
            R.id.mute_one_hour to 3600L,
            R.id.mute_eight_hours to 8 * 3600L,
            R.id.mute_one_day to 24 * 3600L)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_mute_invites)
        findViewById<TextView>(R.id.titleTextView)?.setTextKey("ingame_invite_to_play_mute_heading")
        // zip pairs the text keys with the durations by position, so the first key labels the
        // one-hour row; a key without a matching duration would be dropped.
        listOf("ingame_invite_to_play_mute_1_hour", "ingame_invite_to_play_mute_8_hours", "ingame_invite_to_play_mute_24_hours")
                .zip(durations)
                .forEach { (key, duration) ->
                    findViewById<TextView>(duration.first)?.run {
                        setTextKey(key)
                        setOnClickListener { mute(duration.second) }
                    }
                }
        findViewById<TextView>(R.id.cancelButton)?.run {
            setTextKey("ingame_invite_to_play_mute_cancel")
            setOnClickListener { dismiss() }
        }
    }

    private fun mute(seconds: Long) {
        // Integer division gives the hours label for analytics, e.g. 28800 seconds is sent as
        // "8h".
        SupercellId.sharedServices.analytics.trackEvent("Mute Invites", "click", "${seconds / 3600}h")
        SupercellId.sharedServices.notificationQueue.mute(seconds)
        dismiss()
    }
}
