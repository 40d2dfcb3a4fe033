/*
 * Read-only view of an app and account pair, shared by the message and its builder; each string
 * also has a UTF-8 bytes getter.
 */
package com.sellerex.websocket.proxy.protocol.common;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ApplicationAccountOrBuilder extends MessageLiteOrBuilder {
    String getApp();

    ByteString getAppBytes();

    String getAccount();

    ByteString getAccountBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

