/*
 * Read-only accessors of one account's presence: the account string with its bytes, the
 * getOBSOLETEAccount message field with its has-check, and a repeated list of per-application
 * statuses.
 */
package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;
import java.util.List;

public interface PresenceOrBuilder extends MessageLiteOrBuilder {
    boolean hasOBSOLETEAccount();

    IdSocialAccount getOBSOLETEAccount();

    String getAccount();

    ByteString getAccountBytes();

    List<AppStatus> getStatusList();

    int getStatusCount();

    AppStatus getStatus(final int n);

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

