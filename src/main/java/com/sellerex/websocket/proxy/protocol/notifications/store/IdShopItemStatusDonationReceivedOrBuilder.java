/*
 * Read-only accessors of a donation-received item status, shared by the message and its builder:
 * two strings, each also readable as UTF-8 bytes, and two message fields.
 */
package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Timestamp;
import com.sellerex.websocket.proxy.protocol.common.IdImage;

public interface IdShopItemStatusDonationReceivedOrBuilder extends MessageLiteOrBuilder {
    String getFromScid();

    ByteString getFromScidBytes();

    String getName();

    ByteString getNameBytes();

    /**
     * hasImage and hasTimestamp tell an unset field from one set to its default, which the getters
     * alone can't show.
     */
    boolean hasImage();

    IdImage getImage();

    boolean hasTimestamp();

    Timestamp getTimestamp();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

