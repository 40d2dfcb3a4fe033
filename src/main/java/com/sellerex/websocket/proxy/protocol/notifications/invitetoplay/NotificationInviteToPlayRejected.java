package com.sellerex.websocket.proxy.protocol.notifications.invitetoplay;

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

public final class NotificationInviteToPlayRejected extends GeneratedMessageLite<NotificationInviteToPlayRejected, NotificationInviteToPlayRejected.Builder> implements NotificationInviteToPlayRejectedOrBuilder {
    private static final NotificationInviteToPlayRejected DEFAULT_INSTANCE = new NotificationInviteToPlayRejected();
    public static final int INVITEE_ACCOUNT_FIELD_NUMBER = 1;
    private static volatile Parser<NotificationInviteToPlayRejected> PARSER;
    private IdSocialAccount inviteeAccount_;

    static {
        GeneratedMessageLite.registerDefaultInstance(NotificationInviteToPlayRejected.class, DEFAULT_INSTANCE);
    }

    private NotificationInviteToPlayRejected() {
    }

    private void clearInviteeAccount() {
        this.inviteeAccount_ = null;
    }

    public static NotificationInviteToPlayRejected getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeInviteeAccount(IdSocialAccount id) {
        if (id == null) {
            throw null;
        }
        IdSocialAccount idSocialAccount = this.inviteeAccount_;
        if (idSocialAccount == null || idSocialAccount == IdSocialAccount.getDefaultInstance()) {
            this.inviteeAccount_ = id;
        } else {
            this.inviteeAccount_ = IdSocialAccount.newBuilder(this.inviteeAccount_).mergeFrom(id).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(NotificationInviteToPlayRejected notificationInviteToPlayRejected) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(notificationInviteToPlayRejected);
    }

    public static NotificationInviteToPlayRejected parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (NotificationInviteToPlayRejected) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationInviteToPlayRejected parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (NotificationInviteToPlayRejected) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static NotificationInviteToPlayRejected parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (NotificationInviteToPlayRejected) parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static NotificationInviteToPlayRejected parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (NotificationInviteToPlayRejected) parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static NotificationInviteToPlayRejected parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (NotificationInviteToPlayRejected) parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static NotificationInviteToPlayRejected parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (NotificationInviteToPlayRejected) parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }

    public static NotificationInviteToPlayRejected parseFrom(InputStream inputStream) throws IOException {
        return (NotificationInviteToPlayRejected) parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationInviteToPlayRejected parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (NotificationInviteToPlayRejected) parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static NotificationInviteToPlayRejected parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (NotificationInviteToPlayRejected) parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static NotificationInviteToPlayRejected parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (NotificationInviteToPlayRejected) parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static NotificationInviteToPlayRejected parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return (NotificationInviteToPlayRejected) parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static NotificationInviteToPlayRejected parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (NotificationInviteToPlayRejected) parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static Parser<NotificationInviteToPlayRejected> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setInviteeAccount(IdSocialAccount id) {
        if (id != null) {
            this.inviteeAccount_ = id;
            return;
        }
        throw null;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new NotificationInviteToPlayRejected();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", new Object[]{"inviteeAccount_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<NotificationInviteToPlayRejected> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationInviteToPlayRejected.class) {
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
    public IdSocialAccount getInviteeAccount() {
        IdSocialAccount id = this.inviteeAccount_;
        return id == null ? IdSocialAccount.getDefaultInstance() : id;
    }

    @Override
    public boolean hasInviteeAccount() {
        return this.inviteeAccount_ != null;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<NotificationInviteToPlayRejected, Builder> implements NotificationInviteToPlayRejectedOrBuilder {
        public Builder() {
            super(NotificationInviteToPlayRejected.DEFAULT_INSTANCE);
        }

        public Builder clearInviteeAccount() {
            copyOnWrite();
            ((NotificationInviteToPlayRejected) this.instance).clearInviteeAccount();
            return this;
        }

        @Override
        public IdSocialAccount getInviteeAccount() {
            return ((NotificationInviteToPlayRejected) this.instance).getInviteeAccount();
        }

        @Override
        public boolean hasInviteeAccount() {
            return ((NotificationInviteToPlayRejected) this.instance).hasInviteeAccount();
        }

        public Builder mergeInviteeAccount(IdSocialAccount id) {
            copyOnWrite();
            ((NotificationInviteToPlayRejected) this.instance).mergeInviteeAccount(id);
            return this;
        }

        public Builder setInviteeAccount(IdSocialAccount.Builder builder) {
            copyOnWrite();
            ((NotificationInviteToPlayRejected) this.instance).setInviteeAccount(builder.build());
            return this;
        }

        public Builder setInviteeAccount(IdSocialAccount id) {
            copyOnWrite();
            ((NotificationInviteToPlayRejected) this.instance).setInviteeAccount(id);
            return this;
        }
    }
}
