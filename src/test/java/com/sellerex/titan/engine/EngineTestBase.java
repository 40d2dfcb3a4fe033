package com.sellerex.titan.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sellerex.titan.GameApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The game running with the engine stand-in in place of the native library: the launcher activity
 * is set up, and the bridge's natives reach EngineStandIn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineShadows.ShadowGameApp.class, EngineShadows.ShadowTitanWebView.class,
        EngineShadows.ShadowVirtualKeyboardHandler.class, EngineShadows.ShadowKakao.class,
        EngineShadows.ShadowLocationService.class, EngineShadows.ShadowMilalorManager.class})
public abstract class EngineTestBase {
    protected ActivityController<com.sellerex.brawlstars.GameApp> controller;
    protected GameApp app;

    @Before
    public void startGame() {
        EngineStandIn.reset();
        controller = Robolectric.buildActivity(com.sellerex.brawlstars.GameApp.class).setup();
        app = controller.get();
    }

    @After
    public void endGame() {
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    /** Runs what was posted to the UI thread and to the engine's thread, until both are idle. */
    protected void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(app.viewHandler.getLooper()).idle();
        }
    }

    /** Waits (up to 10 s) for work on other threads, running the UI and engine threads meanwhile. */
    protected void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
        idle();
    }
}
