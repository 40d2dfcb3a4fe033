package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;


public final class NotificationFriendRemoved extends
        GeneratedMessageLite<
                NotificationFriendRemoved, NotificationFriendRemoved.NotificationFriendRemovedBuilder> implements
        NotificationFriendRemovedOrBuilder {
    private NotificationFriendRemoved() {
    }

    public static final int REMOVED_ACCOUNT_FIELD_NUMBER = 1;
    private IdSocialAccount removedAccount_;

    /**
     * <code>.IdSocialAccount removedAccount = 1;</code>
     */
    @Override
    public boolean hasRemovedAccount() {
        return removedAccount_ != null;
    }

    /**
     * <code>.IdSocialAccount removedAccount = 1;</code>
     */
    @Override
    public IdSocialAccount getRemovedAccount() {
        return removedAccount_ == null ? IdSocialAccount.getDefaultInstance() : removedAccount_;
    }

    /**
     * <code>.IdSocialAccount removedAccount = 1;</code>
     */
    private void setRemovedAccount(IdSocialAccount value) {
        value.getClass();
        removedAccount_ = value;
    }

    /**
     * <code>.IdSocialAccount removedAccount = 1;</code>
     */
    private void mergeRemovedAccount(IdSocialAccount value) {
        value.getClass();
        if (removedAccount_ != null &&
                removedAccount_ != IdSocialAccount.getDefaultInstance()) {
            removedAccount_ =
                    IdSocialAccount.newBuilder(removedAccount_).mergeFrom(value).buildPartial();
        } else {
            removedAccount_ = value;
        }
    }

    /**
     * <code>.IdSocialAccount removedAccount = 1;</code>
     */
    private void clearRemovedAccount() {
        removedAccount_ = null;
    }

    public static NotificationFriendRemoved parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRemoved parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRemoved parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRemoved parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRemoved parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRemoved parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRemoved parseFrom(java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRemoved parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRemoved parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRemoved parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRemoved parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRemoved parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRemovedBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationFriendRemovedBuilder newBuilder(NotificationFriendRemoved prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code NotificationFriendRemoved}
     */
    public static final class NotificationFriendRemovedBuilder extends
            GeneratedMessageLite.Builder<
                    NotificationFriendRemoved, NotificationFriendRemovedBuilder> implements
            NotificationFriendRemovedOrBuilder {
        // Construct using NotificationFriendRemoved.newBuilder()
        public NotificationFriendRemovedBuilder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.IdSocialAccount removedAccount = 1;</code>
         */
        @Override
        public boolean hasRemovedAccount() {
            return instance.hasRemovedAccount();
        }

        /**
         * <code>.IdSocialAccount removedAccount = 1;</code>
         */
        @Override
        public IdSocialAccount getRemovedAccount() {
            return instance.getRemovedAccount();
        }

        /**
         * <code>.IdSocialAccount removedAccount = 1;</code>
         */
        public NotificationFriendRemovedBuilder setRemovedAccount(IdSocialAccount value) {
            copyOnWrite();
            instance.setRemovedAccount(value);
            return this;
        }

        /**
         * <code>.IdSocialAccount removedAccount = 1;</code>
         */
        public NotificationFriendRemovedBuilder setRemovedAccount(
                IdSocialAccount.Builder builderForValue) {
            copyOnWrite();
            instance.setRemovedAccount(builderForValue.build());
            return this;
        }

        /**
         * <code>.IdSocialAccount removedAccount = 1;</code>
         */
        public NotificationFriendRemovedBuilder mergeRemovedAccount(IdSocialAccount value) {
            copyOnWrite();
            instance.mergeRemovedAccount(value);
            return this;
        }

        /**
         * <code>.IdSocialAccount removedAccount = 1;</code>
         */
        public NotificationFriendRemovedBuilder clearRemovedAccount() {
            copyOnWrite();
            instance.clearRemovedAccount();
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
                return new NotificationFriendRemoved();
            }
            case NEW_BUILDER: {
                return new NotificationFriendRemovedBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "removedAccount_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<NotificationFriendRemoved> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationFriendRemoved.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<NotificationFriendRemoved>(DEFAULT_INSTANCE);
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


    private static final NotificationFriendRemoved DEFAULT_INSTANCE;

    static {
        NotificationFriendRemoved defaultInstance = new NotificationFriendRemoved();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                NotificationFriendRemoved.class, defaultInstance);
    }

    public static NotificationFriendRemoved getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<NotificationFriendRemoved> PARSER;

    public static Parser<NotificationFriendRemoved> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
