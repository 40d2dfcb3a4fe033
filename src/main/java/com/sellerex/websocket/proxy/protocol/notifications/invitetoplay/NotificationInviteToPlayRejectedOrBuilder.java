/*
 * Read-only view of a rejected invite to play, holding only the invitee's social account;
 * hasInviteeAccount tells whether that sub-message was set.
 */
package com.sellerex.websocket.proxy.protocol.notifications.invitetoplay;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

public interface NotificationInviteToPlayRejectedOrBuilder extends MessageLiteOrBuilder {
    IdSocialAccount getInviteeAccount();

    boolean hasInviteeAccount();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

