package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;
import com.sellerex.websocket.proxy.protocol.common.IdImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;


public final class IdShopItemStatusDonationReceived extends GeneratedMessageLite<IdShopItemStatusDonationReceived, IdShopItemStatusDonationReceived.Builder> implements IdShopItemStatusDonationReceivedOrBuilder {
    public static final int FROM_SCID_FIELD_NUMBER = 1;
    public static final int NAME_FIELD_NUMBER = 2;
    public static final int IMAGE_FIELD_NUMBER = 3;
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    private static final IdShopItemStatusDonationReceived DEFAULT_INSTANCE;
    private static volatile Parser<IdShopItemStatusDonationReceived> PARSER;
    private String fromScid_;
    private String name_;
    private IdImage image_;
    private Timestamp timestamp_;

    private IdShopItemStatusDonationReceived() {
        this.fromScid_ = "";
        this.name_ = "";
    }

    public static IdShopItemStatusDonationReceived getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IdShopItemStatusDonationReceived> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return (Builder) IdShopItemStatusDonationReceived.DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(final IdShopItemStatusDonationReceived prototype) {
        return (Builder) IdShopItemStatusDonationReceived.DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IdShopItemStatusDonationReceived parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusDonationReceived parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusDonationReceived parseFrom(final byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE, data);
    }

