/*
 * Delivers text from native code to the keyboard field. If a dialog with an edit field exists, the
 * text is written at once through setTextFromCPP; otherwise it is stored in the static
 * KeyboardDialog.textToSet instead.
 */
package app.bridge;

import com.sellerex.titan.KeyboardDialog;

public final class TextFromCppRunnable implements Runnable {
    public final String text;

    public TextFromCppRunnable(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        KeyboardEditText keyboardEditText;
        KeyboardDialog keyboardDialog = KeyboardDialog.s_instance;
        if (!(keyboardDialog == null || (keyboardEditText = keyboardDialog.editText) == null)) {
            keyboardEditText.setTextFromCPP(this.text);
            return;
        }
        KeyboardDialog.textToSet = this.text;
    }
}
