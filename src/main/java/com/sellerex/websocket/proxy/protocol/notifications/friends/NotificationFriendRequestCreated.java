package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdImage;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;


public final class NotificationFriendRequestCreated extends GeneratedMessageLite<NotificationFriendRequestCreated, NotificationFriendRequestCreated.Builder> implements NotificationFriendRequestCreatedOrBuilder {
    private static final NotificationFriendRequestCreated DEFAULT_INSTANCE;
    private static volatile Parser<NotificationFriendRequestCreated> PARSER = null;
    public static final int REQUESTER_ACCOUNT_FIELD_NUMBER = 1;
    public static final int REQUESTER_IMAGE_FIELD_NUMBER = 3;
    public static final int REQUESTER_NAME_FIELD_NUMBER = 2;
    private IdSocialAccount requesterAccount_;
    private IdImage requesterImage_;
    private String requesterName_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<NotificationFriendRequestCreated, Builder> implements NotificationFriendRequestCreatedOrBuilder {
        public Builder() {
            super(NotificationFriendRequestCreated.DEFAULT_INSTANCE);
        }

        public Builder clearRequesterAccount() {
            copyOnWrite();
            ((NotificationFriendRequestCreated) this.instance).clearRequesterAccount();
            return this;
        }

        public Builder clearRequesterImage() {
            copyOnWrite();
            ((NotificationFriendRequestCreated) this.instance).clearRequesterImage();
            return this;
        }

        public Builder clearRequesterName() {
            copyOnWrite();
            ((NotificationFriendRequestCreated) this.instance).clearRequesterName();
            return this;
        }

        @Override
        public IdSocialAccount getRequesterAccount() {
            return this.instance.getRequesterAccount();
        }

        @Override
        public IdImage getRequesterImage() {
            return this.instance.getRequesterImage();
        }

        @Override
        public String getRequesterName() {
            return this.instance.getRequesterName();
        }

        @Override
        public ByteString getRequesterNameBytes() {
            return this.instance.getRequesterNameBytes();
        }

        @Override
        public boolean hasRequesterAccount() {
            return this.instance.hasRequesterAccount();
        }

        @Override
        public boolean hasRequesterImage() {
            return this.instance.hasRequesterImage();
        }

        public Builder mergeRequesterAccount(IdSocialAccount value) {
            copyOnWrite();
            ((NotificationFriendRequestCreated) this.instance).mergeRequesterAccount(value);
            return this;
        }

        public Builder mergeRequesterImage(IdImage value) {
            copyOnWrite();
            ((NotificationFriendRequestCreated) this.instance).mergeRequesterImage(value);
            return this;
        }

        public Builder setRequesterAccount(IdSocialAccount.Builder builderForValue) {
            copyOnWrite();
            ((NotificationFriendRequestCreated) this.instance).setRequesterAccount(builderForValue.build());
            return this;
        }

        public Builder setRequesterAccount(IdSocialAccount value) {
            copyOnWrite();
            ((NotificationFriendRequestCreated) this.instance).setRequesterAccount(value);
            return this;
        }

        public Builder setRequesterImage(IdImage.IdImageBuilder builderForValue) {
            copyOnWrite();
            ((NotificationFriendRequestCreated) this.instance).setRequesterImage(builderForValue.build());
            return this;
        }

        public Builder setRequesterImage(IdImage value) {
            copyOnWrite();
            ((NotificationFriendRequestCreated) this.instance).setRequesterImage(value);
            return this;
        }

        public Builder setRequesterName(String value) {
            copyOnWrite();
            ((NotificationFriendRequestCreated) this.instance).setRequesterName(value);
            return this;
        }

        public Builder setRequesterNameBytes(ByteString value) {
            copyOnWrite();
            ((NotificationFriendRequestCreated) this.instance).setRequesterNameBytes(value);
            return this;
        }
    }

    private NotificationFriendRequestCreated() {
    }

    private void clearRequesterAccount() {
        this.requesterAccount_ = null;
    }

    private void clearRequesterImage() {
        this.requesterImage_ = null;
    }

    private void clearRequesterName() {
        this.requesterName_ = getDefaultInstance().getRequesterName();
    }

    public static NotificationFriendRequestCreated getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeRequesterAccount(IdSocialAccount value) {
        value.getClass();
        if (this.requesterAccount_ == null || this.requesterAccount_ == IdSocialAccount.getDefaultInstance()) {
            this.requesterAccount_ = value;
        } else {
            this.requesterAccount_ = IdSocialAccount.newBuilder(this.requesterAccount_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeRequesterImage(IdImage value) {
        value.getClass();
        if (this.requesterImage_ == null || this.requesterImage_ == IdImage.getDefaultInstance()) {
            this.requesterImage_ = value;
        } else {
            this.requesterImage_ = IdImage.newBuilder(this.requesterImage_).mergeFrom(value).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(NotificationFriendRequestCreated prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static NotificationFriendRequestCreated parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestCreated parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestCreated parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestCreated parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestCreated parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestCreated parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestCreated parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestCreated parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestCreated parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestCreated parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestCreated parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestCreated parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<NotificationFriendRequestCreated> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setRequesterAccount(IdSocialAccount value) {
        value.getClass();
        this.requesterAccount_ = value;
    }

    private void setRequesterImage(IdImage value) {
        value.getClass();
        this.requesterImage_ = value;
    }

    private void setRequesterName(String value) {
        value.getClass();
        this.requesterName_ = value;
    }

    private void setRequesterNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.requesterName_ = value.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NotificationFriendRequestCreated();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"requesterAccount_", "requesterName_", "requesterImage_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\t\u0002\u0208\u0003\t", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Lazily create the shared parser with double-checked locking.
                Parser<NotificationFriendRequestCreated> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationFriendRequestCreated.class) {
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
    public IdSocialAccount getRequesterAccount() {
        if (this.requesterAccount_ == null) {
            return IdSocialAccount.getDefaultInstance();
        }
        return this.requesterAccount_;
    }

    @Override
    public IdImage getRequesterImage() {
        if (this.requesterImage_ == null) {
            return IdImage.getDefaultInstance();
        }
        return this.requesterImage_;
    }

    @Override
    public String getRequesterName() {
        return this.requesterName_;
    }

    @Override
    public ByteString getRequesterNameBytes() {
        return ByteString.copyFromUtf8(this.requesterName_);
    }

    @Override
    public boolean hasRequesterAccount() {
        return this.requesterAccount_ != null;
    }

    @Override
    public boolean hasRequesterImage() {
        return this.requesterImage_ != null;
    }

    static {
        NotificationFriendRequestCreated defaultInstance = new NotificationFriendRequestCreated();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(NotificationFriendRequestCreated.class, defaultInstance);
    }
}
