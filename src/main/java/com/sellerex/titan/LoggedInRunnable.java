/*
 * Carries the login values captured in Kakao.login's SDK callback to native Kakao.loggedIn, once
 * the runner runs it after posting through activityRunner.runOnView.
 */
package com.sellerex.titan;

public final class LoggedInRunnable implements Runnable
{
    public final String playerId;
    public final String accessToken;
    public final String nickname;
    public final String thumbnailImageUrl;

    public LoggedInRunnable(String playerId, String accessToken, String nickname, String thumbnailImageUrl)
    {
        this.playerId = playerId;
        this.accessToken = accessToken;
        this.nickname = nickname;
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    @Override
    public void run()
    {
        Kakao.loggedIn(playerId, accessToken, nickname, thumbnailImageUrl);
    }
}
