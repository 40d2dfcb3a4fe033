package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/* Protobuf type {@code IdShopItem}
 */
public final class IdShopItem extends GeneratedMessageLite<
    IdShopItem, IdShopItem.IdShopItemBuilder> implements
    IdShopItemOrBuilder {
  private IdShopItem() {
    id_ = "";
    productId_ = "";
    applications_ = emptyProtobufList();
  }
  public static final int ID_FIELD_NUMBER = 1;
  private String id_;
  /**
   * <code>string id = 1;</code>
   * @return The id.
   */
  @Override
  public String getId() {
    return id_;
  }
  /**
   * <code>string id = 1;</code>
   * @return The bytes for id.
   */
  @Override
  public ByteString
      getIdBytes() {
    return ByteString.copyFromUtf8(id_);
  }
  /**
   * <code>string id = 1;</code>
   * @param value The id to set.
   */
  private void setId(
      String value) {
    value.getClass();
  
    id_ = value;
  }
  /**
   * <code>string id = 1;</code>
   */
  private void clearId() {
    
    id_ = getDefaultInstance().getId();
  }
  /**
   * <code>string id = 1;</code>
   * @param value The bytes for id to set.
   */
  private void setIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    id_ = value.toStringUtf8();
    
  }

  public static final int PRODUCT_ID_FIELD_NUMBER = 2;
  private String productId_;
  /**
   * <code>string product_id = 2;</code>
   * @return The productId.
   */
  @Override
  public String getProductId() {
    return productId_;
  }
  /**
   * <code>string product_id = 2;</code>
   * @return The bytes for productId.
   */
  @Override
  public ByteString
      getProductIdBytes() {
    return ByteString.copyFromUtf8(productId_);
  }
  /**
   * <code>string product_id = 2;</code>
   * @param value The productId to set.
   */
  private void setProductId(
      String value) {
    value.getClass();
  
    productId_ = value;
  }
  /**
   * <code>string product_id = 2;</code>
   */
  private void clearProductId() {
    
    productId_ = getDefaultInstance().getProductId();
  }
  /**
   * <code>string product_id = 2;</code>
   * @param value The bytes for productId to set.
   */
  private void setProductIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    productId_ = value.toStringUtf8();
    
  }

  public static final int TYPE_FIELD_NUMBER = 3;
  private int type_;
  /**
   * <code>.ShopItemTypeProto type = 3;</code>
   * @return The enum numeric value on the wire for type.
   */
  @Override
  public int getTypeValue() {
    return type_;
  }
  /**
   * <code>.ShopItemTypeProto type = 3;</code>
   * @return The type.
   */
  @Override
  public ShopItemTypeProto getType() {
    ShopItemTypeProto result = ShopItemTypeProto.forNumber(type_);
    return result == null ? ShopItemTypeProto.UNRECOGNIZED : result;
  }
  /**
   * <code>.ShopItemTypeProto type = 3;</code>
   * @param value The enum numeric value on the wire for type to set.
   */
  private void setTypeValue(int value) {
      type_ = value;
  }
  /**
   * <code>.ShopItemTypeProto type = 3;</code>
   * @param value The type to set.
   */
  private void setType(ShopItemTypeProto value) {
    type_ = value.getNumber();
    
  }
  /**
   * <code>.ShopItemTypeProto type = 3;</code>
   */
  private void clearType() {
    
    type_ = 0;
  }

  public static final int APPLICATIONS_FIELD_NUMBER = 4;
  private Internal.ProtobufList<String> applications_;
  /**
   * <code>repeated string applications = 4;</code>
   * @return A list containing the applications.
   */
  @Override
  public List<String>
      getApplicationsList() {
    return applications_;
  }
  /**
   * <code>repeated string applications = 4;</code>
   * @return The count of applications.
   */
  @Override
  public int getApplicationsCount() {
    return applications_.size();
  }
  /**
   * <code>repeated string applications = 4;</code>
   * @param index The index of the element to return.
   * @return The applications at the given index.
   */
  @Override
  public String getApplications(int index) {
    return applications_.get(index);
  }
  /**
   * <code>repeated string applications = 4;</code>
   * @param index The index of the element to return.
   * @return The bytes of the applications at the given index.
   */
  @Override
  public ByteString
      getApplicationsBytes(int index) {
    return ByteString.copyFromUtf8(applications_.get(index));
  }
  private void ensureApplicationsIsMutable() {
    Internal.ProtobufList<String> tmp = applications_;
    if (!tmp.isModifiable()) {
      applications_ =
          GeneratedMessageLite.mutableCopy(tmp);
     }
  }
  /**
   * <code>repeated string applications = 4;</code>
   * @param index The index to set the value at.
   * @param value The applications to set.
   */
  private void setApplications(
      int index, String value) {
    value.getClass();
  ensureApplicationsIsMutable();
    applications_.set(index, value);
  }
  /**
   * <code>repeated string applications = 4;</code>
   * @param value The applications to add.
   */
  private void addApplications(
      String value) {
    value.getClass();
  ensureApplicationsIsMutable();
    applications_.add(value);
  }
  /**
   * <code>repeated string applications = 4;</code>
   * @param values The applications to add.
   */
  private void addAllApplications(
      Iterable<String> values) {
    ensureApplicationsIsMutable();
    AbstractMessageLite.addAll(
        values, applications_);
  }
  /**
   * <code>repeated string applications = 4;</code>
   */
  private void clearApplications() {
    applications_ = emptyProtobufList();
  }
  /**
   * <code>repeated string applications = 4;</code>
   * @param value The bytes of the applications to add.
   */
  private void addApplicationsBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    ensureApplicationsIsMutable();
    applications_.add(value.toStringUtf8());
  }

  public static final int STATUS_FIELD_NUMBER = 5;
  private IdShopItemStatus status_;
  /**
   * <code>.IdShopItemStatus status = 5;</code>
   * @return Whether the status field is set.
   */
  @Override
  public boolean hasStatus() {
    return status_ != null;
  }
  /**
   * <code>.IdShopItemStatus status = 5;</code>
   * @return The status.
   */
  @Override
  public IdShopItemStatus getStatus() {
    return status_ == null ? IdShopItemStatus.getDefaultInstance() : status_;
  }
  /**
   * <code>.IdShopItemStatus status = 5;</code>
   * @param value The status to set.
   */
  private void setStatus(IdShopItemStatus value) {
    value.getClass();
  status_ = value;
    
    }
  /**
   * <code>.IdShopItemStatus status = 5;</code>
   */
  @SuppressWarnings("ReferenceEquality")
  private void mergeStatus(IdShopItemStatus value) {
    value.getClass();
  if (status_ != null &&
        status_ != IdShopItemStatus.getDefaultInstance()) {
      status_ =
        IdShopItemStatus.newBuilder(status_).mergeFrom(value).buildPartial();
    } else {
      status_ = value;
    }
    
  }
  /**
   * <code>.IdShopItemStatus status = 5;</code>
   */
  private void clearStatus() {  status_ = null;
    
  }

  public static IdShopItem parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static IdShopItem parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IdShopItem parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static IdShopItem parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IdShopItem parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static IdShopItem parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IdShopItem parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static IdShopItem parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static IdShopItem parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static IdShopItem parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static IdShopItem parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static IdShopItem parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static IdShopItemBuilder newBuilder() {
    return (IdShopItemBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static IdShopItemBuilder newBuilder(IdShopItem prototype) {
    return (IdShopItemBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /* Protobuf type {@code IdShopItem}
   */
  public static final class IdShopItemBuilder extends
      GeneratedMessageLite.Builder<
        IdShopItem, IdShopItemBuilder> implements
      IdShopItemOrBuilder {
    public IdShopItemBuilder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string id = 1;</code>
     * @return The id.
     */
    @Override
    public String getId() {
        return instance.getId();
    }
    /**
     * <code>string id = 1;</code>
     * @return The bytes for id.
     */
    @Override
    public ByteString
        getIdBytes() {
      return instance.getIdBytes();
    }
    /**
     * <code>string id = 1;</code>
     * @param value The id to set.
     * @return This builder for chaining.
     */
    public IdShopItemBuilder setId(
        String value) {
      copyOnWrite();
      ((IdShopItem) instance).setId(value);
      return this;
    }
    /**
     * <code>string id = 1;</code>
     * @return This builder for chaining.
     */
    public IdShopItemBuilder clearId() {
      copyOnWrite();
      ((IdShopItem) instance).clearId();
      return this;
    }
    /**
     * <code>string id = 1;</code>
     * @param value The bytes for id to set.
     * @return This builder for chaining.
     */
    public IdShopItemBuilder setIdBytes(
        ByteString value) {
      copyOnWrite();
      ((IdShopItem) instance).setIdBytes(value);
      return this;
    }

    /**
     * <code>string product_id = 2;</code>
     * @return The productId.
     */
    @Override
    public String getProductId() {
        return instance.getProductId();
    }
    /**
     * <code>string product_id = 2;</code>
     * @return The bytes for productId.
     */
    @Override
    public ByteString
        getProductIdBytes() {
      return instance.getProductIdBytes();
    }
    /**
     * <code>string product_id = 2;</code>
     * @param value The productId to set.
     * @return This builder for chaining.
     */
    public IdShopItemBuilder setProductId(
        String value) {
      copyOnWrite();
      ((IdShopItem) instance).setProductId(value);
      return this;
    }
    /**
     * <code>string product_id = 2;</code>
     * @return This builder for chaining.
     */
    public IdShopItemBuilder clearProductId() {
      copyOnWrite();
      ((IdShopItem) instance).clearProductId();
      return this;
    }
    /**
     * <code>string product_id = 2;</code>
     * @param value The bytes for productId to set.
     * @return This builder for chaining.
     */
    public IdShopItemBuilder setProductIdBytes(
        ByteString value) {
      copyOnWrite();
      ((IdShopItem) instance).setProductIdBytes(value);
      return this;
    }

    /**
     * <code>.ShopItemTypeProto type = 3;</code>
     * @return The enum numeric value on the wire for type.
     */
    @Override
    public int getTypeValue() {
      return instance.getTypeValue();
    }
    /**
     * <code>.ShopItemTypeProto type = 3;</code>
     * @param value The enum numeric value on the wire for type to set.
     * @return This builder for chaining.
     */
    public IdShopItemBuilder setTypeValue(int value) {
      copyOnWrite();
      ((IdShopItem) instance).setTypeValue(value);
      return this;
    }
    /**
     * <code>.ShopItemTypeProto type = 3;</code>
     * @return The type.
     */
    @Override
    public ShopItemTypeProto getType() {
      return instance.getType();
    }
    /**
     * <code>.ShopItemTypeProto type = 3;</code>
     * @param value The type to set.
     * @return This builder for chaining.
     */
    public IdShopItemBuilder setType(ShopItemTypeProto value) {
      copyOnWrite();
      ((IdShopItem) instance).setType(value);
      return this;
    }
    /**
     * <code>.ShopItemTypeProto type = 3;</code>
     * @return This builder for chaining.
     */
    public IdShopItemBuilder clearType() {
      copyOnWrite();
      ((IdShopItem) instance).clearType();
      return this;
    }

    /**
     * <code>repeated string applications = 4;</code>
     * @return A list containing the applications.
     */
    @Override
    public List<String>
        getApplicationsList() {
      return Collections.unmodifiableList(
          ((IdShopItem) instance).getApplicationsList());
    }
    /**
     * <code>repeated string applications = 4;</code>
     * @return The count of applications.
     */
    @Override
    public int getApplicationsCount() {
      return ((IdShopItem) instance).getApplicationsCount();
    }
    /**
     * <code>repeated string applications = 4;</code>
     * @param index The index of the element to return.
     * @return The applications at the given index.
     */
    @Override
    public String getApplications(int index) {
      return instance.getApplications(index);
    }
    /**
     * <code>repeated string applications = 4;</code>
     * @param index The index of the element to return.
     * @return The bytes of the applications at the given index.
     */
    @Override
    public ByteString
        getApplicationsBytes(int index) {
      return instance.getApplicationsBytes(index);
    }
    /**
     * <code>repeated string applications = 4;</code>
     * @param index The index to set the value at.
     * @param value The applications to set.
     * @return This builder for chaining.
     */
    public IdShopItemBuilder setApplications(
        int index, String value) {
      copyOnWrite();
      ((IdShopItem) instance).setApplications(index, value);
      return this;
    }
    /**
     * <code>repeated string applications = 4;</code>
     * @param value The applications to add.
     * @return This builder for chaining.
     */
    public IdShopItemBuilder addApplications(
        String value) {
      copyOnWrite();
      ((IdShopItem) instance).addApplications(value);
      return this;
    }
    /**
     * <code>repeated string applications = 4;</code>
     * @param values The applications to add.
     * @return This builder for chaining.
     */
    public IdShopItemBuilder addAllApplications(
        Iterable<String> values) {
      copyOnWrite();
      ((IdShopItem) instance).addAllApplications(values);
      return this;
    }
    /**
     * <code>repeated string applications = 4;</code>
     * @return This builder for chaining.
     */
    public IdShopItemBuilder clearApplications() {
      copyOnWrite();
      ((IdShopItem) instance).clearApplications();
      return this;
    }
    /**
     * <code>repeated string applications = 4;</code>
     * @param value The bytes of the applications to add.
     * @return This builder for chaining.
     */
    public IdShopItemBuilder addApplicationsBytes(
        ByteString value) {
      copyOnWrite();
      ((IdShopItem) instance).addApplicationsBytes(value);
      return this;
    }

    /**
     * <code>.IdShopItemStatus status = 5;</code>
     * @return Whether the status field is set.
     */
    @Override
    public boolean hasStatus() {
      return instance.hasStatus();
    }
    /**
     * <code>.IdShopItemStatus status = 5;</code>
     * @return The status.
     */
    @Override
    public IdShopItemStatus getStatus() {
      return instance.getStatus();
    }
    /**
     * <code>.IdShopItemStatus status = 5;</code>
     * @param value The status to set.
     * @return This builder for chaining.
     */
    public IdShopItemBuilder setStatus(IdShopItemStatus value) {
      copyOnWrite();
      ((IdShopItem) instance).setStatus(value);
      return this;
    }
    /**
     * <code>.IdShopItemStatus status = 5;</code>
     */
    public IdShopItemBuilder setStatus(
        IdShopItemStatus.IdShopItemStatusBuilder builderForValue) {
      copyOnWrite();
      ((IdShopItem) instance).setStatus(builderForValue.build());
      return this;
    }
    /**
     * <code>.IdShopItemStatus status = 5;</code>
     */
    public IdShopItemBuilder mergeStatus(IdShopItemStatus value) {
      copyOnWrite();
      ((IdShopItem) instance).mergeStatus(value);
      return this;
    }
    /**
     * <code>.IdShopItemStatus status = 5;</code>
     * @return This builder for chaining.
     */
    public IdShopItemBuilder clearStatus() {
      copyOnWrite();
      ((IdShopItem) instance).clearStatus();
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
        return new IdShopItem();
      }
      case NEW_BUILDER: {
        return new IdShopItemBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "id_",
            "productId_",
            "type_",
            "applications_",
            "status_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0001\u0000\u0001\u0208\u0002" +
              "\u0208\u0003\f\u0004\u021a\u0005\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<IdShopItem> parser = PARSER;
        if (parser == null) {
          synchronized (IdShopItem.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<IdShopItem>(
                      DEFAULT_INSTANCE);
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


  private static final IdShopItem DEFAULT_INSTANCE;
  static {
    IdShopItem defaultInstance = new IdShopItem();
    DEFAULT_INSTANCE = defaultInstance;
    // Registers the immutable default instance so that it can be made
    // visible to other classes without risking partial construction.
    registerDefaultInstance(
      IdShopItem.class, defaultInstance);
  }

  public static IdShopItem getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<IdShopItem> PARSER;

  public static com.google.protobuf.Parser<IdShopItem> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
