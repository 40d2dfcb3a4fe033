package com.sellerex.websocket.proxy.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.chat.ChatMessage;
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage;
import com.sellerex.websocket.proxy.protocol.presence.PresenceMessage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ServerMessage extends com.google.protobuf.GeneratedMessageLite<ServerMessage, ServerMessage.Builder> implements ServerMessageOrBuilder {
    private ServerMessage() {
    }

    public enum DataCase {
        NOTIFICATION(10),
        PRESENCE(11),
        CHAT(12),
        DATA_NOT_SET(0);
        public final int value;

        private DataCase(int value) {
            this.value = value;
        }

        public static DataCase forNumber(int value) {
            if (value == 0) return DATA_NOT_SET;
            switch (value) {
                case 10:
                    return NOTIFICATION;
                case 11:
                    return PRESENCE;
                case 12:
                    return CHAT;
                default:
                    return null;
            }
        }

        @Deprecated
        public static DataCase valueOf(int value) {
            return forNumber(value);
        }

        public int getNumber() {
            return this.value;
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ServerMessage, Builder> implements ServerMessageOrBuilder {

        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public DataCase getDataCase() {
            return instance.getDataCase();
        }


        public Builder clearNotification() {
            copyOnWrite();
            instance.clearNotification();
            return this;
        }

        @Override
        public boolean hasNotification() {
            return instance.hasNotification();
        }

        /**
         * <code>.NotificationMessage notification = 10;</code>
         *
         * @return The notification.
         */
        @Override
        public NotificationMessage getNotification() {
            return instance.getNotification();
        }

        /**
         * <code>.NotificationMessage notification = 10;</code>
         */

        public Builder setNotification(NotificationMessage value) {
            copyOnWrite();
            instance.setNotification(value);
            return this;
        }

        /**
         * <code>.NotificationMessage notification = 10;</code>
         */

        public Builder setNotification(
                NotificationMessage.Builder builderForValue) {
            copyOnWrite();
            instance.setNotification(builderForValue.build());
            return this;
        }

        /**
         * <code>.NotificationMessage notification = 10;</code>
         */

        public Builder mergeNotification(NotificationMessage value) {
            copyOnWrite();
            instance.mergeNotification(value);
            return this;
        }


        public Builder clearPresence() {
            copyOnWrite();
            instance.clearPresence();
            return this;
        }

        @Override
        public boolean hasPresence() {
            return instance.hasPresence();
        }

        /**
         * <code>.PresenceMessage presence = 11;</code>
         *
         * @return The presence.
         */
        @Override
        public PresenceMessage getPresence() {
            return instance.getPresence();
        }

        /**
         * <code>.PresenceMessage presence = 11;</code>
         */

        public Builder setPresence(PresenceMessage value) {
            copyOnWrite();
            instance.setPresence(value);
            return this;
        }

        /**
         * <code>.PresenceMessage presence = 11;</code>
         */

        public Builder setPresence(
                PresenceMessage.PresenceMessageBuilder builderForValue) {
            copyOnWrite();
            instance.setPresence(builderForValue.build());
            return this;
        }

        /**
         * <code>.PresenceMessage presence = 11;</code>
         */

        public Builder mergePresence(PresenceMessage value) {
            copyOnWrite();
            instance.mergePresence(value);
            return this;
        }


        public Builder clearChat() {
            copyOnWrite();
            instance.clearChat();
            return this;
        }

        @Override
        public boolean hasChat() {
            return instance.hasChat();
        }

        /**
         * <code>.ChatMessage chat = 12;</code>
         *
         * @return The chat.
         */
        @Override
        public ChatMessage getChat() {
            return instance.getChat();
        }

        /**
         * <code>.ChatMessage chat = 12;</code>
         */

        public Builder setChat(ChatMessage value) {
            copyOnWrite();
            instance.setChat(value);
            return this;
        }

        /**
         * <code>.ChatMessage chat = 12;</code>
         */

        public Builder setChat(
                ChatMessage.Builder builderForValue) {
            copyOnWrite();
            instance.setChat(builderForValue.build());
            return this;
        }

        /**
         * <code>.ChatMessage chat = 12;</code>
         */

        public Builder mergeChat(ChatMessage value) {
            copyOnWrite();
            instance.mergeChat(value);
            return this;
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
        public int getVersion() {
            return instance.getVersion();
        }

        public Builder setSequenceNumber(int value) {
            copyOnWrite();
            instance.setSequenceNumber(value);
            return this;
        }

        public Builder clearSequenceNumber() {
            copyOnWrite();
            instance.clearSequenceNumber();
            return this;
        }

        @Override
        public int getSequenceNumber() {
            return instance.getSequenceNumber();
        }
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

    public static final int SEQUENCE_NUMBER_FIELD_NUMBER = 2;
    private int sequenceNumber_;

    @Override
    public int getSequenceNumber() {
        return sequenceNumber_;
    }

    private void setSequenceNumber(int value) {

        sequenceNumber_ = value;
    }

    private void clearSequenceNumber() {

        sequenceNumber_ = 0;
    }

    public static final int NOTIFICATION_FIELD_NUMBER = 10;

    /**
     * <code>.NotificationMessage notification = 10;</code>
     *
     * @return Whether the notification field is set.
     */
    @Override
    public boolean hasNotification() {
        return dataCase_ == 10;
    }

    /**
     * <code>.NotificationMessage notification = 10;</code>
     *
     * @return The notification.
     */
    @Override
    public NotificationMessage getNotification() {
        if (dataCase_ == 10) {
            return (NotificationMessage) data_;
        }
        return NotificationMessage.getDefaultInstance();
    }

    /**
     * <code>.NotificationMessage notification = 10;</code>
     *
     * @param value The notification to set.
     */
    private void setNotification(NotificationMessage value) {
        value.getClass();
        data_ = value;
        dataCase_ = 10;
    }

    /**
     * <code>.NotificationMessage notification = 10;</code>
     */
    private void clearNotification() {
        if (dataCase_ == 10) {
            dataCase_ = 0;
            data_ = null;
        }
    }

    /**
     * <code>.NotificationMessage notification = 10;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeNotification(NotificationMessage value) {
        value.getClass();
        if (dataCase_ == 10 &&
                data_ != NotificationMessage.getDefaultInstance()) {
            data_ = NotificationMessage.newBuilder((NotificationMessage) data_)
                    .mergeFrom(value).buildPartial();
        } else {
            data_ = value;
        }
        dataCase_ = 10;
    }

    public static final int PRESENCE_FIELD_NUMBER = 11;

    /**
     * <code>.PresenceMessage presence = 11;</code>
     *
     * @return Whether the presence field is set.
     */
    @Override
    public boolean hasPresence() {
        return dataCase_ == 11;
    }

    /**
     * <code>.PresenceMessage presence = 11;</code>
     *
     * @return The presence.
     */
    @Override
    public PresenceMessage getPresence() {
        if (dataCase_ == 11) {
            return (PresenceMessage) data_;
        }
        return PresenceMessage.getDefaultInstance();
    }

    /**
     * <code>.PresenceMessage presence = 11;</code>
     *
     * @param value The presence to set.
     */
    private void setPresence(PresenceMessage value) {
        value.getClass();
        data_ = value;
        dataCase_ = 11;
    }

    /**
     * <code>.PresenceMessage presence = 11;</code>
     */
    private void clearPresence() {
        if (dataCase_ == 11) {
            dataCase_ = 0;
            data_ = null;
        }
    }

    /**
     * <code>.PresenceMessage presence = 11;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergePresence(PresenceMessage value) {
        value.getClass();
        if (dataCase_ == 11 &&
                data_ != PresenceMessage.getDefaultInstance()) {
            data_ = PresenceMessage.newBuilder((PresenceMessage) data_)
                    .mergeFrom(value).buildPartial();
        } else {
            data_ = value;
        }
        dataCase_ = 11;
    }

    public static final int CHAT_FIELD_NUMBER = 12;

    /**
     * <code>.ChatMessage chat = 12;</code>
     *
     * @return Whether the chat field is set.
     */
    @Override
    public boolean hasChat() {
        return dataCase_ == 12;
    }

    /**
     * <code>.ChatMessage chat = 12;</code>
     *
     * @return The chat.
     */
    @Override
    public ChatMessage getChat() {
        if (dataCase_ == 12) {
            return (ChatMessage) data_;
        }
        return ChatMessage.getDefaultInstance();
    }

    /**
     * <code>.ChatMessage chat = 12;</code>
     *
     * @param value The chat to set.
     */
    private void setChat(ChatMessage value) {
        value.getClass();
        data_ = value;
        dataCase_ = 12;
    }

    /**
     * <code>.ChatMessage chat = 12;</code>
     */
    private void clearChat() {
        if (dataCase_ == 12) {
            dataCase_ = 0;
            data_ = null;
        }
    }

    /**
     * <code>.ChatMessage chat = 12;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeChat(ChatMessage value) {
        value.getClass();
        if (dataCase_ == 12 &&
                data_ != ChatMessage.getDefaultInstance()) {
            data_ = ChatMessage.newBuilder((ChatMessage) data_)
                    .mergeFrom(value).buildPartial();
        } else {
            data_ = value;
        }
        dataCase_ = 12;
    }

    private Object data_;
    private int dataCase_ = 0;

    @Override
    public DataCase getDataCase() {
        return DataCase.forNumber(dataCase_);
    }

    public static ServerMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (ServerMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    private void clearData() {
        this.dataCase_ = 0;
        this.data_ = null;
    }

    public static ServerMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ServerMessage parseDelimitedFrom(
            InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ServerMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ServerMessage parseFrom(
            InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ServerMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ServerMessage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder(ServerMessage message) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(message);
    }

    public static ServerMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ServerMessage parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ServerMessage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ServerMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ServerMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ServerMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ServerMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<ServerMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ServerMessage();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "data_",
                        "dataCase_",
                        "version_",
                        "sequenceNumber_",
                        NotificationMessage.class,
                        PresenceMessage.class,
                        ChatMessage.class,
                };
                String info =
                        "\u0000\u0005\u0001\u0000\u0001\f\u0005\u0000\u0000\u0000\u0001\u0004\u0002\u0004\n<\u0000\u000b<\u0000" +
                                "\f<\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Lazily created once, double-checked under the class lock
                Parser<ServerMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ServerMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new DefaultInstanceBasedParser<ServerMessage>(DEFAULT_INSTANCE);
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
    private static final ServerMessage DEFAULT_INSTANCE;
    static {
        ServerMessage defaultInstance = new ServerMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                ServerMessage.class, defaultInstance);
    }

    private static volatile Parser<ServerMessage> PARSER;
}
