package com.sellerex.websocket.proxy.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;


public final class ClientToken extends
        GeneratedMessageLite<ClientToken, ClientToken.Builder> implements
        ClientTokenOrBuilder {
    private ClientToken() {
        dEPRECATEDToken_ = "";
        language_ = "";
        accountToken_ = "";
        appToken_ = "";
        androidId_ = "";
        appleIdfv_ = "";
    }

    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;

    @Override
    public int getVersion() {
        return version_;
    }

    private void setVersion(int value) {
        version_ = value;
    }

    private void clearVersion() {
        version_ = 0;
    }

    public static final int SDK_VERSION_FIELD_NUMBER = 2;
    private int sdkVersion_;

    @Override
    public int getSdkVersion() {
        return sdkVersion_;
    }

    private void setSdkVersion(int value) {
        sdkVersion_ = value;
    }

    private void clearSdkVersion() {
        sdkVersion_ = 0;
    }

    public static final int PLATFORM_FIELD_NUMBER = 3;
    private int platform_;

    @Override
    public int getPlatformValue() {
        return platform_;
    }

    @Override
    public Platform getPlatform() {
        Platform result = Platform.forNumber(platform_);
        return result == null ? Platform.UNRECOGNIZED : result;
    }

    private void setPlatformValue(int value) {
        platform_ = value;
    }

    private void setPlatform(Platform value) {
        platform_ = value.getNumber();
    }

    private void clearPlatform() {
        platform_ = 0;
    }

    public static final int DEPRECATED_TOKEN_FIELD_NUMBER = 4;
    private String dEPRECATEDToken_;

    @Override
    public String getDEPRECATEDToken() {
        return dEPRECATEDToken_;
    }

    @Override
    public ByteString getDEPRECATEDTokenBytes() {
        return ByteString.copyFromUtf8(dEPRECATEDToken_);
    }

    private void setDEPRECATEDToken(String value) {
        value.getClass();
        dEPRECATEDToken_ = value;
    }

    private void setDEPRECATEDTokenBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        dEPRECATEDToken_ = value.toStringUtf8();
    }

    private void clearDEPRECATEDToken() {
        dEPRECATEDToken_ = getDefaultInstance().getDEPRECATEDToken();
    }

    public static final int LANGUAGE_FIELD_NUMBER = 5;
    private String language_;

    @Override
    public String getLanguage() {
        return language_;
    }

    @Override
    public ByteString getLanguageBytes() {
        return ByteString.copyFromUtf8(language_);
    }

    private void setLanguage(String value) {
        value.getClass();
        language_ = value;
    }

    private void setLanguageBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        language_ = value.toStringUtf8();
    }

    private void clearLanguage() {
        language_ = getDefaultInstance().getLanguage();
    }

    public static final int ACCOUNT_TOKEN_FIELD_NUMBER = 6;
    private String accountToken_;

    @Override
    public String getAccountToken() {
        return accountToken_;
    }

    @Override
    public ByteString getAccountTokenBytes() {
        return ByteString.copyFromUtf8(accountToken_);
    }

    private void setAccountToken(
            String value) {
        value.getClass();
        accountToken_ = value;
    }

    private void setAccountTokenBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        accountToken_ = value.toStringUtf8();
    }

    private void clearAccountToken() {
        accountToken_ = getDefaultInstance().getAccountToken();
    }

    public static final int APP_TOKEN_FIELD_NUMBER = 7;
    private String appToken_;

    @Override
    public String getAppToken() {
        return appToken_;
    }

    @Override
    public ByteString getAppTokenBytes() {
        return ByteString.copyFromUtf8(appToken_);
    }

    private void setAppToken(
            String value) {
        value.getClass();
        appToken_ = value;
    }

    private void setAppTokenBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        appToken_ = value.toStringUtf8();
    }

    private void clearAppToken() {
        appToken_ = getDefaultInstance().getAppToken();
    }

    public static final int ANDROID_ID_FIELD_NUMBER = 8;
    private String androidId_;

    @Override
    public String getAndroidId() {
        return androidId_;
    }

    @Override
    public ByteString getAndroidIdBytes() {
        return ByteString.copyFromUtf8(androidId_);
    }

    private void setAndroidId(
            String value) {
        value.getClass();
        androidId_ = value;
    }

    private void setAndroidIdBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        androidId_ = value.toStringUtf8();
    }

    private void clearAndroidId() {
        androidId_ = getDefaultInstance().getAndroidId();
    }

    public static final int APPLE_IDFV_FIELD_NUMBER = 9;
    private String appleIdfv_;

    @Override
    public String getAppleIdfv() {
        return appleIdfv_;
    }

    @Override
    public ByteString getAppleIdfvBytes() {
        return ByteString.copyFromUtf8(appleIdfv_);
    }

    private void setAppleIdfv(
            String value) {
        value.getClass();
        appleIdfv_ = value;
    }

    private void setAppleIdfvBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        appleIdfv_ = value.toStringUtf8();
    }

    private void clearAppleIdfv() {
        appleIdfv_ = getDefaultInstance().getAppleIdfv();
    }

    public static ClientToken parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ClientToken parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ClientToken parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ClientToken parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ClientToken parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ClientToken parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ClientToken parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ClientToken parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ClientToken parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ClientToken parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ClientToken parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ClientToken parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ClientToken prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    ClientToken, Builder> implements
            ClientTokenOrBuilder {
        // Construct using ClientToken.newBuilder()
        public Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public int getVersion() {
            return instance.getVersion();
        }

        public Builder setVersion(int value) {
            copyOnWrite();
            instance.setVersion(value);
            return this;
        }


        public Builder clearVersion() {
            copyOnWrite();
            instance.clearVersion();
            return this;
        }

        @Override
        public int getSdkVersion() {
            return instance.getSdkVersion();
        }

        public Builder setSdkVersion(int value) {
            copyOnWrite();
            instance.setSdkVersion(value);
            return this;
        }


        public Builder clearSdkVersion() {
            copyOnWrite();
            instance.clearSdkVersion();
            return this;
        }

        @Override
        public int getPlatformValue() {
            return instance.getPlatformValue();
        }

        public Builder setPlatformValue(int value) {
            copyOnWrite();
            instance.setPlatformValue(value);
            return this;
        }

        @Override
        public Platform getPlatform() {
            return instance.getPlatform();
        }

        public Builder setPlatform(Platform value) {
            copyOnWrite();
            instance.setPlatform(value);
            return this;
        }

        public Builder clearPlatform() {
            copyOnWrite();
            instance.clearPlatform();
            return this;
        }

        @Override
        public String getDEPRECATEDToken() {
            return instance.getDEPRECATEDToken();
        }

        @Override
        public ByteString getDEPRECATEDTokenBytes() {
            return instance.getDEPRECATEDTokenBytes();
        }

        public Builder setDEPRECATEDToken(String value) {
            copyOnWrite();
            instance.setDEPRECATEDToken(value);
            return this;
        }


        public Builder clearDEPRECATEDToken() {
            copyOnWrite();
            instance.clearDEPRECATEDToken();
            return this;
        }

        /**
         * <code>string DEPRECATED_token = 4;</code>
         *
         * @param value The bytes for DEPRECATEDToken to set.
         * @return This builder for chaining.
         */
        public Builder setDEPRECATEDTokenBytes(
                ByteString value) {
            copyOnWrite();
            instance.setDEPRECATEDTokenBytes(value);
            return this;
        }

        /**
         * <code>string language = 5;</code>
         *
         * @return The language.
         */
        @Override
        public String getLanguage() {
            return instance.getLanguage();
        }

        /**
         * <code>string language = 5;</code>
         *
         * @return The bytes for language.
         */
        @Override
        public ByteString getLanguageBytes() {
            return instance.getLanguageBytes();
        }

        /**
         * <code>string language = 5;</code>
         *
         * @param value The language to set.
         * @return This builder for chaining.
         */
        public Builder setLanguage(
                String value) {
            copyOnWrite();
            instance.setLanguage(value);
            return this;
        }

        /**
         * <code>string language = 5;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearLanguage() {
            copyOnWrite();
            instance.clearLanguage();
            return this;
        }

        /**
         * <code>string language = 5;</code>
         *
         * @param value The bytes for language to set.
         * @return This builder for chaining.
         */
        public Builder setLanguageBytes(
                ByteString value) {
            copyOnWrite();
            instance.setLanguageBytes(value);
            return this;
        }

        @Override
        public String getAccountToken() {
            return instance.getAccountToken();
        }

        @Override
        public ByteString getAccountTokenBytes() {
            return instance.getAccountTokenBytes();
        }

        public Builder setAccountToken(
                String value) {
            copyOnWrite();
            instance.setAccountToken(value);
            return this;
        }


        public Builder clearAccountToken() {
            copyOnWrite();
            instance.clearAccountToken();
            return this;
        }

        public Builder setAccountTokenBytes(
                ByteString value) {
            copyOnWrite();
            instance.setAccountTokenBytes(value);
            return this;
        }

        @Override
        public String getAppToken() {
            return instance.getAppToken();
        }

        @Override
        public ByteString getAppTokenBytes() {
            return instance.getAppTokenBytes();
        }

        public Builder setAppToken(
                String value) {
            copyOnWrite();
            instance.setAppToken(value);
            return this;
        }


        public Builder clearAppToken() {
            copyOnWrite();
            instance.clearAppToken();
            return this;
        }

        public Builder setAppTokenBytes(
                ByteString value) {
            copyOnWrite();
            instance.setAppTokenBytes(value);
            return this;
        }

        @Override
        public String getAndroidId() {
            return instance.getAndroidId();
        }

        @Override
        public ByteString getAndroidIdBytes() {
            return instance.getAndroidIdBytes();
        }

        public Builder setAndroidId(
                String value) {
            copyOnWrite();
            instance.setAndroidId(value);
            return this;
        }


        public Builder clearAndroidId() {
            copyOnWrite();
            instance.clearAndroidId();
            return this;
        }

        public Builder setAndroidIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setAndroidIdBytes(value);
            return this;
        }

        @Override
        public String getAppleIdfv() {
            return instance.getAppleIdfv();
        }

        @Override
        public ByteString getAppleIdfvBytes() {
            return instance.getAppleIdfvBytes();
        }

        public Builder setAppleIdfv(
                String value) {
            copyOnWrite();
            instance.setAppleIdfv(value);
            return this;
        }


        public Builder clearAppleIdfv() {
            copyOnWrite();
            instance.clearAppleIdfv();
            return this;
        }

        public Builder setAppleIdfvBytes(
                ByteString value) {
            copyOnWrite();
            instance.setAppleIdfvBytes(value);
            return this;
        }
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ClientToken();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "version_",
                        "sdkVersion_",
                        "platform_",
                        "dEPRECATEDToken_",
                        "language_",
                        "accountToken_",
                        "appToken_",
                        "androidId_",
                        "appleIdfv_",
                };
                String info =
                        "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003" +
                                "\f\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<ClientToken> parser = PARSER;
                if (parser == null) {
                    synchronized (ClientToken.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<ClientToken>(
                                            DEFAULT_INSTANCE);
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
        }
        throw new UnsupportedOperationException();
    }


    private static final ClientToken DEFAULT_INSTANCE;

    static {
        ClientToken defaultInstance = new ClientToken();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                ClientToken.class, defaultInstance);
    }

    public static ClientToken getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ClientToken> PARSER;

    public static Parser<ClientToken> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
