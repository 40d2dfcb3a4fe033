/*
 * Read-only view of a friend-removed notification carrying only the removed social account;
 * hasRemovedAccount tells an unset account from one left at defaults.
 */
package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

public interface NotificationFriendRemovedOrBuilder extends MessageLiteOrBuilder {
    boolean hasRemovedAccount();

    IdSocialAccount getRemovedAccount();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

