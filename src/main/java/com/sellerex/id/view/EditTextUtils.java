package com.sellerex.id.view;

import android.widget.EditText;

/**
 * setImportantForAutofill exists only from API level 26, so callers must run on that level or
 * higher.
 */
public final class EditTextUtils {
    // 2 is View.IMPORTANT_FOR_AUTOFILL_NO
    public static void disableAutofill(EditText view) {
        view.setImportantForAutofill(2);
    }
}
