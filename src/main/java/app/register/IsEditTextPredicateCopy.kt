/*
 * Returns true exactly when the checked view is an EditText.
 */
package app.register

import android.view.View
import android.widget.EditText

object IsEditTextPredicateCopy : (View)->Boolean {
    override fun invoke(view: View): Boolean {
        return view is EditText
    }
}
