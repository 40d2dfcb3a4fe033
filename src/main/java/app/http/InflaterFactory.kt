/*
 * Declares a hook that creates a View from a tag name, parent, context and attributes.
 */
package app.http

import android.content.Context
import android.util.AttributeSet
import android.view.View

interface InflaterFactory {
    fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View?
}
