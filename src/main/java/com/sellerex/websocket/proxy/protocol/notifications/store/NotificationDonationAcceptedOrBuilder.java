/*
 * Read-only accessor of a donation-accepted notification, shared by message and builder: one
 * string id, also readable as its UTF-8 bytes.
 */
package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface NotificationDonationAcceptedOrBuilder extends MessageLiteOrBuilder {
    String getId();

    ByteString getIdBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

