/*
 * Maps the wire numbers of a shop item type to enum constants and back, in the shape protobuf lite
 * expects of an enum. forNumber is the one lookup: valueOf, the value map and the verifier all
 * delegate to it. A new type therefore needs a constant, its _VALUE constant and a case in that
 * switch. UNRECOGNIZED stands for any number the switch lacks.
 */
package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.Internal;

/**
 * Type of an IdShopItem (field 3).
 * The numbers were not in the tree: 0 is the proto3 default, SEASON_PASS was given 1.
 */
public enum ShopItemTypeProto implements Internal.EnumLite {
    SHOP_ITEM_TYPE_UNKNOWN(0),
    SEASON_PASS(1),
    UNRECOGNIZED(-1),
    ;

    public static final int SHOP_ITEM_TYPE_UNKNOWN_VALUE = 0;
    public static final int SEASON_PASS_VALUE = 1;

    @Override
    public final int getNumber() {
        // UNRECOGNIZED holds -1 only to fill the field; getNumber throws for it, so -1 never comes
        // out of this method.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ShopItemTypeProto valueOf(int value) {
        // Same result as forNumber, null included.
        return forNumber(value);
    }

    /**
     * Null for a number this client does not know; the message getters turn that into UNRECOGNIZED.
     */
    public static ShopItemTypeProto forNumber(int value) {
        switch (value) {
            case 0: return SHOP_ITEM_TYPE_UNKNOWN;
            case 1: return SEASON_PASS;
            // Any other number gives null, -1 included; for example forNumber(2) is null.
            default: return null;
        }
    }

    public static Internal.EnumLiteMap<ShopItemTypeProto> internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Adds nothing to forNumber, so the map and the switch can't disagree.
     */
    private static final Internal.EnumLiteMap<
            ShopItemTypeProto> internalValueMap =
            new Internal.EnumLiteMap<ShopItemTypeProto>() {
                @Override
                public ShopItemTypeProto findValueByNumber(int number) {
                    return ShopItemTypeProto.forNumber(number);
                }
            };

    public static Internal.EnumVerifier internalGetVerifier() {
        return ShopItemTypeProtoVerifier.INSTANCE;
    }

    private static final class ShopItemTypeProtoVerifier implements
            Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new ShopItemTypeProtoVerifier();

        @Override
        public boolean isInRange(int number) {
            // True for 0 and 1 only, the numbers forNumber maps.
            return ShopItemTypeProto.forNumber(number) != null;
        }
    }

    /**
     * The wire number given to each constant; read only through getNumber.
     */
    private final int value;

    private ShopItemTypeProto(int value) {
        this.value = value;
    }
}
