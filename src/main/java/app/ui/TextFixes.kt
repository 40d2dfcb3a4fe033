package app.ui

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Annotation
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.sellerex.id.SupercellId

/**
 * [Regex] that detects Arabic words entered in the EditText
 *
 * Includes words with a space or ZWNJ between them
 */
private val arabicRegex =
    Regex("[\u0600-\u06FF]+([\u0020\u200C][\u0600-\u06FF]+)*", RegexOption.IGNORE_CASE)

/** When false, start/end gravity is replaced with left/right gravity */
private val fixesEnabled = true

/** Applies fixes to the [TextView] and returns it */
@SuppressLint("RtlHardcoded")
internal fun <T : TextView> T.applyFixes() = apply {
    if (!fixesEnabled) {
        // Gravity.START is LEFT plus the relative-direction bit, so the masked value equals START
        // only when both are set. The XOR clears them, and LEFT is then set on its own.
        if (gravity and (Gravity.START or Gravity.LEFT) == Gravity.START) {
            gravity = (gravity xor (Gravity.START or Gravity.LEFT)) or Gravity.LEFT
        }
        if (gravity and (Gravity.END or Gravity.RIGHT) == Gravity.END) {
            gravity = (gravity xor (Gravity.END or Gravity.RIGHT)) or Gravity.RIGHT
        }
    }

    // Each call adds another watcher, and applyTypeface calls this every time it runs.
    addTextChangedListener(object : TextWatcher{
        private var needsUppercase = false

        override fun afterTextChanged(editable: Editable?) {
            val text = editable ?: return
            // The whole-text annotation marks this Editable. Any call that finds it returns here,
            // including the call triggered by text.replace below.
            val shouldNotFormat =
                editable.getSpans(0, editable.length, Annotation::class.java)
                    .any { it.key == "SupercellIdApplyFixes" }
            if (shouldNotFormat) {
                return
            }
            val guard = Annotation("SupercellIdApplyFixes", "true")
            editable.setSpan(
                guard,
                0,
                editable.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            if (needsUppercase) {
                val uppercase =
                    text.toString().uppercase(SupercellId.sharedServices.configuration.locale)
                // Replacing only when the text differs avoids a needless edit.
                if (text.toString() != uppercase) {
                    text.replace(0, text.length, uppercase)
                }
            }

            // IntRange.last is inclusive while the span end is exclusive, hence the +1.
            arabicRegex.findAll(text).forEach {
                text.setSpan(
                    ArabicSpan(),
                    it.range.first, it.range.last + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            editable.removeSpan(guard)
        }

        override fun beforeTextChanged(
            charSequence: CharSequence?, start: Int, count: Int, after: Int,
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?, start: Int, before: Int, count: Int,
        ) {
            // Arabic text in an all-caps view turns off the all-caps transformation and uppercases
            // the characters themselves instead. needsUppercase is never reset.
            if (charSequence != null && charSequence.contains(arabicRegex)) {
                if (AllCapsChecker.isAllCaps(this@applyFixes)) {
                    isAllCaps = false
                    needsUppercase = true
                }
            }
        }
    })
}

/** Applies the specified font to the [TextView], and applies TextView-specific fixes */
internal fun <T : TextView> T.applyFont(font: Int) {
    // A null result from getFont is applied as is.
    applyTypeface(ResourcesCompat.getFont(context, font))
}

/**
 * Applies the specified [typeface] to the [TextView], and applies TextView-specific fixes
 *
 * @param typeface [Typeface] to apply to the view
 */
internal fun <T : TextView> T.applyTypeface(typeface: Typeface?) {
    this.typeface = typeface
    applyFixes()
}
