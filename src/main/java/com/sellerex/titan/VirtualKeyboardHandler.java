/*
 * Connects native code to an Android soft keyboard hosted in a KeyboardDialog. Native code calls
 * the static show, hide, set-text and filter methods here. Each of these posts its UI work to the
 * UI thread, so callers need not be on it. Settings given when no dialog exists are kept in static
 * fields: pendingEditVisible and pendingText here, KeyboardDialog.filtersToSet and textToSet
 * there. The native methods declared here carry text, selection, OK, dismissal and keyboard-size
 * events back to native code.
 */
package com.sellerex.titan;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bridge.FontLoadRunnable;
import app.bridge.KeyboardHideRunnable;
import app.bridge.TextFromCppRunnable;

import java.io.UnsupportedEncodingException;

public class VirtualKeyboardHandler {
    /**
     * These hold the last arguments given to showKeyboard(boolean, String), and the no-argument
     * overload replays them.
     */
    public static boolean pendingEditVisible;
    public static String pendingText;

    /**
     * showKeyboard reuses this dialog while it is still showing and replaces it otherwise.
     * updateUIFlags also reads it.
     */
    public static KeyboardDialog dialog;
    /**
     * Set to true at the end of the posted show and to false at once by hideKeyboard. It can
     * therefore read false before the posted hide has run, and true only after the show has run.
     */
    public static boolean visible;

    public static native void inputTextChanged(String newText);

    public static native void inputSelectionChanged(int selStart, int selEnd);

    public static native void inputOkPressed();

    public static native void inputKeyboardDismissed();

    public static native void keyboardSizeChanged(float width, float height);

    public static native String getFontPath(String fontName);

    public static void showKeyboard() {
        showKeyboard(pendingEditVisible, pendingText);
    }

