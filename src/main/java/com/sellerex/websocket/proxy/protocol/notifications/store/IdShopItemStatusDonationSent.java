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


public final class IdShopItemStatusDonationSent extends GeneratedMessageLite<IdShopItemStatusDonationSent, IdShopItemStatusDonationSent.Builder> implements IdShopItemStatusDonationSentOrBuilder {
    public static final int TO_SCID_FIELD_NUMBER = 1;
    private static final IdShopItemStatusDonationSent DEFAULT_INSTANCE;
    private static volatile Parser<IdShopItemStatusDonationSent> PARSER;
    private String toScid_;

    private IdShopItemStatusDonationSent() {
        this.toScid_ = "";
    }

    public static IdShopItemStatusDonationSent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IdShopItemStatusDonationSent> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return (Builder) IdShopItemStatusDonationSent.DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(final IdShopItemStatusDonationSent prototype) {
        return (Builder) IdShopItemStatusDonationSent.DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IdShopItemStatusDonationSent parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationSent.DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusDonationSent parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationSent.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusDonationSent parseFrom(final byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationSent.DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusDonationSent parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationSent.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusDonationSent parseFrom(final InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationSent.DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationSent parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationSent.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusDonationSent parseDelimitedFrom(final InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(IdShopItemStatusDonationSent.DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationSent parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(IdShopItemStatusDonationSent.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusDonationSent parseFrom(final CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationSent.DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationSent parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationSent.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusDonationSent parseFrom(final ByteBuffer input) throws InvalidProtocolBufferException { return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationSent.DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationSent parseFrom(final ByteBuffer input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationSent.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override
    public String getToScid() {
        return this.toScid_;
    }

    private void setToScid(final String value) {
        Objects.requireNonNull(value);
        this.toScid_ = value;
    }

    @Override
    public ByteString getToScidBytes() {
        return ByteString.copyFromUtf8(this.toScid_);
    }

    private void setToScidBytes(final ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.toScid_ = value.toStringUtf8();
    }

    private void clearToScid() {
        this.toScid_ = getDefaultInstance().getToScid();
    }

    @Override
    public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new IdShopItemStatusDonationSent();
            }
            case BUILD_MESSAGE_INFO: {
                final Object[] objects = {"toScid_"};
                final String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ";
                return GeneratedMessageLite.newMessageInfo(IdShopItemStatusDonationSent.DEFAULT_INSTANCE, info, objects);
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case GET_DEFAULT_INSTANCE: {
                return IdShopItemStatusDonationSent.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<IdShopItemStatusDonationSent> parser = IdShopItemStatusDonationSent.PARSER;
                if (parser == null) {
                    synchronized (IdShopItemStatusDonationSent.class) {
                        parser = IdShopItemStatusDonationSent.PARSER;
                        if (parser == null) {
                            IdShopItemStatusDonationSent.PARSER = (parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(IdShopItemStatusDonationSent.DEFAULT_INSTANCE));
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
        DEFAULT_INSTANCE = new IdShopItemStatusDonationSent();
        GeneratedMessageLite.registerDefaultInstance(IdShopItemStatusDonationSent.class, IdShopItemStatusDonationSent.DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<IdShopItemStatusDonationSent, Builder> implements IdShopItemStatusDonationSentOrBuilder {
        public Builder() {
            super(IdShopItemStatusDonationSent.DEFAULT_INSTANCE);
        }

        @Override
        public String getToScid() {
            return ((IdShopItemStatusDonationSent)this.instance).getToScid();
        }

        @Override
        public ByteString getToScidBytes() {
            return ((IdShopItemStatusDonationSent)this.instance).getToScidBytes();
        }

        public Builder setToScid(final String value) {
            this.copyOnWrite();
            ((IdShopItemStatusDonationSent)this.instance).setToScid(value);
            return this;
        }

        public Builder setToScidBytes(final ByteString value) {
            this.copyOnWrite();
            ((IdShopItemStatusDonationSent)this.instance).setToScidBytes(value);
            return this;
        }

        public Builder clearToScid() {
            this.copyOnWrite();
            ((IdShopItemStatusDonationSent)this.instance).clearToScid();
            return this;
        }
    }
}
