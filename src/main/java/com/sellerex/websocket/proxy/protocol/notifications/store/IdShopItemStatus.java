/*
 * Models a status whose value is exactly one of five message kinds, or none, on top of the
 * protobuf lite runtime. The single slot status_ holds the chosen message and statusCase_ records
 * which kind it is. Both must change together so readers never see a mismatched pair. Callers
 * build values through the nested builder, whose mutators copy-on-write and then call the private
 * set, merge and clear methods. Reads go through the has and get methods, and the static parse
 * methods hand bytes to the runtime using DEFAULT_INSTANCE as the template. The static block must
 * run before any builder or parser is used, because both start from DEFAULT_INSTANCE.
 */
package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IdShopItemStatus extends GeneratedMessageLite<IdShopItemStatus,
        IdShopItemStatus.IdShopItemStatusBuilder> implements IdShopItemStatusOrBuilder {
    /**
     * Wire field numbers of the oneof members. They match the StatusCase values, and
     * changing one breaks reading data encoded with the old number.
     */
    public static final int AVAILABLE_FIELD_NUMBER = 1;
    public static final int CLAIM_IN_PROGRESS_FIELD_NUMBER = 5;
    public static final int DONATION_ACCEPTED_FIELD_NUMBER = 2;
    public static final int DONATION_RECEIVED_FIELD_NUMBER = 4;
    public static final int DONATION_SENT_FIELD_NUMBER = 3;
    /**
     * Holds 0 when nothing is set, with status_ null, or 1 to 5 when status_ holds the message
     * type whose field number matches; the set, merge and clear methods here store only those
     * values.
     */
    private int statusCase_ = 0;
    /**
     * One slot shared by all five kinds, so storing one kind drops whichever was there before.
     */
    private Object status_;

    /**
     * Private so that new instances come only from the static block and from dynamicMethod's
     * NEW_MUTABLE_INSTANCE case.
     */
    private IdShopItemStatus() {

    }

    /**
     * Mutable front end over one IdShopItemStatus instance. Each mutator first calls copyOnWrite,
     * which in the lite Builder gives the builder its own instance so that a message returned by
     * an earlier build keeps its state. It then forwards to the matching private method on that
     * instance.
     */
    public static final
    class IdShopItemStatusBuilder extends
            Builder<
                    IdShopItemStatus, IdShopItemStatusBuilder> implements
            IdShopItemStatusOrBuilder {
        /**
         * Starts from the empty DEFAULT_INSTANCE, so a fresh builder reports STATUS_NOT_SET until
         * a set or merge call.
         */
        public IdShopItemStatusBuilder() {
            super(IdShopItemStatus.DEFAULT_INSTANCE);
        }

        /**
         * Read-only accessors forward to the current instance without copyOnWrite, since they
         * change nothing.
         */
        @Override
        public IdShopItemStatusAvailable getAvailable() {
            return instance.getAvailable();
        }

        @Override
        public IdShopItemStatusClaimInProgress getClaimInProgress() {
            return instance.getClaimInProgress();
        }

        @Override
        public IdShopItemStatusDonationAccepted getDonationAccepted() {
            return instance.getDonationAccepted();
        }

        @Override
        public IdShopItemStatusDonationReceived getDonationReceived() {
            return instance.getDonationReceived();
        }

        @Override
        public IdShopItemStatusDonationSent getDonationSent() {
            return instance.getDonationSent();
        }

        @Override
        public StatusCase getStatusCase() {
            return instance.getStatusCase();
        }

        @Override
        public boolean hasAvailable() {
            return instance.hasAvailable();
        }

        @Override
        public boolean hasClaimInProgress() {
            return instance.hasClaimInProgress();
        }

        @Override
        public boolean hasDonationAccepted() {
            return instance.hasDonationAccepted();
        }

        @Override
        public boolean hasDonationReceived() {
            return instance.hasDonationReceived();
        }

        @Override
        public boolean hasDonationSent() {
            return instance.hasDonationSent();
        }

        /**
         * Clears only when available is the current kind; with, say, donation sent set, this call
         * leaves that value in place.
         */
        public IdShopItemStatus.IdShopItemStatusBuilder clearAvailable() {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).clearAvailable();
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder clearClaimInProgress() {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).clearClaimInProgress();
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder clearDonationAccepted() {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).clearDonationAccepted();
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder clearDonationReceived() {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).clearDonationReceived();
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder clearDonationSent() {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).clearDonationSent();
            return this;
        }

        /**
         * Unlike the per-kind clear methods, empties the slot whatever kind is set.
         */
        public IdShopItemStatus.IdShopItemStatusBuilder clearStatus() {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).clearStatus();
            return this;
        }

        /**
         * Merge methods combine with an existing value of the same kind, or else replace the slot;
         * see the private mergeAvailable for the cases.
         */
        public IdShopItemStatus.IdShopItemStatusBuilder mergeAvailable(IdShopItemStatusAvailable value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).mergeAvailable(value);
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder mergeClaimInProgress(IdShopItemStatusClaimInProgress value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).mergeClaimInProgress(value);
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder mergeDonationAccepted(IdShopItemStatusDonationAccepted value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).mergeDonationAccepted(value);
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder mergeDonationReceived(IdShopItemStatusDonationReceived value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).mergeDonationReceived(value);
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder mergeDonationSent(IdShopItemStatusDonationSent value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).mergeDonationSent(value);
            return this;
        }

        /**
         * Replaces whatever kind was set before, so calling setAvailable after setDonationSent
         * leaves hasDonationSent false.
         */
        public IdShopItemStatus.IdShopItemStatusBuilder setAvailable(IdShopItemStatusAvailable value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).setAvailable((IdShopItemStatusAvailable) value);
            return this;
        }

        /**
         * Builds the nested builder at call time; later edits to that builder do not reach the
         * value stored here.
         */
        public IdShopItemStatus.IdShopItemStatusBuilder setAvailable(IdShopItemStatusAvailable.IdShopItemStatusAvailableBuilder value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).setAvailable(value.build());
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder setClaimInProgress(IdShopItemStatusClaimInProgress.IdShopItemStatusClaimInProgressBuilder
                                                                                  value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).setClaimInProgress(value.build());
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder setClaimInProgress(IdShopItemStatusClaimInProgress value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).setClaimInProgress((IdShopItemStatusClaimInProgress) value);
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder setDonationAccepted(IdShopItemStatusDonationAccepted.IdShopItemStatusDonationAcceptedBuilder
                                                                                   value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).setDonationAccepted(value.build());
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder setDonationAccepted(IdShopItemStatusDonationAccepted
                                                                                   value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).setDonationAccepted((IdShopItemStatusDonationAccepted) value);
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder setDonationReceived(IdShopItemStatusDonationReceived.Builder value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).setDonationReceived(value.build());
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder setDonationReceived(IdShopItemStatusDonationReceived value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).setDonationReceived((IdShopItemStatusDonationReceived) value);
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder setDonationSent(IdShopItemStatusDonationSent.Builder value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).setDonationSent(value.build());
            return this;
        }

        public IdShopItemStatus.IdShopItemStatusBuilder setDonationSent(IdShopItemStatusDonationSent value) {
            copyOnWrite();
            ((IdShopItemStatus) this.instance).setDonationSent((IdShopItemStatusDonationSent) value);
            return this;
        }
    }

    /**
     * Which member of the status oneof is set.
     */
    public enum StatusCase {
        /**
         * The numbers equal the wire field numbers and the codes kept in statusCase_, so the enum
         * can be looked up straight from that field.
         */
        AVAILABLE(1),
        DONATION_ACCEPTED(2),
        DONATION_SENT(3),
        DONATION_RECEIVED(4),
        CLAIM_IN_PROGRESS(5),
        STATUS_NOT_SET(0);

        public final int value;

        private StatusCase(int value) {
            this.value = value;
        }

        
        /**
         * Same lookup as forNumber, kept for callers of the int form.
         */
        @Deprecated
        public static StatusCase valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps 0 to 5 to a constant and any other number to null, so getStatusCase depends on
         * statusCase_ staying in that range; for example, 6 would yield null.
         */
        public static StatusCase forNumber(int value) {
            switch (value) {
                case 1:
                    return AVAILABLE;
                case 2:
                    return DONATION_ACCEPTED;
                case 3:
                    return DONATION_SENT;
                case 4:
                    return DONATION_RECEIVED;
                case 5:
                    return CLAIM_IN_PROGRESS;
                case 0:
                    return STATUS_NOT_SET;
            }
            return null;
        }

        public
        int getNumber() {
            return this.value;
        }
    }

    /**
     * Shared empty message with statusCase_ 0, assigned once in the static block. It serves as the
     * template for builders and parsers.
     */
    private static final IdShopItemStatus DEFAULT_INSTANCE;
    /**
     * Created lazily under GET_PARSER; volatile so a thread that skips the lock still sees a fully
     * built parser.
     */
    private static volatile Parser<IdShopItemStatus> PARSER = null;

    public static IdShopItemStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static IdShopItemStatus.IdShopItemStatusBuilder newBuilder() {
        return (IdShopItemStatus.IdShopItemStatusBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * The builder starts from a copy of the prototype's contents, so a set kind in the prototype
     * carries over until replaced or cleared.
     */
    public static IdShopItemStatus.IdShopItemStatusBuilder newBuilder(IdShopItemStatus prototype) {
        return (IdShopItemStatus.IdShopItemStatusBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IdShopItemStatus parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatus parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Each parse overload hands the input to the GeneratedMessageLite helper with DEFAULT_INSTANCE
     * as the template; malformed bytes surface as InvalidProtocolBufferException or IOException.
     */
    public static IdShopItemStatus parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatus parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatus parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatus parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatus parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatus parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatus parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatus parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws
            InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatus parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatus parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws
            InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Goes through getParserForType, which ends in dynamicMethod's GET_PARSER case, so it returns
     * the same cached parser.
     */
    public static Parser<IdShopItemStatus> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * The case check keeps a clear of an unset kind from wiping another kind that is set.
     */
    private void clearAvailable() {
        if (this.statusCase_ == 1) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearClaimInProgress() {
        if (this.statusCase_ == 5) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearDonationAccepted() {
        if (this.statusCase_ == 2) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearDonationReceived() {
        if (this.statusCase_ == 4) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearDonationSent() {
        if (this.statusCase_ == 3) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    /**
     * Resets both fields together so the pair stays consistent.
     */
    private void clearStatus() {
        this.statusCase_ = 0;
        this.status_ = null;
    }

    /**
     * The getClass call throws NullPointerException on null before any state changes. If available
     * is already set to something other than the shared empty instance, the stored value and the
     * argument are merged through a builder. Otherwise the argument is stored as is, because
     * merging into an empty value would give the same contents; this includes the case where
     * another kind was set. For example, with statusCase_ 3, mergeAvailable(v) leaves status_ as v
     * and statusCase_ as 1.
     */
    private void mergeAvailable(IdShopItemStatusAvailable value) {
        value.getClass();

        if ((this.statusCase_ == 1) && (this.status_ != IdShopItemStatusAvailable
                .getDefaultInstance())) {
            this.status_ = ((IdShopItemStatusAvailable.IdShopItemStatusAvailableBuilder) IdShopItemStatusAvailable
                    .newBuilder((IdShopItemStatusAvailable) this.status_).mergeFrom(value)).buildPartial();
        } else {
            this.status_ = value;
        }
        this.statusCase_ = 1;
    }

    /**
     * Same three cases as mergeAvailable, keyed on field number 5.
     */
    private void mergeClaimInProgress(IdShopItemStatusClaimInProgress value) {
        value.getClass();

        if ((this.statusCase_ == 5) && (this.status_ != IdShopItemStatusClaimInProgress
                .getDefaultInstance())) {
            this.status_ = ((IdShopItemStatusClaimInProgress.IdShopItemStatusClaimInProgressBuilder) IdShopItemStatusClaimInProgress
                    .newBuilder((IdShopItemStatusClaimInProgress) this.status_).mergeFrom(value)).buildPartial();
        } else {
            this.status_ = value;
        }
        this.statusCase_ = 5;
    }

    /**
     * Same three cases as mergeAvailable, keyed on field number 2.
     */
    private void mergeDonationAccepted(IdShopItemStatusDonationAccepted value) {
        value.getClass();

        if ((this.statusCase_ == 2) && (this.status_ != IdShopItemStatusDonationAccepted
                .getDefaultInstance())) {
            this.status_ = ((IdShopItemStatusDonationAccepted.IdShopItemStatusDonationAcceptedBuilder) IdShopItemStatusDonationAccepted
                    .newBuilder((IdShopItemStatusDonationAccepted) this.status_).mergeFrom(value)).buildPartial();
        } else {
            this.status_ = value;
        }
        this.statusCase_ = 2;
    }

    /**
     * Same three cases as mergeAvailable, keyed on field number 4.
     */
    private void mergeDonationReceived(IdShopItemStatusDonationReceived value) {
        value.getClass();

        if ((this.statusCase_ == 4) && (this.status_ != IdShopItemStatusDonationReceived
                .getDefaultInstance())) {
            this.status_ = ((IdShopItemStatusDonationReceived.Builder) IdShopItemStatusDonationReceived
                    .newBuilder((IdShopItemStatusDonationReceived) this.status_).mergeFrom(value)).buildPartial();
        } else {
            this.status_ = value;
        }
        this.statusCase_ = 4;
    }

    /**
     * Same three cases as mergeAvailable, keyed on field number 3.
     */
    private void mergeDonationSent(IdShopItemStatusDonationSent value) {
        value.getClass();

        if ((this.statusCase_ == 3) && (this.status_ != IdShopItemStatusDonationSent
                .getDefaultInstance())) {
            this.status_ = ((IdShopItemStatusDonationSent.Builder) IdShopItemStatusDonationSent
                    .newBuilder((IdShopItemStatusDonationSent) this.status_).mergeFrom(value)).buildPartial();
        } else {
            this.status_ = value;
        }
        this.statusCase_ = 3;
    }

    /**
     * The null check comes first so a failed call leaves the previous kind untouched; then status_
     * and statusCase_ are written as a pair.
     */
    private void setAvailable(IdShopItemStatusAvailable value) {
        value.getClass();
        this.status_ = value;
        this.statusCase_ = 1;
    }

    private void setClaimInProgress(IdShopItemStatusClaimInProgress value) {
        value.getClass();
        this.status_ = value;
        this.statusCase_ = 5;
    }

    private void setDonationAccepted(IdShopItemStatusDonationAccepted value) {
        value.getClass();
        this.status_ = value;
        this.statusCase_ = 2;
    }

    private void setDonationReceived(IdShopItemStatusDonationReceived value) {
        value.getClass();
        this.status_ = value;
        this.statusCase_ = 4;
    }

    private void setDonationSent(IdShopItemStatusDonationSent value) {
        value.getClass();
        this.status_ = value;
        this.statusCase_ = 3;
    }

    /**
     * Hook the lite runtime calls to create instances and builders, describe the schema, fetch the
     * default and fetch the parser; any other request throws UnsupportedOperationException.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        Object[] arrayOfObject;
        switch (method) {
            default:
                throw new UnsupportedOperationException();
            case NEW_MUTABLE_INSTANCE:
                return new IdShopItemStatus();
            case NEW_BUILDER:
                return new IdShopItemStatusBuilder();
            case BUILD_MESSAGE_INFO:
                // Names the slot and case fields, then the member classes in field-number order 1
                // to 5, matching StatusCase. The runtime reads this array alongside the descriptor
                // string, so reordering it would attach the wrong class to a field number.
                arrayOfObject = new Object[]{"status_", "statusCase_", IdShopItemStatusAvailable.class, IdShopItemStatusDonationAccepted.class, IdShopItemStatusDonationSent.class, IdShopItemStatusDonationReceived.class, IdShopItemStatusClaimInProgress.class};
                return newMessageInfo(DEFAULT_INSTANCE, "\000\005\001\000\001\005\005\000\000\000\001<\000\002<\000\003<\000\004<\000\005<\000", arrayOfObject);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the volatile is read once, then read again under the
                // class lock, so racing threads end up sharing the single parser that gets stored.
                Parser localParser = PARSER;
                if (localParser == null) {
                    synchronized (IdShopItemStatus.class) {
                        localParser = PARSER;
                        if (localParser == null) {
                            PARSER = (localParser = new DefaultInstanceBasedParser
                                    (DEFAULT_INSTANCE));
                        }
                    }
                }
                return localParser;
            // Reports the message as always initialized, so the set request has nothing to record
            // and falls through to return null.
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
        }
        return null;
    }

    /**
     * Returns the empty default of the kind instead of null when another kind is set, so callers
     * need hasAvailable to tell an unset kind from an empty one.
     */
    @Override
    public IdShopItemStatusAvailable getAvailable() {
        if (this.statusCase_ == 1) {
            return (IdShopItemStatusAvailable) this.status_;
        }
        return IdShopItemStatusAvailable.getDefaultInstance();
    }

    @Override
    public IdShopItemStatusClaimInProgress getClaimInProgress() {
        if (this.statusCase_ == 5) {
            return (IdShopItemStatusClaimInProgress) this.status_;
        }
        return IdShopItemStatusClaimInProgress.getDefaultInstance();
    }

    @Override
    public IdShopItemStatusDonationAccepted getDonationAccepted() {
        if (this.statusCase_ == 2) {
            return (IdShopItemStatusDonationAccepted) this.status_;
        }
        return IdShopItemStatusDonationAccepted.getDefaultInstance();
    }

    @Override
    public IdShopItemStatusDonationReceived getDonationReceived() {
        if (this.statusCase_ == 4) {
            return (IdShopItemStatusDonationReceived) this.status_;
        }
        return IdShopItemStatusDonationReceived.getDefaultInstance();
    }

    @Override
    public IdShopItemStatusDonationSent getDonationSent() {
        if (this.statusCase_ == 3) {
            return (IdShopItemStatusDonationSent) this.status_;
        }
        return IdShopItemStatusDonationSent.getDefaultInstance();
    }

    /**
     * Translates the stored code through forNumber, giving STATUS_NOT_SET for 0.
     */
    @Override
    public StatusCase getStatusCase() {
        return StatusCase.forNumber(this.statusCase_);
    }

    @Override
    public boolean hasAvailable() {
        return this.statusCase_ == 1;
    }

    @Override
    public boolean hasClaimInProgress() {
        return this.statusCase_ == 5;
    }

    @Override
    public boolean hasDonationAccepted() {
        return this.statusCase_ == 2;
    }

    @Override
    public boolean hasDonationReceived() {
        return this.statusCase_ == 4;
    }

    @Override
    public boolean hasDonationSent() {
        return this.statusCase_ == 3;
    }

    static {
        // Registering the default with the runtime lets class-based lookups find it. Builders,
        // parsers and the merge identity checks all read this field, so it must be set before any
        // of them run.
        DEFAULT_INSTANCE = new IdShopItemStatus();

        GeneratedMessageLite.registerDefaultInstance(IdShopItemStatus.class,
                DEFAULT_INSTANCE);
    }
}
