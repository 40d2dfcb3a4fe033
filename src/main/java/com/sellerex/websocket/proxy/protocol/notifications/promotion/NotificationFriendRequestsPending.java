package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class NotificationFriendRequestsPending extends GeneratedMessageLite<NotificationFriendRequestsPending, NotificationFriendRequestsPending.Builder> implements NotificationFriendRequestsPendingOrBuilder {
    public static final int COUNT_FIELD_NUMBER = 2;
    private static final NotificationFriendRequestsPending DEFAULT_INSTANCE;
    public static final int FROM_FIELD_NUMBER = 4;
    private static volatile Parser<NotificationFriendRequestsPending> PARSER = null;
    public static final int ONLY_NEW_REQUESTS_FIELD_NUMBER = 3;
    public static final int TOKEN_FIELD_NUMBER = 1;
    private int count_;
    private Internal.ProtobufList<FriendRequestSender> from_ = GeneratedMessageLite.emptyProtobufList();
    private boolean onlyNewRequests_;
    private String token_ = "";

    static {
        NotificationFriendRequestsPending notificationFriendRequestsPending = new NotificationFriendRequestsPending();
        DEFAULT_INSTANCE = notificationFriendRequestsPending;
        GeneratedMessageLite.registerDefaultInstance(NotificationFriendRequestsPending.class, notificationFriendRequestsPending);
    }

    private NotificationFriendRequestsPending() {
    }

    private void addAllFrom(Iterable<? extends FriendRequestSender> iterable) {
        ensureFromIsMutable();
        AbstractMessageLite.addAll(iterable, this.from_);
    }

    private void addFrom(int index, FriendRequestSender friendRequestSender) {
        friendRequestSender.getClass();
        ensureFromIsMutable();
        this.from_.add(index, friendRequestSender);
    }

    private void addFrom(FriendRequestSender friendRequestSender) {
        friendRequestSender.getClass();
        ensureFromIsMutable();
        this.from_.add(friendRequestSender);
    }

    public static NotificationFriendRequestsPending getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void removeFrom(int index) {
        ensureFromIsMutable();
        this.from_.remove(index);
    }

    private void setCount(int value) {
        this.count_ = value;
    }

    private void setFrom(int index, FriendRequestSender friendRequestSender) {
        friendRequestSender.getClass();
        ensureFromIsMutable();
        this.from_.set(index, friendRequestSender);
    }

    private void setOnlyNewRequests(boolean value) {
        this.onlyNewRequests_ = value;
    }

    private void setToken(String value) {
        value.getClass();
        this.token_ = value;
    }

    private void setTokenBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.token_ = byteString.toStringUtf8();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<NotificationFriendRequestsPending, Builder> implements NotificationFriendRequestsPendingOrBuilder {
        public Builder addAllFrom(Iterable<? extends FriendRequestSender> iterable) {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).addAllFrom(iterable);
            return this;
        }

        public Builder addFrom(int index, FriendRequestSender.Builder friendRequestSenderBuilder) {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).addFrom(index, friendRequestSenderBuilder.build());
            return this;
        }

        public Builder addFrom(int index, FriendRequestSender friendRequestSender) {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).addFrom(index, friendRequestSender);
            return this;
        }

        public Builder addFrom(FriendRequestSender.Builder friendRequestSenderBuilder) {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).addFrom(friendRequestSenderBuilder.build());
            return this;
        }

        public Builder addFrom(FriendRequestSender friendRequestSender) {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).addFrom(friendRequestSender);
            return this;
        }

        public Builder clearCount() {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).clearCount();
            return this;
        }

        public Builder clearFrom() {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).clearFrom();
            return this;
        }

        public Builder clearOnlyNewRequests() {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).clearOnlyNewRequests();
            return this;
        }

        public Builder clearToken() {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).clearToken();
            return this;
        }

        @Override
        public int getCount() {
            return this.instance.getCount();
        }

        @Override
        public FriendRequestSender getFrom(int index) {
            return this.instance.getFrom(index);
        }

        @Override
        public int getFromCount() {
            return this.instance.getFromCount();
        }

        @Override
        public List<FriendRequestSender> getFromList() {
            return Collections.unmodifiableList(((NotificationFriendRequestsPending) this.instance).getFromList());
        }

        @Override
        public boolean getOnlyNewRequests() {
            return this.instance.getOnlyNewRequests();
        }

        @Override
        public String getToken() {
            return this.instance.getToken();
        }

        @Override
        public ByteString getTokenBytes() {
            return this.instance.getTokenBytes();
        }

        public Builder removeFrom(int index) {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).removeFrom(index);
            return this;
        }

        public Builder setCount(int value) {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).setCount(value);
            return this;
        }

        public Builder setFrom(int index, FriendRequestSender.Builder friendRequestSenderBuilder) {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).setFrom(index, friendRequestSenderBuilder.build());
            return this;
        }

        public Builder setFrom(int index, FriendRequestSender friendRequestSender) {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).setFrom(index, friendRequestSender);
            return this;
        }

        public Builder setOnlyNewRequests(boolean value) {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).setOnlyNewRequests(value);
            return this;
        }

        public Builder setToken(String value) {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).setToken(value);
            return this;
        }

        public Builder setTokenBytes(ByteString byteString) {
            copyOnWrite();
            ((NotificationFriendRequestsPending) this.instance).setTokenBytes(byteString);
            return this;
        }

        public Builder() {
            super(NotificationFriendRequestsPending.DEFAULT_INSTANCE);
        }
    }

    private void clearCount() {
        this.count_ = 0;
    }

    private void clearFrom() {
        this.from_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearOnlyNewRequests() {
        this.onlyNewRequests_ = false;
    }

    private void clearToken() {
        this.token_ = getDefaultInstance().getToken();
    }

    // Replaces a shared immutable list with a mutable copy before it is changed.
    private void ensureFromIsMutable() {
        Internal.ProtobufList<FriendRequestSender> from = this.from_;
        if (!from.isModifiable()) {
            this.from_ = GeneratedMessageLite.mutableCopy(from);
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationFriendRequestsPending parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationFriendRequestsPending parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Parser<NotificationFriendRequestsPending> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder(NotificationFriendRequestsPending notificationFriendRequestsPending) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(notificationFriendRequestsPending);
    }

    public static NotificationFriendRequestsPending parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static NotificationFriendRequestsPending parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static NotificationFriendRequestsPending parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static NotificationFriendRequestsPending parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }

    public static NotificationFriendRequestsPending parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationFriendRequestsPending parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static NotificationFriendRequestsPending parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static NotificationFriendRequestsPending parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static NotificationFriendRequestsPending parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestsPending parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public FriendRequestSenderOrBuilder getFromOrBuilder(int index) {
        return this.from_.get(index);
    }

    public List<? extends FriendRequestSenderOrBuilder> getFromOrBuilderList() {
        return this.from_;
    }

    @Override
    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(this.token_);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_MUTABLE_INSTANCE:
                return new NotificationFriendRequestsPending();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Field layout: token_ (1), count_ (2), onlyNewRequests_ (3), from_ (4, repeated FriendRequestSender).
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001Ȉ\u0002\u0004\u0003\u0007\u0004\u001b", new Object[]{"token_", "count_", "onlyNewRequests_", "from_", FriendRequestSender.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily creates the shared parser with double-checked locking.
                Parser<NotificationFriendRequestsPending> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationFriendRequestsPending.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getCount() {
        return this.count_;
    }

    @Override
    public FriendRequestSender getFrom(int index) {
        return this.from_.get(index);
    }

    @Override
    public int getFromCount() {
        return this.from_.size();
    }

    @Override
    public List<FriendRequestSender> getFromList() {
        return this.from_;
    }

    @Override
    public boolean getOnlyNewRequests() {
        return this.onlyNewRequests_;
    }

    @Override
    public String getToken() {
        return this.token_;
    }
}
