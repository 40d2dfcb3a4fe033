/*
 * Fills the terms TextView with the register_terms_text string linked to the loaded URL; the weak
 * reference and view null checks skip this when the fragment or its view is gone.
 */
package app.register

import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import com.sellerex.id.R
import app.cache.setTextKeyLinkSpanned
import java.lang.ref.WeakReference

class TermsLinkAction(private val reference: WeakReference<RegisterEnterEmailFragment>): (String) -> Unit {
    override fun invoke(url: String) {
        reference.get()?.let {
            it.view?.findViewById<TextView?>(R.id.termsTextView)?.let { termsTextView ->
                termsTextView.setTextKeyLinkSpanned("register_terms_text", URLSpan(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