    /**
     * Records the arguments, then on the UI thread reuses or creates the dialog and lays it out in
     * one of two modes. One mode has a styled edit field with an OK check-mark button along the
     * bottom. The other has a 1-pixel unstyled field and button.
     */
    public static void showKeyboard(final boolean editVisible, final String text) {
        final GameApp gameApp = GameApp.getInstance();
        pendingEditVisible = editVisible;
        pendingText = text;
        gameApp.runOnUiThread(new Runnable() {
            public void run() {
                // A null dialog, or one that is no longer showing, is replaced with a fresh
                // KeyboardDialog before it is configured.
                if (dialog == null || !dialog.isShowing() || !dialog.isShowing()) {
                    dialog = new KeyboardDialog(gameApp);
                }
                KeyboardDialog keyboardDialog = dialog;
                keyboardDialog.updateUIFlags();
                if (editVisible) {
                    keyboardDialog.editText.setBackgroundResource(R.drawable.edit_text_style);
                    keyboardDialog.editText.setTextAppearance(keyboardDialog.gameApp, R.style.largeEdittextText);
                    keyboardDialog.editText.setWidth(keyboardDialog.editWidth);
                    keyboardDialog.editText.setTypeface(keyboardDialog.typeface);
                    int horizontalPadding = KeyboardDialog.dpToPx(8);
                    int verticalPadding = KeyboardDialog.dpToPx(6);
                    keyboardDialog.editText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    // Font loading is posted only for text with non-whitespace content. Null,
                    // empty or blank text skips it.
                    if (text != null && text.trim().length() > 0) {
                        keyboardDialog.gameApp.runOnView(new FontLoadRunnable(keyboardDialog, text));
                    }
                    int buttonPadding = KeyboardDialog.dpToPx(14);
                    keyboardDialog.okButton.setBackgroundResource(R.drawable.edit_text_style);
                    keyboardDialog.okButton.setText("\u2714");
                    keyboardDialog.okButton.setPadding(buttonPadding, 0, buttonPadding, 0);
                    int buttonMargin = KeyboardDialog.dpToPx(2);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(buttonMargin, 0, 0, 0);
                    RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    editParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    // The edit field stretches to the start edge of the OK button, and the button
                    // sits in the bottom end corner.
                    editParams.addRule(RelativeLayout.START_OF, keyboardDialog.okButton.getId());
                    keyboardDialog.okButton.setLayoutParams(buttonParams);
                    // Copies the edit field's current height. Before the field has been laid out,
                    // View.getHeight returns 0.
                    keyboardDialog.okButton.setHeight(keyboardDialog.editText.getHeight());
                    keyboardDialog.editText.setLayoutParams(editParams);
                } else {
                    // keep the edit field for input, but make it and the button invisible
                    keyboardDialog.okButton.setBackgroundDrawable(null);
                    keyboardDialog.okButton.setText("");
                    keyboardDialog.okButton.setHeight(1);
                    keyboardDialog.editText.setBackgroundDrawable(null);
                    keyboardDialog.editText.setTextAppearance(keyboardDialog.gameApp, R.style.invisibleText);
                    keyboardDialog.editText.setWidth(1);
                    RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    editParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    keyboardDialog.editText.setLayoutParams(editParams);
                }
                // Adjust-resize is set before show(). After show(), the mode is set to
                // state-visible to ask for the keyboard, and then focus is moved to the edit
                // field.
                keyboardDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                keyboardDialog.show();
                keyboardDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                keyboardDialog.editText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) keyboardDialog.gameApp.getSystemService(Context.INPUT_METHOD_SERVICE);
                // On API 33 and above, a single showSoftInput call targets the edit field. Below
                // that, a plain request on the layout is tried first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    inputMethodManager.showSoftInput(keyboardDialog.editText, 0);
                } else if (!inputMethodManager.showSoftInput(keyboardDialog.layout, 0)
                        && !inputMethodManager.showSoftInput(keyboardDialog.editText, InputMethodManager.SHOW_FORCED)) {
                    // before API 33, fall back to a forced request and then to toggling the keyboard
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                visible = true;
            }
        });
    }

    /**
     * The hide is posted only if a dialog has ever been created, but visible is cleared in either
     * case.
     */
    public static void hideKeyboard() {
        if (dialog != null) {
            final GameApp gameApp = GameApp.getInstance();
            gameApp.runOnUiThread(new KeyboardHideRunnable(false, true));
        }
        visible = false;
    }

    /**
     * Builds the edit field's filters: a LengthFilter first when maxLength is zero or more, then
     * the non-ASCII filter when asciiOnly is 0. For example, maxLength 10 with asciiOnly 0 gives
     * two filters plus IME_FLAG_FORCE_ASCII. maxLength -1 with asciiOnly 1 gives an empty array,
     * which clears any earlier filters on a live field.
     */
    public static void setMaxTextLength(int maxLength, int asciiOnly) {
        int numFilters = 0;
        if (asciiOnly == 0) {
            numFilters = 1;
        }
        // The array holds 0, 1 or 2 filters. offset then places the ASCII filter at index 1 after
        // a length filter, or at index 0 when there is none.
        InputFilter[] newInputFilters = new InputFilter[maxLength >= 0 ? numFilters + 1 : numFilters];
        int offset = 0;
        if (maxLength >= 0) {
            newInputFilters[0] = new InputFilter.LengthFilter(maxLength);
            offset = 1;
        }
        int newImeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE;
        if (asciiOnly == 0) {
            newInputFilters[offset] = nonAsciiFilter;
            newImeOptions |= EditorInfo.IME_FLAG_FORCE_ASCII;
        }
        // The array is kept in KeyboardDialog.filtersToSet even when no dialog instance exists. It
        // is also applied straight away to a live edit field.
        KeyboardDialog.filtersToSet = newInputFilters;
        KeyboardDialog current = KeyboardDialog.s_instance;
        if (current != null) {
            TextView editText = current.editText;
            if (editText != null) {
                editText.setFilters(newInputFilters);
            }
        }
        KeyboardDialog.setImeOptions(newImeOptions);
    }

    public static final NonAsciiFilter nonAsciiFilter = new NonAsciiFilter();

    // rejects any input that contains a character outside the ASCII range
    public static class NonAsciiFilter implements InputFilter {
        /**
         * Checks only the inserted range from start to end. If any char there is 128 or above, the
         * whole insertion becomes "". Returning null accepts the input unchanged.
         */
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (source.charAt(i) >= 128) {
                    return "";
                }
            }
            return null;
        }
    }

    public static float getKeyboardSize(int size) {
        return KeyboardDialog.getKeyboardSize(size);
    }

    /**
     * Decodes UTF-8 bytes from native code. If a dialog instance exists, the text is applied on
     * the UI thread; otherwise it is stored in KeyboardDialog.textToSet.
     */
    public static void setText(byte[] utf8) {
        final String text;
        try {
            text = new String(utf8, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The exception is reported and the text is dropped, so neither the dialog nor
            // textToSet changes.
            GameApp.debuggerException(e);
            return;
        }
        if (KeyboardDialog.s_instance != null) {
            GameApp gameApp = GameApp.getInstance();
            if (gameApp != null) {
                gameApp.runOnUiThread(new TextFromCppRunnable(text));
            }
        } else {
            KeyboardDialog.textToSet = text;
        }
    }

    // trigger an UI flags update on the current active Edittext
    public static void updateUIFlags() {
        // Reads the static field once into a local, so the null check and the call use the same
        // reference.
        KeyboardDialog current = dialog;
        if (current != null) {
            current.updateUIFlags();
        }
    }

}
