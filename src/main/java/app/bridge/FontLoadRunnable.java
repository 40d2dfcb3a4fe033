/*
 * Applies a keyboard font to a KeyboardDialog's edit field. The font name is resolved to an asset
 * path through VirtualKeyboardHandler, and the Typeface is loaded from assets or reused from the
 * shared TypefaceCache map. The setTypeface call is then posted to the UI thread.
 */
package app.bridge;

import android.content.Context;
import android.graphics.Typeface;

import com.sellerex.titan.KeyboardDialog;
import com.sellerex.titan.VirtualKeyboardHandler;

import java.util.HashMap;

public final class FontLoadRunnable implements Runnable {
    public final KeyboardDialog dialog;
    public final String fontPath;

    public FontLoadRunnable(KeyboardDialog keyboardDialog, String fontName) {
        this.dialog = keyboardDialog;
        this.fontPath = fontName;
    }

    @Override
    public void run() {
        String resolvedPath = VirtualKeyboardHandler.getFontPath(this.fontPath);
        // A null, empty or whitespace-only path skips loading, so the field keeps its current
        // typeface.
        if (resolvedPath != null && resolvedPath.trim().length() > 0) {
            Context context = this.dialog.gameApp;
            HashMap typefaces = TypefaceCache.typefaces;
            Typeface typeface;
            if (typefaces.containsKey(resolvedPath)) {
                typeface = (Typeface) typefaces.get(resolvedPath);
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(), resolvedPath);
                // Cached under the resolved path, so later requests for the same path reuse this
                // Typeface instead of reading the asset again.
                typefaces.put(resolvedPath, typeface);
            }
            if (typeface != null) {
                final Typeface loaded = typeface;
                this.dialog.gameApp.runOnUiThread(new Runnable() {
                    public void run() {
                        FontLoadRunnable.this.dialog.editText.setTypeface(loaded);
                    }
                });
            }
        }
    }
}
