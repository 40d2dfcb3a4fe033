/*
 * Forwards the friend list from a successful load to native code and caches each qualifying
 * profile. Kakao.getFriends clears friendProfiles and then posts this runnable through
 * activityRunner.runOnView. For each player whose identity profile has the Kakao code, it stores
 * the profile under its player id and reports id, nickname and thumbnail to native receivedFriend.
 */
package com.sellerex.titan;

import com.teltarix.KGIdpProfile;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGPlayer;
import com.teltarix.KGResult;

import java.util.Iterator;
import java.util.List;

public final class FriendsLoadedRunnable implements Runnable
{
    public final KGResult result;

    public FriendsLoadedRunnable(KGResult result) {
        this.result = result;
    }

    @Override
    public void run() {
        // The result content is cast to a raw List whose elements are cast to KGPlayer.
        List friendPlayers = (List) result.getContent();
        Iterator iterator = friendPlayers.iterator();

        while (iterator.hasNext()) {
            KGPlayer player = (KGPlayer) iterator.next();
            KGIdpProfile idpProfile = player.getIdpProfile();
            KGIdpProfile.KGIdpCode idpCode = idpProfile.getIdpCode();

            if (idpCode == KGIdpProfile.KGIdpCode.Kakao) {
                KGKakaoProfile kakaoProfile = (KGKakaoProfile) idpProfile;
                String id = kakaoProfile.getPlayerId();
                String nick = kakaoProfile.getNickname();
                String thumb = kakaoProfile.getThumbnailImageUrl();

                // A missing thumbnail is sent as an empty string, but a missing id or nickname
                // skips the friend entirely.
                if (thumb == null) {
                    thumb = "";
                }

                if (id != null && nick != null) {
                    // Cached under the same id native code later passes to Kakao.inviteFriend,
                    // which looks the profile object up here.
                    Kakao.friendProfiles.put(id, kakaoProfile);
                    Kakao.receivedFriend(id, nick, thumb);
                }
            }
        }
    }
}
