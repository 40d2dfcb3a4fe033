/*
 * Shared factory function that builds a new SecurePrefs for each context and preference name.
 */
package app.ui

import android.content.Context

internal object ScopedResourceFactory : Function2<Context, String, SecurePrefs> {
    public override operator fun invoke(context: Context, preferenceName: String): SecurePrefs {
        return SecurePrefs(context, preferenceName)
    }
}
