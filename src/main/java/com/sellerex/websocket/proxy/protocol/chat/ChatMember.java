package com.sellerex.websocket.proxy.protocol.chat;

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

public final class ChatMember extends GeneratedMessageLite<ChatMember, ChatMember.Builder> implements ChatMemberOrBuilder {
    public static final int ACCOUNT_FIELD_NUMBER = 3;
    private static final ChatMember DEFAULT_INSTANCE;
    public static final int FEEDID_FIELD_NUMBER = 1;
    public static final int IMAGE_FIELD_NUMBER = 5;
    public static final int MEMBERID_FIELD_NUMBER = 2;
    public static final int NAME_FIELD_NUMBER = 4;
    private static volatile Parser<ChatMember> PARSER;
    private IdSocialAccount account_;
    private IdImage image_;
    private String feedId_ = "";
    private String memberId_ = "";
    private String name_ = "";

    private ChatMember() {
    }

    private void clearAccount() {
        this.account_ = null;
    }

    private void clearFeedId() {
        this.feedId_ = getDefaultInstance().getFeedId();
    }

    private void clearImage() {
        this.image_ = null;
    }

    private void clearMemberId() {
        this.memberId_ = getDefaultInstance().getMemberId();
    }

    private void clearName() {
        this.name_ = getDefaultInstance().getName();
    }

    public static ChatMember getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeAccount(IdSocialAccount idSocialAccount) {
        idSocialAccount.getClass();
        IdSocialAccount idSocialAccount2 = this.account_;
        if (idSocialAccount2 == null || idSocialAccount2 == IdSocialAccount.getDefaultInstance()) {
            this.account_ = idSocialAccount;
        } else {
            this.account_ = IdSocialAccount.newBuilder(this.account_).mergeFrom(idSocialAccount).buildPartial();
        }
    }

    private void mergeImage(IdImage idImage) {
        idImage.getClass();
        IdImage idImage2 = this.image_;
        if (idImage2 == null || idImage2 == IdImage.getDefaultInstance()) {
            this.image_ = idImage;
        } else {
            this.image_ = IdImage.newBuilder(this.image_).mergeFrom(idImage).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ChatMember chatMember) {
        return DEFAULT_INSTANCE.createBuilder(chatMember);
    }

    public static ChatMember parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ChatMember parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static ChatMember parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static ChatMember parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static ChatMember parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static ChatMember parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static ChatMember parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ChatMember parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static ChatMember parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static ChatMember parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static ChatMember parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static ChatMember parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Parser<ChatMember> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAccount(IdSocialAccount idSocialAccount) {
        idSocialAccount.getClass();
        this.account_ = idSocialAccount;
    }

    private void setFeedId(String value) {
        value.getClass();
        this.feedId_ = value;
    }

    private void setFeedIdBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.feedId_ = byteString.toStringUtf8();
    }

    private void setImage(IdImage idImage) {
        idImage.getClass();
        this.image_ = idImage;
    }

    private void setMemberId(String value) {
        value.getClass();
        this.memberId_ = value;
    }

