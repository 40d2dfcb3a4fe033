package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code NotificationFriendRequestAccepted}
 */
public final class NotificationFriendRequestAccepted extends
        GeneratedMessageLite<NotificationFriendRequestAccepted, NotificationFriendRequestAccepted.Builder> implements
        NotificationFriendRequestAcceptedOrBuilder {
    private NotificationFriendRequestAccepted() {
    }

    public static final int REQUESTEE_FIELD_NUMBER = 1;
    private static final NotificationFriendRequestAccepted DEFAULT_INSTANCE;
    private static volatile Parser<NotificationFriendRequestAccepted> PARSER;

    private Friend requestee_;

    private void clearRequestee() {
        this.requestee_ = null;
    }

    /**
     * .Friend requestee = 1;
     */
    @Override
    public boolean hasRequestee() {
        return this.requestee_ != null;
    }

    /**
     * .Friend requestee = 1;
     */
    @Override
    public Friend getRequestee() {
        return this.requestee_ == null ? Friend.getDefaultInstance() : this.requestee_;
    }

    /**
     * .Friend requestee = 1;
     */
    private void setRequestee(Friend value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.requestee_ = value;
    }

    /**
     * .Friend requestee = 1;
     */
    private void mergeRequestee(Friend value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (this.requestee_ != null && this.requestee_ != Friend.getDefaultInstance()) {
            this.requestee_ = Friend.newBuilder(this.requestee_).mergeFrom(value).buildPartial();
        } else {
            this.requestee_ = value;
        }
    }

    public static NotificationFriendRequestAccepted parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestAccepted parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestAccepted parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestAccepted parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestAccepted parseFrom(InputStream input,
                                                              ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestAccepted parseDelimitedFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestAccepted parseFrom(
            CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(NotificationFriendRequestAccepted prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code NotificationFriendRequestAccepted}
     */
    public static final class Builder extends GeneratedMessageLite.Builder<
            NotificationFriendRequestAccepted, Builder> implements
            NotificationFriendRequestAcceptedOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * .Friend requestee = 1;
         */
        @Override
        public boolean hasRequestee() {
            return instance.hasRequestee();
        }

        /**
         * .Friend requestee = 1;
         */
        @Override
        public Friend getRequestee() {
            return instance.getRequestee();
        }

        /**
         * .Friend requestee = 1;
         */
        public Builder setRequestee(Friend value) {
            copyOnWrite();
            ((NotificationFriendRequestAccepted) this.instance).setRequestee(value);
            return this;
        }

        /**
         * .Friend requestee = 1;
         */
        public Builder setRequestee(Friend.FriendBuilder builderForValue) {
            copyOnWrite();
            ((NotificationFriendRequestAccepted) this.instance).setRequestee(builderForValue.build());
            return this;
        }

        /**
         * .Friend requestee = 1;
         */
        public Builder mergeRequestee(Friend value) {
            copyOnWrite();
            ((NotificationFriendRequestAccepted) this.instance).mergeRequestee(value);
            return this;
        }

        /**
         * .Friend requestee = 1;
         */
        public Builder clearRequestee() {
            copyOnWrite();
            ((NotificationFriendRequestAccepted) this.instance).clearRequestee();
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new NotificationFriendRequestAccepted();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "requestee_"
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<NotificationFriendRequestAccepted> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationFriendRequestAccepted.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<NotificationFriendRequestAccepted>(DEFAULT_INSTANCE);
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
        DEFAULT_INSTANCE = new NotificationFriendRequestAccepted();
        GeneratedMessageLite.registerDefaultInstance(
                NotificationFriendRequestAccepted.class, DEFAULT_INSTANCE);
    }

    public static NotificationFriendRequestAccepted getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<NotificationFriendRequestAccepted> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
