/*
 * Resolves the PromiseCache entry named by the callback URI's query (key) and authority (package).
 * It uses the result extra, or an empty string when the extra is absent, as on timeout.
 */
package com.sellerex.id

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import whitelist.PromiseCache

class SharedDataReceiverBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val authority = intent.data?.authority
        val key = intent.data?.query
        if (authority == null || key == null) {
            return
        }
        val data = intent.getStringExtra("result") ?: ""
        PromiseCache.resolve(key, authority, data)
    }
}
