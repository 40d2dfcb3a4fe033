/*
 * Read-only accessors for a protobuf-lite chat message whose payload is an added member or a new
 * message.
 */
package com.sellerex.websocket.proxy.protocol.chat;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ChatMessageOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * Reports which payload kind is set, so callers can branch before reading a payload getter.
     */
    ChatMessage.KindCase getKindCase();

    ChatMember getMemberAdded();

    ChatNewMessage getNewMessage();

    boolean hasMemberAdded();

    boolean hasNewMessage();

    @Override
    boolean isInitialized();
}
