package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code NotificationFriendRequestCancelled}
 */
public final class NotificationFriendRequestCancelled extends
        GeneratedMessageLite<NotificationFriendRequestCancelled, NotificationFriendRequestCancelled.Builder> implements
        NotificationFriendRequestCancelledOrBuilder {
    private NotificationFriendRequestCancelled() {
    }

    public static final int REQUESTER_ACCOUNT_FIELD_NUMBER = 1;
    private static final NotificationFriendRequestCancelled DEFAULT_INSTANCE;
    private static volatile Parser<NotificationFriendRequestCancelled> PARSER;

    private IdSocialAccount requesterAccount_;

    private void clearRequesterAccount() {
        this.requesterAccount_ = null;
    }

    /**
     * .IdSocialAccount requester_account = 1;
     */
    @Override
    public boolean hasRequesterAccount() {
        return this.requesterAccount_ != null;
    }

    /**
     * .IdSocialAccount requester_account = 1;
     */
    @Override
    public IdSocialAccount getRequesterAccount() {
        return this.requesterAccount_ == null ? IdSocialAccount.getDefaultInstance() : this.requesterAccount_;
    }

    /**
     * .IdSocialAccount requester_account = 1;
     */
    private void setRequesterAccount(IdSocialAccount value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.requesterAccount_ = value;
    }

    /**
     * .IdSocialAccount requester_account = 1;
     */
    private void mergeRequesterAccount(IdSocialAccount value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (this.requesterAccount_ != null && this.requesterAccount_ != IdSocialAccount.getDefaultInstance()) {
            this.requesterAccount_ = IdSocialAccount.newBuilder(this.requesterAccount_).mergeFrom(value)
                    .buildPartial();
        } else {
            this.requesterAccount_ = value;
        }
    }

    public static NotificationFriendRequestCancelled parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestCancelled parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestCancelled parseFrom(
            ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestCancelled parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestCancelled parseFrom(InputStream input,
                                                               ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestCancelled parseDelimitedFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestCancelled parseFrom(
            CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(NotificationFriendRequestCancelled prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code NotificationFriendRequestCancelled}
     */
    public static final class Builder extends GeneratedMessageLite.Builder<
            NotificationFriendRequestCancelled, Builder> implements
            NotificationFriendRequestCancelledOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * .IdSocialAccount requester_account = 1;
         */
        @Override
        public boolean hasRequesterAccount() {
            return instance.hasRequesterAccount();
        }

        /**
         * .IdSocialAccount requester_account = 1;
         */
        @Override
        public IdSocialAccount getRequesterAccount() {
            return instance.getRequesterAccount();
        }

        /**
         * .IdSocialAccount requester_account = 1;
         */
        public Builder setRequesterAccount(IdSocialAccount value) {
            copyOnWrite();
            ((NotificationFriendRequestCancelled) this.instance).setRequesterAccount(value);
            return this;
        }

        /**
         * .IdSocialAccount requester_account = 1;
         */
        public Builder setRequesterAccount(IdSocialAccount.Builder builderForValue) {
            copyOnWrite();
            ((NotificationFriendRequestCancelled) this.instance).setRequesterAccount(builderForValue.build());
            return this;
        }

        /**
         * .IdSocialAccount requester_account = 1;
         */
        public Builder mergeRequesterAccount(IdSocialAccount value) {
            copyOnWrite();
            ((NotificationFriendRequestCancelled) this.instance).mergeRequesterAccount(value);
            return this;
        }

        /**
         * .IdSocialAccount requester_account = 1;
         */
        public Builder clearRequesterAccount() {
            copyOnWrite();
            ((NotificationFriendRequestCancelled) this.instance).clearRequesterAccount();
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new NotificationFriendRequestCancelled();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "requesterAccount_"
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<NotificationFriendRequestCancelled> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationFriendRequestCancelled.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<NotificationFriendRequestCancelled>(DEFAULT_INSTANCE);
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

    static {
        DEFAULT_INSTANCE = new NotificationFriendRequestCancelled();
        GeneratedMessageLite.registerDefaultInstance(
                NotificationFriendRequestCancelled.class, DEFAULT_INSTANCE);
    }

    public static NotificationFriendRequestCancelled getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<NotificationFriendRequestCancelled> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
