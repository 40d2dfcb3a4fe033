package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;


public final class IdShopProduct extends GeneratedMessageLite<IdShopProduct, IdShopProduct.Builder> implements IdShopProductOrBuilder {
    public static final int APPLICATION_FIELD_NUMBER = 1;
    public static final int BACKGROUND_IMAGE_URL_FIELD_NUMBER = 5;
    private static final IdShopProduct DEFAULT_INSTANCE;
    public static final int DESCRIPTION_FIELD_NUMBER = 3;
    public static final int IMAGE_URL_FIELD_NUMBER = 4;
    public static final int LOGO_IMAGE_URL_FIELD_NUMBER = 6;
    private static volatile Parser<IdShopProduct> PARSER = null;
    public static final int TITLE_FIELD_NUMBER = 2;
    private String application_;
    private String backgroundImageUrl_;
    private MapFieldLite<String, String> description_;
    private String imageUrl_;
    private String logoImageUrl_;
    private MapFieldLite<String, String> title_;

    private IdShopProduct() {
        MapFieldLite<String, String> emptyMap = MapFieldLite.emptyMapField();
        this.title_ = emptyMap;
        this.description_ = emptyMap;
        this.application_ = "";
        this.imageUrl_ = "";
        this.backgroundImageUrl_ = "";
        this.logoImageUrl_ = "";
    }

    static {
        IdShopProduct idShopProduct = new IdShopProduct();
        DEFAULT_INSTANCE = idShopProduct;
        GeneratedMessageLite.registerDefaultInstance(IdShopProduct.class, idShopProduct);
    }

    private MapFieldLite<String, String> internalGetTitle() {
        return this.title_;
    }

    private MapFieldLite<String, String> internalGetMutableTitle() {
        if (!this.title_.isMutable()) {
            this.title_ = this.title_.mutableCopy();
        }
        return this.title_;
    }

    public int getTitleCount() {
        return internalGetTitle().size();
    }

    public boolean containsTitle(String key) {
        key.getClass();
        return internalGetTitle().containsKey(key);
    }

    @Override
    @Deprecated
    public Map<String, String> getTitle() {
        return getTitleMap();
    }

    public Map<String, String> getTitleMap() {
        return Collections.unmodifiableMap(internalGetTitle());
    }

