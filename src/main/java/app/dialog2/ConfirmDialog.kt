/*
 * Confirmation dialog built from localization keys. The Builder collects the title, text and
 * button keys, optional replacement pairs and a destructive flag, then writes them into the
 * fragment's arguments bundle under fixed string keys.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import com.teltarix.web.ActionClickListener

/**
 * Only the OK button gets a listener here: it runs onConfirmListener and closes the dialog.
 */
class ConfirmDialog : ConfirmDialogFragment() {

    /**
     * Receives the dialog itself, so the listener can act on it without capturing it.
     */
    var onConfirmListener: ((ConfirmDialog) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The OK button exists only after the view is created, so its listener is attached here,
        // once super has set up the view.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener(ActionClickListener(this, 1))
    }

    /**
     * The title, OK and cancel keys are required. The text key, the replacements and the
     * destructive flag are optional and default to null, null and false.
     */
    internal class Builder(
        private val titleKey: String,
        private val okButtonKey: String,
        private val cancelButtonKey: String
    ) {
        private var textKey: String? = null
        private var titleReplacement: Pair<String, String>? = null
        private var textReplacement: Pair<String, String>? = null
        private var destructive = false

        fun textKey(textKey: String): Builder {
            this.textKey = textKey
            return this
        }

        fun titleReplacement(titleReplacement: Pair<String, String>): Builder {
            this.titleReplacement = titleReplacement
            return this
        }

        fun textReplacement(textReplacement: Pair<String, String>): Builder {
            this.textReplacement = textReplacement
            return this
        }

        fun destructive(destructive: Boolean): Builder {
            this.destructive = destructive
            return this
        }

        fun build() = ConfirmDialog().apply {
            // A new ConfirmDialog has no arguments yet, so a fresh Bundle is used. If textKey was
            // never set, it is stored as null.
            arguments = (arguments ?: Bundle()).apply {
                putString("titleKey", titleKey)
                putString("textKey", textKey)
                putString("okButtonKey", okButtonKey)
                putString("cancelButtonKey", cancelButtonKey)
                // Each replacement pair becomes a two-item list [first, second], or a null entry
                // when no pair was given.
                putStringArrayList("titleStringKey", titleReplacement?.let {
                    arrayListOf(it.first, it.second)
                })
                putStringArrayList("textStringKey", textReplacement?.let {
                    arrayListOf(it.first, it.second)
                })
                putBoolean("destructiveKey", destructive)
            }
        }
    }
}
