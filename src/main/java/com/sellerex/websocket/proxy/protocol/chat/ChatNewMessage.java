package com.sellerex.websocket.proxy.protocol.chat;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ChatNewMessage extends GeneratedMessageLite<ChatNewMessage, ChatNewMessage.ChatNewMessageBuilder> implements ChatNewMessageOrBuilder {
    public static final int FEEDID_FIELD_NUMBER = 1;
    public static final int MESSAGE_FIELD_NUMBER = 4;
    private static final ChatNewMessage DEFAULT_INSTANCE = new ChatNewMessage();
    private static volatile Parser<ChatNewMessage> PARSER = null;
    public static final int SENDERID_FIELD_NUMBER = 2;
    public static final int SENDER_FIELD_NUMBER = 5;
    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    private String feedId_ = "";
    private String message_ = "";
    private ChatMember sender_;
    private String senderId_ = "";
    private Timestamp timestamp_;

    static {
        GeneratedMessageLite.registerDefaultInstance(ChatNewMessage.class, DEFAULT_INSTANCE);
    }

    private ChatNewMessage() {
    }

    private void clearFeedId() {
        this.feedId_ = getDefaultInstance().getFeedId();
    }

    private void clearMessage() {
        this.message_ = getDefaultInstance().getMessage();
    }

    private void clearSender() {
        this.sender_ = null;
    }

    private void clearSenderId() {
        this.senderId_ = getDefaultInstance().getSenderId();
    }

    private void clearTimestamp() {
        this.timestamp_ = null;
    }

    public static ChatNewMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeSender(ChatMember chatMember) {
        chatMember.getClass();
        ChatMember currentSender = this.sender_;
        if (currentSender == null || currentSender == ChatMember.getDefaultInstance()) {
            this.sender_ = chatMember;
        } else {
            this.sender_ = ChatMember.newBuilder(this.sender_).mergeFrom(chatMember).buildPartial();
        }
    }

    private void mergeTimestamp(Timestamp timestamp) {
        timestamp.getClass();
        Timestamp currentTimestamp = this.timestamp_;
        if (currentTimestamp == null || currentTimestamp == Timestamp.getDefaultInstance()) {
            this.timestamp_ = timestamp;
        } else {
            this.timestamp_ = Timestamp.newBuilder(this.timestamp_).mergeFrom(timestamp).buildPartial();
        }
    }

    public static ChatNewMessageBuilder newBuilder() {
        return (ChatNewMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ChatNewMessageBuilder newBuilder(ChatNewMessage chatNewMessage) {
        return (ChatNewMessageBuilder) DEFAULT_INSTANCE.createBuilder(chatNewMessage);
    }

    public static ChatNewMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ChatNewMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static ChatNewMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ChatNewMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ChatNewMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ChatNewMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ChatNewMessage parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ChatNewMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static ChatNewMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static ChatNewMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static ChatNewMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ChatNewMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<ChatNewMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setFeedId(String value) {
        value.getClass();
        this.feedId_ = value;
    }

    private void setFeedIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.feedId_ = value.toStringUtf8();
    }

    private void setMessage(String value) {
        value.getClass();
        this.message_ = value;
    }

    private void setMessageBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.message_ = value.toStringUtf8();
    }

    private void setSender(ChatMember chatMember) {
        chatMember.getClass();
        this.sender_ = chatMember;
    }

    private void setSenderId(String value) {
        value.getClass();
        this.senderId_ = value;
    }

    private void setSenderIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.senderId_ = value.toStringUtf8();
    }

    private void setTimestamp(Timestamp timestamp) {
        timestamp.getClass();
        this.timestamp_ = timestamp;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ChatNewMessage();
            case NEW_BUILDER:
                return new ChatNewMessageBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\t\u0004\u0208\u0005\t", new Object[]{"feedId_", "senderId_", "timestamp_", "message_", "sender_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ChatNewMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ChatNewMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
    public String getFeedId() {
        return this.feedId_;
    }

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
    public ByteString getFeedIdBytes() {
        return ByteString.copyFromUtf8(this.feedId_);
    }

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
    public String getMessage() {
        return this.message_;
    }

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
    public ByteString getMessageBytes() {
        return ByteString.copyFromUtf8(this.message_);
    }

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
    public ChatMember getSender() {
        ChatMember chatMember = this.sender_;
        return chatMember == null ? ChatMember.getDefaultInstance() : chatMember;
    }

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
    public String getSenderId() {
        return this.senderId_;
    }

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
    public ByteString getSenderIdBytes() {
        return ByteString.copyFromUtf8(this.senderId_);
    }

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
    public Timestamp getTimestamp() {
        Timestamp timestamp = this.timestamp_;
        return timestamp == null ? Timestamp.getDefaultInstance() : timestamp;
    }

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
    public boolean hasSender() {
        return this.sender_ != null;
    }

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
    public boolean hasTimestamp() {
        return this.timestamp_ != null;
    }

    public static final class ChatNewMessageBuilder extends GeneratedMessageLite.Builder<ChatNewMessage, ChatNewMessageBuilder> implements ChatNewMessageOrBuilder {
        public ChatNewMessageBuilder() {
            super(ChatNewMessage.DEFAULT_INSTANCE);
        }

        public ChatNewMessageBuilder clearFeedId() {
            copyOnWrite();
            ((ChatNewMessage) this.instance).clearFeedId();
            return this;
        }

        public ChatNewMessageBuilder clearMessage() {
            copyOnWrite();
            ((ChatNewMessage) this.instance).clearMessage();
            return this;
        }

        public ChatNewMessageBuilder clearSender() {
            copyOnWrite();
            ((ChatNewMessage) this.instance).clearSender();
            return this;
        }

        public ChatNewMessageBuilder clearSenderId() {
            copyOnWrite();
            ((ChatNewMessage) this.instance).clearSenderId();
            return this;
        }

        public ChatNewMessageBuilder clearTimestamp() {
            copyOnWrite();
            ((ChatNewMessage) this.instance).clearTimestamp();
            return this;
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
        public String getFeedId() {
            return this.instance.getFeedId();
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
        public ByteString getFeedIdBytes() {
            return this.instance.getFeedIdBytes();
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
        public String getMessage() {
            return this.instance.getMessage();
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
        public ByteString getMessageBytes() {
            return this.instance.getMessageBytes();
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
        public ChatMember getSender() {
            return this.instance.getSender();
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
        public String getSenderId() {
            return this.instance.getSenderId();
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
        public ByteString getSenderIdBytes() {
            return this.instance.getSenderIdBytes();
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
        public Timestamp getTimestamp() {
            return this.instance.getTimestamp();
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
        public boolean hasSender() {
            return this.instance.hasSender();
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatNewMessageOrBuilder
        public boolean hasTimestamp() {
            return this.instance.hasTimestamp();
        }

        public ChatNewMessageBuilder mergeSender(ChatMember chatMember) {
            copyOnWrite();
            ((ChatNewMessage) this.instance).mergeSender(chatMember);
            return this;
        }

        public ChatNewMessageBuilder mergeTimestamp(Timestamp timestamp) {
            copyOnWrite();
            ((ChatNewMessage) this.instance).mergeTimestamp(timestamp);
            return this;
        }

        public ChatNewMessageBuilder setFeedId(String value) {
            copyOnWrite();
            ((ChatNewMessage) this.instance).setFeedId(value);
            return this;
        }

        public ChatNewMessageBuilder setFeedIdBytes(ByteString value) {
            copyOnWrite();
            ((ChatNewMessage) this.instance).setFeedIdBytes(value);
            return this;
        }

        public ChatNewMessageBuilder setMessage(String value) {
            copyOnWrite();
            ((ChatNewMessage) this.instance).setMessage(value);
            return this;
        }

        public ChatNewMessageBuilder setMessageBytes(ByteString value) {
            copyOnWrite();
            ((ChatNewMessage) this.instance).setMessageBytes(value);
            return this;
        }

        public ChatNewMessageBuilder setSender(ChatMember.Builder builder) {
            copyOnWrite();
            ((ChatNewMessage) this.instance).setSender(builder.build());
            return this;
        }

        public ChatNewMessageBuilder setSender(ChatMember chatMember) {
            copyOnWrite();
            ((ChatNewMessage) this.instance).setSender(chatMember);
            return this;
        }

        public ChatNewMessageBuilder setSenderId(String value) {
            copyOnWrite();
            ((ChatNewMessage) this.instance).setSenderId(value);
            return this;
        }

        public ChatNewMessageBuilder setSenderIdBytes(ByteString value) {
            copyOnWrite();
            ((ChatNewMessage) this.instance).setSenderIdBytes(value);
            return this;
        }

        public ChatNewMessageBuilder setTimestamp(Timestamp.Builder builder) {
            copyOnWrite();
            ((ChatNewMessage) this.instance).setTimestamp(builder.build());
            return this;
        }

        public ChatNewMessageBuilder setTimestamp(Timestamp timestamp) {
            copyOnWrite();
            ((ChatNewMessage) this.instance).setTimestamp(timestamp);
            return this;
        }
    }
}
