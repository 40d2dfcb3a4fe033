/*
 * Read-only view of one sender listed in a pending-friend-requests notification: an id string, a
 * name and an image, where hasImage separates an unset image from a defaulted one.
 */
package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdImage;

public interface FriendRequestSenderOrBuilder extends MessageLiteOrBuilder {
    String getFromScid();

    ByteString getFromScidBytes();

    IdImage getImage();

    String getName();

    ByteString getNameBytes();

    boolean hasImage();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

