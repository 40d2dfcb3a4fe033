/*
 * Read-only view of a friend-request-cancelled notification holding only the requester's social
 * account; check hasRequesterAccount first, since getRequesterAccount yields a default when unset.
 */
package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

public interface NotificationFriendRequestCancelledOrBuilder extends MessageLiteOrBuilder {
    boolean hasRequesterAccount();

    IdSocialAccount getRequesterAccount();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

