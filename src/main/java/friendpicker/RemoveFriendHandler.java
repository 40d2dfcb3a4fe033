/*
 * Removal callback handed to picked-friend holders. It keeps the adapter's list and RecyclerView
 * animations in step, and then tells the adapter's owner which friend was removed.
 */
package friendpicker;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import model.FriendList;

public final class RemoveFriendHandler extends Lambda
    implements Function1 {

    public final PickedFriendsAdapter adapter;

    public RemoveFriendHandler(PickedFriendsAdapter adapter) {
        super(1);
        this.adapter = adapter;
    }

    @Override
    public Object invoke(Object object) {
        FriendList.FriendItem friendItem = (FriendList.FriendItem) object;
        Intrinsics.checkNotNullParameter(friendItem, "it");

        PickedFriendsAdapter pickedFriendsAdapter = this.adapter;
        pickedFriendsAdapter.getClass();
        Intrinsics.checkNotNullParameter(friendItem, "Friend");
        // indexOf relies on equals, so only the first matching entry is removed.
        int index = pickedFriendsAdapter.pickedFriends.indexOf(friendItem);
        if (index > -1) {
            pickedFriendsAdapter.pickedFriends.remove(index);
            // The notification uses the same index just removed, so RecyclerView animates the
            // correct row.
            pickedFriendsAdapter.notifyItemRemoved(index);
        }

        // The owner is told even when the friend was not found in the list.
        adapter.removeFriendCallback.invoke(friendItem);
        return Unit.INSTANCE;
    }
}
