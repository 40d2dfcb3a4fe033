/*
 * Fills the privacy TextView with the register_privacy_text string linked to the loaded URL; the
 * weak reference and view null checks skip this when the fragment or its view is gone.
 */
package app.register

import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import com.sellerex.id.R
import app.cache.setTextKeyLinkSpanned
import java.lang.ref.WeakReference

class PrivacyLinkAction(private val reference: WeakReference<RegisterEnterEmailFragment>): (String) -> Unit {
    override fun invoke(url: String) {
        reference.get()?.let {
            it.view?.findViewById<TextView?>(R.id.privacyTextView)?.let { privacyTextView ->
                privacyTextView.setTextKeyLinkSpanned("register_privacy_text", URLSpan(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
