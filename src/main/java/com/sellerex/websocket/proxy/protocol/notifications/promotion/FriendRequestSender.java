package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class FriendRequestSender extends GeneratedMessageLite<FriendRequestSender, FriendRequestSender.Builder> implements FriendRequestSenderOrBuilder {
    private static final FriendRequestSender DEFAULT_INSTANCE = new FriendRequestSender();
    public static final int FROM_SCID_FIELD_NUMBER = 1;
    public static final int IMAGE_FIELD_NUMBER = 3;
    public static final int NAME_FIELD_NUMBER = 2;
    private static volatile Parser<FriendRequestSender> PARSER;
    private IdImage image_;
    private String fromScid_ = "";
    private String name_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(FriendRequestSender.class, DEFAULT_INSTANCE);
    }

    private FriendRequestSender() {
    }

    private void clearFromScid() {
        this.fromScid_ = getDefaultInstance().getFromScid();
    }

    private void clearImage() {
        this.image_ = null;
    }

    private void clearName() {
        this.name_ = getDefaultInstance().getName();
    }

    public static FriendRequestSender getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeImage(IdImage id) {
        if (id == null) {
            throw null;
        }
        IdImage idImage = this.image_;
        if (idImage == null || idImage == IdImage.getDefaultInstance()) {
            this.image_ = id;
        } else {
            this.image_ = IdImage.newBuilder(this.image_).mergeFrom(id).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(FriendRequestSender friendRequestSender) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(friendRequestSender);
    }

    public static FriendRequestSender parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (FriendRequestSender) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static FriendRequestSender parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (FriendRequestSender) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static FriendRequestSender parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (FriendRequestSender) parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static FriendRequestSender parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (FriendRequestSender) parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static FriendRequestSender parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (FriendRequestSender) parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static FriendRequestSender parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (FriendRequestSender) parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }

    public static FriendRequestSender parseFrom(InputStream inputStream) throws IOException {
        return (FriendRequestSender) parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static FriendRequestSender parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (FriendRequestSender) parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static FriendRequestSender parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (FriendRequestSender) parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static FriendRequestSender parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (FriendRequestSender) parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static FriendRequestSender parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return (FriendRequestSender) parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static FriendRequestSender parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (FriendRequestSender) parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static Parser<FriendRequestSender> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setFromScid(String value) {
        if (value != null) {
            this.fromScid_ = value;
            return;
        }
        throw null;
    }

    private void setFromScidBytes(ByteString byteString) {
        if (byteString != null) {
            checkByteStringIsUtf8(byteString);
            this.fromScid_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setImage(IdImage id) {
        if (id != null) {
            this.image_ = id;
            return;
        }
        throw null;
    }

    private void setName(String value) {
        if (value != null) {
            this.name_ = value;
            return;
        }
        throw null;
    }

    private void setNameBytes(ByteString byteString) {
        if (byteString != null) {
            checkByteStringIsUtf8(byteString);
            this.name_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new FriendRequestSender();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003\t", new Object[]{"fromScid_", "name_", "image_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<FriendRequestSender> parser = PARSER;
                if (parser == null) {
                    synchronized (FriendRequestSender.class) {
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

    @Override // id.FriendRequestSenderOrBuilder
    public String getFromScid() {
        return this.fromScid_;
    }

    @Override // id.FriendRequestSenderOrBuilder
    public ByteString getFromScidBytes() {
        return ByteString.copyFromUtf8(this.fromScid_);
    }

    @Override // id.FriendRequestSenderOrBuilder
    public IdImage getImage() {
        IdImage id = this.image_;
        return id == null ? IdImage.getDefaultInstance() : id;
    }

    @Override // id.FriendRequestSenderOrBuilder
    public String getName() {
        return this.name_;
    }

    @Override // id.FriendRequestSenderOrBuilder
    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(this.name_);
    }

    @Override // id.FriendRequestSenderOrBuilder
    public boolean hasImage() {
        return this.image_ != null;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<FriendRequestSender, Builder> implements FriendRequestSenderOrBuilder {
        public Builder() {
            super(FriendRequestSender.DEFAULT_INSTANCE);
        }

        public Builder clearFromScid() {
            copyOnWrite();
            ((FriendRequestSender) this.instance).clearFromScid();
            return this;
        }

        public Builder clearImage() {
            copyOnWrite();
            ((FriendRequestSender) this.instance).clearImage();
            return this;
        }

        public Builder clearName() {
            copyOnWrite();
            ((FriendRequestSender) this.instance).clearName();
            return this;
        }

        @Override // id.FriendRequestSenderOrBuilder
        public String getFromScid() {
            return ((FriendRequestSender) this.instance).getFromScid();
        }

        @Override // id.FriendRequestSenderOrBuilder
        public ByteString getFromScidBytes() {
            return ((FriendRequestSender) this.instance).getFromScidBytes();
        }

        @Override // id.FriendRequestSenderOrBuilder
        public IdImage getImage() {
            return ((FriendRequestSender) this.instance).getImage();
        }

        @Override // id.FriendRequestSenderOrBuilder
        public String getName() {
            return ((FriendRequestSender) this.instance).getName();
        }

        @Override // id.FriendRequestSenderOrBuilder
        public ByteString getNameBytes() {
            return ((FriendRequestSender) this.instance).getNameBytes();
        }

        @Override // id.FriendRequestSenderOrBuilder
        public boolean hasImage() {
            return ((FriendRequestSender) this.instance).hasImage();
        }

        public Builder mergeImage(IdImage id) {
            copyOnWrite();
            ((FriendRequestSender) this.instance).mergeImage(id);
            return this;
        }

        public Builder setFromScid(String value) {
            copyOnWrite();
            ((FriendRequestSender) this.instance).setFromScid(value);
            return this;
        }

        public Builder setFromScidBytes(ByteString byteString) {
            copyOnWrite();
            ((FriendRequestSender) this.instance).setFromScidBytes(byteString);
            return this;
        }

        public Builder setImage(IdImage.IdImageBuilder builder) {
            copyOnWrite();
            ((FriendRequestSender) this.instance).setImage(builder.build());
            return this;
        }

        public Builder setImage(IdImage id) {
            copyOnWrite();
            ((FriendRequestSender) this.instance).setImage(id);
            return this;
        }

        public Builder setName(String value) {
            copyOnWrite();
            ((FriendRequestSender) this.instance).setName(value);
            return this;
        }

        public Builder setNameBytes(ByteString byteString) {
            copyOnWrite();
            ((FriendRequestSender) this.instance).setNameBytes(byteString);
            return this;
        }
    }
}
