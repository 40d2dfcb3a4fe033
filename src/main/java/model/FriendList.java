package model;

import app.friends3.Named;

import com.kakao.sdk.friend.model.DisableSelectOption;

import java.util.List;

/**
 * The friend rows of the picker.
 */
public final class FriendList {

    private FriendList() {
    }

    /**
     * A Kakao Talk friend as FriendSelectViewModel makes it from a PickerFriend. userId is null for a
     * friend who does not use the app; disableSelectOptions lists why the row can't be picked (null
     * when it can); id is the row's key (the uuid).
     */
    public static final class FriendItem extends ChatItem implements Named {
        public final Long userId;
        public final String uuid;
        public final String id;
        public final String nickname;
        public final String profileUrl;
        public final List<DisableSelectOption> disableSelectOptions;
        public final String name;
        public boolean selected;
        public final boolean oneWayFriend;
        public final Boolean messageAllowed;

        public FriendItem(Long userId, String uuid, String nickname, String profileUrl, List<DisableSelectOption> disableSelectOptions,
                          String name, boolean selected, boolean oneWayFriend, Boolean messageAllowed) {
            this.userId = userId;
            this.uuid = uuid;
            this.id = uuid;
            this.nickname = nickname;
            this.profileUrl = profileUrl;
            this.disableSelectOptions = disableSelectOptions;
            this.name = name;
            this.selected = selected;
            this.oneWayFriend = oneWayFriend;
            this.messageAllowed = messageAllowed;
        }

        /**
         * The form FriendSelectViewModel calls: defaults marks the arguments that take their default,
         * as a bit per argument (64 = the seventh, selected, which then is false).
         */
        public FriendItem(Long userId, String uuid, String nickname, String profileUrl, List<DisableSelectOption> disableSelectOptions,
                          String name, boolean selected, boolean oneWayFriend, Boolean messageAllowed, int defaults) {
            this(userId, uuid, nickname, profileUrl, disableSelectOptions, name, (defaults & 64) == 0 && selected, oneWayFriend, messageAllowed);
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
