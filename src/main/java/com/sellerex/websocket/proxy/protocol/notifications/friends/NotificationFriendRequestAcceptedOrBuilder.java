/*
 * Read-only view of a friend-request-accepted notification holding the requestee as a full Friend
 * entry, with hasRequestee to detect it unset.
 */
package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface NotificationFriendRequestAcceptedOrBuilder extends MessageLiteOrBuilder {
    boolean hasRequestee();

    Friend getRequestee();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

