/*
 * Predicate that is true only when the given view is an EditText.
 */
package app.register.ui

import android.view.View
import android.widget.EditText

internal object IsEditTextMatcher : (View) -> Boolean {
	override fun invoke(view: View): Boolean {
		return view is EditText
	}
}
