// Stand-in for the Kakao Games SDK's KGKakaoProfile (com.teltarix.KGKakaoProfile), which the Maven registry does not
// serve: the Kakao profile of a player. Only the members com.sellerex.titan calls.
package com.teltarix;

public class KGKakaoProfile extends KGIdpProfile {
    private final String playerId;
    private final String nickname;
    private final String thumbnailImageUrl;

    public KGKakaoProfile(String playerId, String nickname, String thumbnailImageUrl) {
        super(KGIdpCode.Kakao);
        this.playerId = playerId;
        this.nickname = nickname;
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }
}
