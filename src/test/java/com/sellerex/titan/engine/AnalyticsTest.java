/*
 * Starts analytics through EngineStandIn, then opens and ends one segment. It then checks that the
 * engine's sendJsonSegments native was called with the game's app token and a byte-array payload.
 */
package com.sellerex.titan.engine;

import static org.junit.Assert.assertTrue;

import com.sellerex.brawlstars.BuildConfig;
import com.sellerex.titan.MilalorManager;

import org.junit.Test;

/** Behaviour analytics, with the game's own build configuration; a finished segment reaches the engine compressed. */
public class AnalyticsTest extends EngineTestBase {
    @Test
    public void finishedSegmentIsSentToEngine() throws Exception {
        EngineStandIn.startAnalytics(app, 1, "player-7");
        MilalorManager.beginSegment("lobby");
        MilalorManager.endSegment();
        // The send finishes after endSegment returns, so await keeps polling instead of idling
        // once.
        await(() -> !EngineStandIn.receivedOf("MilalorManager.sendJsonSegments").isEmpty());
        String sent = EngineStandIn.receivedOf("MilalorManager.sendJsonSegments").get(0);
        assertTrue(sent, sent.contains(BuildConfig.MILALOR_APP_TOKEN) && sent.contains("bytes["));
    }
}
