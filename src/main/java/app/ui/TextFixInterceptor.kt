/*
 * Inflation interceptor that lets inflation proceed, then replaces an inflated TextView with its
 * applyFixes result.
 */
package app.ui

import android.widget.TextView
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

object TextFixInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val response = chain.proceed(chain.request())
        val builder = response.toBuilder()
        // Other views, or a null fix result, keep the inflated view.
        val view = (response.view as? TextView)?.applyFixes() ?: response.view
        return builder.view(view).build()
    }
}
