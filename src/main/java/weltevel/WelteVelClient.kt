/*
 * Obtains reCAPTCHA tokens for authentication events, gated by a remote-config flag. Construction
 * and update choose a site key from the production flag and, only when it changes, fetch a client
 * on GlobalScope into a shared field. execute maps the event to a reCAPTCHA action and returns a
 * Deferred completed with the token, or with null when the flag is off, no client has arrived, the
 * event is None, the request fails, or the timeout passes first.
 */
package weltevel

import android.content.Context
import app.ui.RemoteConfigKey
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import com.sellerex.id.SupercellId
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Recaptcha client for detecting bots during authentication.
 */
internal class WelteVelClient(
    val context: Context,
    productionScidEnabled: Boolean
) {
    /**
     * Set asynchronously once the client fetch succeeds; until then execute yields null.
     */
    private var recaptchaClient: RecaptchaClient? = null
    var siteKey: String = ""
        private set

    init {
        updateInternal(productionScidEnabled)
    }

    private fun updateInternal(productionScidEnabled: Boolean) {
        if (SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.ENABLE_RECAPTCHA).not()) {
            return
        }

        // The lock makes checking and assigning siteKey atomic, so concurrent calls with one flag
        // start a single fetch.
        synchronized(this) {
            val newSiteKey = when {
                !productionScidEnabled -> "YOUR_RECAPTCHA_BETA_SITE_KEY"
                else -> "YOUR_RECAPTCHA_SITE_KEY"
            }

            if (newSiteKey == siteKey) {
                return
            }

            siteKey = newSiteKey
        }

        // With no resolvable Application, no client is fetched and execute keeps returning null.
        context.application()?.let { application ->
            GlobalScope.launch {
                Recaptcha.getClient(application, siteKey)
                    .onSuccess { recaptchaClient = it }
                    .onFailure { it.toString() }
            }
        }
    }

    fun execute(eventType: BotEventType): Deferred<String?> {
        val deferredTokenResult = CompletableDeferred<String?>()

        if (!SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.ENABLE_RECAPTCHA) || recaptchaClient == null) {
            deferredTokenResult.complete(null) // Recaptcha is disabled or has no client yet
            return deferredTokenResult
        }

        val recaptchaAction = when (eventType) {
            BotEventType.Login -> RecaptchaAction.LOGIN
            BotEventType.Register -> RecaptchaAction.SIGNUP
            BotEventType.PinAuthentication -> RecaptchaAction.custom("pinAuthentication")
            BotEventType.None -> null
        }

        if (recaptchaAction == null) {
            deferredTokenResult.complete(null) // Recaptcha is disabled for this event type
            return deferredTokenResult
        }

        GlobalScope.launch {
            // The request runs beside the timeout, so the timeout counts from its start.
            launch {
                recaptchaClient?.execute(recaptchaAction)
                    ?.onSuccess { deferredTokenResult.complete(it) }
                    ?.onFailure {
                        it.toString()
                        deferredTokenResult.complete(null) // No Recaptcha token if it failed.
                    }
            }

            // An unset timeout defaults to 5000 ms; e.g. a request taking 7000 ms yields null at
            // 5000 ms, and its later complete call is ignored because a CompletableDeferred
            // completes only once.
            val timeoutMillis = SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.RECAPTCHA_TIMEOUT) ?: 5000L
            delay(timeoutMillis)
            if (!deferredTokenResult.isCompleted) {
                deferredTokenResult.complete(null) // No Recaptcha token if it timed out.
            }
        }

        return deferredTokenResult
    }

    /**
     * Refetches the client only when the production flag selects a different site key.
     */
    fun update(productionScidEnabled: Boolean) = updateInternal(productionScidEnabled)

    companion object
}