    private void setMemberIdBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.memberId_ = byteString.toStringUtf8();
    }

    private void setName(String value) {
        value.getClass();
        this.name_ = value;
    }

    private void setNameBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.name_ = byteString.toStringUtf8();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ChatMember();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0005\0\0\u0001\u0005\u0005\0\0\0\u0001\u0208\u0002\u0208\u0003\t\u0004\u0208\u0005\t", new Object[]{"feedId_", "memberId_", "account_", "name_", "image_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ChatMember> parser = PARSER;
                if (parser == null) {
                    synchronized (ChatMember.class) {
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

    @Override // orbuilder.ChatMemberOrBuilder
    public IdSocialAccount getAccount() {
        IdSocialAccount idSocialAccount = this.account_;
        return idSocialAccount == null ? IdSocialAccount.getDefaultInstance() : idSocialAccount;
    }

    @Override // orbuilder.ChatMemberOrBuilder
    public String getFeedId() {
        return this.feedId_;
    }

    @Override // orbuilder.ChatMemberOrBuilder
    public ByteString getFeedIdBytes() {
        return ByteString.copyFromUtf8(this.feedId_);
    }

    @Override // orbuilder.ChatMemberOrBuilder
    public IdImage getImage() {
        IdImage idImage = this.image_;
        return idImage == null ? IdImage.getDefaultInstance() : idImage;
    }

    @Override // orbuilder.ChatMemberOrBuilder
    public String getMemberId() {
        return this.memberId_;
    }

    @Override // orbuilder.ChatMemberOrBuilder
    public ByteString getMemberIdBytes() {
        return ByteString.copyFromUtf8(this.memberId_);
    }

    @Override // orbuilder.ChatMemberOrBuilder
    public String getName() {
        return this.name_;
    }

    @Override // orbuilder.ChatMemberOrBuilder
    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(this.name_);
    }

    @Override // orbuilder.ChatMemberOrBuilder
    public boolean hasAccount() {
        return this.account_ != null;
    }

    @Override // orbuilder.ChatMemberOrBuilder
    public boolean hasImage() {
        return this.image_ != null;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ChatMember, Builder> implements ChatMemberOrBuilder {
        public Builder() {
            super(ChatMember.DEFAULT_INSTANCE);
        }

        public Builder clearAccount() {
            copyOnWrite();
            ((ChatMember) this.instance).clearAccount();
            return this;
        }

        public Builder clearFeedId() {
            copyOnWrite();
            ((ChatMember) this.instance).clearFeedId();
            return this;
        }

        public Builder clearImage() {
            copyOnWrite();
            ((ChatMember) this.instance).clearImage();
            return this;
        }

        public Builder clearMemberId() {
            copyOnWrite();
            ((ChatMember) this.instance).clearMemberId();
            return this;
        }

        public Builder clearName() {
            copyOnWrite();
            ((ChatMember) this.instance).clearName();
            return this;
        }

        @Override // orbuilder.ChatMemberOrBuilder
        public IdSocialAccount getAccount() {
            return ((ChatMember) this.instance).getAccount();
        }

        @Override // orbuilder.ChatMemberOrBuilder
        public String getFeedId() {
            return ((ChatMember) this.instance).getFeedId();
        }

        @Override // orbuilder.ChatMemberOrBuilder
        public ByteString getFeedIdBytes() {
            return ((ChatMember) this.instance).getFeedIdBytes();
        }

        @Override // orbuilder.ChatMemberOrBuilder
        public IdImage getImage() {
            return ((ChatMember) this.instance).getImage();
        }

        @Override // orbuilder.ChatMemberOrBuilder
        public String getMemberId() {
            return ((ChatMember) this.instance).getMemberId();
        }

        @Override // orbuilder.ChatMemberOrBuilder
        public ByteString getMemberIdBytes() {
            return ((ChatMember) this.instance).getMemberIdBytes();
        }

        @Override // orbuilder.ChatMemberOrBuilder
        public String getName() {
            return ((ChatMember) this.instance).getName();
        }

        @Override // orbuilder.ChatMemberOrBuilder
        public ByteString getNameBytes() {
            return ((ChatMember) this.instance).getNameBytes();
        }

        @Override // orbuilder.ChatMemberOrBuilder
        public boolean hasAccount() {
            return ((ChatMember) this.instance).hasAccount();
        }

        @Override // orbuilder.ChatMemberOrBuilder
        public boolean hasImage() {
            return ((ChatMember) this.instance).hasImage();
        }

        public Builder mergeAccount(IdSocialAccount idSocialAccount) {
            copyOnWrite();
            ((ChatMember) this.instance).mergeAccount(idSocialAccount);
            return this;
        }

        public Builder mergeImage(IdImage idImage) {
            copyOnWrite();
            ((ChatMember) this.instance).mergeImage(idImage);
            return this;
        }

        public Builder setAccount(IdSocialAccount.Builder builder) {
            copyOnWrite();
            ((ChatMember) this.instance).setAccount(builder.build());
            return this;
        }

        public Builder setAccount(IdSocialAccount idSocialAccount) {
            copyOnWrite();
            ((ChatMember) this.instance).setAccount(idSocialAccount);
            return this;
        }

        public Builder setFeedId(String value) {
            copyOnWrite();
            ((ChatMember) this.instance).setFeedId(value);
            return this;
        }

        public Builder setFeedIdBytes(ByteString byteString) {
            copyOnWrite();
            ((ChatMember) this.instance).setFeedIdBytes(byteString);
            return this;
        }

        public Builder setImage(IdImage.IdImageBuilder builder) {
            copyOnWrite();
            ((ChatMember) this.instance).setImage(builder.build());
            return this;
        }

        public Builder setImage(IdImage idImage) {
            copyOnWrite();
            ((ChatMember) this.instance).setImage(idImage);
            return this;
        }

        public Builder setMemberId(String value) {
            copyOnWrite();
            ((ChatMember) this.instance).setMemberId(value);
            return this;
        }

        public Builder setMemberIdBytes(ByteString byteString) {
            copyOnWrite();
            ((ChatMember) this.instance).setMemberIdBytes(byteString);
            return this;
        }

        public Builder setName(String value) {
            copyOnWrite();
            ((ChatMember) this.instance).setName(value);
            return this;
        }

        public Builder setNameBytes(ByteString byteString) {
            copyOnWrite();
            ((ChatMember) this.instance).setNameBytes(byteString);
            return this;
        }
    }

    static {
        ChatMember defaultInstance = new ChatMember();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ChatMember.class, defaultInstance);
    }
}
