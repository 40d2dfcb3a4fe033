/*
 * Read-only accessor of a ping notification, shared by message and builder: one token string, also
 * readable as its UTF-8 bytes.
 */
package com.sellerex.websocket.proxy.protocol.notifications.system;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface NotificationPingOrBuilder extends MessageLiteOrBuilder {
    String getToken();

    ByteString getTokenBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

