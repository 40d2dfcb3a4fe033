/*
 * Matches a view only when it is an EditText.
 */
package app.elsato

import android.view.View
import android.widget.EditText

object IsEditTextPredicate: Function1<View, Boolean> {
    override fun invoke(view: View): Boolean = view is EditText
}
