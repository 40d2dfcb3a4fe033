package model;

import java.util.List;

/**
 * The chat rows of the picker.
 */
public final class ChatItems {

    private ChatItems() {
    }

    /**
     * A Kakao Talk chat as PickerViewModel makes it from a PickerChat. displayMemberImages holds up
     * to four members' profile image addresses; checked is the row's selection.
     */
    public static final class ChatItemChat extends ChatItem {
        public final long chatId;
        public final String title;
        public final String imageUrl;
        public final int memberCount;
        public final List<String> displayMemberImages;
        public final Boolean msgAllowed;
        public final String chatType;
        public boolean checked;

        public ChatItemChat(long chatId, String title, String imageUrl, int memberCount, List<String> displayMemberImages,
                            Boolean msgAllowed, String chatType, boolean checked) {
            this.chatId = chatId;
            this.title = title;
            this.imageUrl = imageUrl;
            this.memberCount = memberCount;
            this.displayMemberImages = displayMemberImages;
            this.msgAllowed = msgAllowed;
            this.chatType = chatType;
            this.checked = checked;
        }
    }
}
