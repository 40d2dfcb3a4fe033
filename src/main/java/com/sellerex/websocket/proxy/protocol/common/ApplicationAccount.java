package com.sellerex.websocket.proxy.protocol.common;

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


public final class ApplicationAccount extends
        GeneratedMessageLite<ApplicationAccount, ApplicationAccount.ApplicationAccountBuilder> implements
        ApplicationAccountOrBuilder {
    private ApplicationAccount() {
        app_ = "";
        account_ = "";
    }

    public static final int APP_FIELD_NUMBER = 1;
    private String app_;

    /**
     * <code>string app = 1;</code>
     *
     * @return The app.
     */
    @Override
    public String getApp() {
        return app_;
    }

    /**
     * <code>string app = 1;</code>
     *
     * @return The bytes for app.
     */
    @Override
    public ByteString getAppBytes() {
        return ByteString.copyFromUtf8(app_);
    }

    /**
     * <code>string app = 1;</code>
     *
     * @param value The app to set.
     */
    private void setApp(
            String value) {
        value.getClass();
        app_ = value;
    }

    /**
     * <code>string app = 1;</code>
     */
    private void clearApp() {
        app_ = getDefaultInstance().getApp();
    }

    /**
     * <code>string app = 1;</code>
     *
     * @param value The bytes for app to set.
     */
    private void setAppBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        app_ = value.toStringUtf8();
    }

    public static final int ACCOUNT_FIELD_NUMBER = 2;
    private String account_;

    /**
     * <code>string account = 2;</code>
     *
     * @return The account.
     */
    @Override
    public String getAccount() {
        return account_;
    }

    /**
     * <code>string account = 2;</code>
     *
     * @return The bytes for account.
     */
    @Override
    public ByteString getAccountBytes() {
        return ByteString.copyFromUtf8(account_);
    }

    /**
     * <code>string account = 2;</code>
     *
     * @param value The account to set.
     */
    private void setAccount(
            String value) {
        value.getClass();
        account_ = value;
    }

    /**
     * <code>string account = 2;</code>
     */
    private void clearAccount() {
        account_ = getDefaultInstance().getAccount();
    }

    /**
     * <code>string account = 2;</code>
     *
     * @param value The bytes for account to set.
     */
    private void setAccountBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        account_ = value.toStringUtf8();
    }

    public static ApplicationAccount parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static ApplicationAccount parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ApplicationAccount parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static ApplicationAccount parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ApplicationAccount parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static ApplicationAccount parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ApplicationAccount parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static ApplicationAccount parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ApplicationAccount parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static ApplicationAccount parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ApplicationAccount parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }

    public static ApplicationAccount parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ApplicationAccount.ApplicationAccountBuilder newBuilder() {
        return (ApplicationAccount.ApplicationAccountBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ApplicationAccount.ApplicationAccountBuilder newBuilder(ApplicationAccount prototype) {
        return (ApplicationAccount.ApplicationAccountBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1 ) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ApplicationAccount();
            case NEW_BUILDER:
                return new ApplicationAccount.ApplicationAccountBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{
                        "app_",
                        "account_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002" +
                                "\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ApplicationAccount> parser = PARSER;
                if (parser == null) {
                    synchronized (ApplicationAccount.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    public static final class ApplicationAccountBuilder extends
            GeneratedMessageLite.Builder<
                    ApplicationAccount, ApplicationAccountBuilder> implements
            ApplicationAccountOrBuilder {
        // Construct using ApplicationAccount.newBuilder()
        public ApplicationAccountBuilder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string app = 1;</code>
         *
         * @return The app.
         */
        @Override
        public String getApp() {
            return instance.getApp();
        }

        /**
         * <code>string app = 1;</code>
         *
         * @return The bytes for app.
         */
        @Override
        public ByteString getAppBytes() {
            return instance.getAppBytes();
        }

        /**
         * <code>string app = 1;</code>
         *
         * @param value The app to set.
         * @return This builder for chaining.
         */
        public ApplicationAccount.ApplicationAccountBuilder setApp(
                String value) {
            copyOnWrite();
            ((ApplicationAccount) instance).setApp(value);
            return this;
        }

        /**
         * <code>string app = 1;</code>
         *
         * @return This builder for chaining.
         */
        public ApplicationAccount.ApplicationAccountBuilder clearApp() {
            copyOnWrite();
            ((ApplicationAccount) instance).clearApp();
            return this;
        }

        /**
         * <code>string app = 1;</code>
         *
         * @param value The bytes for app to set.
         * @return This builder for chaining.
         */
        public ApplicationAccount.ApplicationAccountBuilder setAppBytes(
                ByteString value) {
            copyOnWrite();
            ((ApplicationAccount) instance).setAppBytes(value);
            return this;
        }

        /**
         * <code>string account = 2;</code>
         *
         * @return The account.
         */
        @Override
        public String getAccount() {
            return instance.getAccount();
        }

        /**
         * <code>string account = 2;</code>
         *
         * @return The bytes for account.
         */
        @Override
        public ByteString getAccountBytes() {
            return instance.getAccountBytes();
        }

        /**
         * <code>string account = 2;</code>
         *
         * @param value The account to set.
         * @return This builder for chaining.
         */
        public ApplicationAccount.ApplicationAccountBuilder setAccount(
                String value) {
            copyOnWrite();
            ((ApplicationAccount) instance).setAccount(value);
            return this;
        }

        /**
         * <code>string account = 2;</code>
         *
         * @return This builder for chaining.
         */
        public ApplicationAccount.ApplicationAccountBuilder clearAccount() {
            copyOnWrite();
            ((ApplicationAccount) instance).clearAccount();
            return this;
        }

        /**
         * <code>string account = 2;</code>
         *
         * @param value The bytes for account to set.
         * @return This builder for chaining.
         */
        public ApplicationAccount.ApplicationAccountBuilder setAccountBytes(
                ByteString value) {
            copyOnWrite();
            ((ApplicationAccount) instance).setAccountBytes(value);
            return this;
        }
    }

    private static final ApplicationAccount DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ApplicationAccount();
        GeneratedMessageLite.registerDefaultInstance(
                ApplicationAccount.class, DEFAULT_INSTANCE);
    }

    public static ApplicationAccount getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ApplicationAccount> PARSER;

    public static Parser<ApplicationAccount> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
