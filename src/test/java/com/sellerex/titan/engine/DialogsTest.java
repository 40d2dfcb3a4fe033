/*
 * Checks that NativeDialogManager shows engine-requested dialogs one at a time. Each button press
 * goes back to the engine as GameApp.dialogDismissed with the dialog id and a button index. The
 * info box must run its click action and remove itself. Each dialog test first clears the
 * manager's static active dialog and pending queue, since state left by another test would change
 * which dialog is on screen.
 */
package com.sellerex.titan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.sellerex.titan.NativeDialogManager;
import com.sellerex.titan.R;
import com.sellerex.titan.ScInfoBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Native dialogs and the info box. */
public class DialogsTest extends EngineTestBase {
    @Test
    public void dialogShowsTextsAndReportsPressedButton() {
        NativeDialogManager.activeDialog = null;
        NativeDialogManager.pendingRequests.clear();
        // The returned id is what the dismissal record must carry; the first two button texts land
        // on the neutral and positive buttons, as asserted below.
        int id = EngineStandIn.showDialog("Update", "A new version is out", "Later", "Update", "");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        assertEquals("A new version is out", shadowOf(dialog).getMessage().toString());
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(NativeDialogManager.isDialogVisible());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing positive is reported as button index 1; in the next test, pressing the neutral
        // OK is reported as 0.
        assertEquals("[GameApp.dialogDismissed " + id + " 1]", EngineStandIn.receivedOf("GameApp.dialogDismissed").toString());
        assertTrue(!NativeDialogManager.isDialogVisible());
    }

    @Test
    public void dialogRequestedWhileOneIsOpenWaitsForIt() {
        NativeDialogManager.activeDialog = null;
        NativeDialogManager.pendingRequests.clear();
        EngineStandIn.showDialog("First", "First message", "OK", "", "");
        idle();
        // This request arrives while the first dialog is open, so it waits: there is one pending
        // request and the first message stays on screen.
        int second = EngineStandIn.showDialog("Second", "Second message", "OK", "", "");
        idle();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("First message", shadowOf(first).getMessage().toString());
        assertEquals(1, NativeDialogManager.pendingRequests.size());

        first.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Second message", shadowOf(next).getMessage().toString());
        assertEquals("OK", next.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        next.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // Index 1 is the second dismissal recorded, because the first belongs to the first dialog.
        assertEquals("GameApp.dialogDismissed " + second + " 0", EngineStandIn.receivedOf("GameApp.dialogDismissed").get(1));
    }

    @Test
    public void infoBoxButtonRunsActionAndRemovesBox() {
        ScInfoBox box = EngineStandIn.showInfoBox("Saved", "OK");
        idle();
        assertEquals("Saved", ((TextView) box.layout.findViewById(R.id.infoBoxText)).getText().toString());
        ((Button) box.layout.findViewById(R.id.infoBoxButton)).performClick();
        idle();
        assertEquals("[ScInfoBox.onClick Saved]", EngineStandIn.receivedOf("ScInfoBox.onClick").toString());
        assertEquals(null, box.layout.getParent());
    }
}
