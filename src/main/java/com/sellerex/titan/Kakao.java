/*
 * Static bridge between native game code and the KG session SDK. setActivityAndRunner must be
 * called first: start returns early without a runner, and session calls pass currentActivity. SDK
 * callbacks forward results to native methods. Some call them directly, and others wrap them in
 * LoggedInRunnable, LoginFailedRunnable, LoginResultFailedRunnable or FriendsLoadedRunnable posted
 * through activityRunner.runOnView. friendProfiles links getFriends to inviteFriend by caching
 * friend profiles under their player ids.
 */
package com.sellerex.titan;

import android.app.Activity;

import com.teltarix.KGIdpProfile;
import com.teltarix.KGKakaoAuthType;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGKakaoTalkMessage;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGPlayer;
import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.KGSession;
import com.teltarix.KGSessionForCustomUI;

import java.util.HashMap;
import java.util.List;

public class Kakao {
    /**
     * Raw map from player id to KGKakaoProfile. FriendsLoadedRunnable fills it, a successful
     * getFriends clears it, and inviteFriend reads it.
     */
    public static HashMap friendProfiles = new HashMap();

    public static ActivityRunner activityRunner = null;
    public static Activity currentActivity = null;

    public static boolean isLoggedIn() {
        return KGSession.isLoggedIn();
    }

