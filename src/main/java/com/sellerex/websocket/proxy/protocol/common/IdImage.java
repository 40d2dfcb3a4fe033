package com.sellerex.websocket.proxy.protocol.common;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;


public final class IdImage extends
        GeneratedMessageLite<IdImage, IdImage.IdImageBuilder> implements
        IdImageOrBuilder {
    private IdImage() {
        avatarImage_ = "";
        imageUrl_ = "";
    }

    public static final int AVATAR_IMAGE_FIELD_NUMBER = 1;
    private String avatarImage_;

    /**
     * <code>string avatar_image = 1;</code>
     *
     * @return The avatarImage.
     */
    @Override
    public String getAvatarImage() {
        return avatarImage_;
    }

    /**
     * <code>string avatar_image = 1;</code>
     *
     * @return The bytes for avatarImage.
     */
    @Override
    public ByteString getAvatarImageBytes() {
        return ByteString.copyFromUtf8(avatarImage_);
    }

    /**
     * <code>string avatar_image = 1;</code>
     *
     * @param value The avatarImage to set.
     */
    private void setAvatarImage(
            String value) {
        value.getClass();
        avatarImage_ = value;
    }

    /**
     * <code>string avatar_image = 1;</code>
     */
    private void clearAvatarImage() {
        avatarImage_ = getDefaultInstance().getAvatarImage();
    }

    /**
     * <code>string avatar_image = 1;</code>
     *
     * @param value The bytes for avatarImage to set.
     */
    private void setAvatarImageBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        avatarImage_ = value.toStringUtf8();
    }

    public static final int IMAGE_URL_FIELD_NUMBER = 2;
    private String imageUrl_;

    /**
     * <code>string image_url = 2;</code>
     *
     * @return The imageUrl.
     */
    @Override
    public String getImageUrl() {
        return imageUrl_;
    }

    /**
     * <code>string image_url = 2;</code>
     *
     * @return The bytes for imageUrl.
     */
    @Override
    public ByteString getImageUrlBytes() {
        return ByteString.copyFromUtf8(imageUrl_);
    }

    /**
     * <code>string image_url = 2;</code>
     *
     * @param value The imageUrl to set.
     */
    private void setImageUrl(
            String value) {
        value.getClass();
        imageUrl_ = value;
    }

    /**
     * <code>string image_url = 2;</code>
     */
    private void clearImageUrl() {
        imageUrl_ = getDefaultInstance().getImageUrl();
    }

    /**
     * <code>string image_url = 2;</code>
     *
     * @param value The bytes for imageUrl to set.
     */
    private void setImageUrlBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        imageUrl_ = value.toStringUtf8();
    }

    public static IdImage parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static IdImage parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdImage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static IdImage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdImage parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static IdImage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdImage parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static IdImage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdImage parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static IdImage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdImage parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }

    public static IdImage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdImage.IdImageBuilder newBuilder() {
        return (IdImage.IdImageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IdImage.IdImageBuilder newBuilder(IdImage prototype) {
        return (IdImage.IdImageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1 ) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new IdImage();
            case NEW_BUILDER:
                return new IdImage.IdImageBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{
                        "avatarImage_",
                        "imageUrl_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002" +
                                "\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<IdImage> parser = PARSER;
                if (parser == null) {
                    synchronized (IdImage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }


    public static final class IdImageBuilder extends
            GeneratedMessageLite.Builder<
                    IdImage, IdImageBuilder> implements
            IdImageOrBuilder {
        // Construct using IdImage.newBuilder()
        public IdImageBuilder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string avatar_image = 1;</code>
         *
         * @return The avatarImage.
         */
        @Override
        public String getAvatarImage() {
            return instance.getAvatarImage();
        }

        /**
         * <code>string avatar_image = 1;</code>
         *
         * @return The bytes for avatarImage.
         */
        @Override
        public ByteString getAvatarImageBytes() {
            return instance.getAvatarImageBytes();
        }

        /**
         * <code>string avatar_image = 1;</code>
         *
         * @param value The avatarImage to set.
         * @return This builder for chaining.
         */
        public IdImage.IdImageBuilder setAvatarImage(
                String value) {
            copyOnWrite();
            ((IdImage) instance).setAvatarImage(value);
            return this;
        }

        /**
         * <code>string avatar_image = 1;</code>
         *
         * @return This builder for chaining.
         */
        public IdImage.IdImageBuilder clearAvatarImage() {
            copyOnWrite();
            ((IdImage) instance).clearAvatarImage();
            return this;
        }

        /**
         * <code>string avatar_image = 1;</code>
         *
         * @param value The bytes for avatarImage to set.
         * @return This builder for chaining.
         */
        public IdImage.IdImageBuilder setAvatarImageBytes(
                ByteString value) {
            copyOnWrite();
            ((IdImage) instance).setAvatarImageBytes(value);
            return this;
        }

        /**
         * <code>string image_url = 2;</code>
         *
         * @return The imageUrl.
         */
        @Override
        public String getImageUrl() {
            return instance.getImageUrl();
        }

        /**
         * <code>string image_url = 2;</code>
         *
         * @return The bytes for imageUrl.
         */
        @Override
        public ByteString getImageUrlBytes() {
            return instance.getImageUrlBytes();
        }

        /**
         * <code>string image_url = 2;</code>
         *
         * @param value The imageUrl to set.
         * @return This builder for chaining.
         */
        public IdImage.IdImageBuilder setImageUrl(
                String value) {
            copyOnWrite();
            ((IdImage) instance).setImageUrl(value);
            return this;
        }

        /**
         * <code>string image_url = 2;</code>
         *
         * @return This builder for chaining.
         */
        public IdImage.IdImageBuilder clearImageUrl() {
            copyOnWrite();
            ((IdImage) instance).clearImageUrl();
            return this;
        }

        /**
         * <code>string image_url = 2;</code>
         *
         * @param value The bytes for imageUrl to set.
         * @return This builder for chaining.
         */
        public IdImage.IdImageBuilder setImageUrlBytes(
                ByteString value) {
            copyOnWrite();
            ((IdImage) instance).setImageUrlBytes(value);
            return this;
        }
    }

    private static final IdImage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new IdImage();
        GeneratedMessageLite.registerDefaultInstance(
                IdImage.class, DEFAULT_INSTANCE);
    }

    public static IdImage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<IdImage> PARSER;

    public static Parser<IdImage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
