/*
 * Read-only accessors of a donation-received notification, shared by message and builder: a token
 * with its UTF-8 bytes, and a shop item whose presence hasShopItem reports.
 */
package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface NotificationDonationReceivedOrBuilder extends MessageLiteOrBuilder {
    IdShopItem getShopItem();

    String getToken();

    ByteString getTokenBytes();

    boolean hasShopItem();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

