/*
 * Predicate that is true only when the view is an EditText.
 */
package app.register

import android.view.View
import android.widget.EditText

object IsEditTextPredicate : (View)->Boolean {
    override fun invoke(view: View): Boolean {
        return view is EditText
    }
}
