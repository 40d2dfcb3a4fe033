package app.cache

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

/**
 * Binds inflated views to remote assets named in their XML: `app:textKey` and `app:hintKey` on
 * text views, `app:srcKey` on image views, through setTextKey, setHintKey and setSrcKey, so the
 * text or image follows the downloaded localizations and assets. Views without these attributes
 * pass unchanged.
 */
class RemoteAssetsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val result = chain.proceed(chain.request())
        val attrs = result.attrs ?: return result
        when (val view = result.view) {
            is EditText -> {
                attrs.getAttributeValue(APP_NAMESPACE, "textKey")?.let { view.setTextKey(it) }
                attrs.getAttributeValue(APP_NAMESPACE, "hintKey")?.let { view.setHintKey(it) }
            }
            is TextView -> attrs.getAttributeValue(APP_NAMESPACE, "textKey")?.let { view.setTextKey(it) }
            is ImageView -> attrs.getAttributeValue(APP_NAMESPACE, "srcKey")?.let { view.setSrcKey(it) }
        }
        return result
    }

    private companion object {
        const val APP_NAMESPACE = "http://schemas.android.com/apk/res-auto"
    }
}
