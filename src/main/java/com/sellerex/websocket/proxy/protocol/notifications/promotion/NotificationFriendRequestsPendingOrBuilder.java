/*
 * Read-only view of pending friend requests: a count, a token, an only-new flag and a repeated
 * list of senders. getCount is a stored field, separate from getFromCount, which is the list's
 * size.
 */
package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.List;

public interface NotificationFriendRequestsPendingOrBuilder extends MessageLiteOrBuilder {
    int getCount();

    FriendRequestSender getFrom(int index);

    int getFromCount();

    List<FriendRequestSender> getFromList();

    boolean getOnlyNewRequests();

    String getToken();

    ByteString getTokenBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

