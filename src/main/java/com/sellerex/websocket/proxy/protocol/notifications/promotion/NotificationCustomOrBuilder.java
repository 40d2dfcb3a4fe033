/*
 * Read-only view of a custom promotion notification made only of strings: a link and keys for
 * button, message, game icon and logo image, each also readable as UTF-8 bytes.
 */
package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface NotificationCustomOrBuilder extends MessageLiteOrBuilder {
    String getButtonKey();

    ByteString getButtonKeyBytes();

    String getGameIconKey();

    ByteString getGameIconKeyBytes();

    String getLink();

    ByteString getLinkBytes();

    String getLogoImageKey();

    ByteString getLogoImageKeyBytes();

    String getMessageKey();

    ByteString getMessageKeyBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

