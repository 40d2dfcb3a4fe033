/*
 * Predicate that is true only for views that are EditText instances.
 */
package changeemail

import android.view.View
import android.widget.EditText

object IsEditTextPredicate : Function1<View, Boolean> {

    override fun invoke(view: View): Boolean {
        return view is EditText
    }
}
