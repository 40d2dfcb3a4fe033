package model;

import com.kakao.sdk.friend.internal.InternalFriendsParams;

/**
 * The friend picker's parameters for FriendSelectViewModel: friendsParams for the screen being shown
 * (set by the friend list before it makes its view model), defaultParams when none is set.
 */
public final class FriendsParamsHolder {
    public static FriendsParamsHolder instance;

    public InternalFriendsParams friendsParams;
    public InternalFriendsParams defaultParams = new InternalFriendsParams();
}
