/*
 * Read-only view shared by a message and its builder; it declares no field accessors, only the two
 * base methods again.
 */
package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface IdShopItemStatusDonationAcceptedOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

