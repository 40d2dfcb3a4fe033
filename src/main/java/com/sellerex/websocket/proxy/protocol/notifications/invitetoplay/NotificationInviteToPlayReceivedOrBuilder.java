/*
 * Read-only view of a received invite to play: the inviter's account, name and image, the
 * inviter's application, a link, and message and button keys. Every string has a UTF-8 bytes
 * getter; only the account and image are sub-messages, so only they have has methods, while an
 * unset string reads as empty.
 */
package com.sellerex.websocket.proxy.protocol.notifications.invitetoplay;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdImage;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

public interface NotificationInviteToPlayReceivedOrBuilder extends MessageLiteOrBuilder {
    boolean hasInviterAccount();

    IdSocialAccount getInviterAccount();

    String getInviterName();

    ByteString getInviterNameBytes();

    boolean hasInviterImage();

    IdImage getInviterImage();

    String getLink();

    ByteString getLinkBytes();

    String getInviterApplication();

    ByteString getInviterApplicationBytes();

    String getMessageKey();

    ByteString getMessageKeyBytes();

    String getButtonKey();

    ByteString getButtonKeyBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