    public static void login() {
        // Login is requested with the KakaoTalk auth type.
        KGKakaoAuthType kakaoAuthType = KGKakaoAuthType.KakaoTalk;
        KGSessionForCustomUI.loginKakao(currentActivity, kakaoAuthType, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                if (result.isSuccess()) {
                    String playerId = KGLocalPlayer.getCurrentPlayer().getPlayerId();
                    String accessToken = KGSession.getAccessToken();

                    // Both values are needed for loggedIn. If either is null, a message quoting
                    // both goes to loginFailed instead.
                    if (accessToken != null && playerId != null) {
                        KGIdpProfile idpProfile = KGLocalPlayer.getCurrentPlayer().getIdpProfile();
                        KGIdpProfile.KGIdpCode idpCode = idpProfile.getIdpCode();
                        String nick = "";
                        String thumbnailURL = "";

                        // For any other provider code, nick and thumbnail stay empty strings.
                        if (idpCode == KGIdpProfile.KGIdpCode.Kakao) {
                            KGKakaoProfile kakaoProfile = (KGKakaoProfile) idpProfile;
                            nick = kakaoProfile.getNickname();
                            thumbnailURL = kakaoProfile.getThumbnailImageUrl();
                        }

                        // Delivered to native code through the runner rather than from this
                        // callback directly.
                        activityRunner.runOnView(new LoggedInRunnable(playerId, accessToken, nick, thumbnailURL));
                    } else {
                        String errorString = "Kakao logged in, but accesstoken (" + accessToken + ") or playerId (" + playerId +") was null.";
                        activityRunner.runOnView(new LoginFailedRunnable(errorString));
                    }
                } else {
                    // A failed login result is wrapped whole, and its toString text becomes the
                    // error message.
                    activityRunner.runOnView(new LoginResultFailedRunnable(result));
                }
            }
        });
    }

    public static void start() {
        if (activityRunner == null) {
            return;
        }

        // An existing session reports right away. Otherwise KGSession.start runs, and native code
        // hears of a login only if it succeeds and a session then exists. A failed start sends no
        // native callback.
        if (isLoggedIn()) {
            notifyLoggedIn();
        } else {
            KGSession.start(currentActivity, new KGResultCallback<Void>() {
                @Override
                public void onResult(KGResult<Void> result) {
                    if (result.isSuccess()) {
                        if (isLoggedIn()) {
                            notifyLoggedIn();
                        }
                    } else {
                        switch (result.getCode()) {
                            case 1001:
                                String description = result.getDescription();
                                break;
                            case 2001:
                            case 2004:
                                description = result.getDescription();
                                break;
                            default:
                                description = result.getDescription();
                        }
                    }
                }
            });
        }
    }

    public static native void loggedIn(final String id, final String playToken, final String nick, final String thumbnailUrl);

    public static void notifyLoggedIn() {
        // Calls native code directly on the current thread, unlike login, which posts through the
        // runner.
        String playerId = KGLocalPlayer.getCurrentPlayer().getPlayerId();
        String accessToken = KGSession.getAccessToken();

        if (accessToken != null && playerId != null) {
            KGIdpProfile idpProfile = KGLocalPlayer.getCurrentPlayer().getIdpProfile();
            KGIdpProfile.KGIdpCode kidpId = idpProfile.getIdpCode();
            String nick = "";
            String thumbnailURL = "";

            if(kidpId == KGIdpProfile.KGIdpCode.Kakao) {
                KGKakaoProfile kakaoProfile = (KGKakaoProfile) idpProfile;
                nick = kakaoProfile.getNickname();
                thumbnailURL = kakaoProfile.getThumbnailImageUrl();

                // Null nickname and thumbnail become empty strings before they reach native code.
                if(nick == null)
                    nick = "";

                if(thumbnailURL == null)
                    thumbnailURL = "";
            }

            loggedIn(playerId, accessToken, nick, thumbnailURL);
        } else {
            String errorString = "Kakao start logged in, but accesstoken (" + accessToken + ") or playerId (" + playerId +") was null.";
            loginFailed(errorString);
        }
    }

    public static void logout() {
        KGSessionForCustomUI.logout(currentActivity, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                // Only the success flag reaches native code.
                logoutResult(result.isSuccess());
            }
        });
    }

    public static void inviteFriend(final String friendId, final String senderName, final String deeplinkUrl, final String templateId) {
        // Works only for an id cached by an earlier getFriends. An unknown id sends no
        // inviteResult at all.
        if (friendProfiles.containsKey(friendId)) {
            KGKakaoProfile friendProfile = (KGKakaoProfile) friendProfiles.get(friendId);
            HashMap<String, String> params = new HashMap<String, String>();
            // These two keys are the template parameters sent with the message identified by
            // templateId.
            params.put("sender_name", senderName);
            params.put("deeplinkURL", deeplinkUrl);

            KGKakaoTalkMessage.sendNewGameMessage(friendProfile, templateId, params, new KGResultCallback<Boolean>() {
                @Override
                public void onResult(KGResult<Boolean> result) {
                    if (!result.isSuccess()) {
                        String description = result.getDescription();
                    }
                    // Reports success, result code and the invited id whether or not the send
                    // succeeded.
                    inviteResult(result.isSuccess(), result.getCode(), friendId);
                }
            });
        } else {
            int profilesSize = friendProfiles.size();
        }
    }

    public static void getFriends() {
        KGPlayer.loadFriendPlayers(new KGResultCallback<List<KGPlayer>>() {
            @Override
            public void onResult(KGResult<List<KGPlayer>> result) {
                String description = result.getDescription();
                if (result.isSuccess()) {
                    // Cleared before the runnable is posted, so after it runs the cache holds only
                    // this load. A failed load leaves the old cache in place.
                    friendProfiles.clear();
                    activityRunner.runOnView(new FriendsLoadedRunnable(result));
                } else {
                    description = result.getDescription();
                }
            }
        });
    }

    /**
     * Must be called before start, login, logout or hibernate, which all use these fields.
     */
    public static void setActivityAndRunner(Activity a, ActivityRunner r) {
        activityRunner = r;
        currentActivity = a;
    }

    public static void hibernate(boolean enable) {
        // true pauses the session and false resumes it; both results are ignored.
        if (enable) {
            KGSession.pause(currentActivity, new KGResultCallback<Void>() {
                @Override
                public void onResult(KGResult<Void> result) {

                }
            });
        } else {
            KGSession.resume(currentActivity, new KGResultCallback<Void>() {
                @Override
                public void onResult(KGResult<Void> result) {

                }
            });
        }
    }

    public static native void loginFailed(final String errorString);
    public static native void inviteResult(boolean success, int resultCode, String invitedId);
    public static native void receivedFriend(String id, String nick, String img);
    public static native void logoutResult(boolean success);
};
