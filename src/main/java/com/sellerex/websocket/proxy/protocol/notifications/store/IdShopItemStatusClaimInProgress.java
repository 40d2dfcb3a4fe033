package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;


/**
 * Status of an item whose claim is started but not completed; claimToken completes it (items.claimComplete).
 */
public final class IdShopItemStatusClaimInProgress extends GeneratedMessageLite<IdShopItemStatusClaimInProgress, IdShopItemStatusClaimInProgress.IdShopItemStatusClaimInProgressBuilder> implements IdShopItemStatusClaimInProgressOrBuilder {
    public static final int CLAIM_TOKEN_FIELD_NUMBER = 1;
    private static final IdShopItemStatusClaimInProgress DEFAULT_INSTANCE;
    private static volatile Parser<IdShopItemStatusClaimInProgress> PARSER;
    private String claimToken_;

    private IdShopItemStatusClaimInProgress() {
        this.claimToken_ = "";
    }

    public static IdShopItemStatusClaimInProgress getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IdShopItemStatusClaimInProgress> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static IdShopItemStatusClaimInProgressBuilder newBuilder() {
        return (IdShopItemStatusClaimInProgressBuilder) IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE.createBuilder();
    }

    public static IdShopItemStatusClaimInProgressBuilder newBuilder(final IdShopItemStatusClaimInProgress prototype) {
        return (IdShopItemStatusClaimInProgressBuilder) IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(final byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(final InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusClaimInProgress parseDelimitedFrom(final InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusClaimInProgress parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(final CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(final ByteBuffer input) throws InvalidProtocolBufferException { return GeneratedMessageLite.parseFrom(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusClaimInProgress parseFrom(final ByteBuffer input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override
    public String getClaimToken() {
        return this.claimToken_;
    }

    private void setClaimToken(final String value) {
        Objects.requireNonNull(value);
        this.claimToken_ = value;
    }

    @Override
    public ByteString getClaimTokenBytes() {
        return ByteString.copyFromUtf8(this.claimToken_);
    }

    private void setClaimTokenBytes(final ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.claimToken_ = value.toStringUtf8();
    }

    private void clearClaimToken() {
        this.claimToken_ = getDefaultInstance().getClaimToken();
    }

    @Override
    public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new IdShopItemStatusClaimInProgress();
            }
            case BUILD_MESSAGE_INFO: {
                final Object[] objects = {"claimToken_"};
                final String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ";
                return GeneratedMessageLite.newMessageInfo(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE, info, objects);
            }
            case NEW_BUILDER: {
                return new IdShopItemStatusClaimInProgressBuilder();
            }
            case GET_DEFAULT_INSTANCE: {
                return IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<IdShopItemStatusClaimInProgress> parser = IdShopItemStatusClaimInProgress.PARSER;
                if (parser == null) {
                    synchronized (IdShopItemStatusClaimInProgress.class) {
                        parser = IdShopItemStatusClaimInProgress.PARSER;
                        if (parser == null) {
                            IdShopItemStatusClaimInProgress.PARSER = (parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE));
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    static {
        DEFAULT_INSTANCE = new IdShopItemStatusClaimInProgress();
        GeneratedMessageLite.registerDefaultInstance(IdShopItemStatusClaimInProgress.class, IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE);
    }

    public static final class IdShopItemStatusClaimInProgressBuilder extends GeneratedMessageLite.Builder<IdShopItemStatusClaimInProgress, IdShopItemStatusClaimInProgressBuilder> implements IdShopItemStatusClaimInProgressOrBuilder {
        public IdShopItemStatusClaimInProgressBuilder() {
            super(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE);
        }

        @Override
        public String getClaimToken() {
            return ((IdShopItemStatusClaimInProgress)this.instance).getClaimToken();
        }

        @Override
        public ByteString getClaimTokenBytes() {
            return ((IdShopItemStatusClaimInProgress)this.instance).getClaimTokenBytes();
        }

        public IdShopItemStatusClaimInProgressBuilder setClaimToken(final String value) {
            this.copyOnWrite();
            ((IdShopItemStatusClaimInProgress)this.instance).setClaimToken(value);
            return this;
        }

        public IdShopItemStatusClaimInProgressBuilder setClaimTokenBytes(final ByteString value) {
            this.copyOnWrite();
            ((IdShopItemStatusClaimInProgress)this.instance).setClaimTokenBytes(value);
            return this;
        }

        public IdShopItemStatusClaimInProgressBuilder clearClaimToken() {
            this.copyOnWrite();
            ((IdShopItemStatusClaimInProgress)this.instance).clearClaimToken();
            return this;
        }
    }
}
