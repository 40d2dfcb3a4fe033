package com.sellerex.websocket.proxy.protocol.common;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IdSocialAccount extends
        GeneratedMessageLite<IdSocialAccount, IdSocialAccount.Builder> implements
        IdSocialAccountOrBuilder {
  private IdSocialAccount() {
  }
  // Oneof "id": idCase_ tells which message id_ holds (0 = none set).
  private int idCase_ = 0;
  private Object id_;
  public enum IdCase {
    ACCOUNT(1),
    APP_ACCOUNT(2),
    ID_NOT_SET(0);
    public final int value;
    private IdCase(int value) {
      this.value = value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static IdCase valueOf(int value) {
      return forNumber(value);
    }

    public static IdCase forNumber(int value) {
      switch (value) {
        case 1: return ACCOUNT;
        case 2: return APP_ACCOUNT;
        case 0: return ID_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  @Override
  public IdCase
  getIdCase() {
    return IdCase.forNumber(
        idCase_);
  }

  private void clearId() {
    idCase_ = 0;
    id_ = null;
  }

  public static final int ACCOUNT_FIELD_NUMBER = 1;
  @Override
  public boolean hasAccount() {
    return idCase_ == 1;
  }
  @Override
  public Account getAccount() {
    if (idCase_ == 1) {
      return (Account) id_;
    }
    return Account.getDefaultInstance();
  }
  private void setAccount(Account value) {
    value.getClass();
    id_ = value;
    idCase_ = 1;
  }
  private void mergeAccount(Account value) {
    value.getClass();
    if (idCase_ == 1 &&
        id_ != Account.getDefaultInstance()) {
      id_ = Account.newBuilder((Account) id_)
          .mergeFrom(value).buildPartial();
    } else {
      id_ = value;
    }
    idCase_ = 1;
  }
  private void clearAccount() {
    if (idCase_ == 1) {
      idCase_ = 0;
      id_ = null;
    }
  }

  public static final int APP_ACCOUNT_FIELD_NUMBER = 2;
  @Override
  public boolean hasAppAccount() {
    return idCase_ == 2;
  }
  @Override
  public ApplicationAccount getAppAccount() {
    if (idCase_ == 2) {
      return (ApplicationAccount) id_;
    }
    return ApplicationAccount.getDefaultInstance();
  }
  private void setAppAccount(ApplicationAccount value) {
    value.getClass();
    id_ = value;
    idCase_ = 2;
  }
  private void mergeAppAccount(ApplicationAccount value) {
    value.getClass();
    if (idCase_ == 2 &&
        id_ != ApplicationAccount.getDefaultInstance()) {
      id_ = ApplicationAccount.newBuilder((ApplicationAccount) id_)
          .mergeFrom(value).buildPartial();
    } else {
      id_ = value;
    }
    idCase_ = 2;
  }
  private void clearAppAccount() {
    if (idCase_ == 2) {
      idCase_ = 0;
      id_ = null;
    }
  }

  public static IdSocialAccount parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static IdSocialAccount parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IdSocialAccount parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static IdSocialAccount parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IdSocialAccount parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static IdSocialAccount parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IdSocialAccount parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static IdSocialAccount parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static IdSocialAccount parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static IdSocialAccount parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static IdSocialAccount parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static IdSocialAccount parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(IdSocialAccount prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        IdSocialAccount, Builder> implements
      IdSocialAccountOrBuilder {
    public Builder() {
      super(DEFAULT_INSTANCE);
    }

    @Override
    public IdCase
    getIdCase() {
      return instance.getIdCase();
    }

    public Builder clearId() {
      copyOnWrite();
      instance.clearId();
      return this;
    }

    @Override
    public boolean hasAccount() {
      return instance.hasAccount();
    }
    @Override
    public Account getAccount() {
      return instance.getAccount();
    }
    public Builder setAccount(Account value) {
      copyOnWrite();
      instance.setAccount(value);
      return this;
      }
    public Builder setAccount(
        Account.AccountBuilder builderForValue) {
      copyOnWrite();
      instance.setAccount(builderForValue.build());
      return this;
    }
    public Builder mergeAccount(Account value) {
      copyOnWrite();
      instance.mergeAccount(value);
      return this;
    }
    public Builder clearAccount() {
      copyOnWrite();
      instance.clearAccount();
      return this;
    }

    @Override
    public boolean hasAppAccount() {
      return instance.hasAppAccount();
    }
    @Override
    public ApplicationAccount getAppAccount() {
      return instance.getAppAccount();
    }
    public Builder setAppAccount(ApplicationAccount value) {
      copyOnWrite();
      instance.setAppAccount(value);
      return this;
      }
    public Builder setAppAccount(
            ApplicationAccount.ApplicationAccountBuilder builderForValue) {
      copyOnWrite();
      instance.setAppAccount(builderForValue.build());
      return this;
    }
    public Builder mergeAppAccount(ApplicationAccount value) {
      copyOnWrite();
      instance.mergeAppAccount(value);
      return this;
    }
    public Builder clearAppAccount() {
      copyOnWrite();
      instance.clearAppAccount();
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
        return new IdSocialAccount();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "id_",
            "idCase_",
            Account.class,
            ApplicationAccount.class,
          };
          String info =
              "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002" +
              "<\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<IdSocialAccount> parser = PARSER;
        if (parser == null) {
          synchronized (IdSocialAccount.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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


  private static final IdSocialAccount DEFAULT_INSTANCE;
  static {
    IdSocialAccount defaultInstance = new IdSocialAccount();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      IdSocialAccount.class, defaultInstance);
  }

  public static IdSocialAccount getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<IdSocialAccount> PARSER;

  public static Parser<IdSocialAccount> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
