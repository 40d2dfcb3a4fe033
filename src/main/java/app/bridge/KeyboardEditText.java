/*
 * Edit field for the on-screen keyboard dialog that relays user edits to native code. Text
 * changes, selection changes and the Done action are each wrapped in a small Runnable and posted
 * through GameApp.runOnView to the matching VirtualKeyboardHandler call. Text coming from native
 * code enters through setTextFromCPP, which raises settingText so the text watcher does not echo
 * it back. On regaining window focus, the field reshows the keyboard if it was visible and has
 * GameApp refresh focus and UI flags.
 */
package app.bridge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.VirtualKeyboardHandler;

public final class KeyboardEditText extends EditText {
    /**
     * Shared single instance; it holds no state, so every Done press can reuse it.
     */
    public static final OkPressedRunnable okAction = new OkPressedRunnable();
    /**
     * True only while setTextFromCPP replaces the text, which runs the watcher synchronously;
     * afterTextChanged checks it to skip the native callback.
     */
    public boolean settingText;

    static final class EditorActionListener implements OnEditorActionListener {
        EditorActionListener() {
        }

        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Returning false lets the default handling continue.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                GameApp.getInstance().runOnView(KeyboardEditText.okAction);
            }
            return false;
        }
    }

    static final class OkPressedRunnable implements Runnable {
        OkPressedRunnable() {
        }

        public void run() {
            VirtualKeyboardHandler.inputOkPressed();
        }
    }

    static final class SelectionChangedRunnable implements Runnable {
        private final int start;
        private final int end;

        SelectionChangedRunnable(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public void run() {
            VirtualKeyboardHandler.inputSelectionChanged(this.start, this.end);
        }
    }

    static final class TextChangedRunnable implements Runnable {
        private final String text;

        TextChangedRunnable(String text) {
            this.text = text;
        }

        public void run() {
            VirtualKeyboardHandler.inputTextChanged(this.text);
        }
    }

    public KeyboardEditText(Context context) {
        super(context);
        setOnEditorActionListener(new EditorActionListener());
        addTextChangedListener(new TextWatcher() {
            // Text as it was before the edit, saved in beforeTextChanged, so an edit that leaves
            // the string unchanged sends nothing.
            private String lastText = "";

            public void afterTextChanged(Editable editable) {
                String current = editable.toString();
                if (!current.equals(this.lastText)) {
                    if (!KeyboardEditText.this.settingText) {
                        GameApp.getInstance().runOnView(new TextChangedRunnable(current));
                    }
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                this.lastText = charSequence.toString();
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    @Override
    public final void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        GameApp instance = GameApp.getInstance();
        CharSequence text = getText();
        int endCount = 0;
        // Selection offsets are passed on as code point counts, not UTF-16 indices.
        String beforeStart = text.subSequence(0, selStart).toString();
        int length = beforeStart.length();
        int index = 0;
        int startCount = 0;
        // Example: with text "a😀b" and the cursor after the emoji, selStart is 3 in UTF-16 units;
        // the loop steps by 1 then 2 units and counts 2 code points, so 2 is sent.
        while (index < length) {
            index += Character.charCount(beforeStart.codePointAt(index));
            startCount++;
        }
        // A collapsed selection reuses the start count instead of counting the same prefix again.
        if (selEnd == selStart) {
            endCount = startCount;
        } else {
            String beforeEnd = text.subSequence(0, selEnd).toString();
            int length2 = beforeEnd.length();
            int index2 = 0;
            while (index2 < length2) {
                index2 += Character.charCount(beforeEnd.codePointAt(index2));
                endCount++;
            }
        }
        instance.runOnView(new SelectionChangedRunnable(startCount, endCount));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only gaining window focus is handled; losing it does nothing here.
        if (hasWindowFocus) {
            boolean keyboardVisible = VirtualKeyboardHandler.visible;
            if (hasFocus() && keyboardVisible) {
                VirtualKeyboardHandler.showKeyboard();
            }
            GameApp instance = GameApp.getInstance();
            // When getInstance gives null, the focus and UI-flag refresh is skipped and only the
            // keyboard step above runs.
            if (instance != null) {
                instance.handleFocusGained();
                VirtualKeyboardHandler.updateUIFlags();
            }
        }
    }

    /**
     * Replaces the whole text rather than inserting. The watcher still runs, but while settingText
     * is true it posts nothing.
     */
    public void setTextFromCPP(String text) {
        this.settingText = true;
        Editable editableText = getEditableText();
        editableText.replace(0, editableText.length(), text);
        this.settingText = false;
    }
}
