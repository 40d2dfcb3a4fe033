/*
 * Checks that the launcher activity sends a touch to nOnTouchEvent and a display cutout's safe
 * insets to setSafeMargins, reading both back from the EngineStandIn records.
 */
package com.sellerex.titan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.os.SystemClock;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.WindowInsets;

import com.sellerex.titan.GameApp;

import org.junit.Test;

import java.util.Collections;

/** With the engine's library loaded, touches and the display cutout's safe insets reach the engine. */
public class GameActivityTest extends EngineTestBase {
    @Test
    public void forwardsTouchesAndSafeMarginsToEngine() {
        assertTrue(GameApp.isNativeLibraryLoaded());
        assertTrue(GameApp.getInstance() == app);

        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN is 0, so the record reads type 0, then x 10, y 20 and pointer id 0.
        app.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        assertEquals(Collections.singletonList("GameApp.nOnTouchEvent 0 10 20 0"), EngineStandIn.receivedOf("GameApp.nOnTouchEvent"));

        // Only the top safe inset is set, to 80. setSafeMargins takes bottom first, so 80 appears
        // as the second value.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null);
        WindowInsets insets = new WindowInsets.Builder().setDisplayCutout(cutout).build();
        app.getWindow().getDecorView().dispatchApplyWindowInsets(insets);
        idle();
        assertEquals(Collections.singletonList("GameApp.setSafeMargins 0 80 0 0"), EngineStandIn.receivedOf("GameApp.setSafeMargins"));
    }
}
