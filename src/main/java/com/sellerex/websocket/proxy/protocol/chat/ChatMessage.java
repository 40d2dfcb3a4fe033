package com.sellerex.websocket.proxy.protocol.chat;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ChatMessage extends GeneratedMessageLite<ChatMessage, ChatMessage.Builder> implements ChatMessageOrBuilder {
    private static final ChatMessage DEFAULT_INSTANCE;
    public static final int MEMBER_ADDED_FIELD_NUMBER = 1;
    public static final int NEW_MESSAGE_FIELD_NUMBER = 2;
    private static volatile Parser<ChatMessage> PARSER;
    private Object kind_;
    private int kindCase_ = 0;

    public static final class Builder extends GeneratedMessageLite.Builder<ChatMessage, Builder> implements ChatMessageOrBuilder {
        public Builder() {
            super(ChatMessage.DEFAULT_INSTANCE);
        }

        public Builder clearKind() {
            copyOnWrite();
            ((ChatMessage) this.instance).clearKind();
            return this;
        }

        public Builder clearMemberAdded() {
            copyOnWrite();
            ((ChatMessage) this.instance).clearMemberAdded();
            return this;
        }

        public Builder clearNewMessage() {
            copyOnWrite();
            ((ChatMessage) this.instance).clearNewMessage();
            return this;
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatMessageOrBuilder
        public KindCase getKindCase() {
            return ((ChatMessage) this.instance).getKindCase();
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatMessageOrBuilder
        public ChatMember getMemberAdded() {
            return ((ChatMessage) this.instance).getMemberAdded();
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatMessageOrBuilder
        public ChatNewMessage getNewMessage() {
            return ((ChatMessage) this.instance).getNewMessage();
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatMessageOrBuilder
        public boolean hasMemberAdded() {
            return ((ChatMessage) this.instance).hasMemberAdded();
        }

        @Override // com.sellerex.websocket.proxy.protocol.chat.ChatMessageOrBuilder
        public boolean hasNewMessage() {
            return ((ChatMessage) this.instance).hasNewMessage();
        }

        public Builder mergeMemberAdded(ChatMember chatMember) {
            copyOnWrite();
            ((ChatMessage) this.instance).mergeMemberAdded(chatMember);
            return this;
        }

        public Builder mergeNewMessage(ChatNewMessage chatNewMessage) {
            copyOnWrite();
            ((ChatMessage) this.instance).mergeNewMessage(chatNewMessage);
            return this;
        }

        public Builder setMemberAdded(ChatMember.Builder builder) {
            copyOnWrite();
            ((ChatMessage) this.instance).setMemberAdded(builder.build());
            return this;
        }

        public Builder setMemberAdded(ChatMember chatMember) {
            copyOnWrite();
            ((ChatMessage) this.instance).setMemberAdded(chatMember);
            return this;
        }

        public Builder setNewMessage(ChatNewMessage.ChatNewMessageBuilder builder) {
            copyOnWrite();
            ((ChatMessage) this.instance).setNewMessage(builder.build());
            return this;
        }

        public Builder setNewMessage(ChatNewMessage chatNewMessage) {
            copyOnWrite();
            ((ChatMessage) this.instance).setNewMessage(chatNewMessage);
            return this;
        }
    }

    public enum KindCase {
        MEMBER_ADDED(1),
        NEW_MESSAGE(2),
        KIND_NOT_SET(0);
        
        public final int value;

        KindCase(int i) {
            this.value = i;
        }

        @Deprecated
        public static KindCase valueOf(int value) {
            return forNumber(value);
        }

        public static KindCase forNumber(int value) {
            if (value == 0) {
                return KIND_NOT_SET;
            }
            if (value == 1) {
                return MEMBER_ADDED;
            }
            if (value != 2) {
                return null;
            }
            return NEW_MESSAGE;
        }

        public int getNumber() {
            return this.value;
        }
    }

    private ChatMessage() {
    }

    private void clearKind() {
        this.kindCase_ = 0;
        this.kind_ = null;
    }

    private void clearMemberAdded() {
        if (this.kindCase_ == 1) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearNewMessage() {
        if (this.kindCase_ == 2) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static ChatMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeMemberAdded(ChatMember chatMember) {
        chatMember.getClass();
        if (this.kindCase_ != 1 || this.kind_ == ChatMember.getDefaultInstance()) {
            this.kind_ = chatMember;
        } else {
            this.kind_ = ChatMember.newBuilder((ChatMember) this.kind_).mergeFrom(chatMember).buildPartial();
        }
        this.kindCase_ = 1;
    }

    private void mergeNewMessage(ChatNewMessage chatNewMessage) {
        chatNewMessage.getClass();
        if (this.kindCase_ != 2 || this.kind_ == ChatNewMessage.getDefaultInstance()) {
            this.kind_ = chatNewMessage;
        } else {
            this.kind_ = ChatNewMessage.newBuilder((ChatNewMessage) this.kind_).mergeFrom(chatNewMessage).buildPartial();
        }
        this.kindCase_ = 2;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ChatMessage chatMessage) {
        return DEFAULT_INSTANCE.createBuilder(chatMessage);
    }

    public static ChatMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ChatMessage parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ChatMessage parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static Parser<ChatMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setMemberAdded(ChatMember chatMember) {
        chatMember.getClass();
        this.kind_ = chatMember;
        this.kindCase_ = 1;
    }

    private void setNewMessage(ChatNewMessage chatNewMessage) {
        chatNewMessage.getClass();
        this.kind_ = chatNewMessage;
        this.kindCase_ = 2;
    }

    public static ChatMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static ChatMessage parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (ChatMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static ChatMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ChatMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static ChatMessage parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (ChatMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static ChatMessage parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (ChatMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static ChatMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static ChatMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (ChatMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static ChatMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ChatMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static ChatMessage parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ChatMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ChatMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objArr = new Object[4];
                objArr[0] = "kind_";
                objArr[1] = "kindCase_";
                objArr[2] = ChatMember.class;
                objArr[3] = ChatNewMessage.class;
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\u0001\0\u0001\u0002\u0002\0\0\0\u0001<\0\u0002<\0", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ChatMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ChatMessage.class) {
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

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatMessageOrBuilder
    public KindCase getKindCase() {
        return KindCase.forNumber(this.kindCase_);
    }

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatMessageOrBuilder
    public ChatMember getMemberAdded() {
        return this.kindCase_ == 1 ? (ChatMember) this.kind_ : ChatMember.getDefaultInstance();
    }

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatMessageOrBuilder
    public ChatNewMessage getNewMessage() {
        return this.kindCase_ == 2 ? (ChatNewMessage) this.kind_ : ChatNewMessage.getDefaultInstance();
    }

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatMessageOrBuilder
    public boolean hasMemberAdded() {
        return this.kindCase_ == 1;
    }

    @Override // com.sellerex.websocket.proxy.protocol.chat.ChatMessageOrBuilder
    public boolean hasNewMessage() {
        return this.kindCase_ == 2;
    }

    static {
        ChatMessage defaultInstance = new ChatMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ChatMessage.class, defaultInstance);
    }
}