    public String getTitleOrDefault(String key, String defaultValue) {
        key.getClass();
        MapFieldLite<String, String> map = internalGetTitle();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getTitleOrThrow(String key) {
        key.getClass();
        MapFieldLite<String, String> map = internalGetTitle();
        if (map.containsKey(key)) {
            return map.get(key);
        }
        throw new IllegalArgumentException();
    }

    private Map<String, String> getMutableTitleMap() {
        return internalGetMutableTitle();
    }

    private MapFieldLite<String, String> internalGetDescription() {
        return this.description_;
    }

    private MapFieldLite<String, String> internalGetMutableDescription() {
        if (!this.description_.isMutable()) {
            this.description_ = this.description_.mutableCopy();
        }
        return this.description_;
    }

    public int getDescriptionCount() {
        return internalGetDescription().size();
    }

    public boolean containsDescription(String key) {
        key.getClass();
        return internalGetDescription().containsKey(key);
    }

    @Override
    @Deprecated
    public Map<String, String> getDescription() {
        return getDescriptionMap();
    }

    public Map<String, String> getDescriptionMap() {
        return Collections.unmodifiableMap(internalGetDescription());
    }

    public String getDescriptionOrDefault(String key, String defaultValue) {
        key.getClass();
        MapFieldLite<String, String> map = internalGetDescription();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getDescriptionOrThrow(String key) {
        key.getClass();
        MapFieldLite<String, String> map = internalGetDescription();
        if (map.containsKey(key)) {
            return map.get(key);
        }
        throw new IllegalArgumentException();
    }

    private Map<String, String> getMutableDescriptionMap() {
        return internalGetMutableDescription();
    }

    @Override
    public String getApplication() {
        return this.application_;
    }

    @Override
    public ByteString getApplicationBytes() {
        return ByteString.copyFromUtf8(this.application_);
    }

    private void setApplication(String value) {
        value.getClass();
        this.application_ = value;
    }

    private void clearApplication() {
        this.application_ = getDefaultInstance().getApplication();
    }

    private void setApplicationBytes(ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.application_ = value.toStringUtf8();
    }

    public String getImageUrl() {
        return this.imageUrl_;
    }

    public ByteString getImageUrlBytes() {
        return ByteString.copyFromUtf8(this.imageUrl_);
    }

    private void setImageUrl(String value) {
        value.getClass();
        this.imageUrl_ = value;
    }

    private void clearImageUrl() {
        this.imageUrl_ = getDefaultInstance().getImageUrl();
    }

    private void setImageUrlBytes(ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.imageUrl_ = value.toStringUtf8();
    }

    public String getBackgroundImageUrl() {
        return this.backgroundImageUrl_;
    }

    public ByteString getBackgroundImageUrlBytes() {
        return ByteString.copyFromUtf8(this.backgroundImageUrl_);
    }

    private void setBackgroundImageUrl(String value) {
        value.getClass();
        this.backgroundImageUrl_ = value;
    }

    private void clearBackgroundImageUrl() {
        this.backgroundImageUrl_ = getDefaultInstance().getBackgroundImageUrl();
    }

    private void setBackgroundImageUrlBytes(ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.backgroundImageUrl_ = value.toStringUtf8();
    }

    public String getLogoImageUrl() {
        return this.logoImageUrl_;
    }

    public ByteString getLogoImageUrlBytes() {
        return ByteString.copyFromUtf8(this.logoImageUrl_);
    }

    private void setLogoImageUrl(String value) {
        value.getClass();
        this.logoImageUrl_ = value;
    }

    private void clearLogoImageUrl() {
        this.logoImageUrl_ = getDefaultInstance().getLogoImageUrl();
    }

    private void setLogoImageUrlBytes(ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.logoImageUrl_ = value.toStringUtf8();
    }

    public static IdShopProduct parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (IdShopProduct) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopProduct parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IdShopProduct) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopProduct parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (IdShopProduct) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopProduct parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IdShopProduct) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopProduct parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (IdShopProduct) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdShopProduct parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IdShopProduct) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdShopProduct parseFrom(InputStream input) throws IOException {
        return (IdShopProduct) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopProduct parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (IdShopProduct) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopProduct parseDelimitedFrom(InputStream input) throws IOException {
        return (IdShopProduct) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopProduct parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (IdShopProduct) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdShopProduct parseFrom(CodedInputStream input) throws IOException {
        return (IdShopProduct) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdShopProduct parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (IdShopProduct) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(IdShopProduct idShopProduct) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(idShopProduct);
    }

    public static IdShopProduct getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IdShopProduct> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new IdShopProduct();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // Field names and map entry defaults in the order the runtime's layout string expects
                Object[] objects = new Object[]{"application_", "title_", TitleDefaultEntryHolder.defaultEntry, "description_", DescriptionDefaultEntryHolder.defaultEntry, "imageUrl_", "backgroundImageUrl_", "logoImageUrl_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0002\u0000\u0000\u0001\u0208\u00022\u00032\u0004\u0208\u0005\u0208\u0006\u0208", objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Lazily created parser, double-checked under the class lock
                Parser<IdShopProduct> parser = PARSER;
                if (parser == null) {
                    synchronized (IdShopProduct.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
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

    public static final class Builder extends GeneratedMessageLite.Builder<IdShopProduct, Builder> implements IdShopProductOrBuilder {
        public Builder() {
            super(IdShopProduct.DEFAULT_INSTANCE);
        }

        @Override
        public int getTitleCount() {
            return ((IdShopProduct) instance).getTitleMap().size();
        }

        @Override
        public boolean containsTitle(String key) {
            key.getClass();
            return ((IdShopProduct) instance).getTitleMap().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getTitle() {
            return getTitleMap();
        }

        @Override
        public Map<String, String> getTitleMap() {
            return Collections.unmodifiableMap(((IdShopProduct) instance).getTitleMap());
        }

        @Override
        public String getTitleOrDefault(String key, String defaultValue) {
            key.getClass();
            Map<String, String> map = ((IdShopProduct) instance).getTitleMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getTitleOrThrow(String key) {
            key.getClass();
            Map<String, String> map = ((IdShopProduct) instance).getTitleMap();
            if (map.containsKey(key)) {
                return map.get(key);
            }
            throw new IllegalArgumentException();
        }

        public Builder clearTitle() {
            copyOnWrite();
            ((IdShopProduct) instance).getMutableTitleMap().clear();
            return this;
        }

        public Builder removeTitle(String key) {
            key.getClass();
            copyOnWrite();
            ((IdShopProduct) instance).getMutableTitleMap().remove(key);
            return this;
        }

        public Builder putTitle(String key, String value) {
            key.getClass();
            value.getClass();
            copyOnWrite();
            ((IdShopProduct) instance).getMutableTitleMap().put(key, value);
            return this;
        }

        public Builder putAllTitle(Map<String, String> values) {
            copyOnWrite();
            ((IdShopProduct) instance).getMutableTitleMap().putAll(values);
            return this;
        }

        @Override
        public int getDescriptionCount() {
            return ((IdShopProduct) instance).getDescriptionMap().size();
        }

        @Override
        public boolean containsDescription(String key) {
            key.getClass();
            return ((IdShopProduct) instance).getDescriptionMap().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getDescription() {
            return getDescriptionMap();
        }

        @Override
        public Map<String, String> getDescriptionMap() {
            return Collections.unmodifiableMap(((IdShopProduct) instance).getDescriptionMap());
        }

        @Override
        public String getDescriptionOrDefault(String key, String defaultValue) {
            key.getClass();
            Map<String, String> map = ((IdShopProduct) instance).getDescriptionMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getDescriptionOrThrow(String key) {
            key.getClass();
            Map<String, String> map = ((IdShopProduct) instance).getDescriptionMap();
            if (map.containsKey(key)) {
                return map.get(key);
            }
            throw new IllegalArgumentException();
        }

        public Builder clearDescription() {
            copyOnWrite();
            ((IdShopProduct) instance).getMutableDescriptionMap().clear();
            return this;
        }

        public Builder removeDescription(String key) {
            key.getClass();
            copyOnWrite();
            ((IdShopProduct) instance).getMutableDescriptionMap().remove(key);
            return this;
        }

        public Builder putDescription(String key, String value) {
            key.getClass();
            value.getClass();
            copyOnWrite();
            ((IdShopProduct) instance).getMutableDescriptionMap().put(key, value);
            return this;
        }

        public Builder putAllDescription(Map<String, String> values) {
            copyOnWrite();
            ((IdShopProduct) instance).getMutableDescriptionMap().putAll(values);
            return this;
        }

        @Override
        public String getApplication() {
            return ((IdShopProduct) instance).getApplication();
        }

        @Override
        public ByteString getApplicationBytes() {
            return ((IdShopProduct) instance).getApplicationBytes();
        }

        public Builder setApplication(String value) {
            copyOnWrite();
            ((IdShopProduct) instance).setApplication(value);
            return this;
        }

        public Builder clearApplication() {
            copyOnWrite();
            ((IdShopProduct) instance).clearApplication();
            return this;
        }

        public Builder setApplicationBytes(ByteString value) {
            copyOnWrite();
            ((IdShopProduct) instance).setApplicationBytes(value);
            return this;
        }

        @Override
        public String getImageUrl() {
            return ((IdShopProduct) instance).getImageUrl();
        }

        @Override
        public ByteString getImageUrlBytes() {
            return ((IdShopProduct) instance).getImageUrlBytes();
        }

        public Builder setImageUrl(String value) {
            copyOnWrite();
            ((IdShopProduct) instance).setImageUrl(value);
            return this;
        }

        public Builder clearImageUrl() {
            copyOnWrite();
            ((IdShopProduct) instance).clearImageUrl();
            return this;
        }

        public Builder setImageUrlBytes(ByteString value) {
            copyOnWrite();
            ((IdShopProduct) instance).setImageUrlBytes(value);
            return this;
        }

        @Override
        public String getBackgroundImageUrl() {
            return ((IdShopProduct) instance).getBackgroundImageUrl();
        }

        @Override
        public ByteString getBackgroundImageUrlBytes() {
            return ((IdShopProduct) instance).getBackgroundImageUrlBytes();
        }

        public Builder setBackgroundImageUrl(String value) {
            copyOnWrite();
            ((IdShopProduct) instance).setBackgroundImageUrl(value);
            return this;
        }

        public Builder clearBackgroundImageUrl() {
            copyOnWrite();
            ((IdShopProduct) instance).clearBackgroundImageUrl();
            return this;
        }

        public Builder setBackgroundImageUrlBytes(ByteString value) {
            copyOnWrite();
            ((IdShopProduct) instance).setBackgroundImageUrlBytes(value);
            return this;
        }

        @Override
        public String getLogoImageUrl() {
            return ((IdShopProduct) instance).getLogoImageUrl();
        }

        @Override
        public ByteString getLogoImageUrlBytes() {
            return ((IdShopProduct) instance).getLogoImageUrlBytes();
        }

        public Builder setLogoImageUrl(String value) {
            copyOnWrite();
            ((IdShopProduct) instance).setLogoImageUrl(value);
            return this;
        }

        public Builder clearLogoImageUrl() {
            copyOnWrite();
            ((IdShopProduct) instance).clearLogoImageUrl();
            return this;
        }

        public Builder setLogoImageUrlBytes(ByteString value) {
            copyOnWrite();
            ((IdShopProduct) instance).setLogoImageUrlBytes(value);
            return this;
        }
    }

    public static final class TitleDefaultEntryHolder {
        public static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
    }

    public static final class DescriptionDefaultEntryHolder {
        public static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
    }
}
