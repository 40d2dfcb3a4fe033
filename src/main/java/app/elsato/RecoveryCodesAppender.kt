/*
 * Appends codesText to the builder when the key is exactly "codes"; any other key adds nothing.
 */
package app.elsato

import android.text.SpannableStringBuilder

class RecoveryCodesAppender(val codesText: String): (String, SpannableStringBuilder) -> Unit {
    override fun invoke(text: String, result: SpannableStringBuilder) {
        if (text == "codes") {
            result.append(codesText)
        }
    }
}
