package com.sellerex.titan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.helpshift.Helpshift;
import com.sellerex.titan.HelpshiftTitan;
import com.sellerex.titan.PushMessageService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** B9: the help desk (Helpshift's stand-in: no server, replies arrive as pushes). */
public class HelpDeskTest extends EngineTestBase {
    @Before
    public void freshHelpDesk() {
        HelpshiftTitan.started = false;
        HelpshiftTitan.currentNotificationCount = 0;
        Helpshift.installed = false;
        Helpshift.unreadCount = 0;
    }

    @Test
    public void conversationOpensForUserAndReplyPushRaisesUnreadCount() {
        EngineStandIn.openHelpDesk("key", "support.example", "app_1", "player-7", "Bob");
        idle();
        assertTrue(Helpshift.installed);
        assertEquals("player-7", Helpshift.user.get("userId"));
        assertTrue(HelpshiftTitan.conversationOpen);
        assertFalse(HelpshiftTitan.isVisible());

        Bundle push = new Bundle();
        push.putString("origin", "helpshift");
        push.putString("alert", "Support replied");
        Robolectric.setupService(PushMessageService.class).onMessageReceived(new RemoteMessage(push));
        idle();
        assertEquals(1, HelpshiftTitan.getNotificationCount());
    }
}
