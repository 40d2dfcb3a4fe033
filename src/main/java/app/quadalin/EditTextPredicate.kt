/*
 * Predicate object that returns true only for views that are EditText instances.
 */
package app.quadalin

import android.view.View
import android.widget.EditText

object EditTextPredicate: (View) -> Boolean {
    override fun invoke(v: View) = v is EditText
}
