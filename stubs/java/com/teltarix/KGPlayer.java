// Stand-in for the Kakao Games SDK's KGPlayer (com.teltarix.KGPlayer), which the Maven registry does not serve.
// Only the members com.sellerex.titan calls. With no Kakao server behind it, the friends of the signed-in account are
// the players listed in accountFriends (empty unless a caller, e.g. a test, adds some).
package com.teltarix;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KGPlayer {
    public static final List<KGPlayer> accountFriends = Collections.synchronizedList(new ArrayList<KGPlayer>());

    private final String playerId;
    private final KGIdpProfile idpProfile;

    public KGPlayer(String playerId, KGIdpProfile idpProfile) {
        this.playerId = playerId;
        this.idpProfile = idpProfile;
    }

    public String getPlayerId() {
        return playerId;
    }

    public KGIdpProfile getIdpProfile() {
        return idpProfile;
    }

    /** Answers on the UI thread: 3002 without a session, else the account's friends. */
    public static void loadFriendPlayers(final KGResultCallback<List<KGPlayer>> callback) {
        final KGResult<List<KGPlayer>> result;
        if (!KGSession.isLoggedIn()) {
            result = KGResult.getResult(3002, "Not logged in");
        } else {
            synchronized (accountFriends) {
                result = KGResult.getSuccessResult((List<KGPlayer>) new ArrayList<KGPlayer>(accountFriends));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
