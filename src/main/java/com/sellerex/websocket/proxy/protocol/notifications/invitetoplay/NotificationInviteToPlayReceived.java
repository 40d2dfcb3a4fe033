package com.sellerex.websocket.proxy.protocol.notifications.invitetoplay;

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

public final class NotificationInviteToPlayReceived extends
    GeneratedMessageLite<
        NotificationInviteToPlayReceived, NotificationInviteToPlayReceived.Builder> implements
    NotificationInviteToPlayReceivedOrBuilder {
  private NotificationInviteToPlayReceived() {}
  public static final int INVITER_ACCOUNT_FIELD_NUMBER = 1;
  private IdSocialAccount inviterAccount_;
  @Override
  public boolean hasInviterAccount() {
    return inviterAccount_ != null;
  }
  @Override
  public IdSocialAccount getInviterAccount() {
    return inviterAccount_ == null ? IdSocialAccount.getDefaultInstance() : inviterAccount_;
  }
  private void setInviterAccount(IdSocialAccount value) {
    value.getClass();
  inviterAccount_ = value;
    
    }
  private void mergeInviterAccount(IdSocialAccount value) {
    value.getClass();
  if (inviterAccount_ != null &&
        inviterAccount_ != IdSocialAccount.getDefaultInstance()) {
      inviterAccount_ =
        IdSocialAccount.newBuilder(inviterAccount_).mergeFrom(value).buildPartial();
    } else {
      inviterAccount_ = value;
    }
    
  }
  private void clearInviterAccount() {  inviterAccount_ = null;
    
  }

  public static final int INVITER_NAME_FIELD_NUMBER = 2;
  private String inviterName_ = "";
  @Override
  public String getInviterName() {
    return inviterName_;
  }
  @Override
  public ByteString
      getInviterNameBytes() {
    return ByteString.copyFromUtf8(inviterName_);
  }
  private void setInviterName(
      String value) {
    value.getClass();
  inviterName_ = value;
    
  }
  private void clearInviterName() {
    
    inviterName_ = getDefaultInstance().getInviterName();
  }
  private void setInviterNameBytes(
      ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    inviterName_ = value.toStringUtf8();
    
  }

  public static final int INVITER_IMAGE_FIELD_NUMBER = 3;
  private IdImage inviterImage_;
  @Override
  public boolean hasInviterImage() {
    return inviterImage_ != null;
  }
  @Override
  public IdImage getInviterImage() {
    return inviterImage_ == null ? IdImage.getDefaultInstance() : inviterImage_;
  }
  private void setInviterImage(IdImage value) {
    value.getClass();
  inviterImage_ = value;
    
    }
  private void mergeInviterImage(IdImage value) {
    value.getClass();
  if (inviterImage_ != null &&
        inviterImage_ != IdImage.getDefaultInstance()) {
      inviterImage_ =
        IdImage.newBuilder(inviterImage_).mergeFrom(value).buildPartial();
    } else {
      inviterImage_ = value;
    }
    
  }
  private void clearInviterImage() {  inviterImage_ = null;
    
  }

  public static final int LINK_FIELD_NUMBER = 4;
  private String link_ = "";
  @Override
  public String getLink() {
    return link_;
  }
  @Override
  public ByteString
      getLinkBytes() {
    return ByteString.copyFromUtf8(link_);
  }
  private void setLink(
      String value) {
    value.getClass();
  link_ = value;
    
  }
  private void clearLink() {
    
    link_ = getDefaultInstance().getLink();
  }
  private void setLinkBytes(
      ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    link_ = value.toStringUtf8();
    
  }

  public static final int INVITER_APPLICATION_FIELD_NUMBER = 5;
  private String inviterApplication_ = "";
  @Override
  public String getInviterApplication() {
    return inviterApplication_;
  }
  @Override
  public ByteString
      getInviterApplicationBytes() {
    return ByteString.copyFromUtf8(inviterApplication_);
  }
  private void setInviterApplication(
      String value) {
    value.getClass();
  inviterApplication_ = value;
    
  }
  private void clearInviterApplication() {
    
    inviterApplication_ = getDefaultInstance().getInviterApplication();
  }
  private void setInviterApplicationBytes(
      ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    inviterApplication_ = value.toStringUtf8();
    
  }

  public static final int MESSAGE_KEY_FIELD_NUMBER = 6;
  private String messageKey_ = "";
  @Override
  public String getMessageKey() {
    return messageKey_;
  }
  @Override
  public ByteString
      getMessageKeyBytes() {
    return ByteString.copyFromUtf8(messageKey_);
  }
  private void setMessageKey(
      String value) {
    value.getClass();
  messageKey_ = value;
    
  }
  private void clearMessageKey() {
    
    messageKey_ = getDefaultInstance().getMessageKey();
  }
  private void setMessageKeyBytes(
      ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    messageKey_ = value.toStringUtf8();
    
  }

  public static final int BUTTON_KEY_FIELD_NUMBER = 7;
  private String buttonKey_ = "";
  @Override
  public String getButtonKey() {
    return buttonKey_;
  }
  @Override
  public ByteString
      getButtonKeyBytes() {
    return ByteString.copyFromUtf8(buttonKey_);
  }
  private void setButtonKey(
      String value) {
    value.getClass();
  buttonKey_ = value;
    
  }
  private void clearButtonKey() {
    
    buttonKey_ = getDefaultInstance().getButtonKey();
  }
  private void setButtonKeyBytes(
      ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    buttonKey_ = value.toStringUtf8();
    
  }

  public static NotificationInviteToPlayReceived parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static NotificationInviteToPlayReceived parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static NotificationInviteToPlayReceived parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static NotificationInviteToPlayReceived parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static NotificationInviteToPlayReceived parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static NotificationInviteToPlayReceived parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static NotificationInviteToPlayReceived parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static NotificationInviteToPlayReceived parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static NotificationInviteToPlayReceived parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static NotificationInviteToPlayReceived parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static NotificationInviteToPlayReceived parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static NotificationInviteToPlayReceived parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(NotificationInviteToPlayReceived prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        NotificationInviteToPlayReceived, Builder> implements
      NotificationInviteToPlayReceivedOrBuilder {
    // Construct using
    // NotificationInviteToPlayReceived.newBuilder()
    public Builder() {
      super(DEFAULT_INSTANCE);
    }


    @Override
    public boolean hasInviterAccount() {
      return ((NotificationInviteToPlayReceived) instance).hasInviterAccount();
    }
    @Override
    public IdSocialAccount getInviterAccount() {
      return ((NotificationInviteToPlayReceived) instance).getInviterAccount();
    }
    public Builder setInviterAccount(IdSocialAccount value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setInviterAccount(value);
      return this;
    }
    public Builder setInviterAccount(
        IdSocialAccount.Builder builderForValue) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setInviterAccount(builderForValue.build());
      return this;
    }
    public Builder mergeInviterAccount(IdSocialAccount value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).mergeInviterAccount(value);
      return this;
    }
    public Builder clearInviterAccount() {  copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).clearInviterAccount();
      return this;
    }

    @Override
    public String getInviterName() {
      return ((NotificationInviteToPlayReceived) instance).getInviterName();
    }
    @Override
    public ByteString
        getInviterNameBytes() {
      return ((NotificationInviteToPlayReceived) instance).getInviterNameBytes();
    }
    public Builder setInviterName(
        String value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setInviterName(value);
      return this;
    }
    public Builder clearInviterName() {  copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).clearInviterName();
      return this;
    }
    public Builder setInviterNameBytes(
        ByteString value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setInviterNameBytes(value);
      return this;
    }

    @Override
    public boolean hasInviterImage() {
      return ((NotificationInviteToPlayReceived) instance).hasInviterImage();
    }
    @Override
    public IdImage getInviterImage() {
      return ((NotificationInviteToPlayReceived) instance).getInviterImage();
    }
    public Builder setInviterImage(IdImage value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setInviterImage(value);
      return this;
    }
    public Builder setInviterImage(
        IdImage.IdImageBuilder builderForValue) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setInviterImage(builderForValue.build());
      return this;
    }
    public Builder mergeInviterImage(IdImage value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).mergeInviterImage(value);
      return this;
    }
    public Builder clearInviterImage() {  copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).clearInviterImage();
      return this;
    }

    @Override
    public String getLink() {
      return ((NotificationInviteToPlayReceived) instance).getLink();
    }
    @Override
    public ByteString
        getLinkBytes() {
      return ((NotificationInviteToPlayReceived) instance).getLinkBytes();
    }
    public Builder setLink(
        String value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setLink(value);
      return this;
    }
    public Builder clearLink() {  copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).clearLink();
      return this;
    }
    public Builder setLinkBytes(
        ByteString value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setLinkBytes(value);
      return this;
    }

    @Override
    public String getInviterApplication() {
      return ((NotificationInviteToPlayReceived) instance).getInviterApplication();
    }
    @Override
    public ByteString
        getInviterApplicationBytes() {
      return ((NotificationInviteToPlayReceived) instance).getInviterApplicationBytes();
    }
    public Builder setInviterApplication(
        String value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setInviterApplication(value);
      return this;
    }
    public Builder clearInviterApplication() {  copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).clearInviterApplication();
      return this;
    }
    public Builder setInviterApplicationBytes(
        ByteString value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setInviterApplicationBytes(value);
      return this;
    }

    @Override
    public String getMessageKey() {
      return ((NotificationInviteToPlayReceived) instance).getMessageKey();
    }
    @Override
    public ByteString
        getMessageKeyBytes() {
      return ((NotificationInviteToPlayReceived) instance).getMessageKeyBytes();
    }
    public Builder setMessageKey(
        String value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setMessageKey(value);
      return this;
    }
    public Builder clearMessageKey() {  copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).clearMessageKey();
      return this;
    }
    public Builder setMessageKeyBytes(
        ByteString value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setMessageKeyBytes(value);
      return this;
    }

    @Override
    public String getButtonKey() {
      return ((NotificationInviteToPlayReceived) instance).getButtonKey();
    }
    @Override
    public ByteString
        getButtonKeyBytes() {
      return ((NotificationInviteToPlayReceived) instance).getButtonKeyBytes();
    }
    public Builder setButtonKey(
        String value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setButtonKey(value);
      return this;
    }
    public Builder clearButtonKey() {  copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).clearButtonKey();
      return this;
    }
    public Builder setButtonKeyBytes(
        ByteString value) {
      copyOnWrite();
      ((NotificationInviteToPlayReceived) instance).setButtonKeyBytes(value);
      return this;
    }
  }
  @Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0,
      Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new NotificationInviteToPlayReceived();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "inviterAccount_",
            "inviterName_",
            "inviterImage_",
            "link_",
            "inviterApplication_",
            "messageKey_",
            "buttonKey_",
          };
          // Encoded field layout for the seven fields listed above
          String info =
              "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\t\u0002\u0208" +
              "\u0003\t\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<NotificationInviteToPlayReceived> parser = PARSER;
        if (parser == null) {
          synchronized (NotificationInviteToPlayReceived.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser = new DefaultInstanceBasedParser<NotificationInviteToPlayReceived>(
                      DEFAULT_INSTANCE);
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


  private static final NotificationInviteToPlayReceived DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new NotificationInviteToPlayReceived();
    GeneratedMessageLite.registerDefaultInstance(
      NotificationInviteToPlayReceived.class, DEFAULT_INSTANCE);
  }

  public static NotificationInviteToPlayReceived getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<NotificationInviteToPlayReceived> PARSER;

  public static Parser<NotificationInviteToPlayReceived> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
