/*
 * Stores a pending update download whose update root is a closed local port, so fetching it fails.
 * The test then runs the update check, checks the failure alert, and checks that the client_update
 * preferences were emptied. Retry is pressed twice: first with the game port closed, then with the
 * port pointed at a listening local socket. Host, port and update root travel as system
 * properties, so clearSettings removes them after the test.
 */
package com.sellerex.titan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The client update check resumes a pending update download; a download that is gone is reported and forgotten;
 * Retry checks the game server (the settings point it and the update root at this machine).
 */
public class ClientUpdateTest extends EngineTestBase {
    @After
    public void clearSettings() {
        // Without clearing, these properties would stay set for later tests in the same JVM.
        System.clearProperty("mitaria.game_host");
        System.clearProperty("mitaria.game_port");
        System.clearProperty("mitaria.update_root");
    }

    @Test
    public void vanishedDownloadIsReportedAndForgottenThenRetryChecksGameServer() throws Exception {
        // Port 0 lets the system pick a free port; this socket stays open, so connecting to it
        // succeeds for the second Retry.
        ServerSocket gameServer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        ServerSocket nothing = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Closing the socket at once gives a port with nothing listening, used as both the first
        // game port and the update root.
        nothing.close();
        System.setProperty("mitaria.game_host", "127.0.0.1");
        System.setProperty("mitaria.game_port", String.valueOf(nothing.getLocalPort()));
        System.setProperty("mitaria.update_root", "http://127.0.0.1:" + nothing.getLocalPort());
        app.getSharedPreferences("client_update", Context.MODE_PRIVATE).edit()
                .putLong("id", 12).putInt("versionCode", 1000).putString("sha", "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef").commit();
        EngineStandIn.checkClientUpdate(app);
        idle();
        // Advances the main looper's clock by three seconds so that delayed posts from the check
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog status = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Не удалось скачать или проверить обновление.", shadowOf(status).getMessage().toString());
        assertTrue(app.getSharedPreferences("client_update", Context.MODE_PRIVATE).getAll().isEmpty());

        assertEquals("Игровой сервер сейчас недоступен. Проверьте интернет и попробуйте снова.", retry(status));
        System.setProperty("mitaria.game_port", String.valueOf(gameServer.getLocalPort()));
        assertEquals("Игровой сервер доступен. Можно вернуться к подключению.", retry(ShadowAlertDialog.getLatestAlertDialog()));
        gameServer.close();
    }

    /** Presses Retry on the dialog: the message of the dialog that follows. */
    private String retry(AlertDialog dialog) throws Exception {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The follow-up dialog appears only after the check completes, so await polls until the
        // latest dialog differs from the pressed one.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
