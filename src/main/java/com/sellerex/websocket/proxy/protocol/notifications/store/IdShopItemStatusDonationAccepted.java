/*
 * Defines a protobuf-lite message type that declares no fields, so its instances carry no values
 * of their own. Parsing, building and parser creation all pass through the shared DEFAULT_INSTANCE
 * and the dynamicMethod switch that the protobuf runtime calls. The static block creates and
 * registers that default when the class loads; the parse methods hand it to GeneratedMessageLite's
 * static helpers, which in turn ask dynamicMethod for fresh mutable instances, message info and
 * the parser. The builder wraps the default and has nothing to set.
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


/**
 * Message with no fields. Inside IdShopItemStatus its meaning comes only from being the set
 * member, which hasDonationAccepted reports.
 */
public final class IdShopItemStatusDonationAccepted extends GeneratedMessageLite<IdShopItemStatusDonationAccepted, IdShopItemStatusDonationAccepted.IdShopItemStatusDonationAcceptedBuilder> implements IdShopItemStatusDonationAcceptedOrBuilder {
    /**
     * Final and assigned once in the static block; every parse call, both newBuilder overloads and
     * several dynamicMethod cases key off this one object.
     */
    private static final IdShopItemStatusDonationAccepted DEFAULT_INSTANCE;

    /**
     * volatile so the double-checked lazy creation in dynamicMethod hands other threads a fully
     * built parser.
     */
    private static volatile Parser<IdShopItemStatusDonationAccepted> PARSER;

    /**
     * Private, so outside code gets instances only from getDefaultInstance, parsing or a builder;
     * the runtime reaches it through the NEW_MUTABLE_INSTANCE case.
     */
    private IdShopItemStatusDonationAccepted() {

    }

    /**
     * Returns the one shared instance; with no public setters it cannot be changed through this
     * class, so callers may share it freely.
     */
    public static IdShopItemStatusDonationAccepted
    getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The builder declares no setters, so what it builds holds no more data than the default
     * instance.
     */
    public static IdShopItemStatusDonationAcceptedBuilder newBuilder() {
        return (IdShopItemStatusDonationAcceptedBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Copies the prototype into a new builder; since no fields are declared, there is no field
     * value for it to carry over.
     */
    public static IdShopItemStatusDonationAcceptedBuilder newBuilder(IdShopItemStatusDonationAccepted prototype) {
        return (IdShopItemStatusDonationAcceptedBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another on one stream; at end of stream before any prefix the runtime returns
     * null instead of a message.
     */
    public static IdShopItemStatusDonationAccepted parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationAccepted parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (IdShopItemStatusDonationAccepted)
                parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Every field in the input is unknown to this type, so the parse fails only on malformed wire
     * data, which raises InvalidProtocolBufferException; an empty ByteString gives a message with
     * no content.
     */
    public static IdShopItemStatusDonationAccepted parseFrom(ByteString data) throws InvalidProtocolBufferException {

        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {

        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Unlike parseDelimitedFrom, reads the stream to its end and treats all of it as one message.
     */
    public static IdShopItemStatusDonationAccepted parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {

        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {

        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(byte[] data) throws InvalidProtocolBufferException {

        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusDonationAccepted parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {

        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * The first call creates the parser through the GET_PARSER case; later calls return the same
     * cached object.
     */
    public static Parser<IdShopItemStatusDonationAccepted> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * The runtime passes the operation it needs in method; no case here reads arg0 or arg1.
     */
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Declared before the switch because all case labels share one block scope.
        Object[] arrayOfObject;
        // Placing default first changes nothing about matching; any operation not listed below
        // throws.
        switch (method) {
            default:
                throw new UnsupportedOperationException();
            // Always a new object for the runtime to fill while parsing or copying, never
            // DEFAULT_INSTANCE, so the shared default stays unchanged.
            case NEW_MUTABLE_INSTANCE:
                return new IdShopItemStatusDonationAccepted();
            case NEW_BUILDER:
                return new IdShopItemStatusDonationAcceptedBuilder();
            case BUILD_MESSAGE_INFO:
                // There are no fields or member classes to list, so the object array is null.
                arrayOfObject = null;
                return newMessageInfo(DEFAULT_INSTANCE, "\000\000", arrayOfObject);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Same double-checked lazy creation as in IdShopItemStatus, locking on this class.
                Parser localParser = PARSER;
                // The unlocked read makes the common case, a parser already built, skip the lock.
                if (localParser == null) {
                    synchronized (IdShopItemStatusDonationAccepted.class) {
                        localParser = PARSER;
                        // Rechecked under the lock so that when two threads race, the second sees
                        // the first one's parser and only one is created.
                        if (localParser == null) {
                            PARSER = (localParser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE));
                        }
                    }
                }
                return localParser;
            // With no fields there is nothing to validate, so it always reports initialized.
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            // Falls through to return null because there is nothing to record.
            case SET_MEMOIZED_IS_INITIALIZED:
        }
        // Every other case returns or throws, so only SET_MEMOIZED_IS_INITIALIZED ends here.
        return null;
    }

    /**
     * Inherits build, merge and copy logic from GeneratedMessageLite.Builder and declares no
     * accessors, since the message has no fields.
     */
    public static final class IdShopItemStatusDonationAcceptedBuilder extends Builder<IdShopItemStatusDonationAccepted, IdShopItemStatusDonationAcceptedBuilder> implements IdShopItemStatusDonationAcceptedOrBuilder {
        public IdShopItemStatusDonationAcceptedBuilder() {
            super(IdShopItemStatusDonationAccepted.DEFAULT_INSTANCE);
        }
    }

    static {

        // Must exist before registration and before any builder is made, since the builder
        // constructor passes it to super.
        DEFAULT_INSTANCE = new IdShopItemStatusDonationAccepted();

        // Lets the runtime find this type's default instance by its class, without calling
        // getDefaultInstance.
        registerDefaultInstance(IdShopItemStatusDonationAccepted.class, DEFAULT_INSTANCE);
    }
}
