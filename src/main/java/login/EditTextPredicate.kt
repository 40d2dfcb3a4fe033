/*
 * A function object that is true only when the given view is an EditText.
 */
package login

import android.view.View
import android.widget.EditText

internal object EditTextPredicate : (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        return view is EditText
    }
}
