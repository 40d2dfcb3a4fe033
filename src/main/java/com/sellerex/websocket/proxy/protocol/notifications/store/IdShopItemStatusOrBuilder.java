/*
 * Read-only view shared by an item status message and its builder: five status variants each have
 * a presence check and a getter, and getStatusCase reports which variant is set.
 */
package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface IdShopItemStatusOrBuilder extends
        MessageLiteOrBuilder {

    boolean hasAvailable();

    IdShopItemStatusAvailable getAvailable();

    boolean hasClaimInProgress();

    IdShopItemStatusClaimInProgress getClaimInProgress();

    boolean hasDonationSent();

    IdShopItemStatusDonationSent getDonationSent();

    boolean hasDonationReceived();

    IdShopItemStatusDonationReceived getDonationReceived();

    boolean hasDonationAccepted();

    IdShopItemStatusDonationAccepted getDonationAccepted();

    /**
     * Switching on this case replaces testing each of the five has methods in turn.
     */
    IdShopItemStatus.StatusCase getStatusCase();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}
