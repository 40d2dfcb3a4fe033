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


public final class NotificationFriendRequestRejected extends GeneratedMessageLite<NotificationFriendRequestRejected, NotificationFriendRequestRejected.Builder> implements NotificationFriendRequestRejectedOrBuilder {
    private static final NotificationFriendRequestRejected DEFAULT_INSTANCE;
    private static volatile Parser<NotificationFriendRequestRejected> PARSER = null;
    public static final int REQUESTEE_ACCOUNT_FIELD_NUMBER = 1;
    private IdSocialAccount requesteeAccount_;

    public static final class Builder extends GeneratedMessageLite.Builder<NotificationFriendRequestRejected, Builder> implements NotificationFriendRequestRejectedOrBuilder {
        public Builder() {
            super(NotificationFriendRequestRejected.DEFAULT_INSTANCE);
        }

        public Builder clearRequesteeAccount() {
            copyOnWrite();
            ((NotificationFriendRequestRejected) this.instance).clearRequesteeAccount();
            return this;
        }

        @Override
        public IdSocialAccount getRequesteeAccount() {
            return this.instance.getRequesteeAccount();
        }

        @Override
        public boolean hasRequesteeAccount() {
            return this.instance.hasRequesteeAccount();
        }

        public Builder mergeRequesteeAccount(IdSocialAccount value) {
            copyOnWrite();
            ((NotificationFriendRequestRejected) this.instance).mergeRequesteeAccount(value);
            return this;
        }

        public Builder setRequesteeAccount(IdSocialAccount.Builder builderForValue) {
            copyOnWrite();
            ((NotificationFriendRequestRejected) this.instance).setRequesteeAccount(builderForValue.build());
            return this;
        }

        public Builder setRequesteeAccount(IdSocialAccount value) {
            copyOnWrite();
            ((NotificationFriendRequestRejected) this.instance).setRequesteeAccount(value);
            return this;
        }
    }

    private NotificationFriendRequestRejected() {
    }

    private void clearRequesteeAccount() {
        this.requesteeAccount_ = null;
    }

    public static NotificationFriendRequestRejected getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeRequesteeAccount(IdSocialAccount value) {
        value.getClass();
        if (this.requesteeAccount_ == null || this.requesteeAccount_ == IdSocialAccount.getDefaultInstance()) {
            this.requesteeAccount_ = value;
        } else {
            this.requesteeAccount_ = IdSocialAccount.newBuilder(this.requesteeAccount_).mergeFrom(value).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(NotificationFriendRequestRejected prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static NotificationFriendRequestRejected parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestRejected parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestRejected parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestRejected parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestRejected parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestRejected parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestRejected parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestRejected parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestRejected parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestRejected parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestRejected parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestRejected parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<NotificationFriendRequestRejected> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setRequesteeAccount(IdSocialAccount value) {
        value.getClass();
        this.requesteeAccount_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NotificationFriendRequestRejected();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"requesteeAccount_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\t", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Lazily create the shared parser with double-checked locking.
                Parser<NotificationFriendRequestRejected> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationFriendRequestRejected.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public IdSocialAccount getRequesteeAccount() {
        if (this.requesteeAccount_ == null) {
            return IdSocialAccount.getDefaultInstance();
        }
        return this.requesteeAccount_;
    }

    @Override
    public boolean hasRequesteeAccount() {
        return this.requesteeAccount_ != null;
    }

    static {
        NotificationFriendRequestRejected defaultInstance = new NotificationFriendRequestRejected();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(NotificationFriendRequestRejected.class, defaultInstance);
    }
}
