/*
 * Tells whether a TextView renders its text in all caps on any Android version.
 */
package app.ui

import android.os.Build
import android.widget.TextView

internal object AllCapsChecker {
    fun isAllCaps(textView: TextView): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textView.isAllCaps
        } else {
            // Before API 28, this compares the transformation method's class name instead.
            textView.transformationMethod?.javaClass?.canonicalName == "android.text.method.AllCapsTransformationMethod"
        }
    }
}
