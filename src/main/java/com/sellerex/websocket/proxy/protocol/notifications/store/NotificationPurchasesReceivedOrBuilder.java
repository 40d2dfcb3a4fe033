/*
 * Read-only accessors of a purchases-received notification, shared by message and builder: an
 * optional product with a quantity, a repeated list of shop items, and a token string.
 */
package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.List;

public interface NotificationPurchasesReceivedOrBuilder extends MessageLiteOrBuilder {
    boolean hasProduct();

    IdShopProduct getProduct();

    int getProductQuantity();

    List<IdShopItem> getShopItemsList();

    int getShopItemsCount();

    /**
     * The index runs from 0 to getShopItemsCount() - 1.
     */
    IdShopItem getShopItems(int index);

    String getToken();

    com.google.protobuf.ByteString getTokenBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

