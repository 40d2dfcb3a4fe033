/*
 * Opens the game's KeyboardDialog from the engine and checks that typing, the Done action and
 * hiding all pass between the dialog and the engine. It also checks a field that drops non-ASCII
 * input.
 */
package com.sellerex.titan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import com.sellerex.titan.KeyboardDialog;
import com.sellerex.titan.VirtualKeyboardHandler;

import org.junit.Test;

/** The engine opens the keyboard; typing and OK come back to it. */
public class KeyboardTest extends EngineTestBase {
    @Test
    public void typedTextAndOkReachEngine() {
        // The recorded getFontPath call carries the text given here as its argument.
        EngineStandIn.showKeyboard(true, "Bob", 12, true);
        idle();
        KeyboardDialog dialog = VirtualKeyboardHandler.dialog;
        assertTrue(dialog.isShowing());
        assertTrue(VirtualKeyboardHandler.visible);
        assertEquals(EngineStandIn.receivedOf("VirtualKeyboardHandler.getFontPath").toString(), "[VirtualKeyboardHandler.getFontPath Bob]");

        dialog.editText.setText("Bobby");
        idle();
        assertTrue(EngineStandIn.receivedOf("VirtualKeyboardHandler.inputTextChanged").contains("VirtualKeyboardHandler.inputTextChanged Bobby"));

        // IME_ACTION_DONE is the action that reaches inputOkPressed, which must be recorded once.
        dialog.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(1, EngineStandIn.receivedOf("VirtualKeyboardHandler.inputOkPressed").size());

        EngineStandIn.hideKeyboard();
        idle();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void asciiOnlyFieldDropsNonAsciiInput() {
        EngineStandIn.showKeyboard(true, "", 12, true);
        idle();
        KeyboardDialog dialog = VirtualKeyboardHandler.dialog;
        // Appended text goes through the field's filter too: é is dropped and abc is kept.
        dialog.editText.append("é");
        dialog.editText.append("abc");
        assertEquals("abc", dialog.editText.getText().toString());
    }
}
