/*
 * Maps presence status wire numbers 0 to 4 to enum constants and back, in the shape protobuf lite
 * expects of an enum. The switch in forNumber is the one lookup table; valueOf, the map from
 * internalGetValueMap and the verifier from internalGetVerifier all go through it. A new status
 * therefore needs a constant, its _VALUE constant and a case there. A number outside 0 to 4 maps
 * to no constant.
 */
package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.Internal;

/**
 * Presence status of an application account (AppStatus.status, StatusEntry). The numbers were
 * not in the tree: 0 is the proto3 default, the rest follow the order of IdPresenceStatus.Status.
 */
public enum StatusCode implements Internal.EnumLite {
    STATUS_UNKNOWN(0),
    STATUS_OFFLINE(1),
    STATUS_IN_OPEN_WORLD(2),
    STATUS_IN_HUNTER_TRIALS(3),
    STATUS_IN_HUNTER_ACADEMY(4),
    UNRECOGNIZED(-1),
    ;

    public static final int STATUS_UNKNOWN_VALUE = 0;
    public static final int STATUS_OFFLINE_VALUE = 1;
    public static final int STATUS_IN_OPEN_WORLD_VALUE = 2;
    public static final int STATUS_IN_HUNTER_TRIALS_VALUE = 3;
    public static final int STATUS_IN_HUNTER_ACADEMY_VALUE = 4;

    @Override
    public final int getNumber() {
        // UNRECOGNIZED holds -1 only to fill the field; getNumber throws for it, so callers must
        // rule it out before asking.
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
    public static StatusCode valueOf(int value) {
        // Same result as forNumber, null included.
        return forNumber(value);
    }

    /**
     * Null for a number this client does not know; the message getters turn that into UNRECOGNIZED.
     */
    public static StatusCode forNumber(int value) {
        // Example: forNumber(3) gives STATUS_IN_HUNTER_TRIALS; forNumber(5) and forNumber(-1) give
        // null, since -1 has no case.
        switch (value) {
            case 0: return STATUS_UNKNOWN;
            case 1: return STATUS_OFFLINE;
            case 2: return STATUS_IN_OPEN_WORLD;
            case 3: return STATUS_IN_HUNTER_TRIALS;
            case 4: return STATUS_IN_HUNTER_ACADEMY;
            default: return null;
        }
    }

    public static Internal.EnumLiteMap<StatusCode> internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Adds nothing to forNumber, so the map and the switch can't disagree.
     */
    private static final Internal.EnumLiteMap<
            StatusCode> internalValueMap =
            new Internal.EnumLiteMap<StatusCode>() {
                @Override
                public StatusCode findValueByNumber(int number) {
                    return StatusCode.forNumber(number);
                }
            };

    public static Internal.EnumVerifier internalGetVerifier() {
        return StatusCodeVerifier.INSTANCE;
    }

    private static final class StatusCodeVerifier implements
            Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new StatusCodeVerifier();

        @Override
        public boolean isInRange(int number) {
            // True exactly for 0 through 4; a case added to forNumber widens it with no change
            // here.
            return StatusCode.forNumber(number) != null;
        }
    }

    /**
     * The wire number given to each constant; read only through getNumber.
     */
    private final int value;

    private StatusCode(int value) {
        this.value = value;
    }
}
