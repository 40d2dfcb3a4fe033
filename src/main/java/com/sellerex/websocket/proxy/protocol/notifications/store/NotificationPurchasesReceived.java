package com.sellerex.websocket.proxy.protocol.notifications.store;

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


public final class NotificationPurchasesReceived extends
        GeneratedMessageLite<
                NotificationPurchasesReceived, NotificationPurchasesReceived.Builder>
        implements
        NotificationPurchasesReceivedOrBuilder {
    private NotificationPurchasesReceived() {
        shopItems_ = emptyProtobufList();
        token_ = "";
    }

    public static final int PRODUCT_FIELD_NUMBER = 1;
    private IdShopProduct product_;

    /**
     * <code>IdShopProduct product = 1;</code>
     */
    @Override
    public boolean hasProduct() {
        return product_ != null;
    }

    /**
     * <code>IdShopProduct product = 1;</code>
     */
    @Override
    public IdShopProduct getProduct() {
        return product_ == null
                ? IdShopProduct.getDefaultInstance()
                : product_;
    }

    /**
     * <code>IdShopProduct product = 1;</code>
     */
    private void setProduct(IdShopProduct value) {
        value.getClass();
        product_ = value;

    }

    /**
     * <code>IdShopProduct product = 1;</code>
     */
    private void mergeProduct(IdShopProduct value) {
        value.getClass();
        if (product_ != null &&
                product_ != IdShopProduct.getDefaultInstance()) {
            product_ =
                    IdShopProduct.newBuilder(product_).mergeFrom(value).buildPartial();
        } else {
            product_ = value;
        }

    }

    /**
     * <code>IdShopProduct product = 1;</code>
     */
    private void clearProduct() {
        product_ = null;
    }

    public static final int PRODUCT_QUANTITY_FIELD_NUMBER = 2;
    private int productQuantity_;

    /**
     * <code>int32 product_quantity = 2;</code>
     */
    @Override
    public int getProductQuantity() {
        return productQuantity_;
    }

    /**
     * <code>int32 product_quantity = 2;</code>
     */
    private void setProductQuantity(int value) {

        productQuantity_ = value;
    }

    /**
     * <code>int32 product_quantity = 2;</code>
     */
    private void clearProductQuantity() {

        productQuantity_ = 0;
    }

    public static final int SHOP_ITEMS_FIELD_NUMBER = 3;
    private Internal.ProtobufList<IdShopItem> shopItems_;

    /**
     * <code>repeated IdShopItem shop_items = 3;</code>
     */
    @Override
    public List<IdShopItem> getShopItemsList() {
        return shopItems_;
    }

    /**
     * <code>repeated IdShopItem shop_items = 3;</code>
     */
    public List<? extends IdShopItemOrBuilder>
            getShopItemsOrBuilderList() {
        return shopItems_;
    }

    /**
     * <code>repeated IdShopItem shop_items = 3;</code>
     */
    @Override
    public int getShopItemsCount() {
        return shopItems_.size();
    }

    /**
     * <code>repeated IdShopItem shop_items = 3;</code>
     */
    @Override
    public IdShopItem getShopItems(int index) {
        return shopItems_.get(index);
    }

    /**
     * <code>repeated IdShopItem shop_items = 3;</code>
     */
    public IdShopItemOrBuilder getShopItemsOrBuilder(
            int index) {
        return shopItems_.get(index);
    }

    private void ensureShopItemsIsMutable() {
        Internal.ProtobufList<IdShopItem> tmp = shopItems_;
        if (!tmp.isModifiable()) {
            shopItems_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    /**
     * <code>repeated IdShopItem shop_items = 3;</code>
     */
    private void setShopItems(
            int index, IdShopItem value) {
        value.getClass();
        ensureShopItemsIsMutable();
        shopItems_.set(index, value);
    }

    /**
     * <code>repeated IdShopItem shop_items = 3;</code>
     */
    private void addShopItems(IdShopItem value) {
        value.getClass();
        ensureShopItemsIsMutable();
        shopItems_.add(value);
    }

    /**
     * <code>repeated IdShopItem shop_items = 3;</code>
     */
    private void addShopItems(
            int index, IdShopItem value) {
        value.getClass();
        ensureShopItemsIsMutable();
        shopItems_.add(index, value);
    }

    /**
     * <code>repeated IdShopItem shop_items = 3;</code>
     */
    private void addAllShopItems(
            Iterable<? extends IdShopItem> values) {
        ensureShopItemsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, shopItems_);
    }

    /**
     * <code>repeated IdShopItem shop_items = 3;</code>
     */
    private void clearShopItems() {
        shopItems_ = emptyProtobufList();
    }

    /**
     * <code>repeated IdShopItem shop_items = 3;</code>
     */
    private void removeShopItems(int index) {
        ensureShopItemsIsMutable();
        shopItems_.remove(index);
    }

    public static final int TOKEN_FIELD_NUMBER = 4;
    private String token_;

    /**
     * <code>string token = 4;</code>
     */
    @Override
    public String getToken() {
        return token_;
    }

    /**
     * <code>string token = 4;</code>
     */
    @Override
    public com.google.protobuf.ByteString
            getTokenBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(token_);
    }

    /**
     * <code>string token = 4;</code>
     */
    private void setToken(
            String value) {
        value.getClass();
        token_ = value;
    }

    /**
     * <code>string token = 4;</code>
     */
    private void clearToken() {

        token_ = getDefaultInstance().getToken();
    }

    /**
     * <code>string token = 4;</code>
     */
    private void setTokenBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);

        token_ = value.toStringUtf8();
    }

    public static NotificationPurchasesReceived parseFrom(
            com.google.protobuf.ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationPurchasesReceived parseFrom(
            com.google.protobuf.ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationPurchasesReceived parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static NotificationPurchasesReceived parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationPurchasesReceived parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static NotificationPurchasesReceived parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationPurchasesReceived parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(NotificationPurchasesReceived prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    NotificationPurchasesReceived, Builder>
            implements
            NotificationPurchasesReceivedOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>IdShopProduct product = 1;</code>
         */
        @Override
        public boolean hasProduct() {
            return instance.hasProduct();
        }

        /**
         * <code>IdShopProduct product = 1;</code>
         */
        @Override
        public IdShopProduct getProduct() {
            return instance.getProduct();
        }

        /**
         * <code>IdShopProduct product = 1;</code>
         */
        public Builder setProduct(IdShopProduct value) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).setProduct(value);
            return this;
        }

        /**
         * <code>IdShopProduct product = 1;</code>
         */
        public Builder setProduct(
                IdShopProduct.Builder builderForValue) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).setProduct(
                    builderForValue.build());
            return this;
        }

        /**
         * <code>IdShopProduct product = 1;</code>
         */
        public Builder mergeProduct(IdShopProduct value) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).mergeProduct(value);
            return this;
        }

        /**
         * <code>IdShopProduct product = 1;</code>
         */
        public Builder clearProduct() {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).clearProduct();
            return this;
        }

        /**
         * <code>int32 product_quantity = 2;</code>
         */
        @Override
        public int getProductQuantity() {
            return instance.getProductQuantity();
        }

        /**
         * <code>int32 product_quantity = 2;</code>
         */
        public Builder setProductQuantity(int value) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).setProductQuantity(value);
            return this;
        }

        /**
         * <code>int32 product_quantity = 2;</code>
         */
        public Builder clearProductQuantity() {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).clearProductQuantity();
            return this;
        }

        /**
         * <code>repeated IdShopItem shop_items = 3;</code>
         */
        @Override
        public List<IdShopItem> getShopItemsList() {
            return Collections.unmodifiableList(
                    ((NotificationPurchasesReceived) this.instance).getShopItemsList());
        }

        /**
         * <code>repeated IdShopItem shop_items = 3;</code>
         */
        @Override
        public int getShopItemsCount() {
            return instance.getShopItemsCount();
        }

        /**
         * <code>repeated IdShopItem shop_items = 3;</code>
         */
        @Override
        public IdShopItem getShopItems(int index) {
            return instance.getShopItems(index);
        }

        /**
         * <code>repeated IdShopItem shop_items = 3;</code>
         */
        public Builder setShopItems(
                int index, IdShopItem value) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).setShopItems(
                    index, value);
            return this;
        }

        /**
         * <code>repeated IdShopItem shop_items = 3;</code>
         */
        public Builder setShopItems(
                int index, IdShopItem.IdShopItemBuilder builderForValue) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).setShopItems(
                    index, builderForValue.build());
            return this;
        }

        /**
         * <code>repeated IdShopItem shop_items = 3;</code>
         */
        public Builder addShopItems(IdShopItem value) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).addShopItems(value);
            return this;
        }

        /**
         * <code>repeated IdShopItem shop_items = 3;</code>
         */
        public Builder addShopItems(
                int index, IdShopItem value) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).addShopItems(
                    index, value);
            return this;
        }

        /**
         * <code>repeated IdShopItem shop_items = 3;</code>
         */
        public Builder addShopItems(
                IdShopItem.IdShopItemBuilder builderForValue) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).addShopItems(
                    builderForValue.build());
            return this;
        }

        /**
         * <code>repeated IdShopItem shop_items = 3;</code>
         */
        public Builder addShopItems(
                int index, IdShopItem.IdShopItemBuilder builderForValue) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).addShopItems(
                    index, builderForValue.build());
            return this;
        }

        /**
         * <code>repeated IdShopItem shop_items = 3;</code>
         */
        public Builder addAllShopItems(
                Iterable<? extends IdShopItem> values) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).addAllShopItems(
                    values);
            return this;
        }

        /**
         * <code>repeated IdShopItem shop_items = 3;</code>
         */
        public Builder clearShopItems() {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).clearShopItems();
            return this;
        }

        /**
         * <code>repeated IdShopItem shop_items = 3;</code>
         */
        public Builder removeShopItems(int index) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).removeShopItems(index);
            return this;
        }

        /**
         * <code>string token = 4;</code>
         */
        @Override
        public String getToken() {
            return instance.getToken();
        }

        /**
         * <code>string token = 4;</code>
         */
        @Override
        public com.google.protobuf.ByteString
                getTokenBytes() {
            return instance.getTokenBytes();
        }

        /**
         * <code>string token = 4;</code>
         */
        public Builder setToken(
                String value) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).setToken(value);
            return this;
        }

        /**
         * <code>string token = 4;</code>
         */
        public Builder clearToken() {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).clearToken();
            return this;
        }

        /**
         * <code>string token = 4;</code>
         */
        public Builder setTokenBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            ((NotificationPurchasesReceived) this.instance).setTokenBytes(value);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new NotificationPurchasesReceived();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "product_",
                        "productQuantity_",
                        "shopItems_",
                        IdShopItem.class,
                        "token_",
                };
                // Encoded field layout for the lite runtime
                String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001\t\u0002\u0004\u0003\u001b" +
                                "\u0004\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<NotificationPurchasesReceived> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationPurchasesReceived.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<NotificationPurchasesReceived>(DEFAULT_INSTANCE);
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

    private static final NotificationPurchasesReceived DEFAULT_INSTANCE;

    static {
        NotificationPurchasesReceived defaultInstance = new NotificationPurchasesReceived();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                NotificationPurchasesReceived.class, defaultInstance);
    }

    public static NotificationPurchasesReceived getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<NotificationPurchasesReceived> PARSER;

    public static Parser<NotificationPurchasesReceived> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