    public static IdShopItemStatusDonationReceived parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopItemStatusDonationReceived parseFrom(final InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationReceived parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusDonationReceived parseDelimitedFrom(final InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationReceived parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusDonationReceived parseFrom(final CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationReceived parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopItemStatusDonationReceived parseFrom(final ByteBuffer input) throws InvalidProtocolBufferException {    return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE, input);
    }

    public static IdShopItemStatusDonationReceived parseFrom(final ByteBuffer input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override
    public String getFromScid() {
        return this.fromScid_;
    }

    private void setFromScid(final String value) {
        Objects.requireNonNull(value);
        this.fromScid_ = value;
    }

    @Override
    public ByteString getFromScidBytes() {
        return ByteString.copyFromUtf8(this.fromScid_);
    }

    private void setFromScidBytes(final ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.fromScid_ = value.toStringUtf8();
    }

    private void clearFromScid() {
        this.fromScid_ = getDefaultInstance().getFromScid();
    }

    @Override
    public String getName() {
        return this.name_;
    }

    private void setName(final String value) {
        Objects.requireNonNull(value);
        this.name_ = value;
    }

    @Override
    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(this.name_);
    }

    private void setNameBytes(final ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.name_ = value.toStringUtf8();
    }

    private void clearName() {
        this.name_ = getDefaultInstance().getName();
    }

    @Override
    public boolean hasImage() {
        return this.image_ != null;
    }

    @Override
    public IdImage getImage() {
        return (this.image_ == null) ? IdImage.getDefaultInstance() : this.image_;
    }

    private void setImage(final IdImage value) {
        Objects.requireNonNull(value);
        this.image_ = value;
    }

    private void mergeImage(final IdImage value) {
        Objects.requireNonNull(value);
        if (this.image_ == null || this.image_ == IdImage.getDefaultInstance()) {
            this.image_ = value;
        } else {
            this.image_ = IdImage.newBuilder(this.image_).mergeFrom(value).buildPartial();
        }
    }

    private void clearImage() {
        this.image_ = null;
    }

    @Override
    public boolean hasTimestamp() {
        return this.timestamp_ != null;
    }

    @Override
    public Timestamp getTimestamp() {
        return (this.timestamp_ == null) ? Timestamp.getDefaultInstance() : this.timestamp_;
    }

    private void setTimestamp(final Timestamp value) {
        Objects.requireNonNull(value);
        this.timestamp_ = value;
    }

    private void mergeTimestamp(final Timestamp value) {
        Objects.requireNonNull(value);
        if (this.timestamp_ == null || this.timestamp_ == Timestamp.getDefaultInstance()) {
            this.timestamp_ = value;
        } else {
            this.timestamp_ = Timestamp.newBuilder(this.timestamp_).mergeFrom(value).buildPartial();
        }
    }

    private void clearTimestamp() {
        this.timestamp_ = null;
    }

    @Override
    public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new IdShopItemStatusDonationReceived();
            }
            case BUILD_MESSAGE_INFO: {
                final Object[] objects = {"fromScid_", "name_", "image_", "timestamp_"};
                final String info = "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003\t\u0004\t";
                return GeneratedMessageLite.newMessageInfo(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE, info, objects);
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case GET_DEFAULT_INSTANCE: {
                return IdShopItemStatusDonationReceived.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<IdShopItemStatusDonationReceived> parser = IdShopItemStatusDonationReceived.PARSER;
                if (parser == null) {
                    synchronized (IdShopItemStatusDonationReceived.class) {
                        parser = IdShopItemStatusDonationReceived.PARSER;
                        if (parser == null) {
                            IdShopItemStatusDonationReceived.PARSER = (parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE));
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
        DEFAULT_INSTANCE = new IdShopItemStatusDonationReceived();
        GeneratedMessageLite.registerDefaultInstance(IdShopItemStatusDonationReceived.class, IdShopItemStatusDonationReceived.DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<IdShopItemStatusDonationReceived, Builder> implements IdShopItemStatusDonationReceivedOrBuilder {
        public Builder() {
            super(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE);
        }

        @Override
        public String getFromScid() {
            return ((IdShopItemStatusDonationReceived)this.instance).getFromScid();
        }

        @Override
        public ByteString getFromScidBytes() {
            return ((IdShopItemStatusDonationReceived)this.instance).getFromScidBytes();
        }

        public Builder setFromScid(final String value) {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).setFromScid(value);
            return this;
        }

        public Builder setFromScidBytes(final ByteString value) {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).setFromScidBytes(value);
            return this;
        }

        public Builder clearFromScid() {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).clearFromScid();
            return this;
        }

        @Override
        public String getName() {
            return ((IdShopItemStatusDonationReceived)this.instance).getName();
        }

        @Override
        public ByteString getNameBytes() {
            return ((IdShopItemStatusDonationReceived)this.instance).getNameBytes();
        }

        public Builder setName(final String value) {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).setName(value);
            return this;
        }

        public Builder setNameBytes(final ByteString value) {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).setNameBytes(value);
            return this;
        }

        public Builder clearName() {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).clearName();
            return this;
        }

        @Override
        public boolean hasImage() {
            return ((IdShopItemStatusDonationReceived)this.instance).hasImage();
        }

        @Override
        public IdImage getImage() {
            return ((IdShopItemStatusDonationReceived)this.instance).getImage();
        }

        public Builder setImage(final IdImage value) {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).setImage(value);
            return this;
        }

        public Builder setImage(final IdImage.IdImageBuilder builderForValue) {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).setImage(builderForValue.build());
            return this;
        }

        public Builder mergeImage(final IdImage value) {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).mergeImage(value);
            return this;
        }

        public Builder clearImage() {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).clearImage();
            return this;
        }

        @Override
        public boolean hasTimestamp() {
            return ((IdShopItemStatusDonationReceived)this.instance).hasTimestamp();
        }

        @Override
        public Timestamp getTimestamp() {
            return ((IdShopItemStatusDonationReceived)this.instance).getTimestamp();
        }

        public Builder setTimestamp(final Timestamp value) {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).setTimestamp(value);
            return this;
        }

        public Builder setTimestamp(final Timestamp.Builder builderForValue) {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).setTimestamp(builderForValue.build());
            return this;
        }

        public Builder mergeTimestamp(final Timestamp value) {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).mergeTimestamp(value);
            return this;
        }

        public Builder clearTimestamp() {
            this.copyOnWrite();
            ((IdShopItemStatusDonationReceived)this.instance).clearTimestamp();
            return this;
        }
    }
}
