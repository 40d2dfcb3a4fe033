package app.bridge;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.VirtualKeyboardHandler;

public final class KeyboardAwareLayout extends RelativeLayout {
    public KeyboardAwareLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        // Back key released, seen before the IME: closes any keyboard dialog as a user dismissal
        // and marks the keyboard hidden. The event is still passed on.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (VirtualKeyboardHandler.dialog != null) {
                GameApp.getInstance().runOnUiThread(new KeyboardHideRunnable(true, false));
            }
            VirtualKeyboardHandler.visible = false;
        }
        return super.dispatchKeyEventPreIme(keyEvent);
    }
}
