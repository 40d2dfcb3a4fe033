/*
 * Covers Kakao login, friend loading and invites through EngineStandIn. Static
 * KGSessionForCustomUI and KGPlayer fields supply the signed-in player, the token and the friends.
 * signOut clears the session and those statics after each test, so a test that sets none, like the
 * failure case, sees no signed-in player.
 */
package com.sellerex.titan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltarix.KGKakaoProfile;
import com.teltarix.KGKakaoTalkMessage;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGPlayer;
import com.teltarix.KGSession;
import com.teltarix.KGSessionForCustomUI;

import org.junit.After;
import org.junit.Test;

/** Kakao login, friends and invites (Kakao Game SDK stand-in: KakaoTalk signed in only when a test says so). */
public class KakaoTest extends EngineTestBase {
    @After
    public void signOut() {
        KGSession.close(app);
        KGSessionForCustomUI.kakaoTalkPlayer = null;
        KGSessionForCustomUI.kakaoTalkToken = null;
        KGPlayer.accountFriends.clear();
        KGKakaoTalkMessage.sentMessages.clear();
    }

    @Test
    public void loginLoadsFriendsAndInvitesOne() {
        // The player id, nickname and image URL come back in Kakao.loggedIn, with the token placed
        // second.
        KGSessionForCustomUI.kakaoTalkPlayer = new KGLocalPlayer("p1", new KGKakaoProfile("p1", "Mina", "https://img.example/p1"), 0);
        KGSessionForCustomUI.kakaoTalkToken = "access-1";
        // The null image is recorded as an empty last field in Kakao.receivedFriend.
        KGPlayer.accountFriends.add(new KGPlayer("p2", new KGKakaoProfile("p2", "Jun", null)));

        EngineStandIn.kakaoLogin();
        idle();
        assertEquals("[Kakao.loggedIn p1 access-1 Mina https://img.example/p1]", EngineStandIn.receivedOf("Kakao.loggedIn").toString());

        EngineStandIn.kakaoLoadFriends();
        idle();
        assertEquals("[Kakao.receivedFriend p2 Jun ]", EngineStandIn.receivedOf("Kakao.receivedFriend").toString());

        EngineStandIn.kakaoInvite("p2", "Mina", "game://invite", "tmpl-1");
        idle();
        // The invite must report success, code 200 and the id, and the sent message must name p2
        // as receiver.
        assertEquals("[Kakao.inviteResult true 200 p2]", EngineStandIn.receivedOf("Kakao.inviteResult").toString());
        assertEquals("p2", KGKakaoTalkMessage.sentMessages.get(0).get("receiver"));
    }

    @Test
    public void loginWithoutKakaoTalkReportsFailure() {
        // No KakaoTalk player is set, so login must fail exactly once and never report loggedIn.
        EngineStandIn.kakaoLogin();
        idle();
        assertEquals(1, EngineStandIn.receivedOf("Kakao.loginFailed").size());
        assertTrue(EngineStandIn.receivedOf("Kakao.loggedIn").isEmpty());
    }
}
