/*
 * Read-only view of a presence message: a repeated list of Presence entries, readable whole, by
 * count, or by index from 0 to count - 1.
 */
package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.List;

public interface PresenceMessageOrBuilder extends MessageLiteOrBuilder {
    List<Presence> getPresencesList();

    int getPresencesCount();

    Presence getPresences(final int n);

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

