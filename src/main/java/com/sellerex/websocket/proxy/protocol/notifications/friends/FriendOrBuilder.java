/*
 * Read-only view of a friend entry, shared by message and builder: social account, display name
 * and image. The has methods tell whether the account and image sub-messages are set, as opposed
 * to defaulted.
 */
package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdImage;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

public interface FriendOrBuilder extends MessageLiteOrBuilder {
    boolean hasAccount();

    IdSocialAccount getAccount();

    String getName();

    com.google.protobuf.ByteString getNameBytes();

    boolean hasImage();

    IdImage getImage();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

