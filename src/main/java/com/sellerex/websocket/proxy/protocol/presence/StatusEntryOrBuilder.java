/*
 * Read-only accessors of one status entry, shared by message and builder: a key and a value
 * string, each also as bytes, and a long timestamp.
 */
package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface StatusEntryOrBuilder extends MessageLiteOrBuilder {
    String getKey();

    ByteString getKeyBytes();

    long getTimestamp();

    String getValue();

    ByteString getValueBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

