package com.sellerex.titan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** B13: the client update check resumes a pending update download; a download that is gone is reported and forgotten. */
public class ClientUpdateTest extends EngineTestBase {
    @Test
    public void vanishedDownloadIsReportedAndForgotten() throws Exception {
        app.getSharedPreferences("client_update", Context.MODE_PRIVATE).edit()
                .putLong("id", 12).putInt("versionCode", 1000).putString("sha", "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef").commit();
        EngineStandIn.checkClientUpdate(app);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog status = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Не удалось скачать или проверить обновление.", shadowOf(status).getMessage().toString());
        assertTrue(app.getSharedPreferences("client_update", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
