/*
 * Asks other whitelisted apps for a shared value stored under a key, and gathers their answers.
 * requestSharedData reads the whitelist and drops this app. It also drops any package whose
 * signing-certificate SHA-256, in the form toColonHex produces and validatePackage checks, does
 * not match. Each remaining package then gets an ordered broadcast carrying a PendingIntent back
 * to SharedDataReceiverBroadcastReceiver. Answers land in PromiseCache deferreds keyed by key and
 * package, and the result lists the non-empty answers.
 */
package com.sellerex.id

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import app.ui.always
import app.ui.then
import app.ui.thenAsync
import java.security.MessageDigest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import whitelist.PromiseCache
import whitelist.Whitelist

/**
 * Uppercase digits, so an expected hash matches only when written in uppercase colon form.
 */
private val HEX_DIGITS = "0123456789ABCDEF".toCharArray();

/**
 * Each byte takes two hex digits plus a colon except the last, hence size * 3 - 1 chars; bytes
 * 0x0A, 0xFF give "0A:FF" (5 chars). The array must be non-empty, since size 0 gives a length of
 * -1.
 */
fun ByteArray.toColonHex(): String {
    var retval = CharArray(size * 3 - 1);
    forEachIndexed { index, byte_ ->
        val value = byte_.toInt() and 0xFF
        retval[index * 3] = HEX_DIGITS[value / 16]
        retval[index * 3 + 1] = HEX_DIGITS[value % 16]
        if (index < size - 1) {
            retval[index * 3 + 2] = ':'
        }
    }

    return String(retval)
}

/**
 * Returns true if any signer certificate of the installed package hashes to expectedHash; a
 * missing package or any other lookup error ends in the catch and yields false.
 */
internal fun validatePackage(context: Context, id: String, expectedHash: String): Boolean {
    try {
        // API 28 and later read signers from signingInfo; older releases fall back to the
        // deprecated signatures field.
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfo(id, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.apkContentsSigners
        } else {
            @Suppress("DEPRECATION") context.packageManager.getPackageInfo(id, PackageManager.GET_SIGNATURES).signatures
        }

        for (signature in signatures) {
            val hash = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
                .toColonHex()
            if (hash == expectedHash) {
                return true
            }
        }
    } catch (exception: Exception) {
        exception.toString()
    }
    return false
}

fun Context.requestSharedData(key: String): Deferred<List<String>> {
    val whitelist = Whitelist.getInstance(this)
    return whitelist.whitelist.thenAsync { packages ->
        // Remove self from hash map
        val packageMap = mutableMapOf<String, String>()
        packages.forEach { (k, v) ->
            if (k != this.packageName) packageMap[k] = v
        }

        // Remove invalid packages from hash map
        val validPackageMap = mutableMapOf<String, String>()
        packageMap.forEach { (k, v) ->
            if (validatePackage(this, k, v)) validPackageMap[k] = v
        }

        // One deferred per validated package comes from PromiseCache, so the callback receiver can
        // later resolve it by key and package name.
        val responses =
            validPackageMap.mapValues { PromiseCache.getDeferredPromise(key, it.key) as CompletableDeferred }

        responses.forEach { (`package`, deferred) ->
            val action = "com.sellerex.id.GetSharedData"
            val intent = Intent(action)
            intent.setPackage(`package`)
            val callbackIntent = Intent(this, SharedDataReceiverBroadcastReceiver::class.java)
            // The package goes in the authority and the key in the query, which is where
            // SharedDataReceiverBroadcastReceiver reads them back. The differing data also keeps
            // each package's PendingIntent distinct despite the shared request code.
            callbackIntent.data = Uri.Builder().authority(`package`).query(key).build()

            val requestId = 1
            val sender = PendingIntent.getBroadcast(
                this,
                requestId,
                callbackIntent,
                // The answering app fills in the "result" extra, so the intent must stay mutable
                // (API 31+ requires an explicit mutability flag).
                PendingIntent.FLAG_ONE_SHOT or
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            )
            intent.putExtra("sender", sender)

            intent.putExtra("key", key)
            this.sendOrderedBroadcast(
                intent,
                null,
                object : BroadcastReceiver() {
                    // This final receiver runs after the ordered broadcast finishes. A second
                    // later it fires the one-shot callback itself, ignoring the exception thrown
                    // if the target already used it. It then completes the deferred with an empty
                    // string, which has no effect if an answer already arrived.
                    override fun onReceive(context: Context?, intent: Intent?) {
                        // Complete with an empty result if the target app never answered
                        GlobalScope.launch {
                            delay(1000)
                            try {
                                sender.send()
                            } catch (e: Exception) {
                            }
                            deferred.complete("")
                        }
                    }
                },
                null,
                0,
                null,
                null
            )
        }

        // Waits for every package's deferred, keeps only non-empty answers, and clears the key's
        // cache entries in the always step.
        GlobalScope.async { responses.values.awaitAll() }
            .then {
                it.filter { str -> str.isNotEmpty() }
            }
            .always {
                PromiseCache.clear(key)
            }
    }
}
