/*
 * Read-only view of a new friend request, shared by message and builder: the requester's social
 * account, image and name. The account and image getters return defaults when unset, so the has
 * methods decide presence; the name also has a UTF-8 bytes form.
 */
package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdImage;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

public interface NotificationFriendRequestCreatedOrBuilder extends MessageLiteOrBuilder {
    IdSocialAccount getRequesterAccount();

    IdImage getRequesterImage();

    String getRequesterName();

    ByteString getRequesterNameBytes();

    boolean hasRequesterAccount();

    boolean hasRequesterImage();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

