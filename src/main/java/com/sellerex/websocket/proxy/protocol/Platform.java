package com.sellerex.websocket.proxy.protocol;

import com.google.protobuf.Internal;

/**
 * Platform a ClientToken is sent from (field 3).
 * The numbers were not in the tree: 0 is the proto3 default, ANDROID was given 1.
 */
public enum Platform implements Internal.EnumLite {
    PLATFORM_UNKNOWN(0),
    PLATFORM_ANDROID(1),
    UNRECOGNIZED(-1),
    ;

    public static final int PLATFORM_UNKNOWN_VALUE = 0;
    public static final int PLATFORM_ANDROID_VALUE = 1;

    @Override
    public final int getNumber() {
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
    public static Platform valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Null for a number this client does not know; the message getters turn that into UNRECOGNIZED.
     */
    public static Platform forNumber(int value) {
        switch (value) {
            case 0: return PLATFORM_UNKNOWN;
            case 1: return PLATFORM_ANDROID;
            default: return null;
        }
    }

    public static Internal.EnumLiteMap<Platform> internalGetValueMap() {
        return internalValueMap;
    }

    private static final Internal.EnumLiteMap<
            Platform> internalValueMap =
            new Internal.EnumLiteMap<Platform>() {
                @Override
                public Platform findValueByNumber(int number) {
                    return Platform.forNumber(number);
                }
            };

    public static Internal.EnumVerifier internalGetVerifier() {
        return PlatformVerifier.INSTANCE;
    }

    private static final class PlatformVerifier implements
            Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new PlatformVerifier();

        @Override
        public boolean isInRange(int number) {
            return Platform.forNumber(number) != null;
        }
    }

    private final int value;

    private Platform(int value) {
        this.value = value;
    }
}
