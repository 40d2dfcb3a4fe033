/*
 * Read-only view of one new chat message and its builder: feed, text, sender id, the full sender
 * and a protobuf Timestamp. hasSender and hasTimestamp separate an unset sub-message from one set
 * to defaults.
 */
package com.sellerex.websocket.proxy.protocol.chat;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Timestamp;

public interface ChatNewMessageOrBuilder extends MessageLiteOrBuilder {
    String getFeedId();

    ByteString getFeedIdBytes();

    String getMessage();

    ByteString getMessageBytes();

    ChatMember getSender();

    String getSenderId();

    ByteString getSenderIdBytes();

    Timestamp getTimestamp();

    boolean hasSender();

    boolean hasTimestamp();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

