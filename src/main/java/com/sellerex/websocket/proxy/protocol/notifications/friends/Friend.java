package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdImage;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;


public final class Friend extends
        com.google.protobuf.GeneratedMessageLite<
                Friend, Friend.FriendBuilder> implements
        FriendOrBuilder {
    private Friend() {
        name_ = "";
    }

    public static final int ACCOUNT_FIELD_NUMBER = 1;
    private IdSocialAccount account_;
    /**
     * <code>.IdSocialAccount account = 1;</code>
     */
    @Override
    public boolean hasAccount() {
        return account_ != null;
    }
    /**
     * <code>.IdSocialAccount account = 1;</code>
     */
    @Override
    public IdSocialAccount getAccount() {
        return account_ == null ? IdSocialAccount.getDefaultInstance() : account_;
    }
    /**
     * <code>.IdSocialAccount account = 1;</code>
     */
    private void setAccount(IdSocialAccount value) {
        value.getClass();
        account_ = value;
    }
    /**
     * <code>.IdSocialAccount account = 1;</code>
     */
    private void mergeAccount(IdSocialAccount value) {
        value.getClass();
        if (account_ != null &&
                account_ != IdSocialAccount.getDefaultInstance()) {
            account_ =
                    IdSocialAccount.newBuilder(account_).mergeFrom(value).buildPartial();
        } else {
            account_ = value;
        }
    }
    /**
     * <code>.IdSocialAccount account = 1;</code>
     */
    private void clearAccount() {  account_ = null;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private String name_;
    /**
     * <code>string name = 2;</code>
     * @return The name.
     */
    @Override
    public String getName() {
        return name_;
    }
    /**
     * <code>string name = 2;</code>
     * @return The bytes for name.
     */
    @Override
    public com.google.protobuf.ByteString
    getNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>string name = 2;</code>
     * @param value The name to set.
     */
    private void setName(
            String value) {
        value.getClass();
        name_ = value;
    }
    /**
     * <code>string name = 2;</code>
     */
    private void clearName() {
        name_ = getDefaultInstance().getName();
    }
    /**
     * <code>string name = 2;</code>
     * @param value The bytes for name to set.
     */
    private void setNameBytes(
            com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        name_ = value.toStringUtf8();
    }

    public static final int IMAGE_FIELD_NUMBER = 3;
    private IdImage image_;
    /**
     * <code>.IdImage image = 3;</code>
     */
    @Override
    public boolean hasImage() {
        return image_ != null;
    }
    /**
     * <code>.IdImage image = 3;</code>
     */
    @Override
    public IdImage getImage() {
        return image_ == null ? IdImage.getDefaultInstance() : image_;
    }
    /**
     * <code>.IdImage image = 3;</code>
     */
    private void setImage(IdImage value) {
        value.getClass();
        image_ = value;
    }
    /**
     * <code>.IdImage image = 3;</code>
     */
    private void mergeImage(IdImage value) {
        value.getClass();
        if (image_ != null &&
                image_ != IdImage.getDefaultInstance()) {
            image_ =
                    IdImage.newBuilder(image_).mergeFrom(value).buildPartial();
        } else {
            image_ = value;
        }
    }
    /**
     * <code>.IdImage image = 3;</code>
     */
    private void clearImage() {  image_ = null;
    }

    public static Friend parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Friend parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Friend parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Friend parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Friend parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Friend parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Friend parseFrom(java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Friend parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Friend parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Friend parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Friend parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Friend parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FriendBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }
    public static FriendBuilder newBuilder(Friend prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code Friend}
     */
    public static final class FriendBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Friend, FriendBuilder> implements
            FriendOrBuilder {
        // Construct using Friend.newBuilder()
        public FriendBuilder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.IdSocialAccount account = 1;</code>
         */
        @Override
        public boolean hasAccount() {
            return instance.hasAccount();
        }
        /**
         * <code>.IdSocialAccount account = 1;</code>
         */
        @Override
        public IdSocialAccount getAccount() {
            return instance.getAccount();
        }
        /**
         * <code>.IdSocialAccount account = 1;</code>
         */
        public FriendBuilder setAccount(IdSocialAccount value) {
            copyOnWrite();
            instance.setAccount(value);
            return this;
            }
        /**
         * <code>.IdSocialAccount account = 1;</code>
         */
        public FriendBuilder setAccount(
                IdSocialAccount.Builder builderForValue) {
            copyOnWrite();
            instance.setAccount(builderForValue.build());
            return this;
        }
        /**
         * <code>.IdSocialAccount account = 1;</code>
         */
        public FriendBuilder mergeAccount(IdSocialAccount value) {
            copyOnWrite();
            instance.mergeAccount(value);
            return this;
        }
        /**
         * <code>.IdSocialAccount account = 1;</code>
         */
        public FriendBuilder clearAccount() {  copyOnWrite();
            instance.clearAccount();
            return this;
        }

        /**
         * <code>string name = 2;</code>
         * @return The name.
         */
        @Override
        public String getName() {
            return instance.getName();
        }
        /**
         * <code>string name = 2;</code>
         * @return The bytes for name.
         */
        @Override
        public com.google.protobuf.ByteString
        getNameBytes() {
            return instance.getNameBytes();
        }
        /**
         * <code>string name = 2;</code>
         * @param value The name to set.
         * @return This builder for chaining.
         */
        public FriendBuilder setName(
                String value) {
            copyOnWrite();
            instance.setName(value);
            return this;
        }
        /**
         * <code>string name = 2;</code>
         * @return This builder for chaining.
         */
        public FriendBuilder clearName() {
            copyOnWrite();
            instance.clearName();
            return this;
        }
        /**
         * <code>string name = 2;</code>
         * @param value The bytes for name to set.
         * @return This builder for chaining.
         */
        public FriendBuilder setNameBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setNameBytes(value);
            return this;
        }

        /**
         * <code>.IdImage image = 3;</code>
         */
        @Override
        public boolean hasImage() {
            return instance.hasImage();
        }
        /**
         * <code>.IdImage image = 3;</code>
         */
        @Override
        public IdImage getImage() {
            return instance.getImage();
        }
        /**
         * <code>.IdImage image = 3;</code>
         */
        public FriendBuilder setImage(IdImage value) {
            copyOnWrite();
            instance.setImage(value);
            return this;
            }
        /**
         * <code>.IdImage image = 3;</code>
         */
        public FriendBuilder setImage(
                IdImage.IdImageBuilder builderForValue) {
            copyOnWrite();
            instance.setImage(builderForValue.build());
            return this;
        }
        /**
         * <code>.IdImage image = 3;</code>
         */
        public FriendBuilder mergeImage(IdImage value) {
            copyOnWrite();
            instance.mergeImage(value);
            return this;
        }
        /**
         * <code>.IdImage image = 3;</code>
         */
        public FriendBuilder clearImage() {  copyOnWrite();
            instance.clearImage();
            return this;
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Friend();
            }
            case NEW_BUILDER: {
                return new FriendBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "account_",
                        "name_",
                        "image_",
                };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\t\u0002" +
                                "\u0208\u0003\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Friend> parser = PARSER;
                if (parser == null) {
                    synchronized (Friend.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Friend>(DEFAULT_INSTANCE);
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


    private static final Friend DEFAULT_INSTANCE;
    static {
        Friend defaultInstance = new Friend();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Friend.class, defaultInstance);
    }

    public static Friend getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Friend> PARSER;

    public static Parser<Friend> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
