package com.sellerex.websocket.proxy.protocol.notifications.promotion;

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

public final class NotificationPromotion extends
        GeneratedMessageLite<NotificationPromotion, NotificationPromotion.NotificationPromotionBuilder> implements
        NotificationPromotionOrBuilder {
    public static final int DATA_JSON_URL_FIELD_NUMBER = 6;
    public static final int DEPRECATED_BG_IMAGE_URL_FIELD_NUMBER = 5;
    public static final int DEPRECATED_ICON_URL_FIELD_NUMBER = 4;
    public static final int DEPRECATED_LINK_FIELD_NUMBER = 1;
    public static final int DEPRECATED_LOCALIZATIONS_URL_FIELD_NUMBER = 3;
    private static final NotificationPromotion DEFAULT_INSTANCE;
    private static volatile Parser<NotificationPromotion> PARSER;
    public static final int TOKEN_FIELD_NUMBER = 2;
    private String dEPRECATEDBgImageUrl_;
    private String dEPRECATEDIconUrl_;
    private String dEPRECATEDLink_;
    private String dEPRECATEDLocalizationsUrl_;
    private String dataJsonUrl_;
    private String token_;

    public static final class NotificationPromotionBuilder extends
            GeneratedMessageLite.Builder<NotificationPromotion, NotificationPromotion.NotificationPromotionBuilder> implements
            NotificationPromotionOrBuilder {
        public NotificationPromotionBuilder() {
            super(NotificationPromotion.DEFAULT_INSTANCE);
        }

        public NotificationPromotionBuilder clearDEPRECATEDBgImageUrl() {
            copyOnWrite();
            ((NotificationPromotion) this.instance).clearDEPRECATEDBgImageUrl();
            return this;
        }

        public NotificationPromotionBuilder clearDEPRECATEDIconUrl() {
            copyOnWrite();
            ((NotificationPromotion) this.instance).clearDEPRECATEDIconUrl();
            return this;
        }

        public NotificationPromotionBuilder clearDEPRECATEDLink() {
            copyOnWrite();
            ((NotificationPromotion) this.instance).clearDEPRECATEDLink();
            return this;
        }

        public NotificationPromotionBuilder clearDEPRECATEDLocalizationsUrl() {
            copyOnWrite();
            ((NotificationPromotion) this.instance).clearDEPRECATEDLocalizationsUrl();
            return this;
        }

        public NotificationPromotionBuilder clearDataJsonUrl() {
            copyOnWrite();
            ((NotificationPromotion) this.instance).clearDataJsonUrl();
            return this;
        }

        public NotificationPromotionBuilder clearToken() {
            copyOnWrite();
            ((NotificationPromotion) this.instance).clearToken();
            return this;
        }

        @Override
        public String getDEPRECATEDBgImageUrl() {
            return this.instance.getDEPRECATEDBgImageUrl();
        }

        @Override
        public ByteString getDEPRECATEDBgImageUrlBytes() {
            return this.instance.getDEPRECATEDBgImageUrlBytes();
        }

        @Override
        public String getDEPRECATEDIconUrl() {
            return this.instance.getDEPRECATEDIconUrl();
        }

        @Override
        public ByteString getDEPRECATEDIconUrlBytes() {
            return this.instance.getDEPRECATEDIconUrlBytes();
        }

        @Override
        public String getDEPRECATEDLink() {
            return this.instance.getDEPRECATEDLink();
        }

        @Override
        public ByteString getDEPRECATEDLinkBytes() {
            return this.instance.getDEPRECATEDLinkBytes();
        }

        @Override
        public String getDEPRECATEDLocalizationsUrl() {
            return this.instance.getDEPRECATEDLocalizationsUrl();
        }

        @Override
        public ByteString getDEPRECATEDLocalizationsUrlBytes() {
            return this.instance.getDEPRECATEDLocalizationsUrlBytes();
        }

        @Override
        public String getDataJsonUrl() {
            return this.instance.getDataJsonUrl();
        }

        @Override
        public ByteString getDataJsonUrlBytes() {
            return this.instance.getDataJsonUrlBytes();
        }

        @Override
        public String getToken() {
            return this.instance.getToken();
        }

        @Override
        public ByteString getTokenBytes() {
            return this.instance.getTokenBytes();
        }

        public NotificationPromotionBuilder setDEPRECATEDBgImageUrl(String value) {
            copyOnWrite();
            ((NotificationPromotion) this.instance).setDEPRECATEDBgImageUrl(value);
            return this;
        }

        public NotificationPromotionBuilder setDEPRECATEDBgImageUrlBytes(ByteString value) {
            copyOnWrite();
            ((NotificationPromotion) this.instance).setDEPRECATEDBgImageUrlBytes(value);
            return this;
        }

        public NotificationPromotionBuilder setDEPRECATEDIconUrl(String value) {
            copyOnWrite();
            ((NotificationPromotion) this.instance).setDEPRECATEDIconUrl(value);
            return this;
        }

        public NotificationPromotionBuilder setDEPRECATEDIconUrlBytes(ByteString value) {
            copyOnWrite();
            ((NotificationPromotion) this.instance).setDEPRECATEDIconUrlBytes(value);
            return this;
        }

        public NotificationPromotionBuilder setDEPRECATEDLink(String value) {
            copyOnWrite();
            ((NotificationPromotion) this.instance).setDEPRECATEDLink(value);
            return this;
        }

        public NotificationPromotionBuilder setDEPRECATEDLinkBytes(ByteString value) {
            copyOnWrite();
            ((NotificationPromotion) this.instance).setDEPRECATEDLinkBytes(value);
            return this;
        }

        public NotificationPromotionBuilder setDEPRECATEDLocalizationsUrl(String value) {
            copyOnWrite();
            ((NotificationPromotion) this.instance).setDEPRECATEDLocalizationsUrl(value);
            return this;
        }

        public NotificationPromotionBuilder setDEPRECATEDLocalizationsUrlBytes(ByteString value) {
            copyOnWrite();
            ((NotificationPromotion) this.instance).setDEPRECATEDLocalizationsUrlBytes(value);
            return this;
        }

        public NotificationPromotionBuilder setDataJsonUrl(String value) {
            copyOnWrite();
            ((NotificationPromotion) this.instance).setDataJsonUrl(value);
            return this;
        }

        public NotificationPromotionBuilder setDataJsonUrlBytes(ByteString value) {
            copyOnWrite();
            ((NotificationPromotion) this.instance).setDataJsonUrlBytes(value);
            return this;
        }

        public NotificationPromotionBuilder setToken(String value) {
            copyOnWrite();
            ((NotificationPromotion) this.instance).setToken(value);
            return this;
        }

        public NotificationPromotionBuilder setTokenBytes(ByteString value) {
            copyOnWrite();
            ((NotificationPromotion) this.instance).setTokenBytes(value);
            return this;
        }
    }

    static {
        NotificationPromotion defaultInstance = new NotificationPromotion();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(NotificationPromotion.class, defaultInstance);
    }

    private NotificationPromotion() {
        this.dEPRECATEDLink_ = "";
        this.token_ = "";
        this.dEPRECATEDLocalizationsUrl_ = "";
        this.dEPRECATEDIconUrl_ = "";
        this.dEPRECATEDBgImageUrl_ = "";
        this.dataJsonUrl_ = "";
    }

    private void clearDEPRECATEDBgImageUrl() {
        this.dEPRECATEDBgImageUrl_ = getDefaultInstance().getDEPRECATEDBgImageUrl();
    }

    private void clearDEPRECATEDIconUrl() {
        this.dEPRECATEDIconUrl_ = getDefaultInstance().getDEPRECATEDIconUrl();
    }

    private void clearDEPRECATEDLink() {
        this.dEPRECATEDLink_ = getDefaultInstance().getDEPRECATEDLink();
    }

    private void clearDEPRECATEDLocalizationsUrl() {
        this.dEPRECATEDLocalizationsUrl_ = getDefaultInstance().getDEPRECATEDLocalizationsUrl();
    }

    private void clearDataJsonUrl() {
        this.dataJsonUrl_ = getDefaultInstance().getDataJsonUrl();
    }

    private void clearToken() {
        this.token_ = getDefaultInstance().getToken();
    }

    public static NotificationPromotion getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NotificationPromotionBuilder newBuilder() {
        return (NotificationPromotionBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationPromotionBuilder newBuilder(NotificationPromotion prototype) {
        return (NotificationPromotionBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static NotificationPromotion parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationPromotion parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationPromotion parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationPromotion parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationPromotion parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationPromotion parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationPromotion parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationPromotion parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationPromotion parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationPromotion parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationPromotion parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationPromotion parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<NotificationPromotion> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setDEPRECATEDBgImageUrl(String value) {
        value.getClass();
        this.dEPRECATEDBgImageUrl_ = value;
    }

    private void setDEPRECATEDBgImageUrlBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.dEPRECATEDBgImageUrl_ = value.toStringUtf8();
    }

    private void setDEPRECATEDIconUrl(String value) {
        value.getClass();
        this.dEPRECATEDIconUrl_ = value;
    }

    private void setDEPRECATEDIconUrlBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.dEPRECATEDIconUrl_ = value.toStringUtf8();
    }

    private void setDEPRECATEDLink(String value) {
        value.getClass();
        this.dEPRECATEDLink_ = value;
    }

    private void setDEPRECATEDLinkBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.dEPRECATEDLink_ = value.toStringUtf8();
    }

    private void setDEPRECATEDLocalizationsUrl(String value) {
        value.getClass();
        this.dEPRECATEDLocalizationsUrl_ = value;
    }

    private void setDEPRECATEDLocalizationsUrlBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.dEPRECATEDLocalizationsUrl_ = value.toStringUtf8();
    }

    private void setDataJsonUrl(String value) {
        value.getClass();
        this.dataJsonUrl_ = value;
    }

    private void setDataJsonUrlBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.dataJsonUrl_ = value.toStringUtf8();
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
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        Parser<NotificationPromotion> old;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NotificationPromotion();
            case NEW_BUILDER:
                return new NotificationPromotionBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006Ȉ", new Object[]{"dEPRECATEDLink_", "token_", "dEPRECATEDLocalizationsUrl_", "dEPRECATEDIconUrl_", "dEPRECATEDBgImageUrl_", "dataJsonUrl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                old = PARSER;
                if (old == null) {
                    synchronized (NotificationPromotion.class) {
                        old = PARSER;
                        if (old == null) {
                            old = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = old;
                        }
                    }
                }
                return old;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public String getDEPRECATEDBgImageUrl() {
        return this.dEPRECATEDBgImageUrl_;
    }

    @Override
    public ByteString getDEPRECATEDBgImageUrlBytes() {
        return ByteString.copyFromUtf8(this.dEPRECATEDBgImageUrl_);
    }

    @Override
    public String getDEPRECATEDIconUrl() {
        return this.dEPRECATEDIconUrl_;
    }

    @Override
    public ByteString getDEPRECATEDIconUrlBytes() {
        return ByteString.copyFromUtf8(this.dEPRECATEDIconUrl_);
    }

    @Override
    public String getDEPRECATEDLink() {
        return this.dEPRECATEDLink_;
    }

    @Override
    public ByteString getDEPRECATEDLinkBytes() {
        return ByteString.copyFromUtf8(this.dEPRECATEDLink_);
    }

    @Override
    public String getDEPRECATEDLocalizationsUrl() {
        return this.dEPRECATEDLocalizationsUrl_;
    }

    @Override
    public ByteString getDEPRECATEDLocalizationsUrlBytes() {
        return ByteString.copyFromUtf8(this.dEPRECATEDLocalizationsUrl_);
    }

    @Override
    public String getDataJsonUrl() {
        return this.dataJsonUrl_;
    }

    @Override
    public ByteString getDataJsonUrlBytes() {
        return ByteString.copyFromUtf8(this.dataJsonUrl_);
    }

    @Override
    public String getToken() {
        return this.token_;
    }

    @Override
    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(this.token_);
    }
}
