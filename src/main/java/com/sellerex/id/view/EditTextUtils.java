/*
 * Excludes an EditText from autofill by marking it not important for autofill;
 * setImportantForAutofill needs API level 26 or higher.
 */
package com.sellerex.id.view;

import android.view.View;
import android.widget.EditText;

public final class EditTextUtils {
    public static void disableAutofill(EditText view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }
}
