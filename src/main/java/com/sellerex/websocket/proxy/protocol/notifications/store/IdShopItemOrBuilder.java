/*
 * Read-only view of a shop item: id, product id, a type enum, a repeated list of application
 * strings and a status sub-message. getTypeValue keeps the raw enum number; getApplications(index)
 * reads one list entry, bounded by getApplicationsCount.
 */
package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.List;

public interface IdShopItemOrBuilder extends MessageLiteOrBuilder {
    String getId();

    ByteString getIdBytes();

    String getProductId();

    ByteString getProductIdBytes();

    int getTypeValue();

    ShopItemTypeProto getType();

    List<String> getApplicationsList();

    int getApplicationsCount();

    String getApplications(int index);

    ByteString getApplicationsBytes(int index);

    boolean hasStatus();

    IdShopItemStatus getStatus();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

