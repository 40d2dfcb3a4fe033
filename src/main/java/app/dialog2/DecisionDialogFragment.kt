/*
 * A two-button confirm dialog. A chained Builder collects a title key, OK and cancel keys, an
 * optional text key and optional replacement pairs, and build() packs them into the fragment
 * arguments under fixed names. Once the view exists, both buttons get a ConfirmButtonClickListener
 * with different codes so the choice can be told apart.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton

class DecisionDialogFragment : ConfirmDialogFragment() {

    var onDecisionListener: ((DecisionDialogFragment, DialogButton) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cancel passes DEFAULT_REQUEST_CODE (0) and OK passes DEFAULT_REQUEST_CODE + 1 (1), so
        // each button reports its own code.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener(
            ConfirmButtonClickListener(this, DEFAULT_REQUEST_CODE)
        )
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener(
            ConfirmButtonClickListener(this, DEFAULT_REQUEST_CODE + 1)
        )
    }

    class Builder(
        private val titleKey: String,
        private val okButtonKey: String,
        private val cancelButtonKey: String
    ) {

        private var titleReplacement: Pair<String, String>? = null

        private var textReplacement: Pair<String, String>? = null
        private var textKey: String? = null

        fun build(): DecisionDialogFragment {
            val dialog = DecisionDialogFragment()

            // Any arguments Bundle already on the fragment is reused; otherwise a fresh one is
            // made.
            val arguments = dialog.arguments ?: Bundle()
            arguments.putString("titleKey", titleKey)
            arguments.putString("textKey", textKey)
            arguments.putString("okButtonKey", okButtonKey)
            arguments.putString("cancelButtonKey", cancelButtonKey)
            // A replacement pair is stored as a two-element list [first, second]; with no pair
            // set, null is stored under the key.
            arguments.putStringArrayList("titleStringKey", titleReplacement?.let { arrayListOf(it.first, it.second) })
            arguments.putStringArrayList("textStringKey", textReplacement?.let { arrayListOf(it.first, it.second) })
            dialog.arguments = arguments

            return dialog
        }

        /**
         * Each setter returns the builder itself, so calls can be chained before build().
         */
        fun titleReplacement(titleReplacement: Pair<String, String>) = this.apply { this.titleReplacement = titleReplacement }
        fun textReplacement(textReplacement: Pair<String, String>) = this.apply { this.textReplacement = textReplacement }

        fun textKey(textKey: String) = this.apply { this.textKey = textKey }
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
