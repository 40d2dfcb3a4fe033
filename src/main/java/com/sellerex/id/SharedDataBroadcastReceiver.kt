package com.sellerex.id

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ui.SharedDataStore
import app.ui.fail
import app.ui.success
import whitelist.Whitelist

/**
 * Broadcast receiver for retrieving data from the shared data store.
 *
 * Only whitelisted apps whose package passes validation get the data.
 * The reply is sent through the sender PendingIntent; when data is
 * found for the key, the sent Intent carries it in the 'result' extra.
 */
class SharedDataBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // First, pick sender PendingIntent.
            val sender = intent.getParcelableExtra("sender") as PendingIntent?
                    ?: return

            // Then, read key
            val key = intent.getStringExtra("key")

            sender.toString()

            // And then handle everything finally...
            val creatorPackage = sender.creatorPackage
            // Without a creator package the sender cannot be checked against the whitelist. It
            // still gets a reply, but with no data.
            if (creatorPackage == null) {
                sender.send()
                return
            }

            // The reply is sent once the whitelist resolves. Every branch, including a failed
            // lookup, sends the reply exactly once, so the caller always hears back.
            Whitelist.getInstance(context).whitelist.success { whitelist: Map<String, String> ->
                val signature = whitelist[creatorPackage]
                // Data is returned only when the package is whitelisted, passes signature
                // validation and a key was given.
                if (signature != null && validatePackage(context, creatorPackage, signature) && key != null) {
                    val data = SharedDataStore.getInstance(context).getString(key)
                    if (data != null) {
                        val senderResult = Intent()
                        senderResult.putExtra("result", data)
                        sender.send(context, 0, senderResult)
                    } else {
                        // If the key has no stored value, the reply is sent without a 'result'
                        // extra, which is how the caller can tell it is missing.
                        sender.send()
                    }
                    return@success
                }
                sender.send()
            }.fail {
                sender.send()
            }
        } catch (e: Exception) {
        }
    }
}
