/*
 * On focus change, shows or hides the soft keyboard for the PIN entry's edit text, then refreshes
 * the digits from the current text and focus. It moves the cursor to the end and forwards the
 * event, with the entry as source, to its focus listener if one is set.
 */
package com.sellerex.id.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

internal class PinEntryFocusListener(private val context: Context, private val pinEntryView: PinEntryView) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        with(context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
            if (hasFocus) {
                showSoftInput(pinEntryView.editText, 0)
            } else {
                hideSoftInputFromWindow(pinEntryView.editText.windowToken, 0)
            }
        }

        pinEntryView.updateDigits(pinEntryView.editText.text, hasFocus)
        pinEntryView.editText.setSelection(pinEntryView.editText.text.length)
        pinEntryView.focusListener?.onFocusChange(pinEntryView, hasFocus)
    }
}
