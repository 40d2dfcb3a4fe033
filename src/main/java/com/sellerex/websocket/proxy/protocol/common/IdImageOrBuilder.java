/*
 * Read-only view of an image given both as an avatar value and as a URL, each string with a
 * matching UTF-8 bytes getter.
 */
package com.sellerex.websocket.proxy.protocol.common;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface IdImageOrBuilder extends MessageLiteOrBuilder {
    String getAvatarImage();

    ByteString getAvatarImageBytes();

    String getImageUrl();

    ByteString getImageUrlBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

