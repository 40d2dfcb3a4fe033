/*
 * Read-only accessors of one application's status, shared by message and builder: application and
 * account strings, a sequence number, a status code with its timestamp, and a repeated list of
 * status entries.
 */
package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.List;

public interface AppStatusOrBuilder extends MessageLiteOrBuilder {
    String getApplication();

    String getApplicationAccount();

    ByteString getApplicationAccountBytes();

    ByteString getApplicationBytes();

    long getSequenceNumber();

    StatusCode getStatus();

    long getStatusTimestamp();

    /**
     * getStatusValue gives the raw number even when getStatus can only report UNRECOGNIZED.
     */
    int getStatusValue();

    StatusEntry getStatuses(int index);

    int getStatusesCount();

    List<StatusEntry> getStatusesList();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

