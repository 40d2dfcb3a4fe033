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


public final class NotificationDonationReceived extends GeneratedMessageLite<NotificationDonationReceived, NotificationDonationReceived.Builder> implements NotificationDonationReceivedOrBuilder {
    private static final NotificationDonationReceived DEFAULT_INSTANCE = new NotificationDonationReceived();
    private static volatile Parser<NotificationDonationReceived> PARSER = null;
    public static final int SHOP_ITEM_FIELD_NUMBER = 1;
    public static final int TOKEN_FIELD_NUMBER = 2;
    private IdShopItem shopItem_;
    private String token_ = "";

    private NotificationDonationReceived() {
    }

    private void clearShopItem() {
        this.shopItem_ = null;
    }

    private void clearToken() {
        this.token_ = getDefaultInstance().getToken();
    }

    public static NotificationDonationReceived getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeShopItem(IdShopItem value) {
        value.getClass();
        IdShopItem idShopItem = this.shopItem_;
        if (idShopItem == null || idShopItem == IdShopItem.getDefaultInstance()) {
            this.shopItem_ = value;
        } else {
            this.shopItem_ = IdShopItem.newBuilder(this.shopItem_).mergeFrom(value).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(NotificationDonationReceived prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static NotificationDonationReceived parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationDonationReceived parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationDonationReceived parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationDonationReceived parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationDonationReceived parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationDonationReceived parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationDonationReceived parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<NotificationDonationReceived> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setShopItem(IdShopItem value) {
        value.getClass();
        this.shopItem_ = value;
    }

    private void setToken(String value) {
        value.getClass();
        this.token_ = value;
    }

    private void setTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.token_ = value.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NotificationDonationReceived();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002Ȉ", new Object[]{"shopItem_", "token_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<NotificationDonationReceived> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationDonationReceived.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public IdShopItem getShopItem() {
        IdShopItem idShopItem = this.shopItem_;
        return idShopItem == null ? IdShopItem.getDefaultInstance() : idShopItem;
    }

    @Override
    public String getToken() {
        return this.token_;
    }

    @Override
    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(this.token_);
    }

    @Override
    public boolean hasShopItem() {
        return this.shopItem_ != null;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(NotificationDonationReceived.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<NotificationDonationReceived, Builder> implements NotificationDonationReceivedOrBuilder {
        public Builder() {
            super(NotificationDonationReceived.DEFAULT_INSTANCE);
        }

        public Builder clearShopItem() {
            copyOnWrite();
            ((NotificationDonationReceived) this.instance).clearShopItem();
            return this;
        }

        public Builder clearToken() {
            copyOnWrite();
            ((NotificationDonationReceived) this.instance).clearToken();
            return this;
        }

        @Override
        public IdShopItem getShopItem() {
            return this.instance.getShopItem();
        }

        @Override
        public String getToken() {
            return this.instance.getToken();
        }

        @Override
        public ByteString getTokenBytes() {
            return this.instance.getTokenBytes();
        }

        @Override
        public boolean hasShopItem() {
            return this.instance.hasShopItem();
        }

        public Builder mergeShopItem(IdShopItem value) {
            copyOnWrite();
            ((NotificationDonationReceived) this.instance).mergeShopItem(value);
            return this;
        }

        public Builder setShopItem(IdShopItem.IdShopItemBuilder builderForValue) {
            copyOnWrite();
            ((NotificationDonationReceived) this.instance).setShopItem(builderForValue.build());
            return this;
        }

        public Builder setShopItem(IdShopItem value) {
            copyOnWrite();
            ((NotificationDonationReceived) this.instance).setShopItem(value);
            return this;
        }

        public Builder setToken(String value) {
            copyOnWrite();
            ((NotificationDonationReceived) this.instance).setToken(value);
            return this;
        }

        public Builder setTokenBytes(ByteString value) {
            copyOnWrite();
            ((NotificationDonationReceived) this.instance).setTokenBytes(value);
            return this;
        }
    }
}
