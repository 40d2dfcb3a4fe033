/*
 * Keeps the digit boxes in step with the hidden field after every edit and passes the new text to
 * the pin listener. When the text reaches full length while the field has focus, the watcher hides
 * the keyboard and drops focus.
 */
package com.sellerex.id.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager

internal class TextChangeWatcher(
    private val context: Context,
    private val pinEntryView: PinEntryView
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * The boxes update before the listener runs; the listener is called on every change, complete
     * or not.
     */
    override fun afterTextChanged(editable: Editable?) {
        pinEntryView.updateDigits(editable, pinEntryView.editText.hasFocus())
        if ((editable?.length ?: 0) == pinEntryView.digits) {
            if (pinEntryView.editText.hasFocus()) {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    pinEntryView.editText.windowToken,
                    0
                )
                pinEntryView.editText.clearFocus()
                // The field stays unfocusable until the posted runnable runs, so it cannot take
                // focus again right after clearFocus.
                pinEntryView.editText.isFocusable = false
                // Make the field focusable again once the keyboard has been dismissed
                pinEntryView.editText.post {
                    pinEntryView.editText.isFocusable = true
                    pinEntryView.editText.isFocusableInTouchMode = true
                }
            }
        }
        pinEntryView.pinChangedListener?.invoke(pinEntryView, pinEntryView.editText.text)
    }

}
