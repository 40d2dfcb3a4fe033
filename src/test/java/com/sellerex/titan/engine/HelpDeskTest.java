/*
 * Opens the help desk from the engine, sets up the activity it started, backs out of it, and
 * delivers a helpshift push. Along the way it checks the user data, visibility and unread count. A
 * second test checks the FAQ tag filter built from a comma-separated tag list.
 */
package com.sellerex.titan.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.helpshift.Helpshift;
import com.helpshift.activities.HSMainActivity;
import com.sellerex.titan.HelpshiftTitan;
import com.sellerex.titan.PushMessageService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import webchat.WebchatFragment;

/** The help desk (Helpshift's stand-in: no server, replies arrive as pushes; its screen runs helpshift/bridge). */
public class HelpDeskTest extends EngineTestBase {
    @Before
    public void freshHelpDesk() {
        HelpshiftTitan.started = false;
        HelpshiftTitan.currentNotificationCount = 0;
        Helpshift.installed = false;
        Helpshift.unreadCount = 0;
    }

    @Test
    public void conversationScreenOpensForUserClosesOnBackAndReplyPushRaisesUnreadCount() {
        EngineStandIn.openHelpDesk("key", "support.example", "app_1", "player-7", "Bob");
        idle();
        assertTrue(Helpshift.installed);
        assertEquals("player-7", Helpshift.user.get("userId"));
        assertTrue(HelpshiftTitan.conversationOpen);
        // The activity is built from the intent the game just started, so it receives what
        // openHelpDesk put there.
        ActivityController<HSMainActivity> helpDesk = Robolectric.buildActivity(HSMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
        assertTrue(helpDesk.get().i() instanceof WebchatFragment);
        assertEquals(Color.parseColor("#202020"), helpDesk.get().getWindow().getStatusBarColor());
        assertTrue(HelpshiftTitan.isVisible());

        helpDesk.get().getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(helpDesk.get().isFinishing());
        helpDesk.pause().stop().destroy();
        // Once the activity is destroyed, the help desk no longer counts as visible.
        assertFalse(HelpshiftTitan.isVisible());

        Bundle push = new Bundle();
        // The origin value helpshift makes the push count for the help desk, raising the count
        // from 0 to 1.
        push.putString("origin", "helpshift");
        push.putString("alert", "Support replied");
        Robolectric.setupService(PushMessageService.class).onMessageReceived(new RemoteMessage(push));
        idle();
        assertEquals(1, HelpshiftTitan.getNotificationCount());
    }

    @Test
    public void faqScreensGetTheTagFilterTheGameSet() {
        // The comma-separated list should become an or-filter over the two tags, kept in order.
        HelpshiftTitan.setWithTagsMatching("brawlers,gems");
        Map<?, ?> filter = (Map<?, ?>) HelpshiftTitan.buildConfig().get("faqTagFilter");
        // Metadata is cleared right after building, so the tags do not carry over to other tests.
        HelpshiftTitan.clearMetadata();
        assertEquals("or", filter.get("operator"));
        assertArrayEquals(new String[]{"brawlers", "gems"}, (String[]) filter.get("tags"));
    }
}
