package model;

/**
 * A row of the friend and chat picker lists: a friend (FriendList.FriendItem), a chat
 * (ChatItems.ChatItemChat), or one of the list's decorations below.
 */
public abstract class ChatItem {

    /** The title row of a tab's section. */
    public static final class PickerSection extends ChatItem {
        public final String tab;

        public PickerSection(String tab) {
            this.tab = tab;
        }
    }

    public static final class Header extends ChatItem {
    }

    public static final class Footer extends ChatItem {
    }
}
