package state;

import friend.picker.FriendPickerApi;

/**
 * The data source of the picker being shown (friends, chats, consents); reset and cleared when the
 * picker ends.
 */
public final class PickerState {
    public static FriendPickerApi current;

    private PickerState() {
    }
}
