/*
 * Resolves the package's launch intent, checks that it names GameApp, and starts that activity
 * under Robolectric. An alert is then expected whose message contains the app's label and no
 * {GAME} token. Pressing the alert's negative button must open this app's details screen in system
 * settings and finish the game activity.
 */
package com.sellerex.brawlstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher entry starts the game; without the engine's native library it only offers a reinstall. */
@RunWith(RobolectricTestRunner.class)
public class GameAppLaunchTest {
    @Test
    @SuppressWarnings("unchecked")
    public void launcherStartsGameAndWithoutNativeLibraryPromptsReinstall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(GameApp.class.getName(), launch.getComponent().getClassName());

        // The class is loaded from the intent's component, so the activity started is whatever the
        // manifest declares as launcher.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(launcher, launch).setup().get();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        String appName = context.getString(context.getApplicationInfo().labelRes);
        // The label is read through labelRes, so the check follows the app's own string resource
        // and not a fixed name.
        assertTrue(shadowOf(prompt).getMessage().toString().contains(appName));
        assertTrue(!shadowOf(prompt).getMessage().toString().contains("{GAME}"));

        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The click's follow-up reaches the activity only once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The data URI is package: followed by the package name, which makes the settings screen
        // open on this app.
        assertEquals("package:" + context.getPackageName(), next.getDataString());
        assertTrue(game.isFinishing());
    }
}
