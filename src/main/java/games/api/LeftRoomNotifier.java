/*
 * Delivers onLeftRoom with code 0 and the session's room id, either to the listener given to
 * notifyListener or, when notifying fails, to the room client's own RoomUpdateCallback.
 */
package games.api;

import multiplayer.RoomUpdateCallback;
import remote.RoomHolder;

public final class LeftRoomNotifier implements RoomHolder.ListenerNotifier {
    public final RoomSession session;

    public LeftRoomNotifier(RoomSession roomSession) {
        this.session = roomSession;
    }

    @Override
    public final void notifyListener(Object onLeftRoomCallback) {
        ((RoomUpdateCallback) onLeftRoomCallback).onLeftRoom(0, this.session.room.roomId);
    }

    @Override
    public final void onNotifyListenerFailed() {
        this.session.room.client.getRoomUpdateCallback().onLeftRoom(0, this.session.room.roomId);
    }
}
