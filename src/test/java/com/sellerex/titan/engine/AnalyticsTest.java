package com.sellerex.titan.engine;

import static org.junit.Assert.assertTrue;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.MilalorManager;
import com.sellerex.titan.engine.game.TestGame;

import org.junit.Test;
import org.robolectric.Robolectric;

/** B12: behaviour analytics; a finished segment reaches the engine compressed. */
public class AnalyticsTest extends EngineTestBase {
    @Test
    public void finishedSegmentIsSentToEngine() throws Exception {
        GameApp game = Robolectric.buildActivity(TestGame.class).setup().get();
        app = game;
        EngineStandIn.startAnalytics(game, 1, "player-7");
        MilalorManager.beginSegment("lobby");
        MilalorManager.endSegment();
        await(() -> !EngineStandIn.receivedOf("MilalorManager.sendJsonSegments").isEmpty());
        String sent = EngineStandIn.receivedOf("MilalorManager.sendJsonSegments").get(0);
        assertTrue(sent, sent.contains("test-app-token") && sent.contains("bytes["));
    }
}
