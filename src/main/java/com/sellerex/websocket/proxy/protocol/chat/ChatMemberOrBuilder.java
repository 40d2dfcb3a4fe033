/*
 * Read-only view shared by a chat member message and its builder: ids, a name, a linked social
 * account and an image. hasAccount and hasImage tell whether those sub-messages were set, since
 * their getters return a default instance when unset.
 */
package com.sellerex.websocket.proxy.protocol.chat;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdImage;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

public interface ChatMemberOrBuilder extends MessageLiteOrBuilder {
    IdSocialAccount getAccount();

    String getFeedId();

    ByteString getFeedIdBytes();

    IdImage getImage();

    String getMemberId();

    ByteString getMemberIdBytes();

    String getName();

    ByteString getNameBytes();

    boolean hasAccount();

    boolean hasImage();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

