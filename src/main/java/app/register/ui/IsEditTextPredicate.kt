/*
 * Function object returning true exactly for views that are EditText instances.
 */
package app.register.ui

import android.view.View
import android.widget.EditText

internal object IsEditTextPredicate : (View) -> Boolean {
	override fun invoke(view: View): Boolean {
		return view is EditText
	}
}
