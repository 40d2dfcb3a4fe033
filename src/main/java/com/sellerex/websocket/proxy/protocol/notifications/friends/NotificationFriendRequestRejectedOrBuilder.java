/*
 * Read-only view of a friend-request-rejected notification holding only the requestee's social
 * account, with hasRequesteeAccount telling whether it was set at all.
 */
package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

public interface NotificationFriendRequestRejectedOrBuilder extends MessageLiteOrBuilder {
    IdSocialAccount getRequesteeAccount();

    boolean hasRequesteeAccount();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

